/*
 * Holds a reorder reply as Gson fills it from JSON: the products to order again, the customer's
 * saved addresses, an address id, and a response string with a message. It has getters only, so
 * deserialization sets all of its state.
 */
package com.jalnera.android.model.v4.reorder_product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnera.android.model.AddressDiaryModel;
import com.jalnera.android.model.v4.product.ProductV4;

import java.util.List;

public class GetProductListFromReOrder {

    /**
     * Both lists start as null and stay null when the reply lacks their key, so callers must check
     * them before iterating.
     */
    @SerializedName("ProductList")
    @Expose
    private List<ProductV4> productList = null;
    @SerializedName("CustAddressList")
    @Expose
    private List<AddressDiaryModel.Address> addressList = null;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("AddressId")
    @Expose
    private String addressId;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getAddressId() {
        return addressId;
    }

    public List<AddressDiaryModel.Address> getAddressList() {
        return addressList;
    }

    public List<ProductV4> getProductList() {
        return productList;
    }
}
