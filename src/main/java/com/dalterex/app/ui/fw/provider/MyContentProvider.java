/*
 * Subclasses the AndroidX FileProvider unchanged and publishes an authority string constant.
 */
package com.dalterex.app.ui.fw.provider;

import androidx.core.content.FileProvider;

public class MyContentProvider extends FileProvider {
    public static final String CONTENT_AUTHORITY = "com.dalterex.fitcamx.provider";
}
