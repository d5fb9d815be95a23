/*
 * Describes a weather condition by an icon resource plus either a name string or a string resource
 * id. WaterMarkStyleTpl shows weather only when the icon id is positive.
 */
package com.dalterex.app.core.modules.album.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class WeatherType implements Serializable {
    @DrawableRes
    private final int drawableId;
    private String weatherName;

    @StringRes
    private int weatherNameId;

    /**
     * Leaves weatherName null; the other constructor leaves weatherNameId at 0.
     */
    public WeatherType(@DrawableRes int drawableId, @StringRes int weatherNameId) {
        this.drawableId = drawableId;
        this.weatherNameId = weatherNameId;
    }

    public WeatherType(@DrawableRes int drawableId, String weatherName) {
        this.drawableId = drawableId;
        this.weatherName = weatherName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public int getWeatherNameId() {
        return weatherNameId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeatherType weatherType = (WeatherType) o;

        // Equality uses only the icon id, so two types with the same icon but different names are
        // equal.
        return drawableId == weatherType.drawableId;
    }

    @Override
    public int hashCode() {
        // Hashes the icon id alone, matching equals.
        return Integer.valueOf(drawableId).hashCode();
    }
}
