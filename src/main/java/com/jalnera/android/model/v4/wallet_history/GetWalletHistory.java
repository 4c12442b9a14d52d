/*
 * Holds a wallet history reply from JSON: the list of WalletHistory entries, the current balance
 * as a string, and a response and message, all readable only through getters.
 */
package com.jalnera.android.model.v4.wallet_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWalletHistory {

    /**
     * Stays null unless Gson finds the WalletHistoryList key, so an absent key makes the getter
     * return null rather than an empty list.
     */
    @SerializedName("WalletHistoryList")
    @Expose
    private List<WalletHistory> alWalletHistory = null;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("WalletBalance")
    @Expose
    private String walletBalance;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public List<WalletHistory> getAlWalletHistory() {
        return alWalletHistory;
    }
}
