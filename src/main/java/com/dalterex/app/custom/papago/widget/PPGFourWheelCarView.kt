/*
 * Draws a four-wheel car with one tire slot for each install position from 2 to 5, reusing the
 * PPGTwoWheelCarView base with its own layout. initViews matches deviceList entries to slots by
 * installPosition, and updateTire redraws a single slot from one device. Both go through
 * bindTireSlot with that slot's image and its two text views.
 */
package com.dalterex.app.custom.papago.widget

import android.content.Context
import android.util.AttributeSet
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.PpgLayoutFourWheelCarBinding

class PPGFourWheelCarView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0) : PPGTwoWheelCarView(context,attrs,defStyleAttr) {

    /**
     * The binding is made from child 0, so the layout from getLayoutId must already be the first
     * child before bind is first read.
     */
    private val bindingLazy = lazy { PpgLayoutFourWheelCarBinding.bind(getChildAt(0)) }
    private val bind: PpgLayoutFourWheelCarBinding
        get() = bindingLazy.value

    override fun getLayoutId(): Int {
        return R.layout.ppg_layout_four_wheel_car;
    }


    // 安装位置 2~5 依次对应前左、前右、后左、后右轮胎
    override fun initViews() {

        // A null deviceList or a missing position gives null for that slot, and when several
        // entries share a position the first one wins.
        val device2 = deviceList?.firstOrNull { it.installPosition == 2 }
        val device3 = deviceList?.firstOrNull { it.installPosition == 3 }
        val device4 = deviceList?.firstOrNull { it.installPosition == 4 }
        val device5 = deviceList?.firstOrNull { it.installPosition == 5 }

        bindTireSlot(device2, 2, bind.image2, bind.text1, bind.text2)
        bindTireSlot(device3, 3, bind.image3, bind.text3, bind.text4)
        bindTireSlot(device4, 4, bind.image4, bind.text5, bind.text6)
        bindTireSlot(device5, 5, bind.image5, bind.text7, bind.text8)
    }

    override fun updateTire(dev: Device) {
        // Positions outside 2 to 5 fall to the empty else branch and change nothing.
        when(dev.installPosition) {
            2 -> {
                bindTireSlot(dev, 2, bind.image2, bind.text1, bind.text2)
            }
            3 -> {
                bindTireSlot(dev, 3, bind.image3, bind.text3, bind.text4)
            }
            4 -> {
                bindTireSlot(dev, 4, bind.image4, bind.text5, bind.text6)
            }
            5 -> {
                bindTireSlot(dev, 5, bind.image5, bind.text7, bind.text8)
            }
            else -> {
            }
        }
    }
}
