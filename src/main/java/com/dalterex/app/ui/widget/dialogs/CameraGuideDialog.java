/*
 * Shows a full-screen, two-step guide before adding a camera, then hands control back through a
 * callback. onCreateView finds the views, works out the mode flags and the first step's image and
 * text, and sends every button to one shared click listener; onStart stretches the window to the
 * display. The current step is held only in the back button's visibility: hidden means step one,
 * visible means step two. Pressing the add button on step two closes the dialog and calls the
 * callback with the activity given to the constructor.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.web.ui.WebActivity;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import com.dalterex.libs.comnutils.utils.Transformer;
import app.util3.SystemUtils;
import app.util3.StringUtils;
import com.dalterex.libs.comnutils.utils.DensityUtils;

/**
 * 添加設備首頁 引導彈框
 */
public class CameraGuideDialog extends AbsDialogFragment {

    public Window window;
    public View   rootView;

    public  ImageView      closeButton;
    public  ImageView      backButton;
    public  ImageView      guideImage;
    public  TextView       titleText;
    public  TextView       descText;
    public  TextView       addCameraButton;
    public  TextView       pwdText;
    public  TextView       helpButton;
    /**
     * True only when the help link string is non-empty; the help button is shown on step two only
     * when this is set.
     */
    public  boolean        helpLinkEnabled = false;
    /**
     * 特殊模式。如果是特殊模式，部分特定機種需要特殊處理.
     */
    public  boolean        specialMode     = false;
    /**
     * Both are set only by the two-argument constructor and are used by openDialog and by the
     * final add step, so a dialog made with the empty constructor has them null.
     */
    public  BaseActivity   activity;
    public  Transformer callback;

    /**
     * Step one's image and description, chosen from the camera type in onCreateView and applied
     * again whenever the back button returns to step one.
     */
    public int guideImageRes;
    public int descRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no title bar; onStart also sizes the window to the display.
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    public CameraGuideDialog() {
    }

    public CameraGuideDialog(BaseActivity activity, Transformer callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own size parameters are not applied;
        // onStart sets the window size instead.
        rootView = inflater.inflate(R.layout.dialog_camera_guide_layout, null);

        closeButton = rootView.findViewById(R.id.btn_close_dialog);
        backButton = rootView.findViewById(R.id.iv_back);
        guideImage = rootView.findViewById(R.id.iv_guide);
        titleText = rootView.findViewById(R.id.iv_hint_title);
        descText = rootView.findViewById(R.id.iv_hint_desc);
        addCameraButton = rootView.findViewById(R.id.btn_add_camera);
        pwdText = rootView.findViewById(R.id.iv_hint_pwd);

        helpButton = rootView.findViewById(R.id.btn_add_help);
        helpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpButton.setVisibility(View.GONE);
        helpLinkEnabled = StringUtils.isNotEmpty(getString(R.string.link_help));
        //是否是特殊模式
        specialMode = DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest;

        // Must run after every view above is found, since it attaches the listener to each of them
        // and a key listener to the dialog.
        bindListeners();

        //这里只是根据模式来进行判断:
        guideImageRes = DalterexSDK.appMode.cameraType == 0 ? R.drawable.guide_add_camera_img1 : R.drawable.guide_add_camera_img1_actioncam;
        guideImage.setBackgroundResource(guideImageRes);
        descRes = DalterexSDK.appMode.cameraType == 0 ? R.string.dlg_add_camera_desc1 : R.string.dlg_add_camera_desc1_actioncam;
        descText.setText(descRes);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start: the window is pinned to the top with a white background and given
        // the full display width and height.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams weightLayoutParams = window.getAttributes();

        weightLayoutParams.gravity = Gravity.TOP;
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(getContext());
        weightLayoutParams.width = displayMetrics.widthPixels;
        weightLayoutParams.height = displayMetrics.heightPixels;
        weightLayoutParams.verticalWeight = 1.0F;

        window.setAttributes(weightLayoutParams);
    }


    /**
     * Every button shares clickListener, which tells them apart by view id.
     */
    public void bindListeners() {
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        addCameraButton.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On step two the back key acts like the back button and is consumed, returning to
                // step one; on step one it is not consumed, so the dialog handles it as usual.
                if(keyCode == KeyEvent.KEYCODE_BACK && backButton.getVisibility() == View.VISIBLE) {
                    clickListener.onClick(backButton);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles all four buttons by comparing the clicked view's id; the add button does double
     * duty, advancing from step one and finishing on step two.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == closeButton.getId()) {
                //关闭按钮
                dismiss();
            } else if(v.getId() == backButton.getId()) {
                //回上一步
                backButton.setVisibility(View.GONE);

                // Returns to step one: its image, title and text are restored, the password hint
                // is hidden but keeps its space, the button reads next step again and help is
                // hidden.
                guideImage.setBackgroundResource(guideImageRes);
                titleText.setText(R.string.dlg_add_camera_title1);
                descText.setText(descRes);
                pwdText.setVisibility(View.INVISIBLE);

                addCameraButton.setText(R.string.comm_btn_next_step);
                helpButton.setVisibility(View.GONE);
            } else if(v.getId() == addCameraButton.getId()) {
                //下一步
                if(backButton.getVisibility() == View.VISIBLE) {
                    //进入添加设备, 添加摄像机按钮.
                    dismiss();
                    // The dialog is dismissed before the callback runs, and the callback receives
                    // the activity given to the constructor.
                    callback.transform(activity);
                } else {
                    // Making the back button visible is what marks step two for the next click and
                    // for the back key.
                    backButton.setVisibility(View.VISIBLE);
                    guideImage.setBackgroundResource(R.drawable.guide_add_camera_img2);
                    titleText.setText(R.string.dlg_add_camera_title2);
                    descText.setText(R.string.dlg_add_camera_desc2);

                    // The password hint appears only in the special mode; going back sets it to
                    // INVISIBLE again.
                    if(specialMode) {
                        pwdText.setVisibility(View.VISIBLE);
                    }

                    addCameraButton.setText(R.string.comm_btn_add_camera);
                    if(helpLinkEnabled) {
                        helpButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if(v.getId() == helpButton.getId()) {
                // SystemUtils.unbindDevNetwork is called before the help page opens; WebActivity
                // receives the page title and the help link under the title and web_url extras.
                SystemUtils.unbindDevNetwork();
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", getString(R.string.lable_me_help));
                intent.putExtra("web_url", getString(R.string.link_help));
                startActivity(intent);
            }
        }
    };

    /**
     * Shows the dialog in the activity passed to the constructor; with the empty constructor
     * activity is null.
     */
    public void openDialog() {
        showIn(activity);
    }
}
