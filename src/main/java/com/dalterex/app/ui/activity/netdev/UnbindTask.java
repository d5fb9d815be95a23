/*
 * Unbinds the activity's device through the cloud service in a background task; on success the
 * share screen closes, otherwise a failure toast is shown.
 */
package com.dalterex.app.ui.activity.netdev;

import app.task.BackgroundTask;

import com.dalterex.app.R;

class UnbindTask extends BackgroundTask {
	final NetdevShareActivity activity;
	/**
	 * Kept for onPostExecute, which checks it.
	 */
	boolean unbound;

	public UnbindTask(NetdevShareActivity activity) {
		this.activity = activity;
	}

	@Override public Object doInBackground(Object param) {
		unbound = activity.netdevService.clouddevNao.doUnbindDevice(activity.deviceCloud);
		return unbound;
	}

	@Override public void onPostExecute(Object result) {
		if(unbound) {
			activity.finish();
		} else {
			activity.showToast(R.string.send_config_failedtry_agian);
		}
	}
}
