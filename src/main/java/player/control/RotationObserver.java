/*
 * Watches the system auto-rotate setting through the activity's content resolver and runs a
 * callback once when watching starts and again on each change. The started flag pairs start with
 * stop, so repeated calls register or unregister only once.
 */
package player.control;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.libs.comnutils.utils.LogUtils;

import callback.VoidCallback;

public class RotationObserver extends ContentObserver {

  public final AppCompatActivity activity;
  public final VoidCallback artifactCallback;
  public boolean started = false;

  public RotationObserver(AppCompatActivity activity, Handler handler, VoidCallback artifactCallback) {
    super(handler);

    this.activity = activity;
    this.artifactCallback = artifactCallback;
  }

  public RotationObserver start() {
    LogUtils.logVerbose("RotationObserver", "startObserver");
    if (!started) {
      started = true;
      activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this);
      // Invoked right after registering, so the callback runs once even if the setting never
      // changes.
      artifactCallback.invoke();
    }
    return this;

  }

  public void stop() {
    LogUtils.logVerbose("RotationObserver", "stopObserver");
    if (started) {
      started = false;
      activity.getContentResolver().unregisterContentObserver(this);
    }
  }

  @Override
  public void onChange(boolean selfChange) {
    LogUtils.logVerbose("RotationObserver", "onChange");
    super.onChange(selfChange);

    artifactCallback.invoke();
  }
}
