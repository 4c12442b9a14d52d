/*
 * Represents one order's details: customer name, address and mobile, order id, date, amount,
 * quantity, payment mode, status fields, and a list of OrderProduct items under "products". Gson
 * fills it from JSON, and setters let callers build or adjust one by hand. As a Parcelable it
 * writes fourteen strings and then the product list, and the private Parcel constructor reads them
 * back in that order. The list goes through writeList and readList, so each OrderProduct is stored
 * with its class name and rebuilt through OrderProduct's CREATOR.
 */
package com.jalnera.android.model.v4.order_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails implements Parcelable {
    /**
     * Android finds this public static field by name when unparcelling. Its two methods either
     * hand off to the private constructor or allocate an array.
     */
    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    @SerializedName("CustName")
    @Expose
    private String custName;
    @SerializedName("CustAddress")
    @Expose
    private String custAddress;
    @SerializedName("CustMob")
    @Expose
    private String custMob;
    @SerializedName("OrderId")
    @Expose
    private String orderId;
    @SerializedName("OrderDate")
    @Expose
    private String orderDate;
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("WhatsappMsg")
    @Expose
    private String whatsAppMsg;
    @SerializedName("Qty")
    @Expose
    private String qty;
    @SerializedName("PaymentMode")
    @Expose
    private String paymentMode;
    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * IsCancel is kept as the string received; nothing here parses it into a boolean.
     */
    @SerializedName("IsCancel")
    @Expose
    private String isCancel;
    @SerializedName("OrderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("OrderStatusText")
    @Expose
    private String orderStatusText;
    /**
     * Stays null until Gson sees a "products" key or setProducts is called.
     */
    @SerializedName("products")
    @Expose
    private List<OrderProduct> products = null;

    public String getCustName() {
        return custName;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public String getCustMob() {
        return custMob;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getWhatsAppMsg() {
        return whatsAppMsg;
    }

    public String getQty() {
        return qty;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    public void setCustMob(String custMob) {
        this.custMob = custMob;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setWhatsAppMsg(String whatsAppMsg) {
        this.whatsAppMsg = whatsAppMsg;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getProducts.
     */
    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }

    /**
     * Lets Gson create the instance, and lets callers build one by hand with the setters.
     */
    public OrderDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fourteen strings and then the list. The Parcel constructor must read them in this same
     * order; any insertion has to be made on both sides at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(custName);
        parcel.writeString(custAddress);
        parcel.writeString(custMob);
        parcel.writeString(orderId);
        parcel.writeString(orderDate);
        parcel.writeString(amount);
        parcel.writeString(whatsAppMsg);
        parcel.writeString(qty);
        parcel.writeString(paymentMode);
        parcel.writeString(response);
        parcel.writeString(message);
        parcel.writeString(isCancel);
        parcel.writeString(orderStatus);
        parcel.writeString(orderStatusText);
        // writeList stores a count and then each element with writeValue, which tags a Parcelable
        // with its class name. A null list is written as a count of -1.
        parcel.writeList(products);
    }

    private OrderDetails(Parcel in) {
        custName = in.readString();
        custAddress = in.readString();
        custMob = in.readString();
        orderId = in.readString();
        orderDate = in.readString();
        amount = in.readString();
        whatsAppMsg = in.readString();
        qty = in.readString();
        paymentMode = in.readString();
        response = in.readString();
        message = in.readString();
        isCancel = in.readString();
        orderStatus = in.readString();
        orderStatusText = in.readString();

        // A fresh list is needed because readList only appends into an existing list. With the -1
        // count from a null products list it adds nothing, so a null list comes back as an empty
        // one.
        products = new ArrayList<OrderProduct>();
        // OrderProduct's class loader is needed to resolve the class names that writeValue stored
        // before each product.
        in.readList(products, OrderProduct.class.getClassLoader());
    }

}
