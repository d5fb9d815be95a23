/*
 * Builds a bottom share dialog around a ShareViewLayout and connects the layout's cancel action
 * and share-info provider to it.
 */
package app.platform;

import android.view.View;

import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.dialogs.BottomShareDialog;
import com.dalterex.base.ui.activity.BaseActivity;

public abstract class ShareDialogs {
    public static BottomShareDialog createShareDialog(BaseActivity baseActivity, int sharePlayType, ShareViewLayout.ShareInfoProvider shareInfoProvider) {
        ShareViewLayout shareViewLayout = new ShareViewLayout(baseActivity, sharePlayType);
        // The dialog has to exist before the next line, because the cancel lambda captures it.
        BottomShareDialog bottomShareDialog = new BottomShareDialog(baseActivity, shareViewLayout, false);
        shareViewLayout.setCancelOnClickListener(v -> dismissOnClick(bottomShareDialog, v));
        shareViewLayout.setShareInfoListenser(shareInfoProvider);
        return bottomShareDialog;
    }

    /**
     * The clicked view is ignored; any click just dismisses the given dialog.
     */
    public static void dismissOnClick(BottomShareDialog finalBottomShareDialog, View v) {
        finalBottomShareDialog.dismiss();
    }
}
