/*
 * A PopupWindow anchored to the bottom of an activity's window. While it is shown it can dim that
 * window by lowering the window's alpha, and it sets the alpha back to 1.0 on dismiss.
 * showWithDelay posts message 6688 to a handler, and the handler shows the popup only if it is not
 * already showing. The back key is handled by a key listener on the content view.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.platform.WeakHandler;

import com.dalterex.app.R;
import com.dalterex.libs.comnutils.utils.LogUtils;

/**
 * 自定义底部弹出窗，可设置背景为半透明
 */
public class BottomPopupDialog extends PopupWindow implements
		PopupWindow.OnDismissListener, View.OnKeyListener {
	public Activity activity;
	public View contentView;
	public boolean cancelable = false;
	public boolean dimEnabled = true;
	public float dimAlpha = 0.60f;
	public boolean backDisabled = false;

	public BottomPopupDialog(Activity context, View layout) {
		this(context, layout, false);
	}

	public BottomPopupDialog(Activity context, View layout,
			boolean expand) {
		this.activity = context;
		this.contentView = layout;

		setAnimationStyle(R.style.bottom_popwindow_anim_style);
		// With expand true the popup fills the height; otherwise it wraps its content. The width
		// always matches the parent.
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, expand ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		contentView.setFocusable(true); // 设置PopupWindow可获得焦点
		contentView.setFocusableInTouchMode(true); // 设置PopupWindow触摸模式下可获得焦点
		contentView.setOnKeyListener(this);
		// The popup registers itself as its own dismiss listener so that onDismiss can restore the
		// window alpha. A later setOnDismissListener call would replace it, and the alpha would no
		// longer be restored.
		super.setOnDismissListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public final void setBackgroundAlpha(float bgAlpha) {
		LogUtils.logVerbose("BottomPopupDialog", "setBackgroundAlpha bgAlpha = "+bgAlpha);
		// When dimming is off this returns before touching the window, so onDismiss has nothing to
		// restore either.
		if (!dimEnabled) {
			return;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	@SuppressLint("HandlerLeak")
	public WeakHandler showHandler = new WeakHandler(this){
		@Override
		public void handleMessage(Message msg) {
			// The isShowing check means repeated showWithDelay calls show the popup only once.
			if(msg.what == 6688 && !isShowing()){
				Window window = activity.getWindow();
				View rootView = window.getDecorView();
				if(dimEnabled){
					setBackgroundAlpha(dimAlpha);
				}
				setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		}
	};

	public void setDimEnabled(boolean dimEnabled) {
		this.dimEnabled = dimEnabled;
	}

	public void showWithDelay(){
		showHandler.sendEmptyMessage(6688);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1.0f);

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed, and only while the popup is showing
		// and backDisabled is false. Every other key event passes through.
		if(isShowing() && !backDisabled && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			dismiss();
			return true;
		}
		return false;
	}

	public interface PopupCallback{}
}
