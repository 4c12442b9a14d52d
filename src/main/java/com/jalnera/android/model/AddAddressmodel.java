/*
 * Holds the reply to an add-address request as Gson fills it from JSON. The reply carries a status
 * flag, a message, an active flag and the id the server assigned. Every field is a String, so
 * callers compare the values as text.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAddressmodel {

    @SerializedName("IsActive")
    @Expose
    private String isActive;

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String Message;

    /**
     * Read from the JSON key "LastId". Gson matches the annotation string, not the field name.
     */
    @SerializedName("LastId")
    @Expose
    private String AddressId;


    public String getIsActive() {
        return isActive;
    }

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return Message;
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }
}
