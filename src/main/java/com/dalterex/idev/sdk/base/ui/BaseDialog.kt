/*
 * Supplies a DialogFragment base that turns the subclass's two generic type arguments into a ready
 * view binding and ViewModel. The ViewModel is fetched when the fragment attaches and the binding
 * is inflated when its view is requested. The inflated root becomes the dialog's content, and
 * setUpView then applyViewModel run as empty hooks afterwards.
 */
package com.dalterex.idev.sdk.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.viewmodel.LoadingViewModel
import java.lang.reflect.ParameterizedType

open class BaseDialog<VB : ViewBinding, VM : ViewModel> : DialogFragment() {
    val TAG: String by lazy { javaClass.simpleName }
    lateinit var mViewModel: VM  //定义为延迟实例化vm
    lateinit var mViewBinding: VB // 定义为延迟实例化视图绑定
    /**
     * Captured at construction from the direct generic superclass, e.g. LoginDialog :
     * BaseDialog<DialogLoginBinding, LoginViewModel> yields [DialogLoginBinding, LoginViewModel];
     * index 0 feeds initView and index 1 feeds initViewModel.
     */
    private val typeArguments = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    /**
     * 初始化viewBinding
     */
    private fun initView() {
        typeArguments.let {
            @Suppress("UNCHECKED_CAST")
            if (!(it[0] as Class<*>).isAssignableFrom(ViewBinding::class.java)) {
                val mMethod = (it[0] as Class<VB>).getMethod("inflate", LayoutInflater::class.java)
                // Uses the fragment's layoutInflater rather than the container, so the root is
                // created detached and the dialog attaches it.
                mViewBinding = mMethod.invoke(null, layoutInflater) as VB
            }
        }
    }

    private fun initViewModel(){
        typeArguments.let {
            @Suppress("UNCHECKED_CAST")
            if (!(it[1] as Class<*>).isAssignableFrom(ViewModel::class.java)) {
                // Keyed to this dialog's ViewModelStore, so a configuration change hands back the
                // same instance.
                mViewModel = ViewModelProvider(this)[it[1] as Class<VM>]
                if (mViewModel is LoadingViewModel){
                    (mViewModel as LoadingViewModel).bindScope(lifecycleScope)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attach precedes onCreateView and onViewCreated, so mViewModel is already set when the
        // two hooks run.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView()
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        applyViewModel()
    }
    open fun setUpView(){}

    /* * 在 onViewCreated 中 setUpView 之后调用
 */
    open fun applyViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
