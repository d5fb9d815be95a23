/*
 * Base LinearLayout for handler views that keeps the constructing Context in a public field for
 * resource lookups and leaves setup to subclasses through an abstract init. The container, refresh
 * and pause hooks do nothing here; subclasses override the ones they need.
 */
package com.dalterex.app.ui.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

public abstract class AbsHandlerViewLayout extends LinearLayout {
    public Context context;

    public abstract void init();

    public AbsHandlerViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        boolean inEditMode = isInEditMode();
    }

    public AbsHandlerViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setContainer(AbsActionbarActivity activity, AbsFragment absFragment, Bundle savedInstanceState) {

    }

    public void refreshData() {

    }
    public void onHostPause() {

    }
    /**
     * Both helpers resolve through the stored context field, so they rely on a constructor having
     * set it.
     */
    public Drawable getResDrawable(int id){
        return  context.getResources().getDrawable(id);
    }
    public String getResString(int id){
        return  context.getString(id);
    }
}
