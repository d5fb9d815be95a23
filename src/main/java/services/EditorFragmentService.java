package services;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Router service of the editor module that gives the editor tab of the main screen.
 */
public interface EditorFragmentService {
    FragmentCommonTab getEditorFragment(BaseActivity activity);
}
