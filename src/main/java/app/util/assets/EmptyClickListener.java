/*
 * Click listener whose onClick does nothing with the click.
 */
package app.util.assets;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
