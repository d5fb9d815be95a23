/*
 * Loads a Typeface from fontPath, as an asset when a Context is given and as a file otherwise, and
 * sets it on Paint objects.
 */
package app.util3

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface

/**
 * 字体辅助：加载本地字体并应用于 Paint。
 *
 * - 支持从 assets 或 文件路径 加载字体；
 * - 提供批量应用到 Paint 的工具函数。
 */
class ShaderLoader(private val context: Context?, private val fontPath: String) {
    companion object {
        @JvmStatic
        fun create(fontPath: String): ShaderLoader = ShaderLoader(context = null, fontPath = fontPath)
    }

    /**
     * 加载字体，支持 assets/文件两种来源；路径为空时返回 null。
     */
    fun loadTypeface(): Typeface? {
        // A non-null context makes fontPath an asset path; create() passes null, so its path is
        // read as a file path.
        if (context != null && fontPath.isNotEmpty()) return Typeface.createFromAsset(context.assets, fontPath)
        else if (fontPath.isNotEmpty()) return Typeface.createFromFile(fontPath)

        return null
    }

    /**
     * 批量应用字体到 Paint。
     */
    fun applyTo(vararg paints: Paint) {
        if (paints.size == 0) return

        loadTypeface() ?: return

        for (paint in paints) {
            // Each paint gets the result of its own loadTypeface() call.
            paint.typeface = loadTypeface()
        }
    }
}
