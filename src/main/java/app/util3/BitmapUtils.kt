/*
 * Combines photos with frame images into new bitmaps. The frame is first scaled to the photo's
 * width by scaleToWidth. It is then painted over the photo, stacked beneath it, or placed above
 * and below it on a white-bordered canvas. overlayBitmaps and stackBitmaps recycle their inputs,
 * so callers must not touch those bitmaps afterwards. frameBitmap recycles only the copies it made
 * itself. Overlay and stack results use RGB_565, which has no alpha channel; frameBitmap and
 * roundCorners use createBitmap's default ARGB_8888.
 */
package app.util3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import kotlin.math.max

object BitmapUtils {
    //叠加边框图片
    @JvmStatic
    fun overlayBitmaps(images: Bitmap?, frameBitmap: Bitmap?, isVertical: Boolean,): Bitmap? {
        if (frameBitmap == null)
            return null
        if (images == null)
            return null
        val scaleFrame = scaleToWidth(frameBitmap, images.width)
        val combined = if (isVertical)
            overlayBottomAligned(images, scaleFrame)
        else
            overlayTopAligned(images, scaleFrame)

        // All inputs are recycled here, so the caller's images and frameBitmap cannot be used once
        // this returns.
        images.recycle()
        frameBitmap.recycle()
        scaleFrame.recycle()
        return combined
    }

