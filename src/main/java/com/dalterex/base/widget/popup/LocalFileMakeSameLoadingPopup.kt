/*
 * Shows a centered loading popup while a video is built from a template id and a list of local
 * videos, then routes the result. onCreate sets the starting title and description, spins two
 * images, registers the close button and the processor callback, and only then starts generation
 * in the background. Callbacks switch to the UI to update the title percentage or to close the
 * popup; on completion the video is saved to the album and either the share screen opens or a
 * failure toast shows. Confirming close sets the processor's interrupted flag, which the callback
 * reports back through isInterrupt.
 */
package com.dalterex.base.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import app.login.AppRouter
import app.makesame.MakeSameVideoProcessor
import app.sysutil.DialogFactory
import com.lxj.xpopup.core.CenterPopupView
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.album.model.VVideo
import com.dalterex.base.R
import com.dalterex.base.databinding.PopupAiMakeSameLoadingBinding
import com.dalterex.libs.comnutils.utils.DensityUtils
import makesame.MakeSameCallback
import util.conditional.launchInBackground
import util.conditional.launchInUi
import util.conditional.startSpin
import toast.ToastUtils

/**
 * 生成模版，这个弹窗只展示创建视频的进度和关闭按钮
 */
@SuppressLint("ViewConstructor")
class LocalFileMakeSameLoadingPopup(
    context: Context,
    val tpl: MakeSameVideoTemplate,
    val fileData: List<VVideo>,
) : CenterPopupView(context) {

    /**
     * Lazy, so binding happens on first use; popupImplView must already be inflated by then, which
     * onCreate and the null guards ensure.
     */
    private val bindingHolder = lazy {
        PopupAiMakeSameLoadingBinding.bind(popupImplView)
    }

    /**
     * One processor per popup, shared by the close dialog, which writes the interrupted flag, and
     * the callback, which reads it.
     */
    private val videoMaker = MakeSameVideoProcessor(context)

    private fun bindListeners() {
        /**
         * 点击关闭弹窗
         */
        getBinding().closeImage.setOnClickListener {
            val dialog = DialogFactory.createTwoButtonDialog(
                context,
                context.getString(R.string.ai_quit_edit_confirm),
                "con_confirm_stop_record",
            )
            dialog.setFirstButtonText(context.getString(R.string.comm_btn_cancel))
            dialog.setSecondButtonText(context.getString(R.string.comm_btn_confirm))
            // Confirm closes both the dialog and the popup, then flags the processor so the
            // running generation can stop through isInterrupt.
            dialog.setSecondButtonListener {
                dialog.dismiss()
                dismiss()
                videoMaker.setInterrupted(true)
            }
            // The cast requires the popup's context to be an Activity; any other context throws
            // ClassCastException.
            dialog.showOn(context as Activity)
        }
        videoMaker.setProgressListener(object : MakeSameCallback {
            // Polled by the processor to decide whether to stop generating.
            override fun isInterrupt(): Boolean = videoMaker.interrupted

            override fun onMakeStarted() {
                launchInUi {
                    val text = context.getString(R.string.label_ai_creating)
                    setTitleWithProgress(text, 0)
                    val text2 = context.getString(R.string.ai_stay_foreground)
                    setDescription(text2)
                }
            }

            override fun onProgress(progress: Int) {
                launchInUi {
                    val text = context.getString(R.string.label_ai_creating)
                    setTitleWithProgress(text, progress)
                }
            }

            override fun onComplete(outputFile: String, duration: Long) {
                // 保存视频到本地相册
                val video = videoMaker.saveToAlbum(outputFile, duration)
                launchInUi {
                    dismiss()
                    if (video == null) {
                        ToastUtils.show(R.string.label_create_failed_again_later)
                    }else{
                        AppRouter.openLocalVideoShare(context as Activity, video.localUrl, video.duration, false)
                    }
                }
            }

            override fun onError(e: Exception) {
                launchInUi {
                    dismiss()
                    ToastUtils.show(R.string.label_create_failed_again_later)
                }
            }

            override fun reportProgress(progress: Int) {
                launchInUi {
                    dismiss()
                    ToastUtils.show(R.string.label_create_failed_again_later)
                }
            }
        })
    }

    private fun getBinding(): PopupAiMakeSameLoadingBinding {
        return bindingHolder.value
    }

    override fun onCreate() {
        super.onCreate()
        val binding = getBinding()
        DensityUtils.applyTo(context as Activity)
        val text = context.getString(R.string.label_ai_creating)
        setTitleWithProgress(text, 0)
        val text2 = context.getString(R.string.ai_stay_foreground)
        setDescription(text2)

        val imageView3 = binding.image3
        // The two images turn in opposite directions, a full 360 degrees each, with a duration
        // argument of 3000.
        imageView3.startSpin(3000, 360f, 0f)
        val imageView2 = binding.image2
        imageView2.startSpin(3000, 0f, 360f)
        // Listeners are registered before startCreating, so progress callbacks are attached before
        // generation begins.
        bindListeners()
        startCreating()
    }

    fun startCreating() {
        launchInBackground {
            // generate runs off the main thread; its results come back only through the callback.
            videoMaker.generate(tpl.id, fileData)
        }
    }

    fun setDescription(str: String) {
        // Skips updates until the implementation view exists, since getBinding would otherwise
        // bind a null view.
        if (popupImplView != null) {
            getBinding().descText.visibility = if (str.isNotEmpty()) View.VISIBLE else View.GONE
            getBinding().descText.text = str
        }
    }

    fun setTitleWithProgress(str: String, percent: Int) {
        if (popupImplView != null) {
            getBinding().titleText.visibility = if (str.isNotEmpty()) View.VISIBLE else View.GONE
            val value = percent
            // The percentage is appended directly: "Creating" and 45 give "Creating45%".
            getBinding().titleText.text = "$str$value%"
        }
    }

    override fun getImplLayoutId(): Int {
        // This layout is inflated into popupImplView, which bindingHolder binds.
        return R.layout.popup_ai_make_same_loading
    }
}
