/*
 * equityDescs builds a new list of thirteen benefit entries on each call. Each entry comes from
 * equity, which takes a key, a logo file name, a drawable and a title and description string
 * resource. The strings are looked up through the SDK context at call time.
 */
package app.membership.purchase

import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.modvip.R
import com.dalterex.modvip.membership.data.EquityDescBean

/**
 * The catalogue of VIP benefits that the membership screens filter (by logo name, against the
 * app's features) and show. fcode is the benefit's key in the server's description of demo videos.
 */
object PropertyReader {
    /**
     * The keys do not always match the resource names, e.g. device_remote_crop uses the
     * vip_download_clip logo and ar_skin the video template one.
     */
    fun equityDescs(): List<EquityDescBean> = listOf(
        equity("ar_plate", "vip_plate.png", R.drawable.vip_plate, R.string.vip_equity_plate_title, R.string.vip_equity_plate_desc),
        equity("time_line", "vip_timeline.png", R.drawable.vip_timeline, R.string.vip_equity_timeline_title, R.string.vip_equity_timeline_desc),
        equity("pan", "vip_pan.png", R.drawable.vip_pan, R.string.vip_equity_pan_title, R.string.vip_equity_pan_desc),
        equity("drive", "vip_drive.png", R.drawable.vip_drive, R.string.vip_equity_drive_title, R.string.vip_equity_drive_desc),
        equity("gps_assistant", "vip_gps.png", R.drawable.vip_gps, R.string.vip_equity_gps_title, R.string.vip_equity_gps_desc),
        equity("rate", "vip_rate.png", R.drawable.vip_rate, R.string.vip_equity_rate_title, R.string.vip_equity_rate_desc),
        equity("zoom", "vip_zoom.png", R.drawable.vip_zoom, R.string.vip_equity_zoom_title, R.string.vip_equity_zoom_desc),
        equity("ai_edit", "vip_ai_edit.png", R.drawable.vip_ai_edit, R.string.vip_equity_ai_edit_title, R.string.vip_equity_ai_edit_desc),
        equity("3d_map_overlay", "vip_map.png", R.drawable.vip_map, R.string.vip_equity_map_title, R.string.vip_equity_map_desc),
        equity("watermark_master", "vip_master_watermark.png", R.drawable.vip_master_watermark, R.string.vip_equity_master_watermark_title, R.string.vip_equity_master_watermark_desc),
        equity("device_remote_crop", "vip_download_clip.png", R.drawable.vip_download_clip, R.string.vip_equity_download_clip_title, R.string.vip_equity_download_clip_desc),
        equity("ar_skin", "vip_video_template.png", R.drawable.vip_video_template, R.string.vip_equity_video_template_title, R.string.vip_equity_video_template_desc),
        equity("ai_analyze_image", "vip_ai_recognize.png", R.drawable.vip_ai_recognize, R.string.vip_equity_ai_recognize_title, R.string.vip_equity_ai_recognize_desc),
    )

    /** The logo stands for the benefit in the list and in the details; the texts are the app's strings. */
    private fun equity(fcode: String, logoName: String, logoResId: Int, titleResId: Int, descResId: Int): EquityDescBean {
        // Read for every entry, so the SDK context must be in place before equityDescs is called.
        val context = DalterexSDK.context
        // Looked up once and passed in two parameter slots.
        val description = context.getString(descResId)
        // The same drawable fills both logo slots and the same description both text slots,
        // followed by an empty string and false.
        return EquityDescBean(fcode, logoName, logoResId, logoResId, context.getString(titleResId), description, description, "", false)
    }
}
