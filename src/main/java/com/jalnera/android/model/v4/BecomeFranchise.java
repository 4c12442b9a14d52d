/*
 * Holds the parsed reply to a franchise request: a response status, a message and the franchise
 * id, read only through getters once Gson has filled the fields.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BecomeFranchise {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("FranchieId")
    @Expose
    private String franchiseId;
    @SerializedName("message")
    @Expose
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getFranchiseId() {
        return franchiseId;
    }
}
