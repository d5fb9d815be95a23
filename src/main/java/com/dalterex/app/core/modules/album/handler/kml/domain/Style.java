/*
 * Pairs an IconStyle with a LineStyle, built through Style.Builder's chained setters; either part
 * left unset stays null.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;

public class Style {
    private IconStyle iconStyle;
    private LineStyle lineStyle;

    /**
     * Both style objects are stored by reference, and IconStyle has setters, so changes made to it
     * after build() are visible through this Style.
     */
    private Style(Builder builder) {
        this.iconStyle = builder.iconStyle;
        this.lineStyle = builder.lineStyle;
    }

    public IconStyle getIconStyle() {
        return this.iconStyle;
    }

    public LineStyle getLineStyle() {
        return this.lineStyle;
    }

    public static final class Builder {
        private IconStyle iconStyle;
        private LineStyle lineStyle;

        public Style build() {
            return new Style(this);
        }

        public Builder iconStyle(IconStyle iconStyle) {
            this.iconStyle = iconStyle;
            return this;
        }

        public Builder lineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
            return this;
        }
    }
}
