/*
 * Pairs a drawable with a festival name, given either as text or as a string resource, and
 * serializes for transfer. Identity depends only on the drawable.
 */
package com.dalterex.app.core.modules.album.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class FestivalType implements Serializable {
    private String festivalName;

    @StringRes
    private int festivalNameId;

    @DrawableRes
    private final int drawableId;

    public FestivalType(@DrawableRes int drawableId, String festivalName) {
        this.drawableId = drawableId;
        this.festivalName = festivalName;
    }

    public FestivalType(@DrawableRes int drawableId, @StringRes int festivalNameId) {
        this.drawableId = drawableId;
        this.festivalNameId = festivalNameId;
    }

    /**
     * Only drawableId is compared, so two instances with the same drawable but different names are
     * equal and a hash set keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        FestivalType that = (FestivalType) o;
        return this.drawableId == that.drawableId;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(drawableId).hashCode();
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public int getFestivalNameId() {
        return festivalNameId;
    }
}
