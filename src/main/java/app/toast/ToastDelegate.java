/*
 * Abstracts the object that displays a toast, so callers set its content, placement and duration
 * and then show or cancel it through one interface.
 */
package app.toast;

import android.content.Context;
import android.view.View;

public interface ToastDelegate {

    void setMargin(float horizontalMargin, float verticalMargin);

    void setView(View view);

    void setText(CharSequence text);

    void setDuration(int duration);

    void setGravity(int gravity, int xOffset, int yOffset);

    void show();

    void cancel();

    Context getContext();
}
