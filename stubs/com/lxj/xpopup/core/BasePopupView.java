// Stand-in for the XPopup library (not served): a popup laid over the activity's window, with shadow, outside-tap and back handling.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;

public class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean isCreated;
    private OnBackPressedCallback backCallback;
    private Runnable dismissWithRunnable;
    private final Runnable dismissTask = this::dismiss;
    /** Holds the inflated getImplLayoutId() view. */
    protected FrameLayout contentContainer;
    private View implView;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        });
    }

    /** Layout of the popup's own content; 0 when a subclass builds it in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    /** Where the content sits inside the window-sized popup (a Gravity value). */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Width of the content container when getPopupWidth() is 0. */
    protected int getDefaultContentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public View getPopupImplView() {
        return implView;
    }

    /** Builds the content the first time the popup is shown. */
    protected void initPopupContent() {
        contentContainer = new FrameLayout(getContext());
        contentContainer.setClickable(true);
        int width = getPopupWidth() > 0 ? getPopupWidth() : getDefaultContentWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(contentContainer, new LayoutParams(width, height, getContentGravity()));
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(implView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentContainer != null) {
            ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
            int maxWidth = getMaxWidth();
            int maxHeight = getMaxHeight();
            if (maxWidth > 0 && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentContainer.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
                if (contentContainer.getMeasuredWidth() >= maxWidth) {
                    lp.width = maxWidth;
                }
            }
            if (maxHeight > 0 && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentContainer.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
                if (contentContainer.getMeasuredHeight() > maxHeight) {
                    lp.height = maxHeight;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Lays the popup over the current activity's window. */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || popupStatus == PopupStatus.Show
                || popupStatus == PopupStatus.Showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        popupStatus = PopupStatus.Showing;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        beforeShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        // The shadow is set at once with no fade, unlike XPopup, which animates the shadow in.
        boolean shadow = Boolean.TRUE.equals(popupInfo.hasShadowBg) && !popupInfo.isViewMode;
        setBackgroundColor(shadow ? (popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : XPopup.getShadowBgColor()) : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo != null && popupInfo.xPopupCallback != null
                            && popupInfo.xPopupCallback.onBackPressed(BasePopupView.this)) {
                        return;
                    }
                    if (popupInfo == null || Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        // onShow and the callback's onShow run before show() returns because there is no show
        // animation; XPopup calls them only once its show animation has ended.
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    public void delayDismiss(long delay) {
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, Math.max(0, delay));
    }

    public void delayDismissWith(long delay, Runnable runnable) {
        this.dismissWithRunnable = runnable;
        delayDismiss(delay);
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        View focus = findFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The popup is removed and onDismiss runs straight away, while XPopup plays a dismiss
        // animation first and takes these steps after it.
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        Runnable after = dismissWithRunnable;
        dismissWithRunnable = null;
        if (after != null) {
            after.run();
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    /** Drops the content; a later show() builds it again. */
    public void destroy() {
        removeAllViews();
        contentContainer = null;
        implView = null;
        isCreated = false;
        if (popupInfo != null) {
            popupInfo.xPopupCallback = null;
        }
    }
}
