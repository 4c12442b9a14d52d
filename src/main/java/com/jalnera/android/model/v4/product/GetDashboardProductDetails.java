/*
 * Gson target for the dashboard product response: a response and message pair, a banner position,
 * a WhatsApp number and the list of ProductV4 entries. It has only getters, so its values come
 * from deserialization alone, and any key missing from the JSON leaves its field null.
 */
package com.jalnera.android.model.v4.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDashboardProductDetails {
    @Expose
    @SerializedName("response")
    private String response;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("BannerPosition")
    private String bannerPosition;
    @Expose
    @SerializedName("ProductList")
    private List<ProductV4> productList;
    @Expose
    @SerializedName("WhatsAppNo")
    private String whatsAppNo;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getWhatsAppNo() {
        return whatsAppNo;
    }

    public String getBannerPosition() {
        return bannerPosition;
    }

    public List<ProductV4> getProductList() {
        return productList;
    }
}
