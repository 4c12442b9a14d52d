/*
 * Gson fills this from JSON, reading each field from the key named in its @SerializedName. Those
 * keys are case-sensitive, so "resultflag" and "Message" must match the server exactly. There are
 * no setters, so values come only from deserialization.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in response (send and verify OTP): result flag, message, and the customer's id and names.
 */
public class LoInInfoModel {

    @SerializedName("resultflag")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("UserId")
    @Expose
    private String userid;

    @SerializedName("FirstName")
    @Expose
    private String firstName;

    @SerializedName("LastName")
    @Expose
    private String lastName;

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
