/*
 * Logs the current user out through accountService.userNao in doInBackground and keeps the outcome
 * in logoutSucceeded. In onPostExecute it either redraws the settings activity's account rows with
 * loginAccount or shows a failure toast.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import app.task.BackgroundTask;

public class LogoutTask extends BackgroundTask {
    public final AppSettingActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; starts false.
     */
    public boolean logoutSucceeded;

    @Override
    public Object doInBackground(final Object param) {
        this.logoutSucceeded = this.activity.accountService.userNao.logout(this.activity.accountService.user);
        return null;
    }

    @Override
    public void onPostExecute(final Object result) {
        if (this.logoutSucceeded) {
            this.activity.loginAccount();
        } else {
            this.activity.showToast(R.string.con_logout_fail);
        }
    }

    public LogoutTask(final AppSettingActivity activity) {
        this.logoutSucceeded = false;
        this.activity = activity;
    }
}
