// Stand-in for the XPopup library (not served): told when a PhotoView's display rectangle changes.
package com.lxj.xpopup.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
