/*
 * Fills the first watermark layout, which is inflated and attached to this view, from a
 * WaterMarkData and its style template. updateContent sets the visibility of every optional row on
 * each call. A row hidden for one data state therefore shows again when a later call allows it.
 * The template's isShow checks decide each row. The weather and festival icons are also hidden for
 * their "none" values.
 */
package com.dalterex.modeditor.master.tpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.R
import com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl1Binding
import conditional.choose
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import watermark.NoFestival
import watermark.NoWeather

class WatermarkMasterTpl1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WatermarkMasterTplAbstractView(context, attrs, defStyle) {

    val binding = LayoutWatermarkMasterTpl1Binding.inflate(
        LayoutInflater.from(context), this, true
    )

    override fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {
        binding.apply {
            tvCurrentTime.text = TimeUtils.format(data.time, ConfigMgr.timeFormat.fullLessSecond, true)
            tvResolution.text = data.resolution
            tvModel.visibility = if (tpl.isShowDeviceModel(data)) View.VISIBLE else View.GONE
            // The model text is set even when the row is hidden, and a missing device leaves it
            // empty.
            tvModel.text = data.device?.model ?: ""
            if (tpl.isShowWeather(data) && data.weatherType != NoWeather) {
                ivWeather.visibility = View.VISIBLE
                // A null drawable id falls back to resource 0, which leaves the icon without an
                // image.
                ivWeather.setImageResource(data.weatherType?.drawableId ?: 0)
            } else {
                ivWeather.visibility = View.GONE
            }
            if (tpl.isShowFestival(data) && data.festivalType != NoFestival) {
                ivFestival.visibility = View.VISIBLE
                ivFestival.setImageResource(data.festivalType?.drawableId ?: 0)
            } else {
                ivFestival.visibility = View.GONE
            }
            if (tpl.isShowLocation(data)) {
                tvLocation.visibility = View.VISIBLE
                tvLocation.text = data.getLocationStr(tpl)
            } else {
                tvLocation.visibility = View.GONE
            }
            if (tpl.isShowAvatar(data)) {
                ivAvatar.visibility = View.VISIBLE
                // The avatar URL is handed to the loader as it is, including when the user is
                // null.
                GlideImageLoader.loadAvatar(
                    context,
                    data.user?.avatar,
                    binding.ivAvatar
                )
            } else {
                ivAvatar.visibility = View.GONE
            }
            if (tpl.isShowSignature(data)) {
                tvSignature.visibility = View.VISIBLE
                // The first argument tests for a null or empty signature. The default hint text is
                // paired as the alternative to the user's own signature.
                tvSignature.text = choose(
                    data.signature.isNullOrEmpty(),
                    context.getString(R.string.hint_master_watermark_default_sign),
                    data.signature
                )
            } else {
                tvSignature.visibility = View.GONE
            }
        }
    }
}
