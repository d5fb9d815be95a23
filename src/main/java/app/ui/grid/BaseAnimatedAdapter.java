/*
 * Adapter base that carries only a shared ANIMATION_TIME constant of 200.
 */
package app.ui.grid;

import android.widget.BaseAdapter;

public abstract class BaseAnimatedAdapter extends BaseAdapter {

    public static final int ANIMATION_TIME = 200;
}
