package com.dalterex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalterex.app.databinding.LayoutMemberRenewBannerBinding;

/**
 * The camera tab's membership renew banner: an icon, a message and a renew button.
 */
public class MemberRenewBannerView extends FrameLayout {

    public final LayoutMemberRenewBannerBinding binding;

    public MemberRenewBannerView(Context context) {
        this(context, null);
    }

    public MemberRenewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutMemberRenewBannerBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
