/*
 * Callback receiving a tapped item's view and its position.
 */
package app.list.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int i);
}
