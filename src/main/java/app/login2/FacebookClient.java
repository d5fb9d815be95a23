package app.login2;

import action.CheckTrackAction;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b1.h_2;
import b1.k_2;
import b1.n_2;

import com.facebook.c_2;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Arrays;

/**
 * Wraps the Facebook login SDK and reports the outcome through one CheckTrackAction: an OAuthInfo
 * on success, null on error, cancel or when c_2.G() is false.
 */
public class FacebookClient {
    private static final String TAG = "FacebookClient";
    public CheckTrackAction callback;
    public h_2 callbackManager;

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are forwarded only once c_2.G() holds and login() has made a callback manager;
        // otherwise they are dropped.
        if (!c_2.G()) return;
        // Pass the activity result to the Facebook SDK
        if (callbackManager != null) {
            callbackManager.a(requestCode, resultCode, data);
        }
    }

    public final void configureSdk() {
        c_2.W(true);
    }

    public void login() {
        // configureSdk() runs first because the c_2.G() check right after depends on it.
        configureSdk();

        if (!c_2.G()) return;

        // Create the callback manager
        callbackManager = h_2.b_2.a();

        // Register a callback for login results
        LoginManager.m().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // The result handler calls the callback field, so loginWithProfile must have set it before
        // a result comes back.
        LoginManager.m().y(callbackManager,
                new k_2<LoginResult>() {
                    @Override
                    public void a(n_2 error) {
                        Logger.logErrorException(TAG, error);
                        callback.invoke(null);
                    }

                    @Override
                    public void onCancel() {
                        Logger.logDebug(TAG, "onCancel");
                        callback.invoke(null);
                    }

                    @Override
                    public void onSuccess(@NonNull LoginResult result) {
                        OAuthInfo info = new OAuthInfo();
                        info.source = "facebook";
                        // The access code is the token string from the login result, sent to the
                        // backend with source "facebook".
                        info.accessCode = result.a().r();
                        callback.invoke(info);
                    }
                }
        );
    }

    public void loginWithProfile(Activity activity, CheckTrackAction callback) {
        this.callback = callback;
        if (!c_2.G()) {
            callback.invoke(null);
            return;
        }
        try {
            // Starts the read-permission login; the result comes through onActivityResult into the
            // manager that login() registered.
            LoginManager.m().t(activity, Arrays.asList("public_profile", "email"));
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            callback.invoke(null);
        }
    }
}
