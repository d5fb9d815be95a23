/*
 * Deletes the current account through accountService.userNao in doInBackground and keeps the
 * outcome in deleteSucceeded. In onPostExecute it either redraws the settings activity's account
 * rows through loginAccount or shows the logout-failure string as a toast.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import app.task.BackgroundTask;

public class DeleteAccountTask extends BackgroundTask {
    public final AppSettingActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; starts false.
     */
    public boolean deleteSucceeded;

    @Override
    public Object doInBackground(final Object param) {
        this.deleteSucceeded = this.activity.accountService.userNao.delete(this.activity.accountService.user);
        return null;
    }

    @Override
    public void onPostExecute(final Object result) {
        if (this.deleteSucceeded) {
            this.activity.loginAccount();
        } else {
            this.activity.showToast(R.string.con_logout_fail);
        }
    }

    public DeleteAccountTask(final AppSettingActivity activity) {
        this.deleteSucceeded = false;
        this.activity = activity;
    }
}
