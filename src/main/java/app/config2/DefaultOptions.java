/*
 * A BaseModel whose constructor switches on both its enabled and visible flags.
 */
package app.config2;

import permission.BaseModel;

public class DefaultOptions extends BaseModel {

    public DefaultOptions() {
        enabled = true;
        visible = true;
    }
}
