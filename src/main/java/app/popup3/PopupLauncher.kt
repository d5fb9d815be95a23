package app.popup3

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.action.CheckTrackAction
import callback.VoidCallback
import image.RotateState
import app.media2.TextOverlay
import app.overlay2.TextStyle
import com.lxj.xpopup.core.BasePopupView
import com.dalterex.app.R
import com.dalterex.app.custom.gkugo.CarDisConnectGuidePopup
import com.dalterex.app.custom.gkugo.FiveGWifiGuidePopup
import com.dalterex.app.custom.gkugo.VoiceCommandsPopup
import com.dalterex.app.edit.makesame.MakeSameTplSelectPopup
import com.dalterex.app.widget.PipOverlayView
import com.dalterex.app.widget.pop.ImageRotateTypeSelectPopup
import com.dalterex.app.widget.pop.PipPositionSelectPopup
import com.dalterex.app.widget.pop.VideoStickSelectPopup

/** 弹框启动器 */
object PopupLauncher {

    /**
     * 打开车机断开连接指南弹框
     */
    @JvmStatic
    fun showCarDisconnectGuide(context: Context): BasePopupView {
        // Only this launcher hands the chain's BasePopupView back, so callers can keep a
        // reference; the other launchers return nothing.
        return f4.a_2.a_3(context)
            .b(CarDisConnectGuidePopup(context))
            .M()
    }

    /**
     * 打开 5G WiFi 指南弹框
     */
    @JvmStatic
    fun showFiveGWifiGuide(context: Context) {
        f4.a_2.a_3(context)
            .b(FiveGWifiGuidePopup(context))
            .M()
    }

    /**
     * 打开旋转类型选择弹窗
     */
    @JvmStatic
    fun showImageRotateSelect(
        context: Context,
        currentSaveInfo: RotateState,
        atView: View,
        selectAction: CheckTrackAction,
        saveAction: CheckTrackAction,
        onCancelAction: VoidCallback
    ) {
        // Same builder settings as showPipPositionSelect, except that one adds h(true) before b;
        // showVideoStickSelect also adds j(true).
        f4.a_2.a_3(context)
            .i(true)
            .e(false)
            .d(false)
            .f(false)
            .g(false)
            .l(ContextCompat.getColor(context, R.color.transparent_20))
            .c(atView)
            .b(
                ImageRotateTypeSelectPopup(context)
                    .withRotation(currentSaveInfo.rotation)
                    .withHorizontalFlip(currentSaveInfo.mirrorX)
                    .withVerticalFlip(currentSaveInfo.mirrorY)
                    .withChangeAction(selectAction)
                    .withConfirmAction(saveAction)
                    .withCancelAction(onCancelAction)
            )
            .M()
    }

    /**
     * 打开同款模板选择弹窗
     */
    @JvmStatic
    fun showMakeSameTplSelect(
        context: Context,
        action: CheckTrackAction,
    ) {
        // The select action is attached before the popup enters the builder chain.
        val clickFinish = MakeSameTplSelectPopup(context)
            .setSelectAction(action)
        f4.a_2.a_3(context)
            .i(true)
            .f(false)
            .g(true)
            .h(true)
            .b(clickFinish)
            .M()
    }

    /**
     * 显示画中画悬浮小图
     */
    @JvmStatic
    fun showPipOverlay(
        context: Context,
        anchorView: View,
        pipState: TextOverlay?,
        addVisible: Boolean,
        onAddClick: VoidCallback,
        onCloseClick: VoidCallback,
        onSwitchClick: VoidCallback
    ): PipOverlayView {
        // The cast throws ClassCastException when context is not an Activity, e.g. an application
        // context.
        val pipOverlayView = PipOverlayView(context as Activity)
            .attachToAnchor(anchorView)
            .setPipState(pipState)
            .setAddVisible(addVisible)
            .setAddAction(onAddClick)
            .setCloseAction(onCloseClick)
            .setSwitchAction(onSwitchClick)
        // show() runs before returning, so callers get an overlay already on screen and can keep
        // it.
        pipOverlayView.show()
        return pipOverlayView
    }

    /**
     * 显示画中画位置选择弹框
     */
    @JvmStatic
    fun showPipPositionSelect(
        context: Context,
        pipState: TextOverlay?,
        vertical: Boolean,
        atView: View,
        action: CheckTrackAction,
    ) {
        // pipState may be null and is passed through to setSelectPosition unchanged.
        val clickFinish = PipPositionSelectPopup(context)
        clickFinish.setSelectPosition(pipState, vertical)
        clickFinish.setSelectAction(action)
        f4.a_2.a_3(context)
            .i(true)
            .e(false)
            .d(false)
            .f(false)
            .g(false)
            .l(ContextCompat.getColor(context, R.color.transparent_20))
            .c(atView)
            .h(true)
            .b(clickFinish)
            .M()
    }

    /**
     * 显示视频贴纸选择弹框
     */
    @Suppress("LongParameterList")
    @JvmStatic
    fun showVideoStickSelect(
        context: Context,
        atView: View,
        style: TextStyle?,
        dataList: List<StickStyleParamsEntity>,
        action: CheckTrackAction,
        selectListener: CheckTrackAction?,
        cancelAction: VoidCallback?,
    ) {
        // selectListener and cancelAction are nullable and passed as given.
        val clickFinish = VideoStickSelectPopup(context)
            .withStyles(dataList)
            .withSelectedStyle(style)
            .withConfirmAction(action)
            .withSelectListener(selectListener)
            .withCancelAction(cancelAction)
        f4.a_2.a_3(context)
            .i(true)
            .e(false)
            .d(false)
            .j(true)
            .f(false)
            .g(false)
            .l(ContextCompat.getColor(context, R.color.transparent_20))
            .c(atView)
            .h(true)
            .b(clickFinish)
            .M()
    }

    /**
     * 显示语音命令弹窗
     */
    @JvmStatic
    fun showVoiceCommands(
        context: Context,
        devUuid: String,
    ) {
        // devUuid goes to the popup constructor as is, with no check for empty.
        f4.a_2.a_3(context)
            .b(VoiceCommandsPopup(context, devUuid))
            .M()
    }
}
