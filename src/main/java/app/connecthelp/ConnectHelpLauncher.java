package app.connecthelp;

import android.content.Context;

import com.xiaojinzi.component.impl.Router;

/**
 * Opens the brand's own connection help: the guide that walks the user through joining the
 * camera's Wi-Fi (route app/device_guide_seem).
 */
public abstract class ConnectHelpLauncher {

    public static void open(Context context) {
        Router.with(context)
                .host("app")
                .path("device_guide_seem")
                .forward();
    }
}
