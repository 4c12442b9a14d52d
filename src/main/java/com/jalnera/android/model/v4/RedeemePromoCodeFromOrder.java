/*
 * Holds the reply to applying a promo code to an order: status and message, promo code ids and
 * type, calculated and credited amounts, credit date and description, balance, offer id and name,
 * and a validation message. Every field is a string that starts empty, so a key missing from the
 * reply reads as "" rather than null when Gson builds the object through the no-argument
 * constructor. An explicit JSON null still sets the field to null. The object can be written to
 * and rebuilt from an Android Parcel, which carries the thirteen strings in one fixed order.
 */
package com.jalnera.android.model.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemePromoCodeFromOrder implements Parcelable {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("PromoCodeId")
    @Expose
    private String promoCodeId;
    @SerializedName("PromoCodeLinkId")
    @Expose
    private String promoCodeLinkId;
    /**
     * The key casing of "PromoCodetype" and "PromoCodebalance" is matched exactly; only the Java
     * names are camel-cased.
     */
    @SerializedName("PromoCodetype")
    @Expose
    private String promoCodeType;
    /**
     * Amounts, the date and the balance stay strings. A missing amount reads as "", which
     * Double.parseDouble rejects with NumberFormatException, so handle it before parsing.
     */
    @SerializedName("PromoCodeCalcAmount")
    @Expose
    private String promoCodeCalcAmount;
    @SerializedName("PromoCodeCrAmount")
    @Expose
    private String promoCodeCrAmount;
    @SerializedName("PromoCodeCrDate")
    @Expose
    private String promoCodeCrDate;
    @SerializedName("PromoCodeCrDescription")
    @Expose
    private String promoCodeCrDescription;
    @SerializedName("PromoCodebalance")
    @Expose
    private String promoCodeBalance;
    @SerializedName("OfferId")
    @Expose
    private String offerId;
    @SerializedName("OfferName")
    @Expose
    private String offerName;
    @SerializedName("ValidationMessage")
    @Expose
    private String validationMessage;

    {
        // These defaults also run before the Parcel constructor, but that constructor overwrites
        // all thirteen, so a parceled null stays null.
        response = "";
        message = "";
        promoCodeId = "";
        promoCodeLinkId = "";
        promoCodeType = "";
        promoCodeCalcAmount = "";
        promoCodeCrAmount = "";
        promoCodeCrDate = "";
        promoCodeCrDescription = "";
        promoCodeBalance = "";
        offerId = "";
        offerName = "";
        validationMessage = "";
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getPromoCodeId() {
        return promoCodeId;
    }

    public String getPromoCodeLinkId() {
        return promoCodeLinkId;
    }

    public String getPromoCodeType() {
        return promoCodeType;
    }

    public String getPromoCodeCalcAmount() {
        return promoCodeCalcAmount;
    }

    public String getPromoCodeCrAmount() {
        return promoCodeCrAmount;
    }

    public String getPromoCodeCrDate() {
        return promoCodeCrDate;
    }

    public String getPromoCodeCrDescription() {
        return promoCodeCrDescription;
    }

    public String getPromoCodeBalance() {
        return promoCodeBalance;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    /*********** Parcelable ***********/
    public static final Creator<RedeemePromoCodeFromOrder> CREATOR = new Creator<RedeemePromoCodeFromOrder>() {
        @Override
        public RedeemePromoCodeFromOrder createFromParcel(Parcel in) {
            return new RedeemePromoCodeFromOrder(in);
        }

        @Override
        public RedeemePromoCodeFromOrder[] newArray(int size) {
            return new RedeemePromoCodeFromOrder[size];
        }
    };

    /**
     * Gson relies on this no-argument constructor, which lets the initializer block give missing
     * keys their empty defaults.
     */
    public RedeemePromoCodeFromOrder() {
    }

    /**
     * Reads in the same order that writeToParcel writes, from response first to validationMessage
     * last, so a new field must be added at the same position in both methods.
     */
    protected RedeemePromoCodeFromOrder(Parcel in) {
        response = in.readString();
        message = in.readString();
        promoCodeId = in.readString();
        promoCodeLinkId = in.readString();
        promoCodeType = in.readString();
        promoCodeCalcAmount = in.readString();
        promoCodeCrAmount = in.readString();
        promoCodeCrDate = in.readString();
        promoCodeCrDescription = in.readString();
        promoCodeBalance = in.readString();
        offerId = in.readString();
        offerName = in.readString();
        validationMessage = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(response);
        dest.writeString(message);
        dest.writeString(promoCodeId);
        dest.writeString(promoCodeLinkId);
        dest.writeString(promoCodeType);
        dest.writeString(promoCodeCalcAmount);
        dest.writeString(promoCodeCrAmount);
        dest.writeString(promoCodeCrDate);
        dest.writeString(promoCodeCrDescription);
        dest.writeString(promoCodeBalance);
        dest.writeString(offerId);
        dest.writeString(offerName);
        dest.writeString(validationMessage);
    }
}
