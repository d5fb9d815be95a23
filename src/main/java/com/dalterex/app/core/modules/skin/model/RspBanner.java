package com.dalterex.app.core.modules.skin.model;

import java.io.Serializable;

/**
 * One banner of the app's banner list: the picture to show (url) and the page it opens (webLink).
 */
public class RspBanner implements Serializable {
    public String url;
    public String webLink;
}
