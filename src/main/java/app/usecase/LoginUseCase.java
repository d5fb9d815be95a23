/*
 * Logs in with OAuth details from FacebookClient, then against the account store. The constructor
 * needs the account service and starts authHelper.login(). loginAsync shows a wait dialog and asks
 * the client for an OAuthInfo. onLoginResult either reports failure or passes it to performLogin,
 * which runs userNao.login on a BackgroundTask and acts on the integer code afterwards. The
 * hosting activity must forward onActivityResult so the results reach the client.
 */
package app.usecase;

import app.login2.FacebookClient;
import app.media.util.Completable;
import app.task.BackgroundTask;
import app.util3.TempObjectHolder;

import callback.CheckTrackAction;

import toast.ToastUtils;

import android.content.Intent;

import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserVerifyActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.Objects;

public class LoginUseCase extends Completable {

    public final FacebookClient authHelper;
    public final BaseActivity activity;
    public final UserNao userNao;

    public LoginUseCase(BaseActivity activity) {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        // Throws NullPointerException at once if the account module is missing, instead of failing
        // later at login.
        Objects.requireNonNull(accountService);
        userNao = accountService.userNao;
        this.activity = activity;
        this.authHelper = new FacebookClient();
        authHelper.login();
    }

    public void loginAsync(CheckTrackAction callback) {
        // The dialog stays up until a null OAuthInfo or handleLoginResult dismisses it.
        activity.showWaitDialog(60);
        authHelper.loginWithProfile(activity, oAuthInfo -> onLoginResult(callback, (OAuthInfo) oAuthInfo));
    }

    public final void onLoginResult(CheckTrackAction callback, OAuthInfo oauthInfo) {
        if (oauthInfo != null) {
            performLogin(oauthInfo, callback);
        } else {
            // A null OAuthInfo ends the flow: the dialog is dismissed and the callback gets false.
            activity.dismissProgressDialog();
            if (callback != null)
                callback.invoke(false);
        }
    }

    public final void performLogin(final OAuthInfo oauthInfo, CheckTrackAction loginCallback) {
            BackgroundTask async = new BackgroundTask() {

                @Override
                public Object doInBackground(Object unused) {
                    // The argument is only cast. loginInBackground reads the captured oauthInfo,
                    // because execute() is called with no parameters.
                    return loginInBackground((OAuthInfo) unused);
                }

                @Override
                public void onPostExecute(Object result) {
                    // userNao.login must return a non-null Integer, because the switch unboxes it.
                    handleLoginResult((Integer) result);
                }

                public Integer loginInBackground(OAuthInfo firstParam) {
                    return userNao.login(new User(), oauthInfo);
                }

                public void handleLoginResult(Integer result) {
                    activity.dismissProgressDialog();
                    // 0: success, 4: the account needs verification
                    switch (result) {
                        case 0:
                            ToastUtils.show(2131822520);
                            break;
                        case 4:
                            // Code 4 opens UserVerifyActivity with mode 4 and login mode 0. The
                            // OAuthInfo is handed over through TempObjectHolder with this intent,
                            // not as an extra.
                            Intent intent = new Intent(activity, UserVerifyActivity.class);
                            intent.putExtra("EXTRA_MODE", 4);
                            intent.putExtra("EXTRA_LOGIN_MODE", 0);
                            TempObjectHolder.putTempObject(intent, oauthInfo);
                            activity.startActivity(intent);
                            break;
                        default:
                            ToastUtils.show(2131820804);
                            break;
                    }
                    // Any code other than 0 and 4 shows two toasts, the default case's and this
                    // one. For example, result 3 shows both and the callback gets false.
                    if (result != 4 && result != 0) {
                        ToastUtils.show(2131822519);
                    }
                    if(loginCallback != null){
                        // The callback gets true only for 0. Code 4 reports false even though
                        // verification has started.
                        loginCallback.invoke(result == 0);
                    }
                }
            };

            async.execute();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        authHelper.onActivityResult(requestCode, resultCode, data);
    }
}
