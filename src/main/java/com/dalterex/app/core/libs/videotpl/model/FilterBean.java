/*
 * Holds a clip's filter type and name with plain accessors; toString quotes both, so an unset name
 * prints as filter_name='null'.
 */
package com.dalterex.app.core.libs.videotpl.model;

public class FilterBean {
    private String filter_type;
    private String filter_name;

    public String getFilter_name() {
        return filter_name;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    @Override
    public String toString() {
        return "FilterBean{" +
                "filter_type='" + filter_type + '\'' +
                ", filter_name='" + filter_name + '\'' +
                '}';
    }

}
