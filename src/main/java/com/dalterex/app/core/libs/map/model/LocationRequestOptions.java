/*
 * Holds the settings for one location request. A Builder carries public fields with defaults, and
 * build() copies them into a new options object. After that the object is separate from the
 * builder and can be changed through its own setters. The Builder has chaining with-methods for
 * only four fields: onceLocation, minInterval, maxWaitTime and needAltitude. interval,
 * cacheEnable, gpsFirst and onceLocationLatest are set either through the builder's public fields
 * or later through the options setters.
 */
package com.dalterex.app.core.libs.map.model;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation marks the class so that code shrinking keeps it and its members
 * under their current names.
 */
@Keep
public class LocationRequestOptions {
    private boolean onceLocation;
    private long minInterval;
    private long interval;
    private long maxWaitTime;
    private boolean cacheEnable;
    private boolean isGpsFirst;
    private boolean onceLocationLatest;
    private boolean isNeedAltitude;

    /**
     * Private, so instances come only from Builder.build(); values are copied at that moment, so
     * later edits to the builder do not reach this object.
     */
    private LocationRequestOptions(Builder builder) {
        onceLocation = builder.onceLocation;
        minInterval = builder.minInterval;
        interval = builder.interval;
        maxWaitTime = builder.maxWaitTime;
        cacheEnable = builder.cacheEnable;
        isGpsFirst = builder.gpsFirst;
        onceLocationLatest = builder.onceLocationLatest;
        isNeedAltitude = builder.needAltitude;
    }


    /**
     * 获取是否单次定位
     *
     * @return true：单次定位；false：连续定位
     */
    public boolean isOnceLocation() {
        return onceLocation;
    }

    /**
     * 设置是否单次定位
     *
     * @param onceLocation true：单次定位；false：连续定位
     */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /**
     * @return 获取最小的时间间隔
     */
    public long getMinInterval() {
        return minInterval;
    }

    /**
     * 设置最小的时间间隔
     *
     * @param minInterval 时间间隔
     */
    public void setMinInterval(long minInterval) {
        this.minInterval = minInterval;
    }

    /**
     * 获取定位周期
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置定位周期
     *
     * @param interval 定位周期
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }


    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    public void setCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }

    public boolean isGpsFirst() {
        return isGpsFirst;
    }

    /**
     * Writes the isGpsFirst field, whose name differs from the setter and from the builder's
     * gpsFirst field.
     */
    public void setGpsFirst(boolean gpsFirst) {
        isGpsFirst = gpsFirst;
    }


    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public boolean isNeedAltitude() {
        return isNeedAltitude;
    }

    public void setNeedAltitude(boolean needAltitude) {
        isNeedAltitude = needAltitude;
    }


    public static final class Builder {
        /**
         * Defaults without a build step: minInterval 3000, interval 5000, maxWaitTime 5000,
         * cacheEnable and onceLocationLatest true, and onceLocation, gpsFirst and needAltitude
         * false.
         */
        public boolean onceLocation;
        public long minInterval = 3000;
        public long interval = 5000;
        public long maxWaitTime = 5000;
        public boolean cacheEnable = true;
        public boolean gpsFirst;
        public boolean onceLocationLatest = true;
        public boolean needAltitude = false;

        public Builder() {
        }

        /**
         * The static read methods take the builder as an argument and return one field each; a
         * null builder throws NullPointerException on the field access.
         */
        public static boolean readOnceLocation(Builder builder) {
            return builder.onceLocation;
        }

        public static long readMinInterval(Builder builder) {
            return builder.minInterval;
        }

        public static long readInterval(Builder builder) {
            return builder.interval;
        }

        public static long readMaxWaitTime(Builder builder) {
            return builder.maxWaitTime;
        }

        public static boolean readCacheEnable(Builder builder) {
            return builder.cacheEnable;
        }

        public static boolean readGpsFirst(Builder builder) {
            return builder.gpsFirst;
        }

        public static boolean readOnceLocationLatest(Builder builder) {
            return builder.onceLocationLatest;
        }

        public static boolean readNeedAltitude(Builder builder) {
            return builder.needAltitude;
        }


        /**
         * Each with-method overwrites one field and returns the same builder, so calls can be
         * chained before build().
         */
        public Builder withOnceLocation(boolean onceLocation) {
            this.onceLocation = onceLocation;
            return this;
        }

        public Builder withMinInterval(long minInterval) {
            this.minInterval = minInterval;
            return this;
        }

        public Builder withMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        public Builder withNeedAltitude(boolean needAltitude) {
            this.needAltitude = needAltitude;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new, independent options object from the
         * builder's current values.
         */
        public LocationRequestOptions build() {
            return new LocationRequestOptions(this);
        }

    }

    /**
     * Prints all eight fields, using the stored field names such as isGpsFirst.
     */
    @Override
    public String toString() {
        return "LocationRequestOptions{" +
                "onceLocation=" + onceLocation +
                ", minInterval=" + minInterval +
                ", interval=" + interval +
                ", maxWaitTime=" + maxWaitTime +
                ", cacheEnable=" + cacheEnable +
                ", isGpsFirst=" + isGpsFirst +
                ", onceLocationLatest=" + onceLocationLatest +
                ", isNeedAltitude=" + isNeedAltitude +
                '}';
    }
}
