/*
 * Holds the result of a wallet redemption request as ten strings. Gson fills it from JSON keys
 * such as "WalletId" and "CrAmount", and it is passed between Android components as a Parcelable.
 * The write method and the Parcel constructor move the same ten strings in the same order, so the
 * two must change together. Every field starts as "", so a key missing from the JSON reads back as
 * "" rather than null.
 */
package com.jalnera.android.model.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemeWalletFromOrder implements Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel wrote them. A string written as null comes
     * back as null, not "".
     */
    protected RedeemeWalletFromOrder(Parcel in) {
        response = in.readString();
        message = in.readString();
        walletId = in.readString();
        walletLinkId = in.readString();
        walletType = in.readString();
        crAmount = in.readString();
        crDate = in.readString();
        crDescription = in.readString();
        balance = in.readString();
        validationMessage = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * hands off to the protected constructor.
     */
    public static final Creator<RedeemeWalletFromOrder> CREATOR = new Creator<RedeemeWalletFromOrder>() {
        @Override
        public RedeemeWalletFromOrder createFromParcel(Parcel in) {
            return new RedeemeWalletFromOrder(in);
        }

        @Override
        public RedeemeWalletFromOrder[] newArray(int size) {
            return new RedeemeWalletFromOrder[size];
        }
    };

    /**
     * Gson can use this no-arg constructor, which lets the "" initialisers below take effect
     * before JSON values are applied.
     */
    public RedeemeWalletFromOrder() {
    }

    /**
     * Only a key absent from the JSON keeps this "". An explicit JSON null is stored as null.
     */
    @SerializedName("response")
    @Expose
    private String response="";
    @SerializedName("message")
    @Expose
    private String message="";
    @SerializedName("WalletId")
    @Expose
    private String walletId="";
    @SerializedName("WalletLinkId")
    @Expose
    private String walletLinkId="";
    @SerializedName("WalletType")
    @Expose
    private String walletType="";
    @SerializedName("CrAmount")
    @Expose
    private String crAmount="";
    @SerializedName("CrDate")
    @Expose
    private String crDate="";
    @SerializedName("CrDescription")
    @Expose
    private String crDescription="";
    @SerializedName("balance")
    @Expose
    private String balance="";
    @SerializedName("ValidationMessage")
    @Expose
    private String validationMessage="";

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getWalletLinkId() {
        return walletLinkId;
    }

    public String getWalletType() {
        return walletType;
    }

    public String getCrAmount() {
        return crAmount;
    }

    public String getCrDate() {
        return crDate;
    }

    public String getCrDescription() {
        return crDescription;
    }

    public String getBalance() {
        return balance;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor: response first, validationMessage last.
        parcel.writeString(response);
        parcel.writeString(message);
        parcel.writeString(walletId);
        parcel.writeString(walletLinkId);
        parcel.writeString(walletType);
        parcel.writeString(crAmount);
        parcel.writeString(crDate);
        parcel.writeString(crDescription);
        parcel.writeString(balance);
        parcel.writeString(validationMessage);
    }
}
