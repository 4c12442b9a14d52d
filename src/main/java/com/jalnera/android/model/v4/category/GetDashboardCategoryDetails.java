/*
 * Gson target for a category list response: a response code, a message, and the entries under the
 * JSON key "CategoryList". Each field stays null when its key is absent.
 */
package com.jalnera.android.model.v4.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDashboardCategoryDetails {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("CategoryList")
    @Expose
    private List<Category> alCategory;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the list Gson built, or null when "CategoryList" was missing, so callers must check
     * before iterating.
     */
    public List<Category> getAlCategory() {
        return alCategory;
    }
}
