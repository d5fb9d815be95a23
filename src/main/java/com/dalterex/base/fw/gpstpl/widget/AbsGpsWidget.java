/*
 * Base class for map-layer widgets that are a single view. setStyleData stores the config,
 * translates its display name, runs the onStyleDataSet hook and only then sets styleSet. onDraw
 * draws nothing until styleSet and dirty are both true. On the first such draw it calls refresh()
 * to build paints and bitmaps, then calls drawContent and logs any exception it throws. onLayout
 * caches the size, the center and the inscribed radius that subclasses draw against.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.AbsTplDataSource;
import app.ar.datasource.DefaultDataPresenter;
import app.maps.layer.MapLayer;
import app.overlay2.WidgetConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.libs.comnutils.utils.Logger;

public abstract class AbsGpsWidget<T extends WidgetConfig> extends View implements MapLayer<T> {

	/**
	 * Simple name of the runtime subclass, used as the log tag when drawContent throws.
	 */
	public final String tag = this.getClass().getSimpleName();

	public int width;

	public int height;

	public int centerX;

	public int centerY;

	public int radius;

	public Context context;

	public T styleData;

	public DefaultDataPresenter realTimeData;

	public boolean styleSet = false;

	public boolean initialized = false;
	
	/**
	 * Subclasses set this when usable data arrives and clear it when data turns invalid, so onDraw
	 * then paints nothing.
	 */
	public boolean dirty = false;

	@Override
	public abstract void setRealTimeData(DefaultDataPresenter realTimeData);
	
	@Override
	public void setDataSource(AbsTplDataSource dataSource) {
	}
	
	public void onStyleDataSet() {
	}

	@Override
	public void setStyleData(T styleData) {
		this.styleData = styleData;
		// Cached here because subclasses need a Context for dp-to-px conversion inside
		// drawContent.
		this.context = getContext();
		((WidgetConfig)this.styleData).displayName = ((WidgetConfig)this.styleData).dataStyle.translate(((WidgetConfig)this.styleData).displayName);
		// The hook runs before styleSet becomes true, so any subclass changes to styleData are in
		// place before the first guarded draw.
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
				// Deferred to the first real draw so refresh reads the final styleData rather than
				// whatever existed at construction.
				refresh();
				initialized = true;
			}
			try {
				drawContent(canvas);
			}catch (Exception e) {
				Logger.logErrorException(tag, e);
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
		height = getHeight();
		centerX = width/2;
		centerY = height/2;
		// The largest circle that fits: a 300x200 view gives center (150,100) and radius 100.
		radius = Math.min(centerX,centerY);
	}
	
	public AbsGpsWidget(Context context ) {
		super( context );

	}

	public AbsGpsWidget(Context context, AttributeSet attrs ) {
		super( context, attrs );

	}

	public AbsGpsWidget(Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );

	}
}
