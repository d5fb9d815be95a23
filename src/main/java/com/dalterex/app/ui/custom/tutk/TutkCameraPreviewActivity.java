/*
 * Shows the live video of a connected camera device through W18DVToolApi and mirrors the device's
 * mode, recording state, battery and storage onto two sets of controls, one for the portrait
 * layout and one for the landscape layout. Device events arrive as "W18RTNMSG" broadcasts. Their
 * JSON type is mapped to the msg* codes and handled on handler, so receiver-driven UI work runs in
 * handleMessage. Clicks call the controller returned by getDVCtrl and usually show a wait dialog
 * that refreshAllUi later hides. bindViews must run first, because it sizes both previews and
 * schedules the first stream start. onStop stops the stream and receiver, onStart restarts them,
 * and exitRequested with a 30 second msgStopTimeout disconnects a device left in the background
 * and finishes the activity when it returns.
 */
package com.dalterex.app.ui.custom.tutk;

import ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraAlbumActivity;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.lanterel.api.W18DVToolApi;

import ui.dialog2.ParamSelectDialog;
import ui.dialog2.SelectListDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.util3.TimeUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;

/**
 * Implements OnClickListener so one onClick switch serves every button that bindViews wires with
 * setOnClickListener(this).
 */
public class TutkCameraPreviewActivity extends AbsActionbarActivity implements View.OnClickListener {
    public final String tag = "TutkCameraPreviewActivity";

    /**
     * Handler message codes, counting up from 0xA001. They are final fields with constant
     * initializers, so they are compile-time constants and can be used as case labels in
     * handleMessage.
     */
    public  final int msgStartStream = 0xA001;
    public  final int msgStreamReady = msgStartStream +1;
    public  final int msgRefreshUi = msgStreamReady+1;
    public  final int msgShowWait = msgRefreshUi+1;
    public  final int msgHideWait = msgShowWait+1;
    public  final int msgShowShotcut = msgHideWait+1;
    public  final int msgDisconnected = msgShowShotcut+1;
    public  final int msgSdCardChanged = msgDisconnected+1;
    /**
     * The +2 skips one code, so msgExit and every code after it sit one higher than plain counting
     * would give. All codes stay distinct.
     */
    public  final int msgExit = msgSdCardChanged+2;
    public  final int msgBatteryPoll = msgExit+1;
    public  final int msgBatteryUpdate = msgBatteryPoll+1;
    public  final int msgRestartStream = msgBatteryUpdate+1;
    public  final int msgStopTimeout = msgRestartStream+1;
    public  final int msgShowPreview = msgStopTimeout+1;
    public  final int msgHidePreview = msgShowPreview+1;

    public ImageView backButton;
    public ImageView settingsButton;

    public Button modeButtonLeft;
    public Button modeButtonRight;
    public Button captureButtonLeft;
    public Button captureButtonRight;
    public Button recordButtonLeft;
    public Button recordButtonRight;

    public TextView modeTextLeft;
    public TextView modeTextRight;

    public Button resolutionLabel;
    public Button resolutionButtonLeft;
    public Button resolutionButtonRight;
    public Button resolutionButtonAlt;

    public Button timeButtonLeft;//normal time button
    public Button timeButtonRight;//landscape time button

    public Button timeLabelLeft;//time label
    public Button timeLabelRight;//time label

    public TextView recordTimeLeft;//recording time
    public TextView recordTimeRight;//recording time

    public ImageView batteryIconLeft;//normal battery btn
    public ImageView batteryIconRight;//landscape battery btn

    public TextView batteryTextLeft;//battery percent text

    public ImageView shotcutView;//shotcut view


    /**
     * Container that W18DVToolApi renders the video into in portrait. previewLandscapeView plays
     * the same role in landscape.
     */
    public RelativeLayout previewPortraitView;//视频播放画面
    public RelativeLayout previewLandscapeView;

    /**
     * Layout params fetched from the two preview containers, resized in bindViews and written back
     * with setLayoutParams.
     */
    public RelativeLayout.LayoutParams portraitParams;
    public RelativeLayout.LayoutParams landscapeParams;

    public RelativeLayout landscapeOverlay;

    /**
     * Created lazily by registerStatusReceiver and set back to null by unregisterStatusReceiver,
     * so a null value means nothing is registered.
     */
    public BroadcastReceiver statusReceiver;

    /**
     * Holds the most recent dialog from showWaitDialog. hideWaitDialog dismisses that one and
     * clears the reference.
     */
    public LoadingDialog waitDialog;

    public ImageView recordDot;
    public ImageView recordIcon;

    /**
     * Pixel sizes worked out once in bindViews. msgRestartStream reuses them to rebind the video
     * view after each rotation.
     */
    public int portraitWidth = 0;
    public int portraitHeight = 0;
    public int landscapeWidth = 0;
    public int landscapeHeight = 0;

    /**
     * Set only by msgStopTimeout after the device was disconnected in the background. onResume
     * then finishes the activity, and onStart and onStop skip their stream and receiver work.
     */
    public boolean exitRequested = false;//退出标志位
    /**
     * Becomes true on the first msgStreamReady. onStart uses it to tell a return from the
     * background, where it must restart the stream, apart from the first start.
     */
    public boolean streamStarted = false;//视频是否播放过

    /**
     * Updated in onConfigurationChanged. msgRestartStream reads it to choose which preview
     * container the stream is bound to.
     */
    public boolean isPortrait = true;
    public RelativeLayout portraitLayout;
    public RelativeLayout landscapeLayout;

    /**
     * Replaced on every showModeDialog call and cleared by hideModeDialog.
     */
    public ParamSelectDialog modeDialog;//拍摄模式对话框
    public LinearLayout recordInfoLayout;//设备 状态layout

    public TextView sdCardLeft;
    public TextView sdCardRight;
    /**
     * Shared by showTimeDialog and showResolutionDialog, so at most one of the two lists is
     * referenced at a time. hideTimeDialog and hideResolutionDialog both act on this field.
     */
    public SelectListDialog timeDialog;


    /**
     * Static helpers that take the activity explicitly. The anonymous dialog listeners call them
     * with TutkCameraPreviewActivity.this to close their own dialog after a choice.
     */
    public static void dismissModeDialog(TutkCameraPreviewActivity ctx) {
        ctx.hideModeDialog();
    }

