/*
 * Client builder for the internal sign-in API that never returns a client. It passes obj to
 * AccountServiceHelper.check, reads SignInClientImpl.CLIENT_VERSION, then executes throw null,
 * which raises a NullPointerException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import app.api.ApiConnection;
import app.api.ApiDefinition;
import app.common.ClientConfig;
import app.helper.AccountServiceHelper;
import app.signin2.SignInClientImpl;

public final class UnsupportedClientFactory extends ApiDefinition.ClientBuilder
{

    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object obj, ApiConnection.ConnectionCallbacks callbacks, ApiConnection.ConnectionFailedListener failedListener)
    {
        // Any exception thrown by the check propagates before the throw below.
        AccountServiceHelper.check(obj);
        int nsignincorecode = SignInClientImpl.CLIENT_VERSION;
        throw null;
    }
}
