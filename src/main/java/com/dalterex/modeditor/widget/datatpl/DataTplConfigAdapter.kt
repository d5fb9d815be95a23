/*
 * Lists widget states, each with a name and an icon, and dims the entries that are disabled. The
 * name comes from a device ability service looked up through ServiceManager and falls back to the
 * raw widgetType. Holders are built from the inflated view binding, so the layout id given to the
 * base class is 0.
 */
package com.dalterex.modeditor.widget.datatpl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.config3.WidgetState
import service.AppDeviceAbilityServiceKey
import app.sysutil.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ItemDataTplConfigBinding
import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * 模板配置适配器
 */
class DataTplConfigAdapter : BaseQuickAdapter<WidgetState, DataTplConfigAdapter.DataTplConfigHolder>(0) {

    /**
     * Lazy, so the service lookup runs once, on the first bind; the result may be null, and bind
     * handles that.
     */
    private val configService by lazy { ServiceManager.get(AppDeviceAbilityServiceKey::class.java) }

    inner class DataTplConfigHolder(val binding: ItemDataTplConfigBinding) : BaseViewHolder(binding.root) {
        fun bind(item: WidgetState) = binding.run {
            val enabled = item.enabled
            // If the service is missing or returns null, widgetType itself is shown, so the label
            // is never empty because of the lookup.
            val displayName = configService?.getErrString(item.widgetType, null) ?: item.widgetType
            tvTplConfigName.text = displayName
            tvTplConfigName.setTextColor(
                ContextCompat.getColor(context, if (enabled) R.color.white else R.color.gray_6d)
            )
            // Disabled icons are drawn at 30% opacity to match their gray text; enabled ones are
            // fully opaque.
            ivTplConfigItem.alpha = if (enabled) 1.0f else 0.3f
            // The item's label field is used as the image source for the icon.
            GlideImageLoader.loadImageResourceCache(context, item.label, ivTplConfigItem)
        }
    }

    override fun convert(holder: DataTplConfigHolder, item: WidgetState) {
        holder.bind(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): DataTplConfigHolder {
        return DataTplConfigHolder(ItemDataTplConfigBinding.inflate(LayoutInflater.from(context), parent, false))
    }
}
