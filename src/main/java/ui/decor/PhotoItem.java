/*
 * Holds a photo's name plus a thumbnail bitmap that stays null until assigned.
 */
package ui.decor;

import android.graphics.Bitmap;

public class PhotoItem {
    public String name;
    public Bitmap thumbnail;

    public PhotoItem(String name) {
        this.name = name;
    }
}
