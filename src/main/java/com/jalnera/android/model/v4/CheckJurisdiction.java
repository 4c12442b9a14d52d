/*
 * Carries a jurisdiction-check reply as two strings; its keys are capitalised, and Gson matches
 * keys case-sensitively, so lowercase keys would stay null.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckJurisdiction {

    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
