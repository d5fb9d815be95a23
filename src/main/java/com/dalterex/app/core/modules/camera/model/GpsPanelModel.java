/*
 * Runtime-retained annotation type holding three int constants, 1, 2 and 3, all derived from
 * SIMPLE.
 */
package com.dalterex.app.core.modules.camera.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GpsPanelModel {
    int SIMPLE = 1;

    int DASHBOARD = SIMPLE + 1;

    int MAP = SIMPLE + 2;
}
