/*
 * Deletes one device share on a background thread through the activity's cloud service, then
 * removes it from the activity's list and refreshes the adapter, or shows a failure toast.
 */
package com.dalterex.app.ui.activity.netdev;

import app.task.BackgroundTask;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.DevShare;

class DeleteShareTask extends BackgroundTask {
	final NetdevShareActivity activity;
	final DevShare share;
	/**
	 * Written in doInBackground and read in onPostExecute.
	 */
	boolean deleted;

	public DeleteShareTask(NetdevShareActivity activity, DevShare share) {
		this.activity = activity;
		this.share = share;
	}

	@Override public Object doInBackground(Object param) {
		deleted = activity.netdevService.clouddevNao.shareDelete(share);
		return deleted;
	}

	@Override public void onPostExecute(Object result) {
		if(deleted) {
			activity.shares.remove(share);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.showToast(R.string.send_config_failedtry_agian);
		}
	}
}