    @JvmStatic
    fun frameBitmap(images: Bitmap?, frameTitleBitmap: Bitmap?, frameBottomBitmap: Bitmap?,imgFrameWidth:Float,imgRoundCorners:Float): Bitmap? {
        if (images == null)
            return null
        if (frameBottomBitmap == null)
            return null

        val scaleFrameTitle=frameTitleBitmap?.let { scaleToWidth(it, images.width) }
        val scaleFrameBottom = scaleToWidth( frameBottomBitmap ,images.width)

        // Converts dp to px as density times value over 160. For example, density 320 with
        // imgFrameWidth 10 gives 20 px, so combinedWidth becomes the photo width plus 40.
        val imgFrameWidthPx=(images.density * imgFrameWidth / 160).toInt()
        val imgRoundCornersPx=(images.density * imgRoundCorners / 160).toInt()

        // Both frames were scaled to images.width, so this normally equals the photo width.
        val targetWidth = max(images.width, max(scaleFrameTitle?.width ?: 0, scaleFrameBottom.width))

        val extraSpace = imgFrameWidthPx * 2
        val combinedWidth = targetWidth + extraSpace
        val combined = createBitmap(
            combinedWidth,
            images.height + scaleFrameBottom.height + (scaleFrameTitle?.height ?: imgFrameWidthPx)
        )
        val canvas = Canvas(combined)
        // 绘制背景颜色
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        // h is the y offset where the next band starts. Each band adds its own height, so bands
        // stack without overlapping.
        var h=0f
        if(scaleFrameTitle!=null){
            canvas.drawRect(0f, 0f, combinedWidth.toFloat(), h+scaleFrameTitle.height, paint)
            // 绘制顶部图像
            canvas.drawBitmap(scaleFrameTitle, (combinedWidth - scaleFrameTitle.width) / 2f, h, null)
            h+=scaleFrameTitle.height
        }else{
            //顶部绘制imgFrameWidth个像素空白
            canvas.drawRect(0f, h, combinedWidth.toFloat(), h+ imgFrameWidthPx, paint)
            h+=imgFrameWidthPx

        }
        // Each side gets a white strip twice the border width. The photo is drawn at x equal to
        // the border width, so it covers the inner half of each strip.
        canvas.drawRect(0f, h, (imgFrameWidthPx*2).toFloat(), h+images.height, paint)
        canvas.drawRect((combinedWidth-(imgFrameWidthPx*2)).toFloat(), h, combinedWidth.toFloat(), h+images.height, paint)
        var drawImg=images
        // Rounding draws into a new bitmap and leaves images untouched. That copy is recycled at
        // the end only if it is a different instance.
        if(imgRoundCornersPx>0){
            drawImg = roundCorners(images, imgRoundCornersPx.toFloat())
        }
        // 绘制图像
        canvas.drawBitmap(drawImg, (combinedWidth - images.width) / 2f, h, null)
        // 绘制底部背景颜色
        h+=images.height
        canvas.drawRect( 0f, h, combinedWidth.toFloat(),
            h + scaleFrameBottom.height, paint
        )
        // 绘制底部图像
        canvas.drawBitmap(scaleFrameBottom, (combinedWidth - scaleFrameBottom.width) / 2f,
            h, null
        )
        // scaleToWidth returns the same instance when no scaling was needed. These identity checks
        // keep the caller's own frame bitmaps from being recycled.
        if (scaleFrameTitle !== frameTitleBitmap)
            scaleFrameTitle?.recycle()
        if (scaleFrameBottom !== frameBottomBitmap)
            scaleFrameBottom.recycle()
        if(drawImg!=images)
            drawImg.recycle()
        return combined
    }
    /**
     * 垂直叠放
     */
    @JvmStatic
    fun stackBitmaps(images: Bitmap?, frameBitmap: Bitmap?): Bitmap? {
        // Returns null if either input is null. Otherwise the scaled frame goes directly below the
        // photo, and images, frameBitmap and the scaled frame are all recycled.
        if (frameBitmap == null)
            return null
        if (images == null)
            return null
        val scaleFrame = scaleToWidth(frameBitmap, images.width)
        val combined = stackVertically(images, scaleFrame)
        images.recycle()
        frameBitmap.recycle()
        scaleFrame.recycle()
        return combined
    }
    /**
     * 创建一个内容为source,带圆角的Bitmap
     * @param source 输入的 Bitmap
     * @param radius 圆角半径
     * @return 带圆角的 Bitmap
     */
    fun roundCorners(source: Bitmap, radius: Float): Bitmap {
        // First an opaque rounded rectangle is drawn. The source is then drawn with SRC_IN, so its
        // pixels survive only where the rectangle was painted, and the corners outside the radius
        // stay transparent.
        val output = createBitmap(source.width, source.height)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
        }
        // 绘制圆角矩形
        val rec = Rect(0, 0, source.width, source.height)
        canvas.drawRoundRect(RectF(rec), radius, radius, paint)
        // 设置混合模式以保留图像
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, rec, rec, paint)
        // 恢复 Paint 的混合模式
        paint.xfermode = null
        return output
    }

    //将两张图片叠加在一起,并且底部对齐
    fun overlayBottomAligned(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        // The result keeps bitmap1's height, and bitmap2's top lands at targetHeight minus its own
        // height. For example, a 1000 px photo with a 200 px frame puts the frame at y = 800. A
        // taller bitmap2 is clipped at the top, and narrower bitmaps are centred horizontally.
        val targetWidth = max(bitmap1.width, bitmap2.width)
        val targetHeight = bitmap1.height
        val combined = createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(combined)
        canvas.drawBitmap(bitmap1, (targetWidth - bitmap1.width) / 2f, 0f, null)
        canvas.drawBitmap( bitmap2, (targetWidth - bitmap2.width) / 2f,
            (targetHeight - bitmap2.height).toFloat(), null )
        return combined
    }
    //将两张图片叠加在一起,并且顶部对齐
    fun overlayTopAligned(bitmap1: Bitmap, bitmap2: Bitmap): Bitmap {
        // Both bitmaps start at y = 0, so a bitmap2 taller than bitmap1 is clipped at the bottom.
        val targetWidth = max(bitmap1.width, bitmap2.width)
        val targetHeight = bitmap1.height
        val combined = createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(combined)
        canvas.drawBitmap(bitmap1, (targetWidth - bitmap1.width) / 2f, 0f, null)
        canvas.drawBitmap(bitmap2, (targetWidth - bitmap2.width) / 2f, 0f, null)
        return combined
    }
    //按指定宽度缩放Bitmap
    fun scaleToWidth(bitmap: Bitmap, targetWidth: Int): Bitmap {
        // Returns the very same instance when the widths already match, so callers must compare
        // identity before recycling the result.
        if (bitmap.width == targetWidth) return bitmap
        val ratio = targetWidth.toFloat() / bitmap.width.toFloat()
        // The height keeps the aspect ratio and is truncated. For example, 500x200 scaled to width
        // 1000 gives ratio 2 and height 400.
        val targetHeight = (bitmap.height * ratio).toInt()
        return bitmap.scale(targetWidth, targetHeight)
    }

    //将两张图片上下拼接在一起
    fun stackVertically(topBitmap: Bitmap, bottomBitmap: Bitmap): Bitmap {
        // The width is the wider of the two, each bitmap is centred within it, and the bottom
        // bitmap starts at the top bitmap's height.
        val targetWidth = max(topBitmap.width, bottomBitmap.width)
        val targetHeight = topBitmap.height + bottomBitmap.height
        val combined = createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(combined)
        canvas.drawBitmap(topBitmap, (targetWidth - topBitmap.width) / 2f, 0f, null)
        canvas.drawBitmap( bottomBitmap,  (targetWidth - bottomBitmap.width) / 2f,
            topBitmap.height.toFloat(), null  )
        return combined
    }
}
