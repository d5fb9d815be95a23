/*
 * Shows one remote video inside a fragment that shares CameraMediaViewModel with its activity.
 * newInstance passes the video as a field and the position through the arguments bundle.
 * initVariants reads the position back, then initView calls bindPlayer. bindPlayer registers the
 * video with the view model, binds it to the preview view, and watches the view model's video
 * state to release the player.
 */
package com.dalterex.app.album.camera

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.dalterex.app.core.modules.album.model.RemoteVideo
import com.dalterex.app.databinding.FragmentCameraVideoPreviewBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment

class CameraVideoPreviewFragment: AbsViewBindingFragment<FragmentCameraVideoPreviewBinding>(){

    companion object{
        fun newInstance(remoteFile: RemoteVideo, position:Int): CameraVideoPreviewFragment {
            val fragment = CameraVideoPreviewFragment()
            fragment.remoteVideo = remoteFile
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only newInstance sets this, and it is not put into the arguments bundle; while it is null,
     * bindPlayer skips the init and bind step.
     */
    private var remoteVideo: RemoteVideo? = null
    private var initialPosition:Int = -1

    private val viewModel: CameraMediaViewModel by activityViewModels()

    override fun initVariants() {
        super.initVariants()
        // The result is -1 when the arguments bundle or its "position" key is missing.
        initialPosition = arguments?.getInt("position", -1)?:-1
    }

    override fun initView() {
        super.initView()
        bindPlayer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration to the preview view, which does not get it from here
        // otherwise.
        binding.previewView.dispatchConfigurationChanged(newConfig)
    }

    fun bindPlayer(){
        remoteVideo?.let{
            viewModel.initVideo(it)
            binding.previewView.bindVideo(lifecycle, viewModel, it)
        }

        viewModel.getVideoStateData().observe(viewLifecycleOwner) {
            // Only state pairs for this fragment's own video count; a false second value releases
            // the player, and a true one leaves it running.
            if(remoteVideo == it.first){
                val isWifiSetting = it.second
                if(!isWifiSetting){
                    binding.previewView.releasePlayer()
                }
            }
        }
    }

}
