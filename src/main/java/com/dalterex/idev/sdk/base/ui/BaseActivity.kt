/*
 * Builds activities from the subclass's two generic type arguments. By reflection it inflates the
 * VB binding, makes its root the content view and fetches an activity-scoped VM. onCreate sets the
 * order: an optional inflation-timing factory comes first, then super.onCreate, then binding and
 * ViewModel setup, then a fragment lifecycle logger that is unregistered in onDestroy. The
 * requestPermission overloads wrap XXPermissions and skip the request when everything is already
 * granted.
 */
package com.dalterex.idev.sdk.base.ui

import com.dalterex.libs.comnutils.utils.Logger
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.viewmodel.LoadingViewModel
import android.os.Bundle
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/*******************************************************************
 *  @Description:  Activity 基类
 ******************************************************************/
open class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    lateinit var mViewBinding: VB
    lateinit var mViewModel: VM
    /**
     * Evaluated lazily on the runtime class, so a subclass such as MainActivity logs under
     * "MainActivity", not BaseActivity.
     */
    val TAG: String by lazy { javaClass.simpleName }
    private var showWidgetTime: Boolean = false
    /**
     * Held in a field so that onDestroy unregisters the very instance onCreate registered.
     */
    private val fragmentCallBack = FragmentLifecycleLogger()//fragment生命周期监听

    private fun isPermissionGranted(permission: String): Boolean {
        return XXPermissions.isGranted(this, permission)
    }

    /**
     * The runtime class's direct superclass must carry concrete classes in VB, VM order, e.g.
     * MainActivity : BaseActivity<ActivityMainBinding, MainViewModel> gives [ActivityMainBinding,
     * MainViewModel]; a plain superclass fails the ParameterizedType cast and type variables fail
     * the Class casts.
     */
    fun initViewBindingAndViewModel() {
        val mArguments =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments//获取当前类中定义的泛型数组
        @Suppress("UNCHECKED_CAST")
        val mType = mArguments[0] as Class<VB>//获取数组中的第一个元素，此处为 泛型参数 VB
        // isAssignableFrom(ViewBinding) is true only for ViewBinding itself or a supertype, so
        // only a concrete generated binding is inflated; bare ViewBinding leaves mViewBinding
        // uninitialized.
        if (!mType.isAssignableFrom(ViewBinding::class.java)) {
            //获取泛型VB的inflate函数并调用，参数为LayoutInflater
            val mMethod = mType.getMethod("inflate", LayoutInflater::class.java)//获取泛型对象中inflate方法的定义
            // inflate is static, hence the null receiver; the one-argument form creates a
            // parentless root from the inflater the timing factory may sit on.
            mViewBinding = mMethod.invoke(null, layoutInflater) as VB//获取泛型对象中inflate的调用
        }

        @Suppress("UNCHECKED_CAST")
        val mViewModelType = mArguments[1] as Class<VM>//获取数组中的第二个元素，此处为 泛型参数 VM
        // A bare ViewModel type argument leaves mViewModel uninitialized, so reading it later
        // throws UninitializedPropertyAccessException.
        if (!mViewModelType.isAssignableFrom(ViewModel::class.java)) {
            // Stored in this activity's ViewModelStore, so a configuration change returns the same
            // instance.
            mViewModel = ViewModelProvider(this).get(mViewModelType)
            if (mViewModel is LoadingViewModel) {
                (mViewModel as LoadingViewModel).bindScope(lifecycleScope)
            }
        }
        // With no inflated binding, no content view is set here.
        if (::mViewBinding.isInitialized) {
            setContentView(mViewBinding.root)
        }
    }

    fun setUpLayoutFactory() {
        if (!showWidgetTime) {
            return
        }
        // Installed before super.onCreate so it takes the inflater's single factory slot, which is
        // why the four-argument onCreateView forwards to the AppCompat delegate to keep its widget
        // creation.
        LayoutInflaterCompat.setFactory2(
            layoutInflater,
            object : LayoutInflater.Factory2 {
                override fun onCreateView(
                    name: String,
                    context: Context,
                    attrs: AttributeSet
                ): View? {
                    // Null lets the inflater create the view by its default path; only the
                    // parented variant is timed.
                    return null
                }

                override fun onCreateView(
                    parent: View?,
                    name: String,
                    context: Context,
                    attrs: AttributeSet
                ): View? {
                    val startTime = System.currentTimeMillis()
                    val out = delegate.createView(parent, name, context, attrs)
                    val cost = System.currentTimeMillis() - startTime
                    // Wall time around the delegate call, e.g. start 1000 and end 1015 gives 15,
                    // over 10, logged as "TextView cost 15".
                    if (cost > 10) {
                        //耗时超过 10ms 打印出来
                        Logger.log(TAG, "$name cost $cost")
                    }
                    return out
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setUpLayoutFactory()
        super.onCreate(savedInstanceState)
        initViewBindingAndViewModel()
        // The true flag also reports fragments in child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallBack, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallBack)
    }

    /**
     * When already granted, onGranted runs synchronously with allGranted true and no dialog; the
     * array and list overloads do the same only when every listed permission is granted.
     */
    fun requestPermission(permission: String, callback: OnPermissionCallback) {
        if (isPermissionGranted(permission)) {
            return callback.onGranted(listOf(permission), true)
        }
        XXPermissions.with(this)
            .permission(permission)
            .request(callback)
    }

    fun requestPermission(permissions: Array<String>, callback: OnPermissionCallback) {
        if (XXPermissions.isGranted(this, permissions)) {
            return callback.onGranted(permissions.toList(), true)
        }
        XXPermissions.with(this)
            .permission(permissions)
            .request(callback)
    }

    fun requestPermission(permissions: List<String>, callback: OnPermissionCallback) {
        if (XXPermissions.isGranted(this, permissions)) {
            return callback.onGranted(permissions, true)
        }
        XXPermissions.with(this)
            .permission(permissions)
            .request(callback)
    }

    /**
     * Logs each step under the fragment's simple class name, skipping NavHostFragment containers
     * while still reporting the fragments nested inside them.
     */
    class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentCreated")
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentDestroyed")
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentPaused")
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentResumed")
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentStarted")
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentStopped")
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentViewCreated")
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is NavHostFragment) return
            Logger.log(f.javaClass.simpleName, "onFragmentViewDestroyed")
        }
    }
}
