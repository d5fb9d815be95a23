package com.dalterex.app.custom.gkugo

import android.content.Context
import com.dalterex.app.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Guide shown while the phone is projected to the car unit: it tells the user to disconnect the
 * car unit before using the camera. A tap outside closes it.
 */
class CarDisConnectGuidePopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_car_disconnect_guide
}
