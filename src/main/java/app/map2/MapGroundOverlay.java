/*
 * A removable overlay placed at a point with an image size that shows a bitmap.
 */
package app.map2;

import android.graphics.Bitmap;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

public interface MapGroundOverlay extends MapOverlay {

    void setPositionWithSize(VLatlng position, float imageSize);

    void setImage(Bitmap bitmap);
}