    public static void dismissTimeDialog(TutkCameraPreviewActivity ctx) {
        ctx.hideTimeDialog();
    }

    public static void dismissResolutionDialog(TutkCameraPreviewActivity ctx) {
        ctx.hideResolutionDialog();
    }

    /**
     * Looks up and wires every control, hides the parts that depend on device state until the
     * first refresh, and sizes both previews from the screen's short side. It ends by binding the
     * video view, showing the wait dialog and posting msgStartStream one second later, so it must
     * run after setContentView.
     */
    private void bindViews() {
        landscapeLayout = findViewById(2131296496);
        portraitLayout = findViewById(2131296497);
        backButton = findViewById(R.id.tutk_preview_btn_back);
        backButton.setOnClickListener(this);
        settingsButton = findViewById(R.id.tutk_preview_settings_btn);
        settingsButton.setOnClickListener(this);
        resolutionLabel = findViewById(R.id.tutk_preview_recmode_label);
        resolutionButtonLeft = findViewById(R.id.tutk_preview_resolution_btn_left);
        resolutionButtonLeft.setOnClickListener(this);
        resolutionButtonRight = findViewById(R.id.tutk_preview_resolution_btn_right);
        resolutionButtonRight.setOnClickListener(this);
        resolutionButtonAlt = findViewById(R.id.tutk_preview_resolution_btn_alt);
        resolutionButtonAlt.setOnClickListener(this);

        timeLabelLeft=findViewById(R.id.tutk_preview_time_label_left);
        timeLabelRight=findViewById(R.id.tutk_preview_time_label_right);
        timeButtonLeft = findViewById(R.id.tutk_preview_time_btn_left);
        timeButtonLeft.setOnClickListener(this);
        timeButtonLeft.setVisibility(View.GONE);
        timeLabelLeft.setVisibility(View.GONE);
        timeLabelRight.setVisibility(View.GONE);
        timeButtonRight = findViewById(R.id.tutk_preview_time_btn_right);
        timeButtonRight.setOnClickListener(this);
        timeButtonRight.setVisibility(View.GONE);

        batteryIconLeft = findViewById(R.id.tutk_preivew_refresh_btn_left);
        batteryTextLeft = findViewById(R.id.tutk_preivew_battery_left);
        batteryIconLeft.setVisibility(View.GONE);
        batteryTextLeft.setVisibility(View.GONE);
        batteryIconRight = findViewById(R.id.tutk_preivew_refresh_btn_right);
        batteryIconRight.setVisibility(View.GONE);

        shotcutView = findViewById(R.id.tutk_preview_shotcut_btn);
        shotcutView.setOnClickListener(this);
        modeButtonLeft = findViewById(R.id.tutk_preview_mode_btn_left);
        modeButtonLeft.setOnClickListener(this);
        modeButtonRight = findViewById(R.id.tutk_preview_mode_btn_right);
        modeButtonRight.setOnClickListener(this);
        captureButtonLeft = findViewById(R.id.tutk_preview_capture_btn_left);
        captureButtonLeft.setOnClickListener(this);
        captureButtonRight = findViewById(R.id.tutk_preview_capture_btn_right);
        captureButtonRight.setOnClickListener(this);
        recordInfoLayout = findViewById(R.id.a3_record_info_layout);
        recordInfoLayout.setVisibility(View.GONE);
        recordDot = findViewById(R.id.tutk_preview_record_dot_b);
        recordIcon = findViewById(R.id.tutk_preview_record_icon_b);
        recordDot.setVisibility(View.GONE);
        // Starts with the idle record icon; updateRecordStatus swaps it while recording.
        recordIcon.setBackground(getResources().getDrawable(R.drawable.inset_record_normal));
        recordTimeLeft = findViewById(R.id.tutk_preview_time_text_left);
        recordTimeLeft.setText("");
        recordTimeLeft.setVisibility(View.VISIBLE);
        recordTimeRight = findViewById(R.id.tutk_preview_time_text_right);
        recordTimeRight.setText("");
        recordTimeRight.setVisibility(View.VISIBLE);
        modeTextLeft = findViewById(R.id.tutk_preview_mode_name_left);
        modeTextRight = findViewById(R.id.tutk_preview_mode_name_right);
        recordButtonLeft = findViewById(R.id.tutk_preview_record_btn_left);
        recordButtonLeft.setOnClickListener(this);
        recordButtonRight = findViewById(R.id.tutk_preview_record_btn_right);
        recordButtonRight.setOnClickListener(this);
        sdCardLeft = findViewById(R.id.tutk_preview_sdcard_info_left);
        sdCardRight = findViewById(R.id.tutk_preview_sdcard_info_right);
        // Placeholder text until updateSdCardSize runs; it is the same text used when no card is
        // present.
        sdCardLeft.setText("0G/0G");
        sdCardRight.setText("0G/0G");

        // Both previews are sized from the screen's shorter side, so the numbers do not change
        // with the orientation at the moment of creation.
        DisplayMetrics dis = DensityUtils.getDisplayMetrics(this);
        int shortSide = Math.min(dis.widthPixels,dis.heightPixels);
        previewPortraitView = findViewById(R.id.tutk_preview_portrait_layout);
        portraitWidth = shortSide;
        // Portrait is full width at 4:3. With a short side of 1080 px the portrait preview is 1080
        // x 810.
        portraitHeight = 3*portraitWidth/4;
        portraitParams = (RelativeLayout.LayoutParams)previewPortraitView.getLayoutParams();
        portraitParams.width = portraitWidth;
        portraitParams.height = (portraitHeight);
        previewPortraitView.setLayoutParams(portraitParams);
        previewLandscapeView = findViewById(R.id.tutk_preview_landscape_layout);
        landscapeHeight = shortSide;
        // Landscape is full height at 16:9. With a short side of 1080 px the landscape preview is
        // 1920 x 1080, and integer division drops any fraction.
        landscapeWidth = (16*landscapeHeight)/9;
        landscapeParams = (RelativeLayout.LayoutParams)previewLandscapeView.getLayoutParams();
        landscapeParams.width = (landscapeWidth);
        landscapeParams.height = (landscapeHeight);
        previewLandscapeView.setLayoutParams(landscapeParams);
        previewLandscapeView.setOnClickListener(this);
        landscapeOverlay = findViewById(R.id.tutk_landscape_overlay);

        LogUtils.logDebug(tag,"preview por:"+portraitWidth+","+portraitHeight+" lan:"+landscapeWidth+","+
            landscapeHeight);
        // The first binding is always to the portrait container. A later rotation rebinds through
        // msgRestartStream.
        W18DVToolApi.initVideoView(this,previewPortraitView, portraitWidth, portraitHeight);
        W18DVToolApi.setShotCutSize(100, 100);
        showWaitDialog();
        // The stream is started one second later through handler rather than directly, after the
        // video view has been bound on the line above.
        handler.sendEmptyMessageDelayed(msgStartStream, 1000);
    }

