/*
 * Carries a version-check reply parsed by Gson. It holds the latest version string, whether the
 * update is forced, a message and two store links. The status and message keys here are lowercase
 * "response" and "message", unlike several sibling models.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVersionModel {

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("PlayStoreURL1")
    @Expose
    private String playstoreUrl1;

    @SerializedName("PlayStoreURL2")
    @Expose
    private String playstoreUrl2;

    /**
     * This is a boxed Boolean, so it is null when the key is missing or null in the JSON. A caller
     * that unboxes it directly, as in if (getIsforceupdate()), would then throw
     * NullPointerException.
     */
    @SerializedName("IsForceUpdate")
    @Expose
    private Boolean isforceupdate;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("Version")
    @Expose
    private String version;

    public String getPlaystoreUrl1() {
        return playstoreUrl1;
    }

    public String getPlaystoreUrl2() {
        return playstoreUrl2;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    public Boolean getIsforceupdate() { return isforceupdate; }

    public void setPlaystoreUrl1(String playstoreUrl1) {
        this.playstoreUrl1 = playstoreUrl1;
    }

    public void setPlaystoreUrl2(String playstoreUrl2) {
        this.playstoreUrl2 = playstoreUrl2;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsforceupdate(Boolean isforceupdate) { this.isforceupdate = isforceupdate; }
}
