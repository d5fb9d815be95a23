/*
 * Holds a coordinate and its address parts, and builds long and short display addresses from them.
 * The locale's language picks the layout: "zh", or a null locale, gives largest-region-first with
 * no separators, and any other language gives smallest-first with commas. Parcel writing and the
 * Parcel constructor use the same fixed field order. locale is not written, so a copy made from a
 * parcel has a null locale and formats in the "zh" layout.
 */
package com.dalterex.app.core.libs.maps.localtion;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 经纬度、地址描述信息
 */
public class Locinfo implements Parcelable, Serializable {

    /**
     * A middle-dot separator that can be passed as omitTag to formatAddressWith.
     */
    public static final String OMIT_TAG = "·";
    public VLatlng latlng;

    public String address = ""; // 全地址，完整地址，拼接
    public String country = ""; // 国家
    public String postalCode = ""; // 邮政编码
    public String province = ""; // 省
    public String city = ""; // 城市
    public int cityCode; //城市码
    public String district = ""; // 区
    /**
     * Raw lists; writeToParcel writes business and poiname as string lists, so they must hold only
     * strings when parcelled.
     */
    public List business; // 商圈
    public List poiname;

    public String street = ""; // 街道
    public String streetNumber = ""; // 门牌号

    public Locale locale;

    public Locinfo() {

    }

    public String getFullAddress() {
        // Language code from Locale.getLanguage(); a null locale falls back to "zh".
        String language = "zh";
        if (locale != null) {
            language = locale.getLanguage();
        }
        String tmpAdrs = "";
        if (language.equals("zh")) {
            tmpAdrs = province == null ? "" : province;
            // Skips city when it equals province, so a city that is also a province name is not
            // shown twice; null parts are skipped, and empty ones add nothing.
            if (!StringUtils.isEqual(city, province) && city != null) {
                tmpAdrs = StringUtils.isEmpty(tmpAdrs) ? city : tmpAdrs + city;
            }

            if (district != null) tmpAdrs = tmpAdrs + district;
            if (street != null) tmpAdrs = tmpAdrs + street;
            if (streetNumber != null) tmpAdrs = tmpAdrs + streetNumber;
        } else {
            // Example: streetNumber "10", street "Main St", empty district, city "Springfield",
            // province "Illinois", country "USA" gives "10 Main St, Springfield, Illinois, USA".
            tmpAdrs = StringUtils.isEmpty(streetNumber) ? "" : (streetNumber + " ");
            tmpAdrs += StringUtils.isEmpty(street) ? "" : street;
            tmpAdrs += StringUtils.isEmpty(district) ? "" : ", " + district;
            tmpAdrs += StringUtils.isEmpty(city) ? "" : ", " + city;
            if (!StringUtils.isEqual(city, province) &&
                    !StringUtils.isEmpty(province))
                tmpAdrs = StringUtils.isEmpty(tmpAdrs) ? province : tmpAdrs + ", " + province;
            tmpAdrs += StringUtils.isEmpty(country) ? "" : ", " + country;
        }

        // When no part produced text, falls back to the stored full address, which may itself be
        // empty.
        if (StringUtils.isEmpty(tmpAdrs)) tmpAdrs = address;
        return tmpAdrs;
    }

    /**
     * Builds a short form of two levels joined by omitTag. With "zh", city (or province when city
     * is empty) comes first, then district: city "Shenzhen", district "Nanshan" and tag "·" give
     * "Shenzhen·Nanshan". Otherwise district comes first, then city or province.
     */
    public String formatAddressWith(String omitTag) {

        String language = "zh";
        if (locale != null)
            language = locale.getLanguage();

        String tmpAdrs = "";
        if (language.equals("zh")) {
            tmpAdrs = StringUtils.isEmpty(city) ? (StringUtils.isEmpty(province) ? "" : province) : city;
            tmpAdrs = StringUtils.isEmpty(district) ? tmpAdrs : (tmpAdrs + omitTag + district);
        } else {
            if (!StringUtils.isEmpty(district)) {
                tmpAdrs = district;
            }

            // If district is empty, the result starts with the tag, e.g. "·Springfield".
            if (StringUtils.isEmpty(city)) {
                if (!StringUtils.isEmpty(province))
                    tmpAdrs = tmpAdrs + omitTag + province;
            } else {
                tmpAdrs = tmpAdrs + omitTag + city;
            }
        }
        // Falls back to country when neither branch produced text.
        if (StringUtils.isEmpty(tmpAdrs)) tmpAdrs = country;
        return tmpAdrs;
    }

    /**
     * Checks only the address field, not the separate parts that getFullAddress can use.
     */
    public boolean hasAddress() {
        return !StringUtils.isEmpty(address);
    }

    @Override
    public String toString() {
        return "Locinfo{" +
                "latlng=" + latlng +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                ", postal_code='" + postalCode + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", cityCode=" + cityCode +
                ", district='" + district + '\'' +
                ", business=" + business +
                ", poiname=" + poiname +
                ", street='" + street + '\'' +
                ", street_number='" + streetNumber + '\'' +
                ", locale=" + locale +
                '}';
    }

    ////////////////////////////////////////for parcel////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a
        // changed or added field must be changed in both places.
        dest.writeParcelable(this.latlng, flags);
        dest.writeString(this.address);
        dest.writeString(this.country);
        dest.writeString(this.postalCode);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.cityCode);
        dest.writeString(this.district);
        dest.writeStringList(this.business);
        dest.writeStringList(this.poiname);
        dest.writeString(this.street);
        dest.writeString(this.streetNumber);
    }

    public Locinfo(Parcel in) {
        // Needs VLatlng's class loader to create the nested Parcelable.
        this.latlng = in.readParcelable(VLatlng.class.getClassLoader());
        this.address = in.readString();
        this.country = in.readString();
        this.postalCode = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.cityCode = in.readInt();
        this.district = in.readString();
        // createStringArrayList returns an ArrayList of strings, or null if a null list was
        // written.
        this.business = in.createStringArrayList();
        this.poiname = in.createStringArrayList();
        this.street = in.readString();
        this.streetNumber = in.readString();
    }

    /**
     * The Parcelable mechanism finds this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<Locinfo> CREATOR = new Parcelable.Creator<Locinfo>() {
        @Override
        public Locinfo createFromParcel(Parcel source) {
            return new Locinfo(source);
        }

        @Override
        public Locinfo[] newArray(int size) {
            return new Locinfo[size];
        }
    };
}
