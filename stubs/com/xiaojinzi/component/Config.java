// Stand-in for the KComponent router library (not served): router configuration (application, URL scheme).
package com.xiaojinzi.component;

import android.app.Application;

public class Config {

    private final Application application;
    private final String defaultScheme;

    private Config(Builder builder) {
        this.application = builder.application;
        this.defaultScheme = builder.defaultScheme;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public static class Builder {

        private final Application application;
        private String defaultScheme = "router";

        private Builder(Application application) {
            this.application = application;
        }

        public Builder defaultScheme(String defaultScheme) {
            this.defaultScheme = defaultScheme;
            return this;
        }

        public Config build() {
            if (application == null) {
                throw new NullPointerException("application can't be null");
            }
            return new Config(this);
        }
    }
}
