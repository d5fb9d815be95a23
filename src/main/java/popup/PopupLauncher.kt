/*
 * Builds and shows XPopup dialogs for AI editing progress, image viewing, make-same template
 * loading and remote video cropping. Each method wraps a custom popup view in a configured builder
 * and calls show. The loading popups ignore back presses and outside taps, so only their own code
 * can close them, and are destroyed on dismiss. The crop popup shows with no animation, drag or
 * shadow and reports its dismissal through the caller's callback. The AI edit and crop methods
 * return the shown instance so callers can drive or close it later.
 */
package popup

import callback.CheckTrackAction
import callback.VoidCallback
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.player.BasePlayer
import app.popup2.PopupListenerAdapter
import com.lxj.xpopup.core.BasePopupView
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.R
import com.dalterex.base.widget.popup.AiEditLoadingPopup
import com.dalterex.base.widget.popup.CustomImageViewerPopup
import com.dalterex.base.widget.popup.LocalFileMakeSameLoadingPopup
import com.dalterex.base.widget.popup.RemoteFileMakeSameLoadingPopup
import com.dalterex.base.widget.popup.crop.RemoteVideoCropPopup
import com.lxj.xpopup.XPopup.Builder as PopupBuilder
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.VVideo

object PopupLauncher {

    @JvmStatic
    fun showAiEditLoading(context: Context): AiEditLoadingPopup {
        // The popup is built before the builder so the exact instance being shown can be returned
        // for later dismissal.
        val popup = AiEditLoadingPopup(context)
        PopupBuilder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
        return popup
    }

    fun showImageViewer(
        context: Context,
        view: ImageView?,
        imagePath: Any,
        bgColor: Int = Color.BLACK,
        isShowDownload: Boolean = true,
        downloadAction: (String) -> Unit = EmptyStringAction,
    ) {
        // The viewer gets the single source view and path, a SmartGlideImageLoader, the background
        // colour and the download handler before it is shown.
        PopupBuilder(context)
            .isViewMode(true)
            .asCustom(CustomImageViewerPopup(context, isShowDownload).apply {
                setSingleSrcView(view, imagePath)
                setImageLoader(SmartGlideImageLoader())
                setBgColor(bgColor)
                // With the default EmptyStringAction, a download request does nothing.
                this.downloadAction = downloadAction
            })
            .show()
    }

    @JvmStatic
    fun showLocalMakeSameLoading(
        context: Context,
        tpl: MakeSameVideoTemplate,
        fileData: List<VVideo>
    ) {
        // Uses the same non-cancellable builder settings as showRemoteMakeSameLoading; only the
        // popup class and its inputs differ.
        val popup = LocalFileMakeSameLoadingPopup(context, tpl, fileData)
        PopupBuilder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    @JvmStatic
    fun showRemoteMakeSameLoading(
        context: Context,
        device: Device,
        tpl: MakeSameVideoTemplate,
        fileData: List<RemoteFile>
    ) {
        val popup = RemoteFileMakeSameLoadingPopup(context, device, tpl, fileData)
        PopupBuilder(context)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(popup)
            .show()
    }

    @JvmStatic
    fun showRemoteVideoCrop(
        context: Context,
        device: Device,
        playLib: BasePlayer,
        remoteVideo: RemoteVideo,
        onInitPlayAction: VoidCallback,
        onUpdateStartAndEndTimeAction: CheckTrackAction<Pair<Long, Long>>,
        onDismissAction: VoidCallback,
    ): RemoteVideoCropPopup {
        // The setters are chained, so each returns the popup; the range callback receives start
        // and end times as a Pair of Longs.
        val popup = RemoteVideoCropPopup(context).setDevice(device)
            .setMediaPlayer(playLib)
            .setRemoteVideo(remoteVideo)
            .setOnPlayAction(onInitPlayAction)
            .setOnRangeChangeAction(onUpdateStartAndEndTimeAction)
        PopupBuilder(context)
            .isViewMode(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .hasShadowBg(false)
            .animationDuration(0)
            .navigationBarColor(ContextCompat.getColor(context, R.color.black_full))
            .setPopupCallback(object : PopupListenerAdapter() {
                // Forwards the dismissal of the crop popup to the caller.
                override fun onDismiss(popupView: BasePopupView) {
                    // Runs on every dismissal, whatever the cause, so callers can release the
                    // player or reset state here.
                    onDismissAction.invoke()
                }
            })
            .asCustom(popup)
            .show()
        // Returned so the caller can keep working with the crop view while it is shown.
        return popup
    }
}
