/*
 * Contract for a map layer that draws onto a Canvas, takes a template data source and real-time
 * data, and holds typed style configuration.
 */
package app.maps.layer;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;

import android.graphics.Canvas;

import app.overlay2.WidgetConfig;

/**
 * View 层的图层接口。
 */
public interface MapLayer<T extends WidgetConfig> {
    void draw(Canvas canvas);
    void drawContent(Canvas canvas);
    void setDataSource(AbsTplDataSource dataSource);
    void setRealTimeData(DefaultDataPresenter realTimeData);
    void refresh();
    void setStyleData(T styleData);
    T getStyleData();
}
