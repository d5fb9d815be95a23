/*
 * Extends the API client type with signing out and setting a callback listener.
 */
package app.signin;

import app.api.ApiDefinition;
import app.signin2.SignInCallbackListener;

public interface SignInClient extends ApiDefinition.Client {


	public abstract void signOut();

	public abstract void setListener(SignInCallbackListener impl);
}
