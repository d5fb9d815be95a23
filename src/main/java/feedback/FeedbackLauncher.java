package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.web.intent.WebIntents;

import com.xiaojinzi.component.impl.Router;

import com.dalterex.app.R;

/**
 * Opens the feedback and help content that the app links to.
 */
public abstract class FeedbackLauncher {

    /** The feedback page at url, in the app's web screen. */
    public static void launch(Activity activity, String url) {
        WebIntents.openCommonWeb(activity, url, activity.getString(R.string.prompt_tip_feedback));
    }

    /** A demo video at url, in the phone's video player. */
    public static void openVideo(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** The app's feedback screen, headed with title. */
    public static void open(Activity activity, String title) {
        Router.with(activity)
                .host("app")
                .path("app_feedback")
                .putString("title", title)
                .forward();
    }

    /** A help or FAQ link, in the app's web screen. */
    public static void openLink(Activity activity, String url) {
        WebIntents.openCommonWeb(activity, url, "");
    }
}
