/*
 * Holds a short reply parsed by Gson with a status, a message and an order id. They are read from
 * the lowercase keys "response" and "message" and from the key "OrderId".
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  ToastListModel {

    /**
     * Stays null when the key is absent, so callers comparing it should guard against null.
     */
    @SerializedName("response")
    @Expose
    private String resultflag;

    @SerializedName("message")
    @Expose
    private String Message;

    @SerializedName("OrderId")
    @Expose
    private String orderId;

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return Message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
