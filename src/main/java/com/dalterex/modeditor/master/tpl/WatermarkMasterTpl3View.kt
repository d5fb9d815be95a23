/*
 * Renders master watermark template 3 from a WaterMarkData and its style template. updateContent
 * sets the capture time, then shows or hides the weather icon, the festival icon and the location
 * text according to the template's flags. It then rewrites two END constraints inside the text
 * container depending on whether location is shown. Finally it shows exactly one of the device
 * model or the resolution. Image loading is inherited unchanged from the base class.
 */
package com.dalterex.modeditor.master.tpl

import watermark.NoFestival
import watermark.NoWeather
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.util3.TimeUtils
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl3Binding

class WatermarkMasterTpl3View @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WatermarkMasterTplAbstractView(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true makes the layout a child of this view, so the base class's
     * findViewById calls for iv_img and ll_text_container find views from this layout.
     */
    val binding = LayoutWatermarkMasterTpl3Binding.inflate(LayoutInflater.from(context), this, true)

    override fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {

            binding.tvCurrentTime.text = TimeUtils.format(
                data.time, ConfigMgr.timeFormat.fullLessSecond, true
            )


        if (tpl.isShowWeather(data)) {

                // The icon appears only when the template flag is on and the type is not
                // NoWeather. A null weatherType still takes the visible branch and is given
                // resource id 0.
                if (data.weatherType != NoWeather) {
                    binding.ivWeather.isVisible = true
                    binding.ivWeather.setImageResource(data.weatherType?.drawableId ?: 0)
                } else {
                    binding.ivWeather.isVisible = false
                }

        } else binding.ivWeather.isVisible = false

        if (tpl.isShowFestival(data)) {

                if (data.festivalType != NoFestival) {
                    binding.ivFestival.isVisible = true
                    binding.ivFestival.setImageResource(data.festivalType?.drawableId ?: 0)
                } else {
                    binding.ivFestival.isVisible = false
                }
            }else binding.ivFestival.isVisible = false

        if (tpl.isShowLocation(data)) {

                binding.tvLocation.isVisible = true
                binding.tvLocation.text = data.getLocationStr(tpl)

        }else binding.tvLocation.isVisible = false

        // Cloning the container's current constraints means only the END constraints of tv_model
        // and tv_resolution change when applyTo writes the set back. With location shown, both are
        // tied to the parent's end. Otherwise that constraint is cleared.
        val set = ConstraintSet()
        set.clone(binding.llTextContainer)
        if (tpl.isShowLocation(data)) {
            set.connect(R.id.tv_model, ConstraintSet.END, ConstraintSet.PARENT_ID,
                ConstraintSet.END)
            set.connect(R.id.tv_resolution, ConstraintSet.END, ConstraintSet.PARENT_ID,
                ConstraintSet.END)
        } else {
            set.clear(R.id.tv_model, ConstraintSet.END)
            set.clear(R.id.tv_resolution, ConstraintSet.END)
        }
        set.applyTo(binding.llTextContainer)

        // Model and resolution never show together. If the model flag is on, the model text is
        // shown (or "" when device is null) and resolution is hidden. If the flag is off, the
        // reverse holds.
        if (tpl.isShowDeviceModel(data)) {
            binding.tvResolution.isVisible = false
            binding.tvModel.isVisible = true
            binding.tvModel.text = data.device?.model ?: ""
        } else {
            binding.tvModel.isVisible = false
            binding.tvResolution.isVisible = true
            binding.tvResolution.text = data.resolution
        }

    }
}
