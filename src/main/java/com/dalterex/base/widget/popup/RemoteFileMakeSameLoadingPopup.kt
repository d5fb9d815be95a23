/*
 * Shows a full-screen centered popup with two counter-rotating spinners while a MakeSameTask
 * downloads the given remote files and builds a video from the template. Creating the popup pauses
 * the album's shared download keeper, runs the task in the background, and resumes the keeper when
 * the task returns. The task reports back through an inner listener, whose callbacks post title
 * and description updates to the UI thread. Download percentage is shown first, then creation
 * progress. Completion saves the result to the album and opens the share screen, while errors or
 * failure codes dismiss the popup with a toast.
 */
package com.dalterex.base.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import app.login.AppRouter
import app.video.makesame.MakeSameTask
import app.video.makesame.SilentMakeSameListener
import app.sysutil.DialogFactory
import com.lxj.xpopup.core.CenterPopupView
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.service.AlbumService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.base.R
import com.dalterex.base.databinding.PopupAiMakeSameLoadingBinding
import com.dalterex.libs.comnutils.utils.DensityUtils
import util.conditional.launchInBackground
import util.conditional.launchInUi
import util.conditional.startSpin
import toast.ToastUtils

@SuppressLint("ViewConstructor")
class RemoteFileMakeSameLoadingPopup(
    context: Context,
    device: Device,
    val tpl: MakeSameVideoTemplate,
    val fileData: List<RemoteFile>
) : CenterPopupView(context) {

    /**
     * Lazy because popupImplView is only inflated once the popup is created, so binding must not
     * be touched before onCreate.
     */
    private val binding by lazy { PopupAiMakeSameLoadingBinding.bind(popupImplView) }
    private val remoteMaker = MakeSameTask(context, device)

    /**
     * Looked up by module name and cast, so a missing or differently typed module fails when the
     * popup is constructed.
     */
    private val albumService: AlbumService =
        DalterexSDK.getModule("module_album") as AlbumService

    override fun getImplLayoutId(): Int {
        return R.layout.popup_ai_make_same_loading
    }

    override fun onCreate() {
        super.onCreate()

        with(binding) {
            DensityUtils.setFullScreen(context as Activity)
            setTitleWithProgress(context.getString(R.string.down_wait_simple), 0)
            setDescription(context.getString(R.string.ai_stay_connect_and_foreground))

            // Both spinners share one 3000 ms period but turn in opposite directions.
            binding.image3.startSpin(3000L, 360F, 0F)
            binding.image2.startSpin(3000L, 0F, 360F)

            setupListeners()

            // Starts the work only after the listener is attached, so early callbacks are not
            // lost.
            restartDownload()
        }
    }

    private fun setupListeners() {
        binding.closeImage.setOnClickListener {
            val dialog = DialogFactory.createTwoButtonDialog(
                context,
                context.getString(R.string.ai_quit_edit_confirm),
                "con_confirm_stop_record",
            ).apply {
                setFirstButtonText(this@RemoteFileMakeSameLoadingPopup.context.getString(R.string.comm_btn_cancel))
                setSecondButtonText(this@RemoteFileMakeSameLoadingPopup.context.getString(R.string.comm_btn_confirm))
                // Closes the confirm dialog, then the popup, and then flags the running task as
                // interrupted.
                setSecondButtonListener {
                    dismiss()
                    this@RemoteFileMakeSameLoadingPopup.dismiss()
                    remoteMaker.setInterrupted(true)
                }
            }
            dialog.showOn(context as Activity)
        }

        remoteMaker.setCallback(DownloadProgressListener())
    }

    private fun restartDownload() {
        launchInBackground {
            // Waits until the shared download keeper has actually paused before making starts, and
            // resumes it after makeSame returns.
            albumService.remoteResService.downloadKeeper.pauseAndWait()

            remoteMaker.makeSame(tpl.id, fileData)

            albumService.remoteResService.downloadKeeper.resume()
        }
    }

    fun setDescription(text: String) {
        // Updates are ignored until the views exist, including those posted later from the listener.
        if (popupImplView == null) {
            return
        }

        binding.descText.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        binding.descText.text = text
    }

    fun setTitleWithProgress(text: String, progress: Int) {
        if (popupImplView == null) {
            return
        }

        binding.titleText.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        // The percent sign is always appended, so the title reads like "<text>37%".
        binding.titleText.text = "$text$progress%"
    }

    /**
     * Holds per-run counters that are updated from task callbacks; only UI work is posted with
     * launchInUi.
     */
    private inner class DownloadProgressListener : SilentMakeSameListener() {

        /**
         * Highest overall percentage shown so far; onDownloadSize only ever raises it.
         */
        var progress: Int = 0

        var totalSize: Long = 0L

        var fileCount: Int = 0

        var completedFiles: Int = 0

        override fun onStart(size: Long) {
            totalSize = size
        }

        override fun onMakeStarted() {
            launchInUi {
                setTitleWithProgress(context.getString(R.string.label_ai_creating), 0)
                setDescription(context.getString(R.string.ai_stay_foreground))
            }
        }

        override fun onProgress(current: Int) {
            launchInUi {
                setTitleWithProgress(context.getString(R.string.label_ai_creating), current)
            }
        }

        override fun onDownloadSize(size: Long) {
            val t = totalSize
            val progress = if (t > 0) (size.toDouble() / t * 100).toInt() else 0
            // Overall progress: finished files plus the share of the current one; never goes backwards
            val completedFile = (completedFiles * (100 / fileCount)) + (progress * (100 / fileCount) / 100)
            this.progress =
                if (completedFile > this.progress) completedFile else this.progress
            // Update progress text on the main thread
            launchInUi {
                setTitleWithProgress(context.getString(R.string.down_wait_simple), this.progress)
            }
        }

        override fun onError(e: Exception) {
            launchInUi {
                dismiss()
                ToastUtils.toast(R.string.label_create_failed_again_later)
            }
        }

        /**
         * Code -5 and code -4 each get their own toast, and any other code shows the generic
         * creation failure.
         */
        override fun reportProgress(code: Int) {
            launchInUi {
                dismiss()
                if (code == -5) {
                    ToastUtils.toast(R.string.ai_video_not_enough)
                } else if (code == -4) {
                    ToastUtils.toast(R.string.label_download_failed_again_later)
                } else {
                    ToastUtils.toast(R.string.label_create_failed_again_later)
                }
            }
        }

        override fun onComplete(outputFile: String, size: Long) {
            // Saved on the callback's thread before posting; a null result is reported as a
            // creation failure.
            val video = remoteMaker.saveToAlbum(outputFile, size)
            launchInUi {
                dismiss()

                if (video == null) {
                    ToastUtils.toast(R.string.label_create_failed_again_later)
                } else {
                    AppRouter.openLocalVideoShare(
                        context as Activity,
                        video.localUrl,
                        video.duration,
                        false,
                    )
                }
            }
        }

        override fun onFinish(downedFile: String) {
            // Resetting totalSize makes onDownloadSize report 0 for the next file until its
            // onStart supplies a new size.
            completedFiles++
            totalSize = 0
        }

        /**
         * Sets the divisor for the overall download percentage computed in onDownloadSize.
         */
        override fun onClipCount(count: Int) {
            fileCount = count
        }
    }
}
