/*
 * Single-method callback that receives a Context and a View.
 */
package app.loadsir;

import android.content.Context;
import android.view.View;

public interface ViewCreatedListener {
    void onViewCreated(Context context, View view);
}
