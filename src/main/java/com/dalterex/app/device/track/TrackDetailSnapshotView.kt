/*
 * Shows a top and a bottom bitmap in a snapshot layout; each setter fills one image view reached
 * through a binding on this view's first child.
 */
package com.dalterex.app.device.track

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

import com.dalterex.app.R
import com.dalterex.app.databinding.LayoutTrackDetailSnapshotBinding
import com.dalterex.base.widget.BaseCustomView

/**
 * 轨迹详情Snapshot视图
 */
class TrackDetailSnapshotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(
    context, attrs, defStyleAttr
) {
    /**
     * Bound on first use to child 0, so the setters need that child to exist already.
     */
    private val binding by lazy {
        LayoutTrackDetailSnapshotBinding.bind(getChildAt(0))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_track_detail_snapshot
    }

    override fun initViews() {

    }

    fun setTopBitmap(bitmap: Bitmap) {
        binding.snapshotImage.setImageBitmap(bitmap)
    }

    fun setBottomBitmap(bitmap: Bitmap) {
        binding.snapshotPreview.setImageBitmap(bitmap)
    }
}
