/*
 * Builds modal dialogs from one of several fixed button layouts, fills in their text, colors and
 * listeners, and records every shown instance in a static map keyed by its id. A caller constructs
 * the dialog, calls initLayout or initCompactLayout to inflate and size the view from the screen,
 * then uses the setters, and shows it through show, showOn, showForSeconds or showWithCountdown.
 * Showing registers the dialog. Dismissing cancels any timer, unregisters the dialog and closes
 * the window only while its host activity is still alive. The timed variants run on a background
 * timer and post their callbacks and the dismiss to the view's thread.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTimer;

import callback.CheckTrackAction;

import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDialog extends Dialog {
    public static final String TAG = "DefaultDialog";
    /**
     * Key under which show registers this dialog in the shared map. A null id would make
     * ConcurrentHashMap.put throw.
     */
    public String dialogId = "";
    /**
     * Set only by the two init methods; every setter that calls findViewById on it needs one of
     * them to have run first.
     */
    public View rootView = null;
    public EditText inputEdit = null;
    public android.content.Context context;
    public NamedTimer timer;
    /**
     * Shared by all instances: it holds the dialog most recently shown under each id until that
     * dialog is dismissed.
     */
    public static final Map dialogs = new ConcurrentHashMap();
    public boolean dismissOnBack = false;
    /**
     * Host set by showOn; it is used for the log line and the liveness check in dismiss, and
     * dismiss clears it.
     */
    public Activity activity;

    /**
     * Returns null when no dialog with this id is currently registered.
     */
    public static DefaultDialog findById(String dialogId) {
        return (DefaultDialog) dialogs.get(dialogId);
    }

    public DefaultDialog(android.content.Context context, int themeResId,String dialogId) {
        super(context, themeResId);
        this.context = context;
        setCanceledOnTouchOutside(false);
        this.dialogId = dialogId;
    }

    public DefaultDialog(android.content.Context context,String dialogId) {
        super(context, BaseResources.style.widget_dialog_style);
        this.context = context;
        setCanceledOnTouchOutside(false);
        this.dialogId = dialogId;
    }

    /**
     * Exceptions from cancelling are swallowed, so dismiss and the timed show methods can always
     * call this first.
     */
    public final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    public enum ButtonLayout {
        ONE_BUTTON_VIEW(BaseResources.layout.dialog_view_1bt),
        TWO_BUTTON_VIEW(BaseResources.layout.dialog_view_2bt),
        TWO_BUTTON_INPUT_VIEW(BaseResources.layout.dialog_view_input_2bt),
        TWO_BUTTON_NO_REMIND_VIEW(BaseResources.layout.dialog_view_no_remind_2bt);

        public final int layoutRes;

        ButtonLayout(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public static int getLayoutRes(ButtonLayout buttonLayout) {
            return buttonLayout.layoutRes;
        }
    }

    public String getInputText() {
        // The layout may have no input field, in which case inputEdit is null and an empty string
        // is returned.
        return inputEdit == null ? "" : inputEdit.getText().toString();
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public void initLayout(ButtonLayout buttonLayout) {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        // Width is 70% of the shorter screen side and height is 20% of the longer one; e.g.
        // 1080x2340 portrait gives 756x468, and the swap below gives the same size in landscape.
        int width = (int) (dm.widthPixels * 0.7);
        int height = (int) (dm.heightPixels * 0.2);
        if (dm.widthPixels > dm.heightPixels) {
            width = (int) (dm.heightPixels * 0.7);
            height = (int) (dm.widthPixels * 0.2);
        }

        rootView = View.inflate(context, ButtonLayout.getLayoutRes(buttonLayout), null);
        setContentView(rootView, new ViewGroup.LayoutParams(width, height));

        rootView.findViewById(BaseResources.id.first_btn).setOnClickListener(this::onFirstButtonClick);
        // Stays null when the chosen layout has no input_edit view, which getInputText and
        // setInputFilters allow for.
        inputEdit = (EditText) rootView.findViewById(BaseResources.id.input_edit);
    }

    public final void onFirstButtonClick(View v) {
        dismiss();
    }

    public void initCompactLayout(ButtonLayout buttonLayout) {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width is 80% of the shorter side and height wraps content (-2); e.g. 2340x1080 landscape
        // gives 864. Unlike initLayout, this leaves inputEdit unset.
        if (width > height) {
            width = (int) (height * 0.8);
        } else {
            width = (int) (width * 0.8);
        }
        rootView = View.inflate(context, ButtonLayout.getLayoutRes(buttonLayout), null);
        setContentView(rootView, new ViewGroup.LayoutParams(width, -2));
        rootView.findViewById(BaseResources.id.first_btn).setOnClickListener(this::onCloseClick);
    }

    public void setFirstButtonListener(View.OnClickListener clickListener) {
        TextView firstButton = (TextView) rootView.findViewById(BaseResources.id.first_btn);
        if (firstButton != null) {
            firstButton.setOnClickListener(clickListener);
        }
    }

    public final void onCloseClick(View v) {
        this.dismiss();
    }

    /**
     * Back is ignored unless dismissOnBack is set, because super is never called.
     */
    @Override
    public void onBackPressed() {
        if (dismissOnBack) {
            this.dismiss();
        }
    }

    /**
     * Unlike the button setters, this does not null-check, so the layout must contain info_text.
     */
    public void setInfoText(String message) {
        TextView infoText = (TextView) rootView.findViewById(BaseResources.id.info_text);
        infoText.setText(message);
    }

    public void setInfoTextStyle(String text, int style) {
        TextView infoText = (TextView) rootView.findViewById(BaseResources.id.info_text);
        infoText.setText(text);
        infoText.setTypeface(null,style);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These call and d-pad keys are consumed here so they never reach the dialog's default key
        // handling; all other keys fall through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setFirstButtonColor(@ColorRes int color) {
        TextView firstButton = (TextView) rootView.findViewById(BaseResources.id.first_btn);
        if (firstButton != null) {
            firstButton.setTextColor(getContext().getResources().getColor(color));
        }
    }

    public void setFirstButtonText(String text) {
        TextView firstButton = (TextView) rootView.findViewById(BaseResources.id.first_btn);
        if (firstButton != null) {
            firstButton.setText(text);
        }
    }

    public void setInputFilters(InputFilter[] inputFilter) {
        if (inputEdit != null) {
            inputEdit.setFilters(inputFilter);
        }
    }

    public void setSecondButtonColor(@ColorRes int color) {
        TextView secondBtn = (TextView) rootView.findViewById(BaseResources.id.second_btn);
        if (secondBtn != null) {
            secondBtn.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    @Override
    public void show() {
        // Logs only on the first show; calling it again still re-registers and calls super.
        if (!isShowing()) {
            String activityName = activity != null ? activity.getClass().getSimpleName() : "";
            LogUtils.logDebug(TAG, "show dialogId:" + this.dialogId + " "+ activityName);
        }
        // Replaces any earlier dialog registered under the same id.
        dialogs.put(this.dialogId,this);
        super.show();
    }

    public void setSecondButtonText(String text) {
        TextView secondBtn = (TextView) rootView.findViewById(BaseResources.id.second_btn);
        if (secondBtn != null) {
            secondBtn.setText(text);
        }
    }

    public void setSecondButtonListener(View.OnClickListener clickListener) {
        TextView secondButton = (TextView) rootView.findViewById(BaseResources.id.second_btn);
        if (secondButton != null) {
            secondButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public synchronized void dismiss() {
        try {
            LogUtils.logDebug(TAG, "dismiss dialogId:" + dialogId);
            cancelTimer();
            // Removes the entry only when it still points to this instance, so a newer dialog
            // shown with the same id stays registered.
            if (dialogs.get(this.dialogId) != null && dialogs.get(this.dialogId) == this) {
                dialogs.remove(this.dialogId);
            }
            if (this.isShowing()) {
                // The window is closed only when there is no host activity, or the host is neither
                // destroyed nor finishing; any Throwable on the way is swallowed.
                if (activity == null || !activity.isDestroyed() && !activity.isFinishing()) {
                    super.dismiss();
                }
            }
        } catch (Throwable e) {
        }
        // Cleared even when the dismiss above failed, so the dialog holds no activity reference
        // after it is dismissed.
        activity = null;
    }

    public void setDescriptionTitle(String title) {
        TextView desTitleText = (TextView) rootView.findViewById(BaseResources.id.des_title);
        desTitleText.setVisibility(View.VISIBLE);
        desTitleText.setText(title);
    }

    public void showOn(Activity act) {
        this.activity = act;
        this.show();
    }

    public void showForSeconds(Activity activity, final int seconds) {
        showOn(activity);
        // Replaces any running timer, so only the latest timed dismiss can fire.
        cancelTimer();
        try {
            timer = new NamedTimer("dialog_show_timer");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer thread, so dismiss is posted to the root view, or
                    // to the window's decor view if there is no root view; with neither, nothing
                    // is dismissed.
                    if (rootView != null) {
                        rootView.post(() -> {
                            dismiss();
                        });
                    } else {
                        if (getWindow() != null) {
                            getWindow().getDecorView().post(() -> {
                                dismiss();
                            });
                        }
                    }
                }
            }, seconds * 1000L);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
    }

    public void showWithCountdown(Activity activity, final int seconds, final long step, final CheckTrackAction callback) {
        showOn(activity);
        cancelTimer();
        try {
            timer = new NamedTimer("dialog_show_timer");
            timer.schedule(new TimerTask() {
                // Counts down from seconds; e.g. seconds = 3 gives callbacks with 3, 2, 1 and 0,
                // and the run that reports 0 drops it to -1 and triggers the dismiss.
                private int second = seconds;

                @Override
                public void run() {
                    // Guards against a run that is already scheduled and arrives after the count
                    // has gone negative.
                    if (second < 0) {
                        return;
                    }
                    View view = null;
                    if (rootView != null) {
                        view = rootView;
                    } else {
                        if (getWindow() != null) {
                            view = getWindow().getDecorView();
                        }
                    }
                    if (view != null && callback != null) {
                        final int current = second;
                        view.post(() -> {
                            // The value is copied before the decrement below, so the callback
                            // receives the value at scheduling time.
                            callback.invoke(current);
                        });
                    }
                    // Once the count passes zero, the dismiss is posted to the view's thread and
                    // the timer is stopped so no further ticks occur.
                    if (--second < 0) {
                        if (view != null) {
                            view.post(() -> {
                                dismiss();
                            });
                        }
                        cancelTimer();
                    }
                }
            }, 1000, step);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

    }

    public void setDescriptionTitleText(String title) {
        TextView desTitleText = (TextView) rootView.findViewById(BaseResources.id.des_title);
        desTitleText.setVisibility(View.VISIBLE);
        desTitleText.setText(title);
    }
}
