/*
 * Opens screens through the component router. One target is a shared common page identified by a
 * fragment tag and a title, optionally with extra arguments. The other is a map address picker
 * whose result Intent is handed back to a callback.
 */
package app.navigation;

import callback.CheckTrackAction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;

public abstract class CommonRouter {
    public static void openCommonPageWithExtras(Activity context, String tag, Bundle extras, String title) {
        // The tag and title are put after the extras, so they are the last values set for those
        // keys.
        Router.with(context)
                .host("modbase")
                .path("common_activity")
                .putAll(extras)
                .putString("launch_fragment_tag", tag)
                .putString("launch_title", title)
                .forward();
    }

    public static void openCommonPage(Activity context, String tag, String title) {
        Router.with(context)
                .host("modbase")
                .path("common_activity")
                .putString("launch_fragment_tag", tag)
                .putString("launch_title", title)
                .forward();
    }

    public static void selectMapAddress(Activity context, final CheckTrackAction<Intent> callback) {
        Router.with(context)
                .host("modbase")
                .path("common_select_map_address")
                .requestCodeRandom()
                .navigateForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                    @Override
                    public void onSuccess(RouterResult result, Intent data) {
                        // The callback may be null; it runs only from onSuccess, receiving the
                        // picker's result Intent.
                        if (callback != null) {
                            callback.invoke(data);
                        }
                    }
                });
    }
}
