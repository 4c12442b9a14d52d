/*
 * Represents one wallet transaction row from JSON: its date, summary, type, credit or debit amount
 * and running balance. All of them are kept as strings for the caller to parse.
 */
package com.jalnera.android.model.v4.wallet_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletHistory {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Summary")
    @Expose
    private String summary;
    @SerializedName("type")
    @Expose
    private String transactionType;
    @SerializedName("CrDrAmount")
    @Expose
    private String drCr;
    @SerializedName("Balance")
    @Expose
    private String balance;

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getDrCr() {
        return drCr;
    }

    public String getBalance() {
        return balance;
    }
}
