/*
 * Bottom sheet for rotating and flipping an image in 90-degree steps, reporting each change as it
 * happens. The caller seeds one RotateState through the with* methods before showing the popup.
 * The four edit buttons then change that same object and pass it to changeAction. Confirm and
 * cancel both dismiss first, then call their callback. Every callback gets the same instance, so a
 * receiver that keeps the reference will see later edits.
 */
package com.dalterex.app.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import callback.CheckTrackAction
import callback.VoidCallback
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.R
import com.dalterex.app.databinding.PopupBottomImageRotateSelectBinding
import com.dalterex.libs.comnutils.utils.ScreenUtils
import image.RotateState
import jp.co.cyberagent.android.gpuimage.util.Rotation
import jp.co.cyberagent.android.gpuimage.util.Rotation.NORMAL
import jp.co.cyberagent.android.gpuimage.util.Rotation.ROTATION_180
import jp.co.cyberagent.android.gpuimage.util.Rotation.ROTATION_270
import jp.co.cyberagent.android.gpuimage.util.Rotation.ROTATION_90
import util.conditional.applyBottomInsetPadding

@SuppressLint("ViewConstructor")
class ImageRotateTypeSelectPopup
    (context: Context) : BottomPopupView(context) {

    private var cancelAction: VoidCallback? = null
    private var confirmAction: CheckTrackAction<RotateState>? = null
    private var changeAction: CheckTrackAction<RotateState>? = null

    // Lazy so binding first happens in onCreate, when popupImplView holds the layout from
    // getImplLayoutId; touching it earlier would bind too soon.
    private val binding by lazy { PopupBottomImageRotateSelectBinding.bind(popupImplView) }

    // The single state object edited by every button and passed to every callback; it is never
    // replaced, only mutated.
    private val rotateState = RotateState()

    // Steps the rotation back by 90 degrees; an unset rotation starts at 270.
    private fun onRotateLeftClicked(view: View) {
        // Four left clicks from NORMAL go through 270, 180, 90 and back to NORMAL; a value outside
        // these four is left as it is.
        rotateState.rotation = when (rotateState.rotation) {
            null, NORMAL -> ROTATION_270
            ROTATION_270 -> ROTATION_180
            ROTATION_180 -> ROTATION_90
            ROTATION_90 -> NORMAL
            else -> rotateState.rotation
        }
        changeAction?.invoke(rotateState)
    }

    // Steps the rotation forward by 90 degrees; an unset rotation starts at 90.
    private fun onRotateRightClicked(view: View) {
        // Example: starting at NORMAL, two right clicks give ROTATION_180, and a third gives
        // ROTATION_270.
        rotateState.rotation = when (rotateState.rotation) {
            null, NORMAL -> ROTATION_90
            ROTATION_90 -> ROTATION_180
            ROTATION_180 -> ROTATION_270
            ROTATION_270 -> NORMAL
            else -> rotateState.rotation
        }
        changeAction?.invoke(rotateState)
    }

    private fun onFlipHorizontalClicked(view: View) {
        // Flips toggle, so pressing twice restores the seeded value.
        rotateState.flipHorizontal = !rotateState.flipHorizontal
        changeAction?.invoke(rotateState)
    }

    private fun onFlipVerticalClicked(view: View) {
        rotateState.flipVertical = !rotateState.flipVertical
        changeAction?.invoke(rotateState)
    }

    private fun onConfirmClicked(view: View) {
        // Dismissing before the callback means the receiver runs with the sheet already closing.
        dismiss()
        confirmAction?.invoke(rotateState)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
        cancelAction?.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_image_rotate_select
    }

    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()

        binding.editBottomPanel.panelText.setText(R.string.bottom_bar_rotate)

        // Button mapping: layoutTwo rotates left, layoutThree rotates right, layoutOne flips
        // horizontally and layoutFour flips vertically.
        binding.layoutTwo.setOnClickListener(::onRotateLeftClicked)
        binding.layoutThree.setOnClickListener(::onRotateRightClicked)
        binding.layoutOne.setOnClickListener(::onFlipHorizontalClicked)
        binding.layoutFour.setOnClickListener(::onFlipVerticalClicked)
        binding.editBottomPanel.rightIcon.setOnClickListener(::onConfirmClicked)
        binding.editBottomPanel.leftIcon.setOnClickListener(::onCancelClicked)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }

    fun withCancelAction(cancelAction: VoidCallback): ImageRotateTypeSelectPopup {
        this.cancelAction = cancelAction
        return this
    }

    fun withConfirmAction(confirmAction: CheckTrackAction<RotateState>): ImageRotateTypeSelectPopup {
        this.confirmAction = confirmAction
        return this
    }

    fun withChangeAction(changeAction: CheckTrackAction<RotateState>): ImageRotateTypeSelectPopup {
        this.changeAction = changeAction
        return this
    }

    fun withHorizontalFlip(horizontalFlip: Boolean): ImageRotateTypeSelectPopup {
        rotateState.flipHorizontal = horizontalFlip
        return this
    }

    fun withVerticalFlip(verticalFlip: Boolean): ImageRotateTypeSelectPopup {
        rotateState.flipVertical = verticalFlip
        return this
    }

    // Like the flip setters, this must be called before the user edits, because it overwrites the
    // shared state that clicks have changed.
    fun withRotation(rotation: Rotation): ImageRotateTypeSelectPopup {
        rotateState.rotation = rotation
        return this
    }

}
