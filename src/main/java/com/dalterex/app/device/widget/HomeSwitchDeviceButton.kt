/*
 * Home-screen button that shows the selected device with two icons and a coloured status dot, and
 * hides itself entirely when no device is given. bindDevice is the single entry point: it sets
 * visibility and then, for a non-null device, loads the device icon through Glide and colours the
 * dot by connection state.
 */
package com.dalterex.app.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.LayoutHomeSwtichDeviceButtonBinding
import com.dalterex.base.widget.BaseCustomView
import app.sysutil.GlideImageLoader

class HomeSwitchDeviceButton : BaseCustomView {
    /**
     * Binds to child 0, so a child must exist at that index before the binding is first read.
     */
    private val binding by lazy { LayoutHomeSwtichDeviceButtonBinding.bind(getChildAt(0)) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.layout_home_swtich_device_button
    }

    override fun initViews() {
    }

    fun bindDevice(device: Device?, icon: Any?) {
        // Uses GONE rather than INVISIBLE, so a missing device takes no layout space.
        visibility = if(device != null) View.VISIBLE else View.GONE
        if(device == null) return
        binding.vConnectStatusPoint.visibility = View.VISIBLE
        binding.secondIcon.setImageResource(R.drawable.ic_select_device)
        // The icon is loosely typed and passed straight to the Glide helper.
        GlideImageLoader.loadObject(context, icon, binding.firstIcon)
        // The dot is given the connected colour when isConnected() is true, otherwise the edit
        // colour.
        binding.vConnectStatusPoint.setBackgroundColor(ContextCompat.getColor(context, if(device.isConnected()) R.color.home_button_connected else R.color.home_button_edit))
    }
}
