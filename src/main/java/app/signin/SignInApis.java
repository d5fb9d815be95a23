/*
 * Holds static constants for two sign-in API definitions, each pairing a name with a client
 * builder and its own client key. The public definition builds clients through
 * SignInClientFactory, the internal one through UnsupportedClientFactory. The profile and email
 * scopes sit alongside them, and the public constructor is empty.
 */
package app.signin;

import app.api.ApiDefinition;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {

    public static final ApiDefinition.ClientKey SIGN_IN_CLIENT_KEY = new ApiDefinition.ClientKey();
    public static final ApiDefinition.ClientKey INTERNAL_CLIENT_KEY = new ApiDefinition.ClientKey();

    public static final ApiDefinition.ClientBuilder SIGN_IN_FACTORY = new SignInClientFactory();
    public static final ApiDefinition.ClientBuilder INTERNAL_FACTORY = new UnsupportedClientFactory();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");

    public static final ApiDefinition SIGN_IN_API  = new ApiDefinition("SignIn.API", SIGN_IN_FACTORY, SIGN_IN_CLIENT_KEY);
    public static final ApiDefinition INTERNAL_SIGN_IN_API  = new ApiDefinition("SignIn.INTERNAL_API", INTERNAL_FACTORY, INTERNAL_CLIENT_KEY);

    public SignInApis()
    {
    }
}
