/*
 * Base class for master watermark template views. By default, setImage loads the photo into a
 * non-zoomable PhotoView and, on the first matrix change afterwards, applies a matrix from
 * createFitMatrix. updateContent is a no-op that each template overrides to fill its views. The
 * two getters expose the watermark text containers from whatever layout the subclass provides.
 */
package com.dalterex.modeditor.master.tpl

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import app.sysutil.GlideImageLoader
import com.lxj.xpopup.photoview.PhotoView
import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.base.widget.BaseCustomView
import com.dalterex.modeditor.R

abstract class WatermarkMasterTplAbstractView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    open fun setImage(srcPath: String, realPxW: Int, realPxH: Int) {
        // This cast expects iv_img to be a PhotoView. Templates whose iv_img is a plain ImageView
        // override setImage.
        val ivImg = findViewById<PhotoView>(R.id.iv_img) ?: return

        // An existing drawable means the image is loaded, and returning here also avoids
        // registering the listener a second time.
        if (ivImg.drawable != null) return
        ivImg.setZoomable(false)
        GlideImageLoader.loadObject(context, srcPath, ivImg)

        // Apply the fit matrix once, on the first matrix change after loading
        ivImg.setOnMatrixChangeListener { rectF ->
            ivImg.setOnMatrixChangeListener(null)
            val drawable = ivImg.drawable ?: return@setOnMatrixChangeListener

            // Non-positive target sizes leave the default matrix in place. The listener has
            // already been removed, so no later attempt follows.
            if (realPxW <= 0 || realPxH <= 0) return@setOnMatrixChangeListener

            val matrix = createFitMatrix(
                drawable.intrinsicWidth, drawable.intrinsicHeight, realPxW, realPxH
            ) ?: return@setOnMatrixChangeListener
            ivImg.setDisplayMatrix(matrix)
        }
    }

    open fun updateContent(data: WaterMarkData, tpl: WaterMarkStyleTpl) {

    }

    /**
     * Scales to match the target width and bottom-aligns the image. For example, a 1000x2000
     * source with a 500x800 target gives scale 0.5 and a scaled height of 1000. The translate of
     * -200 then lines the image's bottom up with the 800 px area. Returns null for any
     * non-positive size.
     */
    fun createFitMatrix(srcW: Int, srcH: Int, realPxW: Int, realPxH: Int): Matrix? {
        if (srcW <= 0 || srcH <= 0) return null
        if (realPxW <= 0 || realPxH <= 0) return null
        val matrix = Matrix()
        // 让宽度不变换
        val scale = realPxW * 1F / srcW
        matrix.postScale(scale, scale)
        val scaleH = srcH * scale
        matrix.postTranslate(0F, -(scaleH - realPxH))
        return matrix
    }

    fun getRealWaterView(): View {
        // The !! throws if the layout has no ll_text_container. The top container getter below
        // returns null instead.
        return findViewById<View>(R.id.ll_text_container)!!
    }

    // 获取wateView顶部那部分
    fun getTopRealWaterView(): View? {
        return findViewById(R.id.ll_top_text_container)
    }
}
