/*
 * Bottom sheet that shows a sale packet's price, name and a no-return notice, and reports the
 * chosen payment row through callback.invoke. Which rows appear depends on the packet. With
 * googleProductDetail present, only rl_google_play shows; without it, rl_wxpay and rl_alipay show.
 */
package com.dalterex.base.widget.dialogs;

import callback.CheckTrackAction;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.base.BaseResources;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import span.SpannableHelper;
import span.TextStyleConfig;

public class BottomPaymentDialog extends BottomFragmentDialog {
  public TextView priceText;
  public TextView nameText;
  public TextView warnText;

  public CheckTrackAction callback;
  public SalePacket packet;


  public BottomPaymentDialog() {
  }

  public BottomPaymentDialog(BaseActivity activity, SalePacket packet, CheckTrackAction callback) {
    super(activity, BaseResources.layout.dialog_bottom_payment_layout);
    this.packet = packet;
    this.callback = callback;
  }

  @Override
  public void initData() {
    // packet must be non-null, and the empty constructor leaves it null.
    priceText.setText(formatPrice(packet));
    nameText.setText(packet.getFormattedName());
    warnText.setText(BaseResources.string.tips_virtual_not_support_return);
  }

  public final CharSequence formatPrice(SalePacket packet) {
    // For product 2, the formatted price is highlighted at 15 dp along with its currency code.
    // Every other product shows "￥" followed by the raw price field.
    if (packet.product == 2) {
      return SpannableHelper.highlight(packet.getFormattedPrice(), new TextStyleConfig.Builder().setTextSize(DensityUtils.dp2px(activity2, 15)).build(), packet.getPriceCurrencyCode());
    } else {
      return "￥" + packet.price;
    }
  }

  @Override
  public void initView() {
    priceText = (TextView) findViewById(BaseResources.id.tv_price);
    nameText = (TextView) findViewById(BaseResources.id.tv_pkname);
    warnText = (TextView) findViewById(BaseResources.id.tv_pkwarn);
    View ll_wx = findViewById(BaseResources.id.rl_wxpay);
    View ll_ali = findViewById(BaseResources.id.rl_alipay);
    View ll_google = findViewById(BaseResources.id.rl_google_play);
    ll_wx.setOnClickListener(clickListener);
    ll_ali.setOnClickListener(clickListener);
    ll_google.setOnClickListener(clickListener);
    findViewById(BaseResources.id.tv_cancel).setOnClickListener(clickListener);
    // The two calls are complementary, so exactly one group of payment rows is visible.
    ViewUtils.setVisible(packet.googleProductDetail == null, ll_wx, ll_ali);
    ViewUtils.setVisible(packet.googleProductDetail != null, ll_google);
  }



  public final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The sheet closes first. The codes are 0 for rl_wxpay, 1 for rl_alipay and 2 for
      // rl_google_play; cancel invokes nothing.
      dismiss();
      if (v.getId() == BaseResources.id.rl_wxpay) {
        callback.invoke(0);
      } else if (v.getId() == BaseResources.id.rl_alipay) {
        callback.invoke(1);
      } else if (v.getId() == BaseResources.id.rl_google_play) {
        callback.invoke(2);
      }
    }
  };
}
