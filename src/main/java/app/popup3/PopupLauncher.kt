/*
 * Opens the app's popups and overlays. Most methods build a custom popup, wire the caller's
 * callbacks into it, then hand it to an XPopup builder and show it. The anchored pickers share one
 * builder setup: destroy on dismiss, no drag, no back-press or outside-touch dismissal, a shadow
 * from the transparent_20 color and placement at the given view. Nothing is shared between calls.
 * Only showCarDisconnectGuide and showPipOverlay return what they show, so callers of the other
 * methods get no handle to it.
 */
package app.popup3

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import callback.CheckTrackAction
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.lxj.xpopup.XPopup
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
        // Returns the shown popup view so the caller keeps a handle to it.
        return XPopup.Builder(context)
            .asCustom(CarDisConnectGuidePopup(context))
            .show()
    }

    /**
     * 打开 5G WiFi 指南弹框
     */
    @JvmStatic
    fun showFiveGWifiGuide(context: Context) {
        // Uses the builder's default settings, the same as the voice command popup.
        XPopup.Builder(context)
            .asCustom(FiveGWifiGuidePopup(context))
            .show()
    }

    /**
     * 打开旋转类型选择弹窗
     */
    @JvmStatic
    fun showImageRotateSelect(
        context: Context,
        currentSaveInfo: RotateState,
        atView: View,
        selectAction: CheckTrackAction<RotateState>,
        saveAction: CheckTrackAction<RotateState>,
        onCancelAction: VoidCallback
    ) {
        // Same builder settings as showPipPositionSelect, except that one adds isViewMode(true) before
        // asCustom; showVideoStickSelect also adds autoOpenSoftInput(true).
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .shadowBgColor(ContextCompat.getColor(context, R.color.transparent_20))
            .atView(atView)
            .asCustom(
                ImageRotateTypeSelectPopup(context)
                    .withRotation(currentSaveInfo.rotation)
                    .withHorizontalFlip(currentSaveInfo.flipHorizontal)
                    .withVerticalFlip(currentSaveInfo.flipVertical)
                    .withChangeAction(selectAction)
                    .withConfirmAction(saveAction)
                    .withCancelAction(onCancelAction)
            )
            .show()
    }

    /**
     * 打开同款模板选择弹窗
     */
    @JvmStatic
    fun showMakeSameTplSelect(
        context: Context,
        action: CheckTrackAction<MakeSameVideoTemplate>,
    ) {
        // This picker keeps the builder defaults for back-press and outside-touch dismissal. It
        // moves up with the keyboard, unlike the anchored pickers.
        val clickFinish = MakeSameTplSelectPopup(context)
            .setSelectAction(action)
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .moveUpToKeyboard(true)
            .isViewMode(true)
            .asCustom(clickFinish)
            .show()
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
        // Skips XPopup entirely, and the cast throws ClassCastException if context is not an
        // Activity. The overlay is tied to anchorView, and a null pipState is passed straight to
        // it.
        val pipOverlayView = PipOverlayView(context as Activity)
            .attachToAnchor(anchorView)
            .setPipState(pipState)
            .setAddVisible(addVisible)
            .setAddAction(onAddClick)
            .setCloseAction(onCloseClick)
            .setSwitchAction(onSwitchClick)
        pipOverlayView.show()
        // Returns the overlay after show() so the caller can keep working with it.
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
        action: CheckTrackAction<TextOverlay>,
    ) {
        val clickFinish = PipPositionSelectPopup(context)
        // Sets the starting position from the nullable pipState and the vertical flag before the
        // popup is built.
        clickFinish.setSelectPosition(pipState, vertical)
        clickFinish.setSelectAction(action)
        // Back-press and outside taps do not close this picker. It sits at atView with a 20 color
        // shadow and is added in view mode, and isDestroyOnDismiss means each call needs a new
        // popup instance.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .shadowBgColor(ContextCompat.getColor(context, R.color.transparent_20))
            .atView(atView)
            .isViewMode(true)
            .asCustom(clickFinish)
            .show()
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
        dataList: List<TextStyle>,
        action: CheckTrackAction<TextStyle>,
        selectListener: CheckTrackAction<TextStyle>?,
        cancelAction: VoidCallback?,
    ) {
        // selectListener and cancelAction may be null and are passed through unchanged.
        val clickFinish = VideoStickSelectPopup(context)
            .withStyles(dataList)
            .withSelectedStyle(style)
            .withConfirmAction(action)
            .withSelectListener(selectListener)
            .withCancelAction(cancelAction)
        // Opens the soft keyboard automatically but does not move the popup up for it, since
        // moveUpToKeyboard is false.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoOpenSoftInput(true)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .shadowBgColor(ContextCompat.getColor(context, R.color.transparent_20))
            .atView(atView)
            .isViewMode(true)
            .asCustom(clickFinish)
            .show()
    }

    /**
     * 显示语音命令弹窗
     */
    @JvmStatic
    fun showVoiceCommands(
        context: Context,
        devUuid: String,
    ) {
        // The device identifier goes straight to the popup's constructor, and the builder keeps
        // its defaults.
        XPopup.Builder(context)
            .asCustom(VoiceCommandsPopup(context, devUuid))
            .show()
    }
}
