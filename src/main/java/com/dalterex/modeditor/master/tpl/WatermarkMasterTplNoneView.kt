/*
 * Empty master watermark template that supplies its own layout through getLayoutId and keeps the
 * base image loading and no-op content update.
 */
package com.dalterex.modeditor.master.tpl

import android.content.Context
import android.util.AttributeSet
import com.dalterex.modeditor.R

class WatermarkMasterTplNoneView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : WatermarkMasterTplAbstractView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.layout_watermark_master_tpl_none

    }
