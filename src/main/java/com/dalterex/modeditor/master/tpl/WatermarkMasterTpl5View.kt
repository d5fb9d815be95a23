/*
 * Renders master watermark template 5, the smallest of these templates. setImage loads the photo
 * into a plain ImageView instead of the base class's PhotoView, without any fit matrix.
 * updateContent sets only the capture time, the weather icon, the festival icon and the location.
 * It leaves model, resolution and user fields untouched.
 */
package com.dalterex.modeditor.master.tpl

import watermark.NoFestival
import watermark.NoWeather
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.view.isVisible
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.app.core.modules.base.service.ConfigMgr
import com.dalterex.base.R
import com.dalterex.modeditor.databinding.LayoutWatermarkMasterTpl5Binding

class WatermarkMasterTpl5View @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WatermarkMasterTplAbstractView(context, attrs, defStyleAttr) {

    val binding = LayoutWatermarkMasterTpl5Binding.inflate(LayoutInflater.from(context), this, true)

    override fun setImage(srcPath: String, realPxW: Int, realPxH: Int) {
        // Returns when iv_img is absent or already has a drawable, so repeated calls do not reload
        // the image. The real pixel sizes are ignored.
        val ivImg = findViewById<ImageView>(R.id.iv_img) ?: return
        if (ivImg.drawable != null) return
        GlideImageLoader.loadObject(context, srcPath, ivImg)
    }

    override fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {

        binding.tvCurrentTime.text = TimeUtils.format(
            data.time,ConfigMgr.timeFormat.fullLessSecond,true
            )
        // The weather icon is shown only when the flag is on and the type is not NoWeather. Both
        // other cases hide it.
        if (tpl.isShowWeather(data)) {
            if (data.weatherType != NoWeather) {
                binding.ivWeather.isVisible = true
                binding.ivWeather.setImageResource(data.weatherType?.drawableId ?: 0)
            } else {
                binding.ivWeather.isVisible = false
            }
        }else{
            binding.ivWeather.isVisible = false
        }


        if (tpl.isShowFestival(data)) {
            if (data.festivalType != NoFestival) {
                binding.ivFestival.isVisible = true
                binding.ivFestival.setImageResource(data.festivalType?.drawableId ?: 0)
            } else {
                binding.ivFestival.isVisible = false
            }
        }else{
            binding.ivFestival.isVisible = false
        }

        // Location text is built by data.getLocationStr using the template, and it is shown only
        // while the location flag is on.
        if (tpl.isShowLocation(data)) {
            binding.tvLocation.isVisible = true
            binding.tvLocation.text = data.getLocationStr(tpl)
        }else{
            binding.tvLocation.isVisible = false
        }

    }
}
