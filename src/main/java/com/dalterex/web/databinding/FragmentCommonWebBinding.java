/*
 * Binds the fragment_common_web layout to typed fields. inflate loads the layout and passes its
 * root to bind. bind looks up the container, refresh layout and web view by ID, then either
 * returns a binding holding all four views or throws an exception naming the first ID it could not
 * find.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.web.R;
import com.dalterex.web.core.webview.BaseWebView;

public final class FragmentCommonWebBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final BaseWebView webContent;

  public FragmentCommonWebBinding(@NonNull FitsLinearLayout rootView,
      @NonNull FrameLayout container, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull BaseWebView webContent) {
    this.rootView = rootView;
    this.container = container;
    this.smartRefreshLayout = smartRefreshLayout;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and the root is added by hand afterwards, so
    // attachToParent set to true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so when a lookup breaks out of this block, id still holds
    // the ID of the missing view. For example, if smart_refresh_layout is absent, the exception
    // message names that resource.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.web_content;
      BaseWebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast to FitsLinearLayout, so a layout whose root is another type fails here
      // with a ClassCastException.
      return new FragmentCommonWebBinding((FitsLinearLayout) rootView, container,
          smartRefreshLayout, webContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
