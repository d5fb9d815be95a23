package app.util2

import android.view.View

/**
 * 隐藏视图（设为 GONE）
 */
fun View.hide(){this.visibility=View.GONE}

/**
 * 显示视图（设为 VISIBLE）
 */
fun View.show(){this.visibility=View.VISIBLE}
