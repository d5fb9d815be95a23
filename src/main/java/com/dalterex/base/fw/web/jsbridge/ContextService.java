package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaojinzi.component.impl.Router;

/**
 * Opens the screen of the app that a page asks for (ACTIVATE_INNER_VIEW): params.url is the
 * screen's router url; a request without one does nothing.
 */
public class ContextService {

    public void activate(Activity activity, JsData data) {
        String url = data.params.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Router.with(activity).url(url).forward();
    }
}
