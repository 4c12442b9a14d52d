/*
 * Collects one product line of an order before it is sent. Callers set product, quantity, amount,
 * unit, attribute, banner and price values through setters, and Gson writes the object as JSON
 * with the annotated keys. The coupon and referral codes start as empty strings, so with Gson's
 * default settings they appear in the JSON even when never set. Other unset strings are left null
 * and omitted. The whole line can also travel through an Android Parcel.
 */
package com.jalnera.android.model.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceMultipleProductOrder implements Parcelable {
    @SerializedName("productid")
    @Expose
    private String productid;
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    @SerializedName("refrcode")
    @Expose
    private String refrcode;
    /**
     * Quantity and PaidAmount are strings, so callers format numbers before setting them; no
     * parsing or range check happens here.
     */
    @SerializedName("Quantity")
    @Expose
    private String Quantity;
    @SerializedName("PaidAmount")
    @Expose
    private String PaidAmount;
    @SerializedName("UnitId")
    @Expose
    private String UnitId;
    @SerializedName("Unit")
    @Expose
    private String Unit;
    @SerializedName("AttributeId")
    @Expose
    private String attributeId;
    /**
     * The one int field; if never set it is sent as 0 and parceled as 0.
     */
    @SerializedName("BannerProductType")
    @Expose
    private int bannerProductType;
    @SerializedName("BannerId")
    @Expose
    private String bannerId;
    @SerializedName("Mrp")
    @Expose
    private String mrp;

    {
        // Runs before either constructor body, so a fresh object has empty codes; the Parcel
        // constructor then overwrites them with whatever was written, including null.
        couponCode = "";
        refrcode = "";
    }

    public void setProductId(String productid) {
        this.productid = productid;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Maps to the "refrcode" key, even though the method name is longer.
     */
    public void setReferCode(String refrcode) {
        this.refrcode = refrcode;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public void setUnitId(String unitId) {
        UnitId = unitId;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setBannerProductType(int bannerProductType) {
        this.bannerProductType = bannerProductType;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setBuyWith(String buyWith) {

    }

    /*********** Parcelable ***********/
    public static final Creator<PlaceMultipleProductOrder> CREATOR = new Creator<PlaceMultipleProductOrder>() {
        @Override
        public PlaceMultipleProductOrder createFromParcel(Parcel in) {
            return new PlaceMultipleProductOrder(in);
        }

        @Override
        public PlaceMultipleProductOrder[] newArray(int size) {
            return new PlaceMultipleProductOrder[size];
        }
    };

    public PlaceMultipleProductOrder() {
    }

    /**
     * Reads eleven values in writeToParcel's order, with readInt for bannerProductType in the
     * ninth slot; swapping any read shifts every later field.
     */
    protected PlaceMultipleProductOrder(Parcel in) {
        productid = in.readString();
        couponCode = in.readString();
        refrcode = in.readString();
        Quantity = in.readString();
        PaidAmount = in.readString();
        UnitId = in.readString();
        Unit = in.readString();
        attributeId = in.readString();
        bannerProductType = in.readInt();
        bannerId = in.readString();
        mrp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(couponCode);
        dest.writeString(refrcode);
        dest.writeString(Quantity);
        dest.writeString(PaidAmount);
        dest.writeString(UnitId);
        dest.writeString(Unit);
        dest.writeString(attributeId);
        dest.writeInt(bannerProductType);
        dest.writeString(bannerId);
        dest.writeString(mrp);
    }
}
