/*
 * Declares the watermark master's six template singletons: each sets its cover image and support
 * flags once, in its initializer, and builds a fresh preview view of its own on every getView
 * call. The five styles set placement and flags through the private supports extension, so they
 * differ only in cover, placement, and the device model and avatar switches.
 */
package watermark

import android.content.Context
import android.view.View
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.base.R
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl1View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl2View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl3View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl4View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTpl5View
import com.dalterex.modeditor.master.tpl.WatermarkMasterTplNoneView

// The watermark master's templates: "none" and five styles. Each supports the elements its view
// shows. The screen compares templates by identity, so a template read back from a saved
// WaterMarkData resolves to the one instance.

object WaterMarkTplNone : WaterMarkStyleTpl() {
    /**
     * Only the cover is set here, since supports is not called, so placement and support flags
     * keep whatever WaterMarkStyleTpl starts with.
     */
    init {
        coverDrawableId = R.drawable.ic_watermark_tpl_none
    }

    override fun getView(context: Context): View = WatermarkMasterTplNoneView(context)

    /**
     * Java serialization calls readResolve after reading, so the freshly read copy is swapped for
     * this object and identity checks still match.
     */
    private fun readResolve(): Any = WaterMarkTplNone
}

object WaterMarkTpl1 : WaterMarkStyleTpl() {
    init {
        // Bottom vertical placement with both switches on: model also enables its control, avatar
        // also enables the signature.
        supports(R.drawable.ic_watermark_tpl_1, PLACE_TYPE_BOTTOM_VERTICAL, model = true, avatar = true)
    }

    override fun getView(context: Context): View = WatermarkMasterTpl1View(context)

    private fun readResolve(): Any = WaterMarkTpl1
}

object WaterMarkTpl2 : WaterMarkStyleTpl() {
    init {
        supports(R.drawable.ic_watermark_tpl_2, PLACE_TYPE_BOTTOM_COVER, model = true, avatar = false)
    }

    override fun getView(context: Context): View = WatermarkMasterTpl2View(context)

    private fun readResolve(): Any = WaterMarkTpl2
}

object WaterMarkTpl3 : WaterMarkStyleTpl() {
    init {
        supports(R.drawable.ic_watermark_tpl_3, PLACE_TYPE_BOTTOM_COVER, model = true, avatar = false)
    }

    override fun getView(context: Context): View = WatermarkMasterTpl3View(context)

    private fun readResolve(): Any = WaterMarkTpl3
}

object WaterMarkTpl4 : WaterMarkStyleTpl() {
    init {
        // The border placement is the only other style besides WaterMarkTpl1 that shows the avatar
        // and signature.
        supports(R.drawable.ic_watermark_tpl_4, PLACE_WITH_BORDER, model = true, avatar = true)
    }

    override fun getView(context: Context): View = WatermarkMasterTpl4View(context)

    private fun readResolve(): Any = WaterMarkTpl4
}

object WaterMarkTpl5 : WaterMarkStyleTpl() {
    init {
        // Top cover with model and avatar both false leaves only location, weather and festival.
        supports(R.drawable.ic_watermark_tpl_5, PLACE_TYPE_TOP_COVER, model = false, avatar = false)
    }

    override fun getView(context: Context): View = WatermarkMasterTpl5View(context)

    private fun readResolve(): Any = WaterMarkTpl5
}

// The five styles all support location, weather and festival; the device model comes with its
// switch, the avatar with the signature.
private fun WaterMarkStyleTpl.supports(cover: Int, place: Int, model: Boolean, avatar: Boolean) {
    coverDrawableId = cover
    watermarkPlaceType = place
    isSupportLocation = true
    isSupportLocationCtrl = true
    isSupportWeather = true
    isSupportFestival = true
    // One flag drives both the model and its control, so a style cannot show the device model
    // without offering its switch.
    isSupportDeviceModel = model
    isSupportDeviceModelCtrl = model
    // The signature follows the avatar flag; WaterMarkTpl2 passes false, so it shows neither.
    isSupportAvatar = avatar
    isSupportSignature = avatar
}
