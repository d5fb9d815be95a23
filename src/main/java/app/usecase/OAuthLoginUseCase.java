/*
 * Logs in with OAuth details from GoogleClient, then against the account store. The constructor
 * initialises the client with the activity, and if the account service is missing it leaves
 * userNao null. loginAsync shows the wait dialog and starts sign-in. The sign-in result goes
 * through loginOnUiThread, which posts to the UI thread before onLoginResult chooses between
 * failure and performLogin, because that path touches the dialog. performLogin runs userNao.login
 * on a BackgroundTask and turns the code into toasts, the verification screen and a boolean
 * callback.
 */
package app.usecase;

import app.login2.GoogleClient;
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

public class OAuthLoginUseCase extends Completable {

    public final GoogleClient googleClient;
    public final BaseActivity activity;
    public final UserNao userNao;

    public OAuthLoginUseCase(BaseActivity activity) {
        this.activity = activity;
        this.googleClient = new GoogleClient();
        googleClient.init(activity);
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        // A null userNao is checked only in performLogin, so sign-in still runs before the failure
        // is reported.
        userNao = accountService != null ? accountService.userNao : null;
    }

    public void loginAsync(CheckTrackAction callback) {
        activity.showWaitDialog(60);
        googleClient.signIn(oauthInfo -> {
            loginOnUiThread(callback, (OAuthInfo) oauthInfo);
        });
    }

    public final void onLoginResult(OAuthInfo oAuthInfo, CheckTrackAction callback) {
        if (oAuthInfo != null) {
            performLogin(oAuthInfo, callback);
        } else {
            activity.dismissProgressDialog();
            if (callback != null)
                callback.invoke(false);
        }
    }


    public final void loginOnUiThread(CheckTrackAction callback, final OAuthInfo googleUser) {
        // onLoginResult takes the OAuthInfo first, the reverse of this method's parameter order.
        activity.runOnUiThread(() -> onLoginResult(googleUser, callback));
    }


    private void performLogin(final OAuthInfo oauthInfo, CheckTrackAction loginCallback) {
        // With no account service the wait dialog is dismissed and the callback reports failure.
        if (userNao == null) {
            activity.dismissProgressDialog();
            if (loginCallback != null)
                loginCallback.invoke(false);
            return;
        }
        BackgroundTask async = new BackgroundTask() {

            @Override
            public Object doInBackground(Object unused) {
                // The cast argument is ignored, and the captured oauthInfo is used.
                return loginInBackground((OAuthInfo) unused);
            }

            @Override
            public void onPostExecute(Object result) {
                handleLoginResult((Integer) result);
            }

            public Integer loginInBackground(OAuthInfo firstParam) {
                return userNao.login(new User(), oauthInfo);
            }

            public void handleLoginResult(Integer result) {
                // The dialog opened in loginAsync is dismissed on every outcome here. The switch
                // needs a non-null Integer.
                activity.dismissProgressDialog();
                // 0: success, 4: the account needs verification
                switch (result) {
                    case 0:
                        ToastUtils.show(2131822520);
                        break;
                    case 4:
                        Intent intent = new Intent(activity, UserVerifyActivity.class);
                        // Code 4 opens verification with mode 4 and login mode 0, handing the
                        // OAuthInfo over through TempObjectHolder with this intent.
                        intent.putExtra("EXTRA_MODE", 4);
                        intent.putExtra("EXTRA_LOGIN_MODE", 0);
                        TempObjectHolder.putTempObject(intent, oauthInfo);
                        activity.startActivity(intent);
                        break;
                    default:
                        ToastUtils.show(2131820804);
                        break;
                }
                // Codes outside 0 and 4 get two toasts. For example, result 2 shows the default
                // message and then this one.
                if (result != 4 && result != 0) {
                    ToastUtils.show(2131822519);
                }
                if(loginCallback != null){
                    // true only for code 0. A verification redirect counts as false.
                    loginCallback.invoke(result == 0);
                }
            }
        };

        async.execute();
    }

}
