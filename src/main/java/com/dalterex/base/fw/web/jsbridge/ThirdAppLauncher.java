/*
 * Opens another installed app when a page asks. Only appid 1 is handled: the target package must
 * be installed, or a toast is shown. Otherwise a VIEW intent is started, and when type is 3 its
 * deep link carries the page's url.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalterex.base.BaseResources;

import toast.ToastUtils;

public class ThirdAppLauncher {
    public final String targetPackage;

    public ThirdAppLauncher() {
        targetPackage = "com.jingdong.app.mall";
    }

    public String launch(Context context, JsData data) {
        // optInt gives 0 for a missing or non-numeric value, so such requests take the appId != 1
        // branch and start nothing. A null params throws to the caller.
        int appId = data.params.optInt("appid");
        int type = data.params.optInt("type");
        String url = data.params.optString("url");
        Intent intent;
        if (appId != 1) {
            intent = null;
        } else {
            if (!isInstalled(context, "com.jingdong.app.mall")) {
                ToastUtils.show(BaseResources.string.comm_msg_uninstalled);
                return null;
            }
            intent = new Intent("android.intent.action.VIEW");
            if (type == 3) {
                intent.setData(Uri.parse("openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"getCoupon\",\"url\":'"
                        + url + "'}"));
            }
        }
        if (intent != null) {
            // Starting an activity from a context that is not an Activity needs the new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return null;
    }

    // treats the app as installed when the package manager has a launch intent for it; the
    // manifest's queries make the package visible from Android 11 on
    public final boolean isInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
