/*
 * Base for map-layer widgets that host child views, mirroring AbsGpsWidget. setStyleData stores
 * and translates the config, runs onStyleDataSet and then marks styleSet. onDraw calls refresh()
 * once and then drawContent, but only while styleSet and dirty are both true. Unlike the
 * single-view base, drawContent exceptions are not caught here. onLayout only records the size,
 * center and radius and places no children, so subclasses position their children themselves, for
 * example from setRealTimeData.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;
import app.maps.layer.MapLayer;
import app.overlay2.WidgetConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class AbsGpsWidgetGroup<T extends WidgetConfig> extends ViewGroup implements MapLayer<T> {

	public final String tag = this.getClass().getSimpleName();

	public int width;

	public int height;

	public int centerX;

	public int centerY;

	public int radius;

	public Context context;

	public T styleData;

	public boolean styleSet = false;

	public boolean initialized = false;
	
	public boolean	dirty = false;

	@Override
	public abstract void setRealTimeData(DefaultDataPresenter realTimeData);
	
	@Override
	public void setDataSource(AbsTplDataSource dataSource) {
	}
	
	/**
	 * No-op default, so groups that draw only through their children need not override it.
	 */
	@Override
	public void refresh() {
	}
	
	@Override
	public void drawContent(Canvas canvas) {
	}
	
	public void onStyleDataSet() {
	}

	@Override
	public void setStyleData(T styleData) {
		this.styleData = styleData;
		this.context = getContext();
		((WidgetConfig)this.styleData).displayName = ((WidgetConfig)this.styleData).dataStyle.translate(((WidgetConfig)this.styleData).displayName);
		onStyleDataSet();
		styleSet = true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T getStyleData() {
		return styleData;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(styleSet && dirty) {
			if(!initialized) {
				refresh();
				initialized = true;
			}
			// No try/catch here, unlike AbsGpsWidget, so an exception from drawContent propagates
			// out of onDraw.
			drawContent(canvas);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// ViewGroup.onLayout is abstract, so there is no super call, and children are not laid out
		// here.
		width = getWidth();
		height = getHeight();
		centerX = width/2;
		centerY = height/2;
		// With a 400x300 group this gives center (200,150) and radius 150.
		radius = Math.min(centerX,centerY);
	}
	
	public AbsGpsWidgetGroup(Context context ) {
		super( context );

	}

	public AbsGpsWidgetGroup(Context context, AttributeSet attrs ) {
		super( context, attrs );

	}

	public AbsGpsWidgetGroup(Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );

	}
}
