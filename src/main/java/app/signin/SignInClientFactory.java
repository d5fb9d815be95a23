/*
 * Builds the client for the public sign-in API: each call returns a new SignInClientImpl, passing
 * true as the third argument and options derived from the client settings through
 * SignInClientImpl.optionsFrom.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import app.api.ApiConnection;
import app.api.ApiDefinition;
import app.common.ClientConfig;
import app.signin2.SignInClientImpl;

public final class SignInClientFactory extends ApiDefinition.ClientBuilder
{

    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object obj, ApiConnection.ConnectionCallbacks callbacks, ApiConnection.ConnectionFailedListener failedListener)
    {
        // The cast throws ClassCastException unless obj is null or a SignInOptions.
        SignInOptions signinoptions = (SignInOptions)obj;
        boolean sethostname = true;
        return new SignInClientImpl(context, looper, sethostname, clientSettings, SignInClientImpl.optionsFrom(clientSettings), callbacks, failedListener);
    }
}
