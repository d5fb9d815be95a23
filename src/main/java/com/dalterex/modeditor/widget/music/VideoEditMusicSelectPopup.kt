/*
 * Bottom popup that offers a horizontal list of music items. The binding is created lazily from
 * popupImplView, and onCreate sets up the list, the title and two buttons that both dismiss. The
 * list is filled once, in onCreate, from loadMusicList(selectPosition), so selectPosition has to
 * be set before the popup is created. onCreate and onShow each look up the view-tree lifecycle
 * owner, either at once when the popup is already attached or later from a one-shot attach
 * listener.
 */
package com.dalterex.modeditor.widget.music

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.base.R as BaseResources
import com.dalterex.modeditor.R as AppResources
import com.dalterex.modeditor.databinding.PopupBottomMusicSelectBinding
import app.media2.MusicItem
import app.videoedit.VideoEditPlayViewModel

@SuppressLint("ViewConstructor")
internal class VideoEditMusicSelectPopup(
    context: Context,
    viewModel: VideoEditPlayViewModel
) : BottomPopupView(context) {
    /**
     * Binding happens on first read, so that read must come after popupImplView holds the layout
     * named by getImplLayoutId.
     */
    private val bindingLazy = lazy { PopupBottomMusicSelectBinding.bind(popupImplView) }

    private val binding get() = bindingLazy.value

    var selectPosition = 0
    private val filterMusicAdapterLazy = lazy { FilterMusicAdapter() }
    private val filterMusicAdapter by filterMusicAdapterLazy

    private fun initRecyclerView() {
        with(binding) {
            val recyclerView = this.rvMusicList
            // Lets the RecyclerView skip resizing itself when the adapter's items change.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = filterMusicAdapter
            filterMusicAdapter.setList(loadMusicList(selectPosition))
            filterMusicAdapter.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    fun loadMusicList(position: Int): List<MusicItem> {
        return emptyList()
    }

    override fun getImplLayoutId(): Int = AppResources.layout.popup_bottom_music_select

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        with(binding) {
            initRecyclerView()

            includeBottomSwitch.name.setText(BaseResources.string.title_add_music)
            includeBottomSwitch.cancel.setOnClickListener(::onCancelClick)
            includeBottomSwitch.done.setOnClickListener(::onCloseClick)
        }

        // findViewTreeLifecycleOwner searches this view and its parents, so before attachment the
        // lookup is put off until the attach callback.
        if (isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()?.let {

            }
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing the listener first means the lookup runs only on the first attach,
                    // and not again if the popup is detached and re-attached.
                    removeOnAttachStateChangeListener(this)
                    this@VideoEditMusicSelectPopup.findViewTreeLifecycleOwner()?.let {

                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    /**
     * Same deferred lookup as in onCreate, done before super.onShow runs.
     */
    override fun onShow() {
        if (isAttachedToWindow) {
            this.findViewTreeLifecycleOwner()?.let {

            }
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@VideoEditMusicSelectPopup.findViewTreeLifecycleOwner()?.let {

                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
        super.onShow()
    }


}
