/*
 * Base ViewGroup for composite GPS template widgets, with the same flow as the single-view base.
 * setStyleData parses the style config, runs the onStyleApplied hook and sets dataReady. onDraw
 * draws only when dataReady and hasRealTime are both true, calling prepare() a single time before
 * the first drawContent. prepare and drawContent do nothing by default, so subclasses that
 * position child views instead of drawing need not override them.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import base.kit.app.common.data.template.widget.style.WidgetConfig;
import base.kit.app.ui.view.gps.data.GpsDataSource;
import base.kit.app.ui.view.gps.data.GpsRealTimeData;
import base.kit.app.ui.view.gps.widget.GpsWidget;

/**
 * 组合控件抽象类
 */
public abstract class AbsGpsWidgetGroup<T extends WidgetConfig> extends ViewGroup implements GpsWidget<T> {
    protected final String TAG = getClass().getSimpleName();
    public T styleData;
    public boolean dataReady = false, initialized=false, hasRealTime=false;
    public int width;
    public int height;
    public int halfWidth;
    public int halfHeight;


    public AbsGpsWidgetGroup(Context context) {
        super(context);
    }

    public AbsGpsWidgetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGpsWidgetGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public T getStyleData() {
        return styleData;
    }

    @Override
    public void setDataSource(GpsDataSource source) {
    }

    /**
     * Only records the size and half sizes; children are not positioned here, so subclasses place
     * them through their own code.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getWidth();
        height = getHeight();
        halfWidth = width/2;
        halfHeight = height/2;
        Math.min(halfWidth, halfHeight);
    }

    @Override
    public void setStyleData(T styleData) {
        this.styleData = styleData;
        getContext();
        // The parsed config is written back onto the style object before the hook runs, so
        // onStyleApplied can read it.
        styleData.parsedConfig = styleData.parser.parse(styleData.config);
        onStyleApplied();
        this.dataReady = true;
    }

    /**
     * Hook that runs after parsing and before dataReady is set; empty by default.
     */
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

    /*
     * func: 初始化
     */
    @Override
    public void prepare() {
    }


    /*
     * func: 绘制
     * @params canvas,画布对象
     *
     */
    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public abstract void setRealTimeData(GpsRealTimeData data);

}
