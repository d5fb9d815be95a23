/*
 * Starting screen for linking a refrigerator. It asks for the permission list that
 * RefrigeratorHomeFragment declares, and only after they are granted does it tell the view model
 * to scan and connect. It watches currentDeviceLive, and as soon as a device appears it stops
 * watching and pushes the home screen after a 200 ms delay. Scanning starts on its own when the
 * view model is applied and again on each tap of the add button. The back button finishes the
 * whole host activity rather than popping a screen.
 */
package com.dalterex.idev.sdk.refrigerator.fragment

import androidx.annotation.Keep
import androidx.navigation.fragment.findNavController
import com.github.selroza.push
import com.dalterex.idev.sdk.base.ui.BaseFragment
import com.dalterex.idev.sdk.refrigerator.databinding.FragmentRefrigeratorSearchBinding
import com.dalterex.libs.comnutils.utils.Logger
import com.hjq.permissions.OnPermissionCallback
import app.util2.AppUtils
import app.util2.AppUtils.setDebouncedClickListener
import refrigerator.control.RefrigeratorViewModel

@Keep
class RefrigeratorSearchFragment :
    BaseFragment<FragmentRefrigeratorSearchBinding, RefrigeratorViewModel>() {

    override fun applyViewModel() {
        super.applyViewModel()
        // The observer is registered before the scan starts. A device that is already connected,
        // or one that connects later, both lead to navigation.
        mViewModel.currentDeviceLive.observe(viewLifecycleOwner) { device ->
            // If there is already device connected.
            if (device != null) {
                // Every observer for this owner on currentDeviceLive is removed, so later
                // emissions cannot push the home screen a second time.
                mViewModel.currentDeviceLive.removeObservers(viewLifecycleOwner)
                // The push runs on the main handler 200 ms later. findNavController is resolved
                // only at that moment, not when the device arrives.
                AppUtils.getMainHandler().postDelayed({
                    findNavController().push(RefrigeratorHomeFragment::class) { }
                }, 200L)

            }
        }
        scanAndConnect()
    }

    override fun setUpView() {
        super.setUpView()

        mViewBinding.run {
            ivRefBack.setDebouncedClickListener {
                activity?.finish()
            }
            btnAdd.setDebouncedClickListener {
                scanAndConnect()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun scanAndConnect() {
        // The scan is started only from onGranted. If the user refuses, nothing else happens on
        // this screen.
        requestPermission(
            RefrigeratorHomeFragment.PERMISSIONS,
            callback = object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    Logger.log(TAG, "permission grant, start scan and connect")

                    // This line is reached for any grant callback, whether or not all permissions
                    // were granted.
                    mViewModel.scanAndConnect(true)
                }

                // Denial only falls through to the interface's default handling. No scan starts.
                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    super.onDenied(permissions, never)
                }
            }
        )
    }

    companion object {
        private val PERMISSIONS = listOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_ADVERTISE,
        )
    }
}
