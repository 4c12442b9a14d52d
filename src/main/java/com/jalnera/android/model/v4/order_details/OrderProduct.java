/*
 * Holds one product of an order as strings filled by Gson: image, name, WhatsApp button status and
 * message, end date, weight, MRP, quantity, "BuyWith" and price. As a Parcelable it writes the ten
 * strings in declaration order, and the private Parcel constructor reads them back in the same
 * order. OrderDetails parcels a list of these through writeList, which finds CREATOR by name.
 */
package com.jalnera.android.model.v4.order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product inside order details. MRP, JalneraPrice, Qty and Weight are all strings and must be
 * parsed before any arithmetic.
 */
public class OrderProduct implements Parcelable {

    /**
     * Must stay public, static and named CREATOR, because the Parcel machinery looks it up
     * reflectively when OrderDetails unparcels its product list.
     */
    public static final Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel in) {
            return new OrderProduct(in);
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };

    @SerializedName("ProductImg")
    @Expose
    private String productImg;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    /**
     * Arrives as a string, not a boolean; nothing in this class interprets its value.
     */
    @SerializedName("WhatsappbtnShowStatus")
    @Expose
    private String whatsAppBtnShowStatus;
    @SerializedName("WhatsappMsg")
    @Expose
    private String whatsAppMsg;
    @SerializedName("ProductEnddate")
    @Expose
    private String productEndDate;
    @SerializedName("Weight")
    @Expose
    private String weight;
    @SerializedName("MRP")
    @Expose
    private String mrp;
    @SerializedName("Qty")
    @Expose
    private String qty;
    @SerializedName("BuyWith")
    @Expose
    private String buyWith;
    @SerializedName("JalneraPrice")
    @Expose
    private String jalneraPrice;

    /**
     * Lets Gson create instances. Each field stays null when its key is missing from the JSON.
     */
    public OrderProduct() {
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getWhatsAppBtnShowStatus() {
        return whatsAppBtnShowStatus;
    }

    public String getWhatsAppMsg() {
        return whatsAppMsg;
    }

    public String getProductEndDate() {
        return productEndDate;
    }

    public String getWeight() {
        return weight;
    }

    public String getMrp() {
        return mrp;
    }

    public String getQty() {
        return qty;
    }

    public String getBuyWith() {
        return buyWith;
    }

    public String getJalneraPrice() {
        return jalneraPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Ten strings in field order. A null is written as a null marker and reads back as null.
        parcel.writeString(productImg);
        parcel.writeString(productName);
        parcel.writeString(whatsAppBtnShowStatus);
        parcel.writeString(whatsAppMsg);
        parcel.writeString(productEndDate);
        parcel.writeString(weight);
        parcel.writeString(mrp);
        parcel.writeString(qty);
        parcel.writeString(buyWith);
        parcel.writeString(jalneraPrice);
    }

    /**
     * Private and reached through CREATOR. Reads must follow the write order exactly, or values
     * shift into the wrong fields.
     */
    private OrderProduct(Parcel in) {
        productImg = in.readString();
        productName = in.readString();
        whatsAppBtnShowStatus = in.readString();
        whatsAppMsg = in.readString();
        productEndDate = in.readString();
        weight = in.readString();
        mrp = in.readString();
        qty = in.readString();
        buyWith = in.readString();
        jalneraPrice = in.readString();
    }
}
