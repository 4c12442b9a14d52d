/*
 * One product line in an order confirmation. Gson fills it, and it is passed through a Parcel as
 * an int followed by three strings.
 */
package com.jalnera.android.model.v4.order_confirm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmOrderProduct implements Parcelable {

    public static final Creator<ConfirmOrderProduct> CREATOR = new Creator<ConfirmOrderProduct>() {
        @Override
        public ConfirmOrderProduct createFromParcel(Parcel in) {
            return new ConfirmOrderProduct(in);
        }

        @Override
        public ConfirmOrderProduct[] newArray(int size) {
            return new ConfirmOrderProduct[size];
        }
    };

    public ConfirmOrderProduct() {
    }

    /**
     * bannerProductType is a primitive int, so a missing "BannerProductType" key leaves it at 0
     * rather than null.
     */
    @SerializedName("BannerProductType")
    @Expose
    private int bannerProductType;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("Qty")
    @Expose
    private String qty;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getProductName() {
        return productName;
    }

    public String getQty() {
        return qty;
    }

    public String getMsg() {
        return msg;
    }

    public int getBannerProductType() {
        return bannerProductType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int is written before the strings and the Parcel constructor reads it first;
        // swapping the order would misread every field.
        parcel.writeInt(bannerProductType);
        parcel.writeString(productName);
        parcel.writeString(qty);
        parcel.writeString(msg);
    }

    protected ConfirmOrderProduct(Parcel in) {
        // Reads the fields in the order they were written: the int first, then product name,
        // quantity and message.
        bannerProductType = in.readInt();
        productName = in.readString();
        qty = in.readString();
        msg = in.readString();
    }
}
