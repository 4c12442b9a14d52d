/*
 * Gson fills this from JSON, reading each field from the key named in its @SerializedName, such as
 * "Response", "AddressId" or "Pincode". There are no setters, so values come only from
 * deserialization.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer profile response (read and update).
 */
public class PersonalInfoModel {

    @SerializedName("Response")
    @Expose
    private String response;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Every field is a String, including AddressId, MobileNo and Pincode, so callers must convert
     * any value they need as a number.
     */
    @SerializedName("AddressId")
    @Expose
    private String addressId;

    @SerializedName("FirstName")
    @Expose
    private String firstName;

    @SerializedName("LastName")
    @Expose
    private String lastName;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    @SerializedName("Address")
    @Expose
    private String address;

    @SerializedName("StateName")
    @Expose
    private String stateName;

    @SerializedName("CityName")
    @Expose
    private String cityName;

    @SerializedName("Pincode")
    @Expose
    private String pincode;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPincode() {
        return pincode;
    }
}
