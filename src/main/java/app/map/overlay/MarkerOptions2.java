/*
 * Describes one map marker before it is placed: its position, anchor, icon bitmap, draw order,
 * state, rotation and optional info view. setIcon turns a drawable resource into a bitmap at
 * construction time, so the stored icon is a ready bitmap rather than a resource id. Setters
 * return the same instance for chaining.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.common.AppContextProvider;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

public class MarkerOptions2 {

    public String title;
    public String snippet;
    public float anchorU;
    public float anchorV;
    public Bitmap icon;
    public View infoView;
    public int zIndex;
    public int state;
    public VLatlng position;
    public String label;
    /**
     * Boxed, so null can mean no rotation was given, which is different from 0.
     */
    public Float rotation;

    /**
     * Anchor starts at the centre (0.5, 0.5), zIndex at -1 and state at 0; every reference field
     * starts as null.
     */
    public MarkerOptions2() {
        this.anchorU = 0.5F;
        this.anchorV = 0.5F;
        this.zIndex = -1;
        this.state = 0;
    }

    /**
     * The icon drawn from a drawable resource at its own size (1 x 1 px for one without a size,
     * such as a plain shape).
     */
    public MarkerOptions2 setIcon(int drawableRes) {
        // Loads the drawable through the application context, so it can be called without an
        // Activity.
        Drawable drawable = ContextCompat.getDrawable(AppContextProvider.getApplication(), drawableRes);
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no size, and
        // Bitmap.createBitmap throws for a width or height of 0 or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawable draws only inside its bounds, so they must cover the whole bitmap before
        // draw is called.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        this.icon = bitmap;
        return this;
    }

    public MarkerOptions2 setAnchor(float u, float v) {
        // Clamps each anchor into the range 0 to 1. For example, u = 1.3 becomes 1.0, u = -0.2
        // becomes 0.0 and u = 0.25 is kept. NaN fails both comparisons and is stored unchanged.
        float anchorU = u > 1.0F?1.0F:(u < 0.0F?0.0F:u);
        float anchorV = v > 1.0F?1.0F:(v < 0.0F?0.0F:v);
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public View getInfoView() {
        return this.infoView;
    }

    public int getState() {
        return this.state;
    }

    public String getLabel() {
        return label;
    }

    public VLatlng getPosition() {
        return position;
    }

    public Float getRotation() {
        return rotation;
    }

    public MarkerOptions2 setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions2 setInfoView(View iv) {
        this.infoView = iv;
        return this;
    }

    public MarkerOptions2 setState(int state) {
        this.state = state;
        return this;
    }

    public MarkerOptions2 setPosition(VLatlng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 setRotation(Float rotation) {
        this.rotation = rotation;
        return this;
    }



}
