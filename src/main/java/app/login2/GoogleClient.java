/*
 * Signs the user in with a Google ID token through the AndroidX Credential Manager and reports an
 * OAuthInfo, or null, through a CheckTrackAction. init must run first: it stores the activity used
 * to create the manager and read the server client id, and creates the shared CancellationSignal.
 * signIn first asks only for accounts already authorised for the app; if that fails with
 * NoCredentialException it asks again with the Sign in with Google option for any account. Any
 * other failure, or a failure on the second attempt, yields null. Results come back on a new
 * single-thread executor, so the callback runs off the main thread.
 */
package app.login2;

import callback.CheckTrackAction;

import com.dalterex.app.R;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import android.os.CancellationSignal;

import androidx.activity.ComponentActivity;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleClient {
    private static final String TAG = "GoogleClient";
    /**
     * Fixed at true, so the NoCredentialException path always makes the second request.
     */
    public static final boolean debug = true;
    public ComponentActivity activity;
    /**
     * One signal serves every request made after init; cancelling it ends any pending request and
     * logs through onCancelled.
     */
    public CancellationSignal cancellationSignal;

    public static void onCancelled() {
        Logger.logDebug(TAG, "google cancellationSignal");
    }

    public void init(ComponentActivity activity) {
        this.activity = activity;
        // The listener is attached once here; calling init again replaces the signal for later
        // requests only.
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(GoogleClient::onCancelled);
    }

    public void signIn(CheckTrackAction callback) {
        requestCredential(callback, true);
    }

    public final void requestCredential(CheckTrackAction callback, boolean retry) {
        // A manager is created on each call from the stored activity, which is null until init
        // runs.
        CredentialManager credentialManager = CredentialManager.Companion.create(activity);

        credentialManager.getCredentialAsync(
                activity,
                buildRequest(retry),
                cancellationSignal,
                Executors.newSingleThreadExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignIn(result, callback);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Logger.logErrorThrowable(TAG, "Error getting(or preparing)credential:", e);
                        // retry is true only on the first attempt and false on the fallback, so at
                        // most two requests run: NoCredentialException on the first starts the
                        // second, and the same exception on the second ends with null.
                        if (retry) {
                            if (e instanceof NoCredentialException) {
                                if (debug) {
                                    // Check to see if there is a previously authorized Google Account.
                                    // If a user doesn't have any Google Accounts on the device
                                    // that have been authorized with the app by the user,
                                    // the request fails with NoCredentialException.
                                    // To get authorization from the user, complete a Google Sign-in flow.
                                    requestCredential(callback, false);
                                }
                                // Skips the null result because the nested request will invoke the
                                // callback itself.
                                return;
                            }
                        }
                        callback.invoke(null);
                    }
                }
        );
    }

    /**
     * retry=true builds the option limited to authorised accounts from the GetGoogleIdOption builder; false
     * builds the GetSignInWithGoogleOption for any account. Both use the same server client id string.
     */
    public final GetCredentialRequest buildRequest(boolean retry) {
        // The authorised-accounts filter with auto-select lets the system pick a single matching
        // account without a chooser; the other branch offers every Google account on the device.
        if (retry) {
            // get authorized google accounts only
            GetGoogleIdOption credentialOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(true).setAutoSelectEnabled(true)
                    .setServerClientId(activity.getString(R.string.server_client_id))
                    .build();
            return new GetCredentialRequest.
                    Builder()
                    .addCredentialOption(credentialOption)
                    .build();
        } else {
            // get all google accounts
            GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.
                    Builder(activity.getString(R.string.server_client_id))
                    .build();
            return new GetCredentialRequest.
                    Builder()
                    .addCredentialOption(googleIdOption)
                    .build();
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type produces an OAuthInfo, carrying the ID
     * token as accessCode; passkey, password and any other type leave info null, so the callback
     * gets null.
     */
    public final void handleSignIn(GetCredentialResponse result, CheckTrackAction callback) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        Logger.logDebug(TAG, "google handleSignIn credential:" + credential);

        OAuthInfo info = null;
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credential.getType())) {
                // Parses the credential's data bundle into the ID token and profile fields read
                // below.
                GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.Companion.createFrom(credential.getData());
                try {
                    //创建资料返回json对象
                    JSONObject googleLoginInfoReturn = new JSONObject();

                    String googleId = googleCredential.getId();
                    String googleName = googleCredential.getDisplayName();
                    // A missing profile picture becomes an empty string rather than null.
                    String googlePhoto = (googleCredential.getProfilePictureUri() == null ? "" : googleCredential.getProfilePictureUri().toString());

                    googleLoginInfoReturn.put("id", googleId);
                    googleLoginInfoReturn.put("name", googleName);
                    googleLoginInfoReturn.put("phto", googlePhoto);

                    // The JSON is built only for this log line; OAuthInfo is filled after the try,
                    // so a JSONException does not stop the token from being returned.
                    Logger.logDebug(TAG, "google handleSignIn googleLoginInfoReturn:" + googleLoginInfoReturn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                info = new OAuthInfo();
                info.source = "google";
                info.accessCode = googleCredential.getIdToken();
            } else {
                // Catch any unrecognized custom credential type here.
                Logger.logError(TAG, "google Unexpected type of credentia 111");
            }
        } else {
            // Catch any unrecognized credential type here.
            Logger.logError(TAG, "google Unexpected type of credentia 222");
        }
        // Called exactly once per successful response, on the executor thread.
        callback.invoke(info);
    }
}
