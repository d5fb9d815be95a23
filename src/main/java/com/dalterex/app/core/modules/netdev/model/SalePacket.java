/*
 * Describes one sellable package and builds its name and price text for display. When
 * formattedPrice is set, the display methods show that string and take the currency prefix from
 * its text before the first digit. Otherwise they build text from price or cost with a fixed
 * prefix. A promo lowers the shown price only for a discount from 1 to 99. Only the public data
 * fields go through the Parcel, so formattedPrice, promo and googleProductDetail must be set again
 * on a rebuilt copy.
 */
package com.dalterex.app.core.modules.netdev.model;

import app.util3.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dalterex.libs.comnutils.utils.DoubleUtils;
import com.dalterex.app.core.modules.base.model.AppInfo;

public class SalePacket implements Parcelable {
    public static final int KIND_VIRTUAL = 0;
    public static final int KIND_MATTER = 1;

    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    public static final int PRODUCT_TYPE_UNKNOWN = 0;
    public static final int PRODUCT_TYPE_4G = 1;
    public static final int PRODUCT_TYPE_VIP_MEMBER_SHIP = 2;
    /**
     * 0    虚拟商品
     * 1    实物
     */
    public int kind;
    /**
     * 1, 有效
     * 0, 无效
     */
    public int status;
    /**
     * 0, unknown
     * 1, 4G
     * 2, VIP member ship
     */
    public int product;
    /**
     * 原价
     */
    public double cost;
    /**
     * 现价
     */
    public double price;
    public int discount;
    /**
     * packet name
     */
    public String name;
    /**
     * warnings
     */
    public String warn;
    public String info, code, wares;
    public SalePacketExtend extend;
    /**
     * Kept out of Jackson mapping, like formattedPrice and promo, so none of these three is read
     * from or written to JSON.
     */
    @JsonIgnore
    public Object googleProductDetail;//google的商品详情
    /**
     * google play pay sale
     */
    @JsonIgnore
    private String formattedPrice;//google 实际价格
    @JsonIgnore
    private SalePacketResponse.Promo promo;//折扣

    public SalePacket() {
    }

    /**
     * Appends " membership" only when formattedPrice is set.
     */
    public String getFormattedName() {
        if (TextUtils.isEmpty(formattedPrice)) {
            return name;
        } else {
            return name + " membership";
        }
    }

    public String getFormattedOriginPrice() {
        // The worded Chinese form is for the app in Simplified Chinese; elsewhere the price's own form.
        if (TextUtils.isEmpty(formattedPrice) && !AppInfo.isOverseas()) {
            return "\u539f\u4ef7" + StringUtils.formatDecimal(cost) + "\u5143";
        } else {
            // With formattedPrice "$12.00", a cost of 15 shows as "$" plus the formatted 15.
            // Overseas builds without formattedPrice get the fixed symbol prefix.
            return getPriceCurrencyCode() + StringUtils.formatDecimal(cost);
        }
    }

    /**
     * Example: price 25 with a promo discount of 80 gives the factor 0.80 and shows the prefix
     * plus 20 at two decimals. A discount of 0, of 100 or over, or no promo shows the full price.
     * In the promo branch, getPriceCurrencyCode returns the same fixed symbol as the else branch.
     */
    public String getFormattedPrice() {
        if (TextUtils.isEmpty(formattedPrice)) {
            SalePacketResponse.Promo promo = getPromo();
            if (promo != null
                && promo.getDiscount() > 0
                && promo.getDiscount() < 100) {
                double f = DoubleUtils.divide2((double) promo.getDiscount(), 100d, 2);
                return getPriceCurrencyCode() + DoubleUtils.formatDouble(DoubleUtils.multiply2(price, f, 2), 2);
            } else {
                return "\uffe5" + StringUtils.formatDecimal(price);
            }
        } else {
            return formattedPrice;
        }
    }

    /**
     * Same as getFormattedPrice but never applies a promo.
     */
    public String getPackageFormattedPrice() {
        if (TextUtils.isEmpty(formattedPrice)) {
            return "\uffe5" + StringUtils.formatDecimal(price);
        } else {
            return formattedPrice;
        }
    }

    /**
     * "$12.00" gives "$"; a string starting with a digit, or holding none, gives "".
     */
    public String getPriceCurrencyCode() {
        if (TextUtils.isEmpty(formattedPrice)) {
            return "\uffe5";
        } else {
            int index = StringUtils.indexOfFirstDigit(formattedPrice);
            if (index >= 0) {
                return formattedPrice.substring(0, index);
            } else {
                return "";
            }
        }
    }


    /**
     * When googleProductDetail is set, a promo of type 2 is hidden and null is returned. Otherwise
     * the stored promo, possibly null, is returned.
     */
    @Nullable
    public SalePacketResponse.Promo getPromo() {
        if (googleProductDetail != null) {
            if (promo == null || promo.getType() != 2) {
                return promo;
            }
            return null;
        } else {
            return promo;
        }
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPromo(SalePacketResponse.Promo promo) {
        this.promo = promo;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means changing
     * writeToParcel, this method and the Parcel constructor together.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        kind = in.readInt();
        status = in.readInt();
        product = in.readInt();
        cost = in.readDouble();
        price = in.readDouble();
        discount = in.readInt();
        wares = in.readString();
        warn = in.readString();
        code = in.readString();
        info = in.readString();
        // SalePacketExtend's class loader is needed to rebuild the nested Parcelable.
        extend = in.readParcelable(SalePacketExtend.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(kind);
        dest.writeInt(status);
        dest.writeInt(product);
        dest.writeDouble(cost);
        dest.writeDouble(price);
        dest.writeInt(discount);
        dest.writeString(wares);
        dest.writeString(warn);
        dest.writeString(code);
        dest.writeString(info);
        dest.writeParcelable(this.extend, flags);
    }

    /**
     * Used by the platform to rebuild single instances and arrays through the Parcel constructor.
     */
    public static final Creator<SalePacket> CREATOR = new Creator<SalePacket>() {
        public SalePacket createFromParcel(Parcel source) {
            return new SalePacket(source);
        }

        public SalePacket[] newArray(int size) {
            return new SalePacket[size];
        }
    };

    public SalePacket(Parcel in) {
        name = in.readString();
        kind = in.readInt();
        status = in.readInt();
        product = in.readInt();
        cost = in.readDouble();
        price = in.readDouble();
        discount = in.readInt();
        wares = in.readString();
        warn = in.readString();
        code = in.readString();
        info = in.readString();
        extend = in.readParcelable(SalePacketExtend.class.getClassLoader());
    }
}
