/*
 * Shows one image in a photo view: newInstance packs the path and position into the fragment's
 * arguments, initVariants reads them back, and initView loads imagePath through GlideImageLoader,
 * so it depends on initVariants having run first.
 */
package com.dalterex.app.album.local

import android.os.Bundle
import app.sysutil.GlideImageLoader
import com.dalterex.app.databinding.FragmentImagePreviewBinding
import com.dalterex.base.ui.fragment.AbsViewBindingFragment

class ImagePreviewFragment : AbsViewBindingFragment<FragmentImagePreviewBinding>() {

    var imagePath: String? = null
    /**
     * -1 means no position was supplied; this class stores it but never reads it.
     */
    var position: Int = -1

    override fun initVariants() {
        super.initVariants()
        imagePath = arguments?.getString("image_path")
        // The -1 default covers a missing key, and the elvis covers null arguments.
        position = arguments?.getInt("position", -1) ?: -1
    }

    override fun initView() {
        super.initView()
        GlideImageLoader.loadObject(requireContext(), imagePath, binding.photoView)
    }


    companion object {
        /**
         * These keys must match those read in initVariants.
         */
        fun newInstance(imagePath: String, position: Int): ImagePreviewFragment {
            val fragment = ImagePreviewFragment()
            val bundle = Bundle()
            bundle.putString("image_path", imagePath)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

}
