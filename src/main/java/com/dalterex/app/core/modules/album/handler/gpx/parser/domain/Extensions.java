package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/**
 * Extra values of a GPX track point that the standard point has no field for; here the speed.
 */
public class Extensions {
    private final Float mSpeed;

    private Extensions(Builder builder) {
        this.mSpeed = builder.mSpeed;
    }

    public Float getSpeed() {
        return this.mSpeed;
    }

    public static class Builder {
        private Float mSpeed;

        public Builder setSpeed(Float speed) {
            this.mSpeed = speed;
            return this;
        }

        public Extensions build() {
            return new Extensions(this);
        }
    }
}
