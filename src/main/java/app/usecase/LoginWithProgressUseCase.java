/*
 * Logs in with OAuth details from WechatUtil, then against the account store, and shows its own
 * LoadingDialog rather than an activity wait dialog. loginWithProgress asks WechatUtil for an
 * OAuthInfo. A null one reports false, otherwise performLogin runs userNao.login on a
 * BackgroundTask. onPreExecute shows the dialog, and handleLoginResult dismisses it and acts on
 * the returned code. The constructor throws NullPointerException if the account service is
 * missing.
 */
package app.usecase;

import ui.dialog.LoadingDialog;

import app.media.util.Completable;
import app.platform.WechatUtil;
import app.task.BackgroundTask;
import app.util3.TempObjectHolder;

import callback.CheckTrackAction;

import toast.ToastUtils;

import android.content.Context;
import android.content.Intent;

import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserVerifyActivity;

import java.util.Objects;

public class LoginWithProgressUseCase extends Completable {

    public final Context context;
    public final UserNao userNao;

    public LoginWithProgressUseCase(Context mContext) {
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        Objects.requireNonNull(accountService);
        userNao = accountService.userNao;
        this.context = mContext;
    }

    public void loginWithProgress(CheckTrackAction callback) {
        WechatUtil.login( (OAuthInfo oauthInfo) ->{
            onLoginResult(callback, oauthInfo);
        });
    }

    private void onLoginResult(CheckTrackAction callback, OAuthInfo oauthInfo) {
        if (oauthInfo != null) {
            performLogin(oauthInfo, callback);
        } else {
            // No dialog has been shown yet, so a failure here only notifies the callback.
            if(callback != null)
                callback.invoke(false);
        }
    }

    private void performLogin(final OAuthInfo oauthInfo , CheckTrackAction loginCallback) {
        BackgroundTask async = new BackgroundTask() {
            // Created in onPreExecute and dismissed in handleLoginResult, so onPreExecute has to
            // run before onPostExecute.
            public LoadingDialog dialog;

            @Override
            public Object doInBackground(Object unused) {
                // The argument is ignored. The captured oauthInfo is what gets sent to
                // userNao.login.
                return loginInBackground((OAuthInfo) unused);
            }

            @Override
            public void onPostExecute(Object result) {
                handleLoginResult((Integer) result);
            }

            @Override
            public void onPreExecute() {
                dialog = LoadingDialog.create(context, context.getString(2131820773), true);
                dialog.show();
            }

            public Integer loginInBackground(OAuthInfo firstParam) {
                return userNao.login(new User(), oauthInfo);
            }

            public void handleLoginResult(Integer result) {
                // The switch unboxes result, so userNao.login must not return null.
                dialog.dismiss();
                // 0: success, 4: the account needs verification
                switch (result) {
                    case 0:
                        ToastUtils.show(2131822520);
                        break;
                    case 4:
                        Intent intent = new Intent(context, UserVerifyActivity.class);
                        intent.putExtra("EXTRA_MODE", 4);
                        // Login mode here is 1, where the two activity-based use cases pass 0. The
                        // OAuthInfo goes through TempObjectHolder with this intent.
                        intent.putExtra("EXTRA_LOGIN_MODE", 1);
                        TempObjectHolder.putTempObject(intent, oauthInfo);
                        context.startActivity(intent);
                        break;
                    default:
                        ToastUtils.show(2131820804);
                        break;
                }

                // A code outside 0 and 4 shows the default toast and then this one as well.
                if (result != 4 && result != 0) {
                    ToastUtils.show(2131822519);
                }
                if(loginCallback != null){
                    // Only code 0 reports true. Starting verification for code 4 reports false.
                    loginCallback.invoke(result == 0);
                }
            }
        };

        async.execute();
    }
}
