/*
 * Shows one remote album image in a preview page, taking the local copy from the activity-scoped
 * CameraMediaViewModel when one exists and showing a loading view otherwise. newInstance stores
 * the image in a field but puts the page position in the arguments, which initVariants reads back.
 * While the fragment is started it listens on EventBus for album messages and reloads when a
 * message carries an image with the same remote URL.
 */
package com.dalterex.app.album.camera

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.sysutil.GlideImageLoader
import com.dalterex.app.core.fw.msg.AlbumEBusMsg
import com.dalterex.app.core.modules.album.model.RemoteImage
import com.dalterex.app.databinding.FragmentCameraImagePreviewBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraImagePreviewFragment: AbsViewBindingFragment<FragmentCameraImagePreviewBinding>() {


    companion object {

        /**
         * The image goes into a field through setRemoteImage, while only the position goes into
         * the arguments bundle.
         */
        fun newInstance(remoteImage: RemoteImage, index: Int): CameraImagePreviewFragment {
            val fragment = CameraImagePreviewFragment()
            fragment.setRemoteImage(remoteImage)

            val data = Bundle()
            data.putInt("position", index)
            fragment.arguments = data

            return fragment
        }
    }

    private val viewModel by activityViewModels<CameraMediaViewModel>()
    private var remoteImage: RemoteImage? = null
    /**
     * Stays -1 when the arguments have no position.
     */
    private var position = -1

    override fun initVariants() {
        super.initVariants()
        position = arguments?.getInt("position", -1) ?: -1
    }

    override fun initView() {
        super.initView()

        refreshImage()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAlbumMsg(message: AlbumEBusMsg) {
        // only messages with this id carry an image to compare against the shown one
        if (message.msgId != 197635)
            return

        val image = message.param as? RemoteImage ?: return
        // If no image was set on this fragment, there is nothing to compare, so the message is
        // ignored.
        val rmtImg = remoteImage ?: return

        // Images are matched by remoteUrl, so a different RemoteImage instance for the same URL
        // still triggers a reload.
        if (rmtImg.remoteUrl == image.remoteUrl) {
            refreshImage()
        }
    }

    override fun onStart() {
        super.onStart()

        // Registering in onStart and unregistering in onStop limits delivery to the started state,
        // when binding is in use.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    fun refreshImage() {
        val rmtImg = remoteImage ?: return

        val path = viewModel.getLocalPath(rmtImg)
        if (null != path) {
            setLoading(false)
            GlideImageLoader.loadObject(requireContext(), path, binding.photoView)
        } else {
            setLoading(true)
        }

        // A fetch is requested on every refresh, even when a local path was already shown.
        viewModel.fetchImage(rmtImg)
    }

    private fun setLoading(loading: Boolean) {
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setRemoteImage(remoteImage: RemoteImage?) {
        this.remoteImage = remoteImage
    }
}
