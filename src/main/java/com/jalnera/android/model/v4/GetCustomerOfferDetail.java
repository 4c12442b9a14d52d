/*
 * Holds a customer's offer details as Gson parses them: status and message, redeem amounts, a
 * minimum order amount and a list of promo codes. Every amount arrives as a string, so callers
 * parse it before any arithmetic. Each PromoCode can also be written to and rebuilt from an
 * Android Parcel, so a single code can travel in an Intent or Bundle while the outer reply stays a
 * plain Gson object.
 */
package com.jalnera.android.model.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCustomerOfferDetail {
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The key "RedeemeAmount" is matched exactly as written and is separate from
     * "RedeemableAmount" below; both are kept as raw strings.
     */
    @SerializedName("RedeemeAmount")
    @Expose
    private String redeemeAmount;
    @SerializedName("RedeemableAmount")
    @Expose
    private String redeemableAmount;
    @SerializedName("RedeemDetails")
    @Expose
    private String redeemDetails;
    @SerializedName("MinimumOrderAmount")
    @Expose
    private String minimumOrderAmount;
    /**
     * It stays null when "PromoCodeList" is missing.
     */
    @SerializedName("PromoCodeList")
    @Expose
    private List<PromoCode> alPromoCode = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getRedeemeAmount() {
        return redeemeAmount;
    }

    public String getRedeemableAmount() {
        return redeemableAmount;
    }

    public String getRedeemDetails() {
        return redeemDetails;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public List<PromoCode> getAlPromoCode() {
        return alPromoCode;
    }

    /**
     * Static, unlike the nested types of the other replies, so it has its own no-argument
     * constructor and the Parcelable CREATOR can build it without an outer instance.
     */
    public static class PromoCode implements Parcelable {
        @SerializedName("wallet_id")
        @Expose
        private String walletId;
        @SerializedName("campaign_name")
        @Expose
        private String campaignName;
        @SerializedName("PromoCode")
        @Expose
        private String promoCode;
        @SerializedName("per_type")
        @Expose
        private String perType;
        @SerializedName("per_amount")
        @Expose
        private String perAmount;
        @SerializedName("min_order_amount")
        @Expose
        private String minOrderAmount;
        @SerializedName("balance")
        @Expose
        private String balance;
        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("end_date")
        @Expose
        private String endDate;
        @SerializedName("terms")
        @Expose
        private String terms;
        @SerializedName("OfferId")
        @Expose
        private String offerId;
        @SerializedName("OfferName")
        @Expose
        private String offerName;

        /**
         * Used when a PromoCode is built directly and by Gson; every field stays null until it is
         * filled.
         */
        public PromoCode() {
        }

        public String getWalletId() {
            return walletId;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getPerType() {
            return perType;
        }

        public String getPerAmount() {
            return perAmount;
        }

        public String getMinOrderAmount() {
            return minOrderAmount;
        }

        public String getBalance() {
            return balance;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getTerms() {
            return terms;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferName() {
            return offerName;
        }

        /*********** Parcelable ***********/
        public static final Creator<PromoCode> CREATOR = new Creator<PromoCode>() {
            @Override
            public PromoCode createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which reads the fields in the exact order
                // writeToParcel wrote them.
                return new PromoCode(in);
            }

            @Override
            public PromoCode[] newArray(int size) {
                // Returns a sized but empty array; Parcel fills the slots when it unpacks a typed
                // array.
                return new PromoCode[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all twelve strings in a fixed order; writeString keeps nulls, so fields Gson
            // left null come back as null.
            dest.writeString(walletId);
            dest.writeString(campaignName);
            dest.writeString(promoCode);
            dest.writeString(perType);
            dest.writeString(perAmount);
            dest.writeString(minOrderAmount);
            dest.writeString(balance);
            dest.writeString(startDate);
            dest.writeString(endDate);
            dest.writeString(terms);
            dest.writeString(offerId);
            dest.writeString(offerName);
        }

        /**
         * Reads the strings back in writeToParcel's order. There are no field tags, so if a new
         * field were written after terms but not read here, offerId would receive that field's
         * value and offerName would receive offerId's.
         */
        protected PromoCode(Parcel in) {
            walletId = in.readString();
            campaignName = in.readString();
            promoCode = in.readString();
            perType = in.readString();
            perAmount = in.readString();
            minOrderAmount = in.readString();
            balance = in.readString();
            startDate = in.readString();
            endDate = in.readString();
            terms = in.readString();
            offerId = in.readString();
            offerName = in.readString();
        }
    }
}
