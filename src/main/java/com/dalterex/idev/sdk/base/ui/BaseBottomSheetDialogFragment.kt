/*
 * Gives bottom sheet dialog fragments a base that reads VB and VM type arguments once at
 * construction. It creates a fragment-scoped ViewModel in onAttach and inflates the binding in
 * onCreateView. onViewCreated then calls setUpView followed by applyViewModel, so both fields
 * exist inside those hooks.
 */
package com.dalterex.idev.sdk.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.viewmodel.LoadingViewModel
import java.lang.reflect.ParameterizedType

open class BaseBottomSheetDialogFragment<VB : ViewBinding, VM : ViewModel> : BottomSheetDialogFragment() {
    val TAG: String by lazy { javaClass.simpleName }
    lateinit var mViewModel: VM
    lateinit var mViewBinding: VB
    /**
     * Read while the fragment is constructed, so the runtime class's direct superclass must name
     * concrete VB and VM classes or the cast throws on creation.
     */
    private val typeArguments = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments

    private fun initView() {
        typeArguments.let {
            @Suppress("UNCHECKED_CAST")
            if (!(it[0] as Class<*>).isAssignableFrom(ViewBinding::class.java)) {
                val mMethod = (it[0] as Class<VB>).getMethod("inflate", LayoutInflater::class.java)
                mViewBinding = mMethod.invoke(null, layoutInflater) as VB
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView()
        // With a bare ViewBinding argument initView inflates nothing and this read throws
        // UninitializedPropertyAccessException; the root is inflated without the container as
        // parent.
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        applyViewModel()
    }

    fun initViewModel(){
        typeArguments.let {
            @Suppress("UNCHECKED_CAST")
            if (!(it[1] as Class<*>).isAssignableFrom(ViewModel::class.java)) {
                // Uses the fragment's own ViewModelStore, so the instance is not shared with the
                // host activity; a LoadingViewModel gets the fragment's lifecycleScope, which
                // outlives onDestroyView until the fragment is destroyed.
                mViewModel = ViewModelProvider(this)[it[1] as Class<VM>]
                if (mViewModel is LoadingViewModel){
                    (mViewModel as LoadingViewModel).bindScope(lifecycleScope)
                }
            }
        }
    }

    open fun setUpView(){}

    open fun applyViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
