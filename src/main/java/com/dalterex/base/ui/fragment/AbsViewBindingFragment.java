/*
 * Fragment base whose view comes from a ViewBinding of type VB built by ViewBindingFactory;
 * binding holds it from onBindView until onDestroyView.
 */
package com.dalterex.base.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.sysutil.ViewBindingFactory;

/**
 * viewBinding Fragment
 * */
public class AbsViewBindingFragment<VB extends ViewBinding> extends BaseTabFragment {

    protected VB binding;

    @Override
    public void initView() {

    }

    @Override
    public void initVariants() {
        super.initVariants();
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        // The inflater passed in is not used; the fragment's own getLayoutInflater is handed to
        // the factory instead.
        binding = (VB) ViewBindingFactory.createForFragment(this,getLayoutInflater(),container,false);
        return binding.getRoot();
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroyView() {
        // Cleared before super, so code that runs after the view is destroyed sees null instead of
        // the old views.
        binding = null;
        super.onDestroyView();
    }
}
