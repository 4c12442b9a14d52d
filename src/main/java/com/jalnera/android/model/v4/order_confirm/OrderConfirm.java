/*
 * Carries an order confirmation response: customer details, payment mode, delivery and share
 * messages, promo and amount strings, and a list of ConfirmOrderProduct entries under
 * "finallistprods". Gson fills it from JSON. As a Parcelable it writes seven strings and then the
 * product list, and the private Parcel constructor reads them back in that order. The list is
 * written with writeTypedList and read with ConfirmOrderProduct.CREATOR, so the element type must
 * stay Parcelable and keep its own CREATOR.
 */
package com.jalnera.android.model.v4.order_confirm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderConfirm implements Parcelable {

    public static final Creator<OrderConfirm> CREATOR = new Creator<OrderConfirm>() {
        @Override
        public OrderConfirm createFromParcel(Parcel in) {
            return new OrderConfirm(in);
        }

        @Override
        public OrderConfirm[] newArray(int size) {
            return new OrderConfirm[size];
        }
    };

    public OrderConfirm() {

    }

    @SerializedName("CustomerDetail")
    @Expose
    private String customerDetail;
    @SerializedName("paymentmode")
    @Expose
    private String paymentMode;
    @SerializedName("deliverymsg")
    @Expose
    private String deliveryMsg;
    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("whatsappmsg")
    @Expose
    private String whatsAppMsg;
    @SerializedName("facebookMsg")
    @Expose
    private String facebookMsg;

    /**
     * Stays null when the JSON has no "finallistprods" key.
     */
    @SerializedName("finallistprods")
    @Expose
    private List<ConfirmOrderProduct> alProducts;

    @SerializedName("PromoCode")
    @Expose
    private String promoCode;

    @SerializedName("CashbackAmount")
    @Expose
    private String cashbackAmount;

    /**
     * The JSON key is spelled "ReedeemAmount", and the serialized name must match that spelling,
     * not the field name.
     */
    @SerializedName("ReedeemAmount")
    @Expose
    private String redeemAmount;

    @SerializedName("DiscountAmount")
    @Expose
    private String discountAmount;

    public String getCustomerDetail() {
        return customerDetail;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getDeliveryMsg() {
        return deliveryMsg;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getWhatsAppMsg() {
        return whatsAppMsg;
    }

    public String getFacebookMsg() {
        return facebookMsg;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public String getRedeemAmount() {
        return redeemAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public List<ConfirmOrderProduct> getAlProducts() {
        return alProducts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(customerDetail);
        parcel.writeString(paymentMode);
        parcel.writeString(deliveryMsg);
        parcel.writeString(response);
        parcel.writeString(message);
        parcel.writeString(whatsAppMsg);
        parcel.writeString(facebookMsg);
        // writeTypedList stores the element count and then each product's fields, without class
        // names. A null list is written as a marker that reads back as null.
        parcel.writeTypedList(alProducts);
    }

    private OrderConfirm(Parcel in) {
        customerDetail = in.readString();
        paymentMode = in.readString();
        deliveryMsg = in.readString();
        response = in.readString();
        message = in.readString();
        whatsAppMsg = in.readString();
        facebookMsg = in.readString();
        // Rebuilds the list through ConfirmOrderProduct.CREATOR. This must come after the seven
        // strings, because that is where writeToParcel put it.
        alProducts = in.createTypedArrayList(ConfirmOrderProduct.CREATOR);

    }
}
