/*
 * Holds a search hint reply from JSON: a list of ProductSearch entries plus a result flag and a
 * message, exposed through getters only.
 */
package com.jalnera.android.model.v4.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHintList {

    @SerializedName("ProductSearch")
    @Expose
    private List<ProductSearch> searchList;

    /**
     * These key names, lowercase resultflag and capitalised Message, differ from the other
     * replies, and Gson matches them case-sensitively.
     */
    @SerializedName("resultflag")
    @Expose
    private String resultFlag;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getResultFlag() {
        return resultFlag;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductSearch> getSearchList() {
        return searchList;
    }
}
