/*
 * Per-widget key, type text, label and enabled flag, created and updated by DataStyleTemplate.
 */
package app.config3;

public class WidgetState {

    public String key;
    public Boolean enabled = true;
    public String widgetType;
    public String label;
}
