/*
 * Renders master watermark template 4, which adds user and signature fields to the time, device,
 * weather, festival and location content. setImage replaces the base version and loads the photo
 * into a plain ImageView with no fit matrix. updateContent fills each view in turn from
 * WaterMarkData, gating most of them on WaterMarkStyleTpl flags.
 */
package com.dalterex.modeditor.master.tpl

import watermark.NoFestival
import watermark.NoWeather
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.R
import com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl4Binding

class WatermarkMasterTpl4View @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WatermarkMasterTplAbstractView(context, attrs, defStyleAttr) {

    val binding = LayoutWatermarkMasterTpl4Binding.inflate(LayoutInflater.from(context), this, true)

    override fun setImage(srcPath: String, realPxW: Int, realPxH: Int) {
        // iv_img is resolved through com.dalterex.base.R here. If no such view exists, nothing
        // happens. realPxW and realPxH are not used by this version.
        val ivImg = findViewById<ImageView>(R.id.iv_img) ?: return
        // If a drawable is already present, the call returns without reloading.
        if (ivImg.drawable != null) return
        GlideImageLoader.loadObject(context, srcPath, ivImg)
    }

    override fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {

        binding.tvCurrentTime.text = TimeUtils.format(
            data.time, ConfigMgr.timeFormat.fullLessSecond, true
        )
        binding.tvResolution.text = data.resolution
        // Only visibility follows the flag, and the model text is assigned either way. Resolution
        // text is always set.
        binding.tvModel.visibility = if (tpl.isShowDeviceModel(data)) View.VISIBLE else View.GONE
        binding.tvModel.text = data.device?.model ?: ""

        if (tpl.isShowWeather(data)) {
            if (data.weatherType != NoWeather) {
                binding.ivWeather.isVisible = true
                binding.ivWeather.setImageResource(data.weatherType?.drawableId ?: 0)
            } else {
                binding.ivWeather.isVisible = false
            }
        } else {
            binding.ivWeather.isVisible = false
        }


        if (tpl.isShowFestival(data)) {
            if (data.festivalType != NoFestival) {
                binding.ivFestival.isVisible = true
                binding.ivFestival.setImageResource(data.festivalType?.drawableId ?: 0)
            } else {
                binding.ivFestival.isVisible = false
            }
        } else {
            binding.ivFestival.isVisible = false
        }

        if (tpl.isShowLocation(data)) {
            binding.tvLocation.isVisible = true
            binding.tvLocation.text = data.getLocationStr(tpl)
        } else {
            binding.tvLocation.isVisible = false
        }

        val user = data.user
        // Avatar visibility follows the template flag alone. The avatar source passed to the
        // loader can be null when data.user is null.
        if (tpl.isShowAvatar(data)) {
            binding.ivAvatar.isVisible = true
            GlideImageLoader.loadAvatar(context, user?.avatar, binding.ivAvatar)
        } else {
            binding.ivAvatar.isVisible = false
        }

        // Nickname visibility depends only on the data, not the template. A null user or a null or
        // empty nickname hides it.
        if (user?.nickname.isNullOrEmpty()) {
            binding.tvUserName.isVisible = false
        } else {
            binding.tvUserName.isVisible = true
            binding.tvUserName.text = user?.nickname
        }

        if (tpl.isShowSignature(data)) {
            binding.tvSignature.isVisible = true
            // When the signature is null or empty, the default hint string is shown instead, so a
            // visible signature view always has text.
            binding.tvSignature.text = if (data.signature.isNullOrEmpty()) context.getString(
                R.string.hint_master_watermark_default_sign) else data.signature
        } else {
            binding.tvSignature.isVisible = false
        }

    }
}
