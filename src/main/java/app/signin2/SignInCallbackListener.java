/*
 * Binder interface whose onResult receives a decoded zak.
 */
package app.signin2;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbackListener extends IInterface {
    void onResult(zak zak);
}
