/*
 * Base View for GPS template widgets that holds back drawing until two flags are set. setStyleData
 * parses the style's config with its parser, runs the onStyleApplied hook and then sets dataReady.
 * Subclasses set hasRealTime from their setRealTimeData. Once both flags are true, onDraw calls
 * prepare() a single time and then drawContent on every draw, so setup code in prepare can rely on
 * parsed style data. onLayout caches the size and half sizes that subclass drawing uses.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import base.kit.app.common.data.template.widget.style.WidgetConfig;
import base.kit.app.ui.view.gps.data.GpsDataSource;
import base.kit.app.ui.view.gps.data.GpsRealTimeData;
import base.kit.app.ui.view.gps.widget.GpsWidget;

public abstract class AbsGpsWidget<T extends WidgetConfig> extends View implements GpsWidget<T> {
    protected final String TAG = getClass().getSimpleName();
    public boolean dataReady = false, initialized=false, hasRealTime=false;
    /**
     * Set in onLayout; radius is the smaller of the two half sizes, e.g. a 300x200 view gives 100.
     */
    public int width, height, halfWidth, halfHeight, radius;

    public Context context;
    public T styleData;



    public AbsGpsWidget(Context context) {
        super(context);
    }

        public AbsGpsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGpsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public T getStyleData() {
        return styleData;
    }

    @Override
    public void setDataSource(GpsDataSource source) {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        halfWidth = width/2;
        halfHeight = height/2;
        radius = Math.min(halfWidth, halfHeight);
    }

    @Override
    public void setStyleData(T styleData) {
        this.styleData = styleData;
        this.context = getContext();
        // styleData is dereferenced here, so it and its parser must be set; the parsed result is
        // stored back on the same style object.
        styleData.parsedConfig = styleData.parser.parse(styleData.config);
        onStyleApplied();
        this.dataReady = true;
    }

    public void onStyleApplied() {
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (dataReady && hasRealTime){
            if (!initialized) {
                prepare();
                initialized = true;
            }
            drawContent(canvas);
        }
    }

    @Override
    public abstract void setRealTimeData(GpsRealTimeData data);
}
