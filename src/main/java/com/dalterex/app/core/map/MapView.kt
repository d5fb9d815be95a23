/*
 * Wraps a map implementation from MapServiceFactory in a FrameLayout and forwards every MapView2
 * call to it through Kotlin delegation. If the delegate is a View, it is added as the only child.
 * While a touch is inside the map, touch handling asks the parent not to intercept until
 * ACTION_UP. An optional listener can then decide interception.
 */
package com.dalterex.app.core.map

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.map2.MapView2
import callback.ViewBindingCallback
import com.dalterex.libs.comnutils.utils.ViewUtils
import map.service.MapServiceFactory

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val delegate: MapView2 = createMapView(context)
) : FrameLayout(context, attrs, defStyleAttr), MapView2 by delegate {

    companion object {
        fun createMapView(context: Context): MapView2 {
            return MapServiceFactory.getMapView(context)
        }
    }

    init {
        // A delegate that is not a View still receives the forwarded calls but draws nothing here.
        if (delegate is View) {
            addView(delegate)
        }
    }

    private var interceptTouchListener: ViewBindingCallback? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While the touch is on the map, keep the parent from taking over the gesture until it ends
        if (parent is ViewGroup) {
            val touch = ViewUtils.isTouchInside(this, ev)
            // Touches outside the map leave the parent's earlier disallow request in place.
            if (touch) {
                if (ev.action == MotionEvent.ACTION_UP) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // A non-null listener result decides interception. A null listener or a null result falls
        // back to the FrameLayout default.
        val intercept = interceptTouchListener?.invoke(ev)
        if (intercept != null) return intercept as Boolean
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Passing null removes the listener.
     */
    fun setInterceptTouchEventListener(listener: ViewBindingCallback?) {
        this.interceptTouchListener = listener
    }
}
