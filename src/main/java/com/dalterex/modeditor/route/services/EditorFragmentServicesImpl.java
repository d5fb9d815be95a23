/*
 * Supplies the editor tab through EditorFragmentService. Each call to getEditorFragment builds a
 * FragmentCommonTab from the AI-edit title, its normal and pressed icons, and a new
 * AiEditorTabFragment. The activity argument is not used.
 */
package com.dalterex.modeditor.route.services;

import services.EditorFragmentService;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modeditor.AppResources;
import com.dalterex.modeditor.home.AiEditorTabFragment;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(EditorFragmentService.class)
public final class EditorFragmentServicesImpl implements EditorFragmentService {
    @Override
    public FragmentCommonTab getEditorFragment(BaseActivity activity) {
        return new FragmentCommonTab(AppResources.string.main_tab_ai_edit, AppResources.drawable.tab_img_ai_edit,
                AppResources.drawable.tab_img_ai_edit_pre, new AiEditorTabFragment());
    }
}
