// Stand-in for the XPopup library (not served): the options a popup is shown with.
package com.lxj.xpopup.core;

import app.popup2.PopupListener;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isViewMode = false;
    public boolean enableDrag = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean autoOpenSoftInput = false;
    public int shadowBgColor = 0;
    public android.view.View atView;
    public int animationDuration = -1;
    public int navigationBarColor = 0;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
    /** The project's copy of XPopupCallback. */
    public PopupListener xPopupCallback;
}
