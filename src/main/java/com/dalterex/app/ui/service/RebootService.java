/*
 * Restarts the app's UI from a started service: shortly after creation it launches the app's entry
 * activity in a new task and stops itself, and its destruction then queues a process exit one
 * second later. startLauncherActivity picks a splash activity by which component is enabled and
 * walks a fallback chain when the choice cannot be resolved. It then copies the optional map into
 * typed extras before starting the activity.
 */
package com.dalterex.app.ui.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RebootService extends Service {

	/**
	 * Created in onCreate on the main thread, so both delayed tasks run on the main looper;
	 * onDestroy depends on it already existing.
	 */
	public Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		// The 100 ms delay lets onCreate return before the launch and stopSelf run.
		handler.postDelayed(() -> startRebootSequence(), 100);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The runnable stays queued on the main looper after the service is gone, so the process
		// exits with status 0 about 1000 ms after destruction.
		handler.postDelayed(() -> exitApp(), 1000);
	}

	public final void startRebootSequence() {
		launchAndStopSelf();
	}

	public final void launchAndStopSelf() {
		startLauncherActivity(this, null);
		// stopSelf comes after the activity is started, and it is what triggers onDestroy and so
		// the delayed exit.
		stopSelf();
	}

	public static boolean isIntentResolvable(Context ctx, Intent intent) {
		// Flags 0 apply no match restrictions; a null result means no activity matches, for
		// example a disabled or undeclared component.
		return ctx.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public static void exitApp() {
		System.exit(0);
	}

	/**
	 * Map keys are cast to String, so a non-String key throws ClassCastException; a null map adds
	 * no extras.
	 */
	public static void startLauncherActivity(Context context, Map data) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 以新任务启动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		String packageName = context.getPackageName();
		ComponentName defaultComponentName = new ComponentName(packageName, "com.dalterex.app.ui.activity.SplashDefaultActivity");
		ComponentName updateIconComponentName = new ComponentName(packageName, "com.dalterex.app.ui.activity.SplashUpdateIconActivity");

		// Only an explicitly enabled state counts; a component still in its manifest default state
		// is not ENABLED and falls to the update-icon activity.
		int result = context.getPackageManager().getComponentEnabledSetting(defaultComponentName);

		// 指定Activity
		if (result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			intent.setComponent(defaultComponentName);
		} else {
			intent.setComponent(updateIconComponentName);
		}

		// Fallback order: the update-icon activity, then the default one, then SplashActivity,
		// then the home-category intent. If the default activity was the first choice, the chain
		// goes straight to SplashActivity.
		if (!isIntentResolvable(context, intent)) {
			LogUtils.logError("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found");
			ComponentName splashComponentName = new ComponentName(packageName, "com.dalterex.app.ui.activity.SplashActivity");
			if (intent.getComponent().getClassName().equals("com.dalterex.app.ui.activity.SplashUpdateIconActivity")) {
				intent.setComponent(defaultComponentName);
				if (!isIntentResolvable(context, intent)) {
					LogUtils.logError("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found");
					intent.setComponent(splashComponentName);
					if (!isIntentResolvable(context, intent)) {
						LogUtils.logError("RebootService", "componentName = " + intent.getComponent().getClassName() + "not found, exit app");
						// The component set just above stays on the intent; setFlags replaces all
						// earlier flags with CLEAR_TOP alone, and HOME is added alongside the
						// LAUNCHER category.
						intent.setAction(Intent.ACTION_MAIN);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addCategory(Intent.CATEGORY_HOME);
					}
				}
			} else {
				intent.setComponent(splashComponentName);
				if (!isIntentResolvable(context, intent)) {
					LogUtils.logError("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found, exit app");
					intent.setAction(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addCategory(Intent.CATEGORY_HOME);
				}
			}
		}

		// 传递数据
		if (data != null) {
			Iterator<Map.Entry> entries = ((Set<Map.Entry>) data.entrySet()).iterator();
			while (entries.hasNext()) {
				Map.Entry entry = entries.next();
				Object value = entry.getValue();

				// String and the boxed types are Serializable too, so they are checked first to
				// become typed extras. Parcelable comes before Serializable, so an object
				// implementing both goes in as Parcelable. Null values, Float, Double and any
				// other type are skipped without notice.
				if (value instanceof Integer) {
					intent.putExtra((String) entry.getKey(), (Integer) value);
				} else if (value instanceof Short) {
					intent.putExtra((String) entry.getKey(), (Short) value);
				} else if (value instanceof Long) {
					intent.putExtra((String) entry.getKey(), (Long) value);
				} else if (value instanceof Byte) {
					intent.putExtra((String) entry.getKey(), (Byte) value);
				} else if (value instanceof Boolean) {
					intent.putExtra((String) entry.getKey(), (Boolean) value);
				} else if (value instanceof String) {
					intent.putExtra((String) entry.getKey(), (String) value);
				} else if (value instanceof Parcelable) {
					intent.putExtra((String) entry.getKey(), (Parcelable) value);
				} else if (value instanceof Serializable) {
					intent.putExtra((String) entry.getKey(), (Serializable) value);
				}
			}
		}

		// 调用系统函数启动Activity
		context.startActivity(intent);
	}
}
