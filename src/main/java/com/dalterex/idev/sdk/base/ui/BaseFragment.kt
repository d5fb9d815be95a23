/*
 * Provides a generic fragment base that builds its view binding and view model by reflection from
 * the type arguments a subclass supplies, then connects the view model's loading and message
 * signals to a dialog and toasts. Android calls onAttach first, which creates the view model;
 * onCreateView then inflates the binding and creates the loading dialog; onViewCreated runs
 * setUpView and then applyViewModel, which observes the view model only while the view lives. Each
 * resume publishes the subclass's status bar font choice on a shared LiveDataBus key, and the
 * permission helpers call the callback directly when access is already granted.
 */
package com.dalterex.idev.sdk.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import app.viewmodel.LoadingViewModel
import com.dalterex.idev.sdk.base.util.LiveDataBus
import toast.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import ui.dialog.LoadingDialog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class BaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment()
{
    val TAG: String by lazy { this::class.java.simpleName }

    /**
     * Reads the type arguments the concrete subclass passed to BaseFragment: index 0 is the
     * binding class and index 1 the view model class. The cast needs the runtime class to extend
     * BaseFragment directly with concrete arguments.
     */
    private val types: Array<Type>? = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    lateinit var mViewModel: VM
    lateinit var mViewBinding: VB
    private lateinit var loadingDialog: LoadingDialog
    private var isLoading = false

    private fun initView()
    {
        if (types == null)
        {
            return
        }
        // 通过泛型参数反射调用 ViewBinding 的 inflate
        val viewBindingClass = types[0] as Class<VB>
        // Returns early when the argument is ViewBinding itself or a supertype of it, because
        // those have no static inflate method to call.
        if (viewBindingClass.isAssignableFrom(ViewBinding::class.java))
        {
            return
        }
        // Generated binding classes expose a static inflate(LayoutInflater), so the method is
        // invoked with a null receiver.
        val method = viewBindingClass.getMethod("inflate", LayoutInflater::class.java)
        mViewBinding = method.invoke(null, layoutInflater) as VB
        mViewBinding.apply {
            root.fitsSystemWindows = isFitsSystemWindows()
        }
        // The dialog is only created here, so showLoading and hideLoading depend on onCreateView
        // having run first.
        loadingDialog = LoadingDialog(requireContext(), null, false)
    }

    /**
     * 显示加载对话框
     */
    private fun showLoading()
    {
        isLoading = true
        loadingDialog.show()
    }

    /**
     * 隐藏加载对话框
     */
    private fun hideLoading()
    {
        // The flag makes repeated hides harmless and skips dismissing a dialog that was never
        // shown.
        if (isLoading)
        {
            isLoading = false
            loadingDialog.dismiss()
        }
    }

    private fun initViewModel()
    {
        if (types == null)
        {
            return
        }
        val viewModelClass = types[1] as Class<VM>
        if (viewModelClass.isAssignableFrom(ViewModel::class.java))
        {
            return
        }
        // Scoped to this fragment, so the provider returns the same instance for as long as the
        // fragment's view model store is kept.
        mViewModel = ViewModelProvider(this).get(viewModelClass)
        if (mViewModel is LoadingViewModel)
        {
            (mViewModel as LoadingViewModel).bindScope(lifecycleScope)
        }

    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Runs before onCreate, so mViewModel is ready before any subclass lifecycle code runs.
        initViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        initView()
        return mViewBinding.root
    }

    open fun setUpView()
    {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        applyViewModel()
    }

    open fun applyViewModel()
    {
        // Subclasses whose view model type could not be created reach here without one, so there
        // is nothing to observe.
        if (!::mViewModel.isInitialized)
        {
            return
        }
        // Both observers are tied to the view's lifecycle, so they are removed in onDestroyView
        // and added again when the view is recreated.
        if (mViewModel is LoadingViewModel)
        {
            (mViewModel as LoadingViewModel).loadingState.observe(viewLifecycleOwner)
            { show ->
                if (show)
                {
                    showLoading()
                }
                else
                {
                    hideLoading()
                }
            }
            (mViewModel as LoadingViewModel).dismissEvent.observe(viewLifecycleOwner)
            {
                ToastUtils.show(it)
            }
        }
    }

    /**
     * The bus channel is looked up on first use and then reused.
     */
    val statusFontColor by lazy {
        LiveDataBus
            .with<Boolean>("key_update_status_font_color")
    }

    open fun isStatusBarFontWhite(): Boolean = false

    open fun isFitsSystemWindows(): Boolean = false

    fun updateStatusBarFontColor()
    {
        // postValue allows any thread. Whichever fragment resumed last has its preference
        // published last.
        statusFontColor.postValue(isStatusBarFontWhite())
    }

    override fun onResume()
    {
        super.onResume()
        updateStatusBarFontColor()
    }

    override fun onPause()
    {
        super.onPause()
    }

    fun getTopParentFragment(): Fragment
    {
        var fragment: Fragment? = this
        // Walks up until the parent is null or a NavHostFragment. For example, if C sits in B, B
        // sits in A, and A's parent is a NavHostFragment, a call from C returns A.
        while (fragment?.parentFragment != null && fragment.parentFragment !is NavHostFragment)
        {
            fragment = fragment.parentFragment
        }
        return fragment!!
    }

    override fun onDestroyView()
    {
        // Dismisses a dialog that is still showing before the view it belongs to is torn down.
        hideLoading()
        super.onDestroyView()
    }

    fun requestPermission(
        permission: String,
        callback: OnPermissionCallback
    )
    {
        // When access is already granted, the callback gets the permission with true as its second
        // argument and no request is made.
        if (hasPermission(permission))
        {
            callback.onGranted(listOf(permission), true)
            return
        }
        XXPermissions.with(this)
            .permission(permission)
            .request(callback)
    }

    fun requestPermission(
        permissions: Array<String>,
        callback: OnPermissionCallback
    )
    {
        // Checks all given permissions together. Only when every one is granted is the request
        // skipped.
        if (
            XXPermissions.isGranted(requireContext(), permissions)
        )
        {
            callback.onGranted(permissions.toList(), true)
            return
        }

        XXPermissions.with(this)
            .permission(permissions)
            .request(callback)
    }

    fun requestPermission(
        permissions: List<String>,
        callback: OnPermissionCallback
    )
    {
        // Same behaviour as the array overload, for a list.
        if (
            XXPermissions.isGranted(requireContext(), permissions)
        )
        {
            callback.onGranted(permissions, true)
            return
        }

        XXPermissions.with(this)
            .permission(permissions)
            .request(callback)
    }

    fun hasPermission(permission: String): Boolean
    {
        return XXPermissions.isGranted(requireContext(), permission)
    }
}
