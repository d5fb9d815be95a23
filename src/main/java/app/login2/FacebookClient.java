package app.login2;

import callback.CheckTrackAction;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.Arrays;

/**
 * Wraps the Facebook login SDK and reports the outcome through one CheckTrackAction: an OAuthInfo
 * on success, null on error, cancel or when FacebookSdk.isInitialized() is false.
 */
public class FacebookClient {
    private static final String TAG = "FacebookClient";
    public CheckTrackAction callback;
    public CallbackManager callbackManager;

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are forwarded only once FacebookSdk.isInitialized() holds and login() has made a callback manager;
        // otherwise they are dropped.
        if (!FacebookSdk.isInitialized()) return;
        // Pass the activity result to the Facebook SDK
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void configureSdk() {
        FacebookSdk.setAutoInitEnabled(true);
    }

    public void login() {
        // configureSdk() runs first because the FacebookSdk.isInitialized() check right after depends on it.
        configureSdk();

        if (!FacebookSdk.isInitialized()) return;

        // Create the callback manager
        callbackManager = CallbackManager.Factory.create();

        // Register a callback for login results
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // The result handler calls the callback field, so loginWithProfile must have set it before
        // a result comes back.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onError(@NonNull FacebookException error) {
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
                        info.accessCode = result.getAccessToken().getToken();
                        callback.invoke(info);
                    }
                }
        );
    }

    public void loginWithProfile(Activity activity, CheckTrackAction callback) {
        this.callback = callback;
        if (!FacebookSdk.isInitialized()) {
            callback.invoke(null);
            return;
        }
        try {
            // Starts the read-permission login; the result comes through onActivityResult into the
            // manager that login() registered.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            callback.invoke(null);
        }
    }
}