    private void refreshDevStatus(){
        // Asks the device for its status. The reply is expected back as a broadcast that triggers
        // msgRefreshUi.
        W18DVToolApi.updateDevStatus();
    }

    /**
     * Used by the back button and the back key. It stops the stream and disconnects, then finishes
     * through msgExit after 5 seconds. If msgDisconnected arrives earlier, its own 500 ms msgExit
     * finishes first, and msgExit clears the remaining pending one.
     */
    public final void requestExit(){
        showWaitDialog();
        W18DVToolApi.stopVideoStream();
        W18DVToolApi.disConnectDevice();
        handler.sendEmptyMessageDelayed(msgExit, 5000);
    }

    /**
     * Safe to call repeatedly: the null check and the reset turn a second call into a no-op.
     */
    public final void hideWaitDialog() {
        if (null != waitDialog) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Dismisses the dialog only if it is showing, and drops the reference in either case.
     */
    public final void hideModeDialog(){
        if(null != modeDialog ){
            if(modeDialog.isShowing()){
                modeDialog.dismiss();
            }
            modeDialog = null;
        }
    }

    /**
     * Only a dialog that is showing is dismissed and cleared. A non-showing reference is replaced
     * on the next showTimeDialog or showResolutionDialog call.
     */
    public final void hideTimeDialog(){
        if(null != timeDialog && timeDialog.isShowing()){
            timeDialog.dismiss();
            timeDialog = null;
        }
    }

    /**
     * Acts on timeDialog because showResolutionDialog stores its list dialog in that same field.
     */
    public final void hideResolutionDialog(){
        if(null != timeDialog && timeDialog.isShowing()){
            timeDialog.dismiss();
            timeDialog = null;
        }
    }

    // scales the bitmap to 200x200 and clips it to a circle
    public final Bitmap circleCrop(Bitmap bmp) {
        // Scaling ignores the aspect ratio, so a 640 x 480 frame is stretched to a square before
        // cropping.
        Bitmap sbmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        Bitmap output = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque disc drawn first serves as the mask. It is centred at (100, 100) with radius
        // 100, so it touches all four edges.
        canvas.drawCircle(100f, 100f, 100f, paint);

        paint.reset();
        // SRC_IN keeps source pixels only where the destination (the disc) has alpha, so the
        // corners outside the circle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, 0f, 0f, paint);

        return output;
    }


    /**
     * Reads the last battery value held by the controller and maps it onto both battery icons and
     * the percent text. -2 hides all three views, -1 shows a refresh icon with empty text, and
     * 0–100 picks a level icon.
     */
    public final void updateBattery(){
        int batteryInfo = W18DVToolApi.getDVCtrl().getBatteryInfo();
        LogUtils.logVerbose(tag, "battery value:" + batteryInfo);
        if (batteryInfo == -2) {
            batteryIconLeft.setVisibility(View.GONE);
            batteryTextLeft.setVisibility(View.GONE);
            batteryIconRight.setVisibility(View.GONE);
        } else if (batteryInfo == -1) {//refresh button
            batteryIconLeft.setBackgroundDrawable(getDrawable(R.drawable.refresh_icon));
            batteryIconLeft.setVisibility(View.VISIBLE);
            batteryIconRight.setBackgroundDrawable(getDrawable(R.drawable.refresh_icon));
            batteryIconRight.setVisibility(View.VISIBLE);
            batteryTextLeft.setText("");
        } else {
            // Level bands: 0–33 low, 34–89 middle, 90–100 full. For example, 50 shows the middle
            // icon and "50%". A value outside these bands keeps whatever icon was set before, but
            // its text is still shown.
            if (batteryInfo >= 0 && batteryInfo <= 33) {
                batteryIconLeft.setBackgroundDrawable(getDrawable(R.drawable.battery_low_icon));
                batteryIconRight.setBackgroundDrawable(getDrawable(R.drawable.battery_low_icon));
            } else if (batteryInfo >= 34 && batteryInfo <= 89) {
                batteryIconLeft.setBackgroundDrawable(getDrawable(R.drawable.battery_middle_icon));
                batteryIconRight.setBackgroundDrawable(getDrawable(R.drawable.battery_middle_icon));
            } else if (batteryInfo >= 90 && batteryInfo <= 100) {
                batteryIconLeft.setBackgroundDrawable(getDrawable(R.drawable.battery_full_icon));
                batteryIconRight.setBackgroundDrawable(getDrawable(R.drawable.battery_full_icon));
            }
            batteryTextLeft.setText(batteryInfo + "%");
            batteryTextLeft.setVisibility(View.VISIBLE);
            batteryIconLeft.setVisibility(View.VISIBLE);
            batteryIconRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the recording and capture indicators from the controller, then makes sure the render
     * ratio matches the current mode. Because it changes the ratio, it is also what later makes a
     * hidden preview visible again after a mode change.
     */
    public final void updateRecordStatus(){
        if (W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
            // While capturing in mode 5 or 7, the time fields show the raw getCaptureTime number
            // instead of a formatted duration.
            if(W18DVToolApi.getDVCtrl().isCapturing() &&
                    (W18DVToolApi.getDVCtrl().getCurMode() == 5
                    ||W18DVToolApi.getDVCtrl().getCurMode() == 7)){
                recordTimeLeft.setText(""+W18DVToolApi.getDVCtrl().getCaptureTime());
                recordTimeRight.setText(""+W18DVToolApi.getDVCtrl().getCaptureTime());
            }
            if(W18DVToolApi.getDVCtrl().isRecording()){
                recordIcon.setVisibility(View.VISIBLE);
                int persecond = W18DVToolApi.getDVCtrl().getRecordingTime();
                // The dot and icon alternate on the parity of the elapsed seconds, so each refresh
                // toggles a blink. At 75 s the value is odd, so the dot is hidden and the text is
                // formatDuration(75000).
                if ((persecond % 2) == 0) {
                    recordDot.setVisibility(View.VISIBLE);
                    recordIcon.setBackground(getResources().getDrawable(R.drawable.inset_record));
                } else {
                    recordDot.setVisibility(View.GONE);
                    recordIcon.setBackground(getResources().getDrawable(R.drawable.inset_record_normal));
                }
                recordTimeLeft.setText(TimeUtils.formatDuration(persecond * 1000L));
                recordTimeRight.setText(TimeUtils.formatDuration(persecond * 1000L));

            } else{
                recordIcon.setVisibility(View.GONE);
            }
            recordTimeLeft.setVisibility(View.VISIBLE);
            recordInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // When idle, the indicators return to the state bindViews sets up, with empty time
            // text and the info layout hidden.
            recordDot.setVisibility(View.GONE);
            recordTimeLeft.setText("");
            recordTimeLeft.setVisibility(View.VISIBLE);
            recordInfoLayout.setVisibility(View.GONE);
            recordTimeRight.setText("");
            recordIcon.setBackground(getResources().getDrawable(R.drawable.inset_record_normal));
        }
        // Modes up to 3 render at 16:9 and higher modes at 4:3, with the ratio width (16 or 4)
        // used as the check. When the ratio changes, msgShowPreview is posted 2 seconds later to
        // reveal the preview that showModeDialog's listener may have hidden.
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        int ratioX = W18DVToolApi.getRenderViewRatioWidth();
        if(curMode <= 3 ){
            if(ratioX != 16){
                W18DVToolApi.changeVideoViewRatio(16,9);
                handler.sendEmptyMessageDelayed(msgShowPreview, 2000);
            }
        }else{
            if(ratioX != 4){
                W18DVToolApi.changeVideoViewRatio(4,3);
                handler.sendEmptyMessageDelayed(msgShowPreview, 2000);
            }
        }
    }
    /**
     * Both card labels get the same "left/total" text built with FileUtils2.formatSize.
     */
    public final void updateSdCardSize(){
        String cardSize;
        long tfSize = W18DVToolApi.getDVCtrl().getTFCardSizeLeft();
        long fullSize = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
        // A total size of zero or less is treated as no card and shown as "0G/0G", the same text
        // bindViews starts with.
        if(fullSize <=0){
            cardSize = "0G/0G";
        }else{
            cardSize = FileUtils2.formatSize(tfSize) + "/" + FileUtils2.formatSize(fullSize);
        }
        sdCardLeft.setText(cardSize);
        sdCardRight.setText(cardSize);
    }

    /**
     * Runs on every msgRefreshUi. Hiding the wait dialog last ends the wait that clicks and dialog
     * choices started.
     */
    public final void refreshAllUi(){
        updateModeLabels();
        updateModeIcons();
        updateRecordStatus();
        updateSdCardSize();
        hideWaitDialog();
    }

    /**
     * Sets the icons on the record, capture and mode buttons. Which buttons show the current mode
     * depends on whether curMode is a recording mode (below 4) or a capture mode.
     */
    public final void updateModeIcons(){
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        // In recording modes the record button shows the stop icon while recording is running. The
        // capture button reflects getCurModeCapture, whose values 4–7 match the capture modes, and
        // any other value falls to the timer icon.
        if (curMode < 4) {//录像模式
            if(W18DVToolApi.getDVCtrl().isRecording()){
                recordButtonLeft.setBackground(getResources().getDrawable(R.drawable.unrecord_icon));
                recordButtonRight.setBackground(getResources().getDrawable(R.drawable.unrecord_icon));
            }else{
                recordButtonLeft.setBackground(getResources().getDrawable(R.drawable.record_icon));
                recordButtonRight.setBackground(getResources().getDrawable(R.drawable.record_icon));
            }

            // Recording modes pick icon and name by curMode: 0, 1 and 2 have their own entries,
            // and 3 or any other value below 4 takes the last branch.
            if(curMode == 0){
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_normal_record_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_normal_record_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_rec_mode_normal));
                modeTextRight.setText(getResources().getString(R.string.camera_rec_mode_normal));
            }else if(curMode == 1){
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_lapse_record_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_lapse_record_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_rec_mode_lapse));
                modeTextRight.setText(getResources().getString(R.string.camera_rec_mode_lapse));
            }else if(curMode == 2){
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_loop_record_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_loop_record_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_rec_mode_loop));
                modeTextRight.setText(getResources().getString(R.string.camera_rec_mode_loop));
            }else{
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_main_record_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_main_record_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_rec_mode_main));
                modeTextRight.setText(getResources().getString(R.string.camera_rec_mode_main));
            }

            int curModeCapture= W18DVToolApi.getDVCtrl().getCurModeCapture();
            if (curModeCapture == 4) {
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.normal_capture_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.normal_capture_icon));
            } else if(curModeCapture == 5) {
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.auto_capture_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.auto_capture_icon));
            }else if(curModeCapture == 6){
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.motion_capture_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.motion_capture_icon));
            }else{
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.timer_capture_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.timer_capture_icon));
            }
        } else {//拍照模式
            // In capture modes the record button always shows the abort icon, and the capture
            // button and mode name follow curMode: 4, 5 and 6 have their own entries, and
            // everything else uses the timer entries.
            recordButtonLeft.setBackground(getResources().getDrawable(R.drawable.abort_capture_btn_icon));
            recordButtonRight.setBackground(getResources().getDrawable(R.drawable.abort_capture_btn_icon));

            if (curMode == 4) {
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.normal_capture_btn_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.normal_capture_btn_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_cap_mode_normal));
                modeTextRight.setText(getResources().getString(R.string.camera_cap_mode_normal));
            } else if(curMode == 5) {
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.auto_capture_btn_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.auto_capture_btn_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_cap_mode_auto));
                modeTextRight.setText(getResources().getString(R.string.camera_cap_mode_auto));
            }else if(curMode == 6){
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.motion_capture_btn));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.motion_capture_btn));
                modeTextLeft.setText(getResources().getString(R.string.camera_cap_mode_motion));
                modeTextRight.setText(getResources().getString(R.string.camera_cap_mode_motion));
            }else{
                captureButtonLeft.setBackground(getResources().getDrawable(R.drawable.delay_capture_btn_icon));
                captureButtonRight.setBackground(getResources().getDrawable(R.drawable.delay_capture_btn_icon));
                modeTextLeft.setText(getResources().getString(R.string.camera_cap_mode_timer));
                modeTextRight.setText(getResources().getString(R.string.camera_cap_mode_timer));
            }
            // The mode button keeps the recording sub-mode's icon (0, 1, 2, otherwise the last
            // entry), drawn in its capture-screen variant.
            int curModeRecord= W18DVToolApi.getDVCtrl().getCurModeRecord();
            if (curModeRecord == 0) {
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_normal_capture_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_normal_capture_icon));
            } else if(curModeRecord == 1) {
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_lapse_capture_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_lapse_capture_icon));
            }else if(curModeRecord == 2){
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_loop_capture_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_loop_capture_icon));
            }else{
                modeButtonLeft.setBackground(getResources().getDrawable(R.drawable.mode_main_capture_icon));
                modeButtonRight.setBackground(getResources().getDrawable(R.drawable.mode_main_capture_icon));
            }
        }
    }

    /**
     * Shows the resolution text for the current mode and decides whether the time-setting row is
     * visible. For modes 2, 3, 5, 6 and 7 it fills the row with the matching loop, lapse, auto,
     * motion or timer value. Modes outside 0–7 leave the row's visibility unchanged.
     */
    public final void updateModeLabels(){
        int curMode = W18DVToolApi.getDVCtrl().getCurMode();
        String strResolution = W18DVToolApi.getDVCtrl().getModeResolutionStr(curMode);
        // A null resolution string becomes empty text rather than being passed to setText.
        if(null == strResolution) strResolution = "";
        resolutionButtonLeft.setText(strResolution);
        resolutionButtonAlt.setText(strResolution);
        switch (curMode){
            case 0:
            case 1:
            case 4:
                timeButtonLeft.setVisibility(View.GONE);
                timeLabelLeft.setVisibility(View.GONE);
                timeLabelRight.setVisibility(View.GONE);
                timeButtonRight.setVisibility(View.GONE);
                break;
            case 2:
                timeButtonLeft.setVisibility(View.VISIBLE);
                timeLabelLeft.setVisibility(View.VISIBLE);
                timeLabelRight.setVisibility(View.VISIBLE);
                timeButtonLeft.setText(W18DVToolApi.getDVCtrl().getRecordLoopTimeStr());
                timeButtonRight.setVisibility(View.VISIBLE);
                timeButtonRight.setText(W18DVToolApi.getDVCtrl().getRecordLoopTimeStr());
                break;
            case 3:
                timeButtonLeft.setVisibility(View.VISIBLE);
                timeLabelLeft.setVisibility(View.VISIBLE);
                timeLabelRight.setVisibility(View.VISIBLE);
                timeButtonLeft.setText(W18DVToolApi.getDVCtrl().getRecordLapseTimeStr());
                timeButtonRight.setVisibility(View.VISIBLE);
                timeButtonRight.setText(W18DVToolApi.getDVCtrl().getRecordLapseTimeStr());
                break;
            case 5:
                timeButtonLeft.setVisibility(View.VISIBLE);
                timeLabelLeft.setVisibility(View.VISIBLE);
                timeLabelRight.setVisibility(View.VISIBLE);
                timeButtonLeft.setText(W18DVToolApi.getDVCtrl().getCaptureAutoTimeStr());
                timeButtonRight.setVisibility(View.VISIBLE);
                timeButtonRight.setText(W18DVToolApi.getDVCtrl().getCaptureAutoTimeStr());
                break;
            case 6:
                timeButtonLeft.setVisibility(View.VISIBLE);
                timeLabelLeft.setVisibility(View.VISIBLE);
                timeLabelRight.setVisibility(View.VISIBLE);
                timeButtonLeft.setText(W18DVToolApi.getDVCtrl().getCaptureMotionTimeStr());
                timeButtonRight.setVisibility(View.VISIBLE);
                timeButtonRight.setText(W18DVToolApi.getDVCtrl().getCaptureMotionTimeStr());
                break;
            case 7:
                timeButtonLeft.setVisibility(View.VISIBLE);
                timeLabelLeft.setVisibility(View.VISIBLE);
                timeLabelRight.setVisibility(View.VISIBLE);
                timeButtonLeft.setText(W18DVToolApi.getDVCtrl().getCaptureTimerTimeStr());
                timeButtonRight.setVisibility(View.VISIBLE);
                timeButtonRight.setText(W18DVToolApi.getDVCtrl().getCaptureTimerTimeStr());
                break;
        }
    }


    /**
     * Creates the broadcast receiver on first use and registers it for "W18RTNMSG". Each broadcast
     * carries a JSON string in "rtnMsg". Its "type" is turned into a handler message, so the UI
     * work runs later in handleMessage. Malformed JSON is logged and ignored, as are unknown
     * types.
     */
    public final void registerStatusReceiver() {
        if (null == statusReceiver) {
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing "rtnMsg" extra makes the JSONObject constructor throw, and the
                    // catch below then logs it.
                    String msg = intent.getStringExtra("rtnMsg");
                    LogUtils.logDebug(tag,msg);
                    JSONObject jBody = null;
                    try{
                        jBody = new JSONObject(msg);
                        int type = jBody.getInt("type");
                        switch (type){
                            // Type-to-message mapping: 53266 becomes msgStreamReady, 53000
                            // msgRefreshUi, 49164 msgBatteryUpdate, 49162 msgSdCardChanged, 49161
                            // msgShowShotcut and 8196 msgDisconnected.
                            case 53266:
                                handler.sendEmptyMessage(msgStreamReady);
                                break;
                            case 53000:
                                LogUtils.logDebug(tag,"now mode:"+W18DVToolApi.getDVCtrl().getCurMode());
                                handler.sendEmptyMessage(msgRefreshUi);
                                break;
                            case 49164:
                                handler.sendEmptyMessage(msgBatteryUpdate);
                                break;
                            case 49162:
                                handler.sendEmptyMessage(msgSdCardChanged);
                                break;
                            case 49161:
                                // The thumbnail path is passed in msg.obj, and showShotcut reads
                                // it back from there.
                                String shotcutPath = jBody.getString("shotcut_path");
                                Message msg1 = handler.obtainMessage();
                                msg1.what = msgShowShotcut;
                                msg1.obj = shotcutPath;
                                handler.sendMessage(msg1);
                                break;
                            case 8196:
                                handler.sendEmptyMessage(msgDisconnected);
                                // Besides closing this screen through msgDisconnected, the
                                // disconnect is also reported to CameraService for the device it
                                // holds as connected.
                                CameraService service =  DalterexSDK.getModule(CameraService.class);
                                service.deviceDisconnect(service.curConnectedDevice);
                                break;
                        }
                    } catch (JSONException e) {
                        LogUtils.logErrorException(tag,e);
                    }
                }
            };
        }
        // Registration runs on every call, even when the receiver already existed. Callers pair it
        // with unregisterStatusReceiver: onStart registers and onStop unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("W18RTNMSG");
        ContextCompat.registerReceiver(this, statusReceiver, intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void showShotcut(String path) {
        // decodeFile gives null when the file cannot be read or decoded, and the shotcut view is
        // then left as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null == bitmap) {
            return;
        }
        Bitmap icon = circleCrop(bitmap);
        shotcutView.setImageBitmap(icon);
    }

    /**
     * Each call creates a new LoadingDialog and overwrites waitDialog, so hideWaitDialog dismisses
     * only the latest one.
     */
    public final void showWaitDialog(){
        waitDialog =  LoadingDialog.create(this, getString(R.string.common_tips_waiting), true);
        waitDialog.showForSeconds(this, 10);
    }

    /**
     * Handles the msg* codes that this class posts on handler, so every step that touches views or
     * the stream in response to a broadcast or a timer runs here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case msgStartStream:
                W18DVToolApi.startVideoStream();
                break;
            case msgStreamReady:
                // The first ready stream marks streamStarted and asks for device status; the
                // answer then drives refreshAllUi.
                streamStarted = true;
                refreshDevStatus();
                break;
            case msgRefreshUi:
                refreshAllUi();
                break;
            case msgShowWait:
                showWaitDialog();
                break;
            case msgHideWait:
                hideWaitDialog();
                break;
            case msgShowShotcut:
                showShotcut((String) msg.obj);
                break;
            case msgShowPreview:
                previewPortraitView.setVisibility(View.VISIBLE);
                break;
            case msgHidePreview:
                previewPortraitView.setVisibility(View.GONE);
                break;
            case msgDisconnected:
                // Tear-down order: stop receiving broadcasts, close every dialog, then finish
                // after 500 ms through msgExit.
                unregisterStatusReceiver();
                hideWaitDialog();
                hideModeDialog();
                hideModeDialog();
                hideResolutionDialog();
                handler.sendEmptyMessageDelayed(msgExit,500);
                break;
            case msgExit:
                // Clears any other pending msgExit, for example the 5 second one from requestExit,
                // before finishing.
                handler.removeMessages(msgExit);
                finish();
                break;
            case msgSdCardChanged:
                // A total of zero or less is reported as no card. In both cases the file data is
                // refreshed, but the labels are redrawn only by updateSdCardSize during the next
                // refreshAllUi.
                long fullSize = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
                if(fullSize <= 0){
                    showToast(getResources().getString(R.string.tutk_no_sdcard));
                }else{
                    showToast(getResources().getString(R.string.tutk_sdcard_changed));
                }
                W18DVToolApi.refreshFileData();
                break;
            case msgBatteryPoll:
                // Asks for a new battery value. A -2 result updates the views at once; other
                // values arrive later by broadcast as msgBatteryUpdate.
                int battery = W18DVToolApi.getDVCtrl().reqBatteryInfo();
                if(battery == -2){
                    updateBattery();
                }
                // The poll reschedules itself every 60 seconds until onStop removes it.
                handler.sendEmptyMessageDelayed(msgBatteryPoll,
                        60000);
                break;
            case msgBatteryUpdate:
                updateBattery();
                break;
            case msgRestartStream:
                // The video view is rebound with the size worked out in bindViews for the current
                // orientation before the stream is started again.
                if(isPortrait) {
                    W18DVToolApi.initVideoView(this, previewPortraitView, portraitWidth, portraitHeight);
                }else{
                    W18DVToolApi.initVideoView(this, previewLandscapeView, landscapeWidth, landscapeHeight);
                }
                W18DVToolApi.startVideoStream();
                break;
            case msgStopTimeout:
                // Fires 30 seconds after onStop when the activity did not come back. It
                // disconnects and sets exitRequested so that onResume finishes the activity.
                W18DVToolApi.stopVideoStream();
                W18DVToolApi.disConnectDevice();
                exitRequested = true;
                break;
        }
    }

    /**
     * Opens the mode picker with the current mode preselected and the flag telling it which group
     * to show. A new dialog replaces any old one each time. After a choice it closes itself, shows
     * the wait dialog and asks the controller to change mode.
     */
    public final void showModeDialog(boolean isCapturemode) {
        if(null != modeDialog){
            if(modeDialog.isShowing()){
                modeDialog.dismiss();
            }
            modeDialog = null;
        }
        modeDialog = new ParamSelectDialog(this,R.style.ALBM_MenuDialog);
        modeDialog.updateSelection(isCapturemode, W18DVToolApi.getDVCtrl().getCurMode());
        modeDialog.setOnOptionSelectListener(new ParamSelectDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int option) {
                dismissModeDialog(TutkCameraPreviewActivity.this);
                handler.sendEmptyMessage(msgShowWait);
                // If the chosen mode needs a different render ratio than the current one (16 for
                // modes up to 3, 4 otherwise), the preview is hidden. updateRecordStatus later
                // changes the ratio and shows the preview again.
                if(W18DVToolApi.getDVCtrl().getCurMode() != option) {
                    int wid = W18DVToolApi.getRenderViewRatioWidth();
                    if(option <= 3 ){
                        if(wid != 16){
                            handler.sendEmptyMessage(msgHidePreview);
                        }
                    }else{
                        if(wid != 4){
                            handler.sendEmptyMessage(msgHidePreview);
                        }
                    }
                }
                // changeMode is called even when the option equals the current mode; the wait
                // dialog then stays until the next refreshAllUi.
                W18DVToolApi.getDVCtrl().changeMode(option);
            }
        });
        modeDialog.show();
    }

    /**
     * Builds a list dialog from the controller's JSON for the current mode's time setting, which
     * has a "name" title and a "values" array, and preselects the stored index. The chosen index
     * is written back through the setter for that mode.
     */
    public final void showTimeDialog(){
        if(null != timeDialog ){
            timeDialog = null;
        }
        timeDialog = new SelectListDialog(this,R.style.ALBM_MenuDialog);
        String timeTitle="";
        int selectidx = 0;
        JSONObject jTimeVals = null;
        int curmode = W18DVToolApi.getDVCtrl().getCurMode();
        // Mode-to-setting mapping: 2 uses loop time, 3 lapse time, 5 auto time, 6 motion time and
        // 7 timer time. These are the same modes for which updateModeLabels shows the time row.
        if(curmode == 2){
            jTimeVals = W18DVToolApi.getDVCtrl().getRecordLoopTimeInfo();
            selectidx = W18DVToolApi.getDVCtrl().getRecordLoopTimeValue();
        }else if(curmode == 3){
            jTimeVals = W18DVToolApi.getDVCtrl().getRecordLapseTimeInfo();
            selectidx = W18DVToolApi.getDVCtrl().getRecordLapseTimeValue();
        }else if(curmode == 5){
            jTimeVals = W18DVToolApi.getDVCtrl().getCaptureAutoTimeInfo();
            selectidx = W18DVToolApi.getDVCtrl().getCaptureAutoTimeValue();
        }else if(curmode == 6){
            jTimeVals = W18DVToolApi.getDVCtrl().getCaptureMotionTimeInfo();
            selectidx = W18DVToolApi.getDVCtrl().getCaptureMotionTimeValue();
        }else if(curmode == 7){
            jTimeVals = W18DVToolApi.getDVCtrl().getCaptureTimerTimeInfo();
            selectidx = W18DVToolApi.getDVCtrl().getCaptureTimerTimeValue();
        }
        JSONArray jArray = null;
        // If a key is missing, the exception is logged and the dialog is filled with a null array
        // or the empty title set above.
        try {
            jArray = jTimeVals.getJSONArray("values");
            timeTitle = jTimeVals.getString("name");
        } catch (JSONException e) {
            LogUtils.logErrorException(tag,e);
        }
        timeDialog.setData(jArray);
        timeDialog.selectItem(selectidx);
        timeDialog.setTitleText(timeTitle);
        timeDialog.setOnItemSelectListener(new SelectListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String strValue, int index) {
                handler.sendEmptyMessage(msgShowWait);
                int mode = W18DVToolApi.getDVCtrl().getCurMode();
                // The mode is read again at selection time, so the setter matches the device's
                // mode when the item is picked.
                if(mode == 2){
                    W18DVToolApi.getDVCtrl().setRecordLoopTimeValue(index);
                }else if(mode == 3){
                    W18DVToolApi.getDVCtrl().setRecordLapseTimeValue(index);
                }else if(mode == 5){
                    W18DVToolApi.getDVCtrl().setCaptureAutoTimeValue(index);
                }else if(mode == 6){
                    W18DVToolApi.getDVCtrl().setCaptureMotionTimeValue(index);
                }else if(mode == 7){
                    W18DVToolApi.getDVCtrl().setCaptureTimerTimeValue(index);
                }
                dismissTimeDialog(TutkCameraPreviewActivity.this);
            }
        });
        timeDialog.show();

    }

    /**
     * Works like showTimeDialog but lists the resolutions of the current mode and stores the
     * choice with setModeResolutionValue. Its dialog is kept in timeDialog, which is why
     * hideResolutionDialog closes that field.
     */
    public final void showResolutionDialog(){
        if(null != timeDialog ){
            timeDialog = null;
        }
        timeDialog = new SelectListDialog(this,R.style.ALBM_MenuDialog);
        String timeTitle="";
        int selectidx = 0;
        JSONObject jTimeVals = null;
        int curmode = W18DVToolApi.getDVCtrl().getCurMode();
        selectidx = W18DVToolApi.getDVCtrl().getModeResolutionValue(curmode);
        jTimeVals = W18DVToolApi.getDVCtrl().getModeResolutionInfo(curmode);
        JSONArray jArray = null;
        try {
            jArray = jTimeVals.getJSONArray("values");
            timeTitle = jTimeVals.getString("name");
        } catch (JSONException e) {
            LogUtils.logErrorException(tag,e);
        }
        timeDialog.setData(jArray);
        timeDialog.selectItem(selectidx);
        timeDialog.setTitleText(timeTitle);
        timeDialog.setOnItemSelectListener(new SelectListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String strValue, int index) {
                handler.sendEmptyMessage(msgShowWait);
                int curmode = W18DVToolApi.getDVCtrl().getCurMode();
                W18DVToolApi.getDVCtrl().setModeResolutionValue(curmode,index);
                dismissResolutionDialog(TutkCameraPreviewActivity.this);
            }
        });
        timeDialog.show();

    }

    /**
     * Sends the first battery request right away. msgBatteryPoll then repeats it every 60 seconds.
     */
    public final void startBatteryPolling() {
        W18DVToolApi.getDVCtrl().reqBatteryInfo();
        handler.sendEmptyMessageDelayed(msgBatteryPoll,
                60000);
    }

    /**
     * Clearing the field lets registerStatusReceiver create a new receiver the next time it runs.
     */
    public final void unregisterStatusReceiver() {
        if (null != statusReceiver) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }
    /**
     * Each action that changes or leaves the device is refused with a busy toast while recording
     * or capturing is in progress.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tutk_preview_btn_back:
               requestExit();
                break;
            case R.id.tutk_preview_settings_btn:
                if(W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
                    showToast(getResources().getString(R.string.capture_busy_tips));
                }else {
                    // The settings and album screens replace this one: finish follows each
                    // startActivity.
                    startActivity(new Intent(TutkCameraPreviewActivity.this, TutkCameraSettingActivity.class));
                    finish();
                }
                break;
            case R.id.tutk_preview_mode_btn_left:
            case R.id.tutk_preview_mode_btn_right:
                // The mode buttons open the picker with true and the capture buttons with false.
                if(W18DVToolApi.getDVCtrl().isCapturing() || W18DVToolApi.getDVCtrl().isRecording() ){
                    showToast(getResources().getString(R.string.capture_busy_tips));
                }else {
                    showModeDialog(true);
                }
                break;
            case R.id.tutk_preview_capture_btn_left:
            case R.id.tutk_preview_capture_btn_right:
                if(W18DVToolApi.getDVCtrl().isCapturing()||W18DVToolApi.getDVCtrl().isRecording()) {
                        showToast(getResources().getString(R.string.capture_busy_tips));
                }else {
                        showModeDialog(false);
                }
                break;
            case R.id.tutk_preview_shotcut_btn:
                if (W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
                    String noper_tips = getResources().getString(R.string.capture_busy_tips);
                    showToast(noper_tips);
                } else {
                    // The album opens only when the card total is positive; otherwise a no-card
                    // toast is shown.
                    long fullSize = W18DVToolApi.getDVCtrl().getTFCardSizeTotal();
                    if(fullSize <= 0){
                        showToast(getResources().getString(R.string.camera_no_sdcard));
                    }else {
                        startActivity(new Intent(TutkCameraPreviewActivity.this, CameraAlbumActivity.class));
                        finish();
                    }
                }
                break;
            // Toggles recording or capture. While busy it calls abort, and -11 means the abort was
            // refused. When idle it calls launch: 0 waits for the refresh, -11, -13 and -14 show
            // their toasts, and any other code gives no feedback.
            case R.id.tutk_preview_record_btn_left:
            case R.id.tutk_preview_record_btn_right:
                LogUtils.logDebug(tag,"onclick start!");
                if(W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
                    int ret = W18DVToolApi.getDVCtrl().abort();
                    if (ret == -11) {
                        showToast(getResources().getString(R.string.capture_busy_tips));
                        break;
                    }
                    W18DVToolApi.getDVCtrl().getCurMode();
                    showWaitDialog();
                }
                else {
                    int ret = W18DVToolApi.getDVCtrl().launch();
                    if(ret == 0){
                        W18DVToolApi.getDVCtrl().getCurMode();
                        showWaitDialog();
                    }else if(ret == -11){
                        showToast(getResources().getString(R.string.camera_in_setting_tips));
                    }else if(ret == -13){
                        showToast(getResources().getString(R.string.camera_no_sdcard));
                    }else if(ret == -14){
                        showToast(getResources().getString(R.string.camera_battery_too_low));
                    }
                }
                break;
            case R.id.tutk_preview_time_btn_left:
            case R.id.tutk_preview_time_btn_right:
                if (W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
                    String noper_tips = getResources().getString(R.string.capture_busy_tips);
                    showToast(noper_tips);
                } else {
                    showTimeDialog();
                }
                break;
            // Resolution clicks are handled only for the right and alt buttons.
            case R.id.tutk_preview_resolution_btn_right:
            case R.id.tutk_preview_resolution_btn_alt:
                if (W18DVToolApi.getDVCtrl().isRecording() || W18DVToolApi.getDVCtrl().isCapturing()) {
                    String noper_tips = getResources().getString(R.string.capture_busy_tips);
                    showToast(noper_tips);
                } else {
                    showResolutionDialog();
                }
                break;
            // Tapping the landscape video toggles the overlay controls. onConfigurationChanged
            // shows them again on every switch to landscape.
            case R.id.tutk_preview_landscape_layout:
                LogUtils.logDebug(tag,"onclick previewbg lanscape~~~");
                if(landscapeOverlay.getVisibility() == View.GONE){
                    landscapeOverlay.setVisibility(View.VISIBLE);
                }else{
                    landscapeOverlay.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Orientation values 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT.
     * The stream is stopped at once, and only one restart is kept pending, 2 seconds after the
     * last change, so quick repeated rotations restart it only once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebug(tag,"orientation:"+newConfig.orientation);
        showWaitDialog();
        W18DVToolApi.stopVideoStream();
        if (newConfig.orientation == 2) {
            isPortrait = false;
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
            landscapeOverlay.setVisibility(View.VISIBLE);
            /* 横屏 */
        } else if (newConfig.orientation == 1) {
            isPortrait = true;
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);

            /* 竖屏 */

        }
        if(handler.hasMessages(msgRestartStream)){
            handler.removeMessages(msgRestartStream);
        }
        handler.sendEmptyMessageDelayed(msgRestartStream,2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v525_new_camera_preview);
        setupActionbar(0, false);
        // bindViews needs the views from setContentView above.
        bindViews();
        // Registers for CameraEBusMsg events handled in onDeviceMsgReceive; onDestroy unregisters.
        EventBus.getDefault().register(TutkCameraPreviewActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending background disconnect from firing after destruction.
        handler.removeMessages(msgStopTimeout);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus. Only msgId 263426 is acted on, by finishing, and
     * only while the activity is neither destroyed nor finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(final CameraEBusMsg<?> msg){
        if (!isDestroyed() && !isFinishing()){
            LogUtils.logVerbose(tag,"rev msg1:"+msg.msgId);
            if(msg.msgId == 263426){
                finish();
            }
        }
    }

    /**
     * Back goes through requestExit and returns false without calling super, so the default back
     * handling does not finish the activity; msgExit does that later. The volume keys and all
     * others are passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_BACK:
                requestExit();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Coming back cancels the pending background disconnect. If that disconnect already happened,
     * the user is told and the activity finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.removeMessages(msgStopTimeout);
        if (exitRequested) {
            showToast(getResources().getString(R.string.camera_exit_tips));
            finish();
        }else{
            DensityUtils.adaptDensity(this);
        }
    }

    /**
     * Battery polling restarts in every case, and both battery messages are cleared first so only
     * one 60 second chain runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered again, and the stream restarted, only if the device was not
        // disconnected in the background. The stream is restarted only when it had already been
        // ready once, because on first start bindViews starts it.
        if(!exitRequested) {
            registerStatusReceiver();
            if (streamStarted) {
                showWaitDialog();
                W18DVToolApi.startVideoStream();
            }
        }
        handler.removeMessages(msgBatteryPoll);
        handler.removeMessages(msgBatteryUpdate);
        startBatteryPolling();
    }

    /**
     * Everything live stops on leaving the foreground. Unless an exit is already in progress, a 30
     * second msgStopTimeout is armed, and onResume cancels it if the user returns in time.
     */
    @Override
    public void onStop() {
        super.onStop();
        W18DVToolApi.stopVideoStream();
        unregisterStatusReceiver();
        handler.removeMessages(msgBatteryPoll);
        handler.removeMessages(msgBatteryUpdate);
        if (!exitRequested) {
            LogUtils.logDebug(tag, "onStop() enterbackground out count time~~~");
            handler.sendEmptyMessageDelayed(msgStopTimeout,30000);
        }
    }
}
