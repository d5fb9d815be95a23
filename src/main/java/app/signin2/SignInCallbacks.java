/*
 * Abstract base for sign-in callbacks that adds nothing to SignInCallbacksStub.
 */
package app.signin2;

public abstract class SignInCallbacks extends SignInCallbacksStub {
}
