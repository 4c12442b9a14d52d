/*
 * Describes one product line offered for reordering. Gson reads it from JSON through the annotated
 * keys, and it travels between Android components as a Parcelable. Gson builds it through the
 * public no-arg constructor, while CREATOR rebuilds it through the Parcel constructor, which must
 * read fields in exactly the order writeToParcel writes them. Only quantity has a setter.
 */
package com.jalnera.android.model.v4.reorder_product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnera.android.model.v4.product.Attributes;

import java.util.ArrayList;
import java.util.List;

public class ReOrderProduct implements Parcelable {

    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    /**
     * Stays 0 when the JSON has no Quantity key, and it is the only field callers can change after
     * construction.
     */
    @SerializedName("Quantity")
    @Expose
    private int quantity = 0;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("ProductId")
    @Expose
    private String productId;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("OfferEndDate")
    @Expose
    private String offerEndDate;
    @SerializedName("ItemType")
    @Expose
    private String itemType;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("bannerURL")
    @Expose
    private String bannerURL;
    @SerializedName("bannerId")
    @Expose
    private String bannerId;
    @SerializedName("isOfferExpired")
    @Expose
    private boolean isOfferExpired;
    @SerializedName("ProductAttributesList")
    @Expose
    private List<Attributes> attributesList;
    /**
     * Unlike the other fields this one is package-private, so classes in this package can read or
     * set it directly.
     */
    @SerializedName("isProductAvailable")
    @Expose
    boolean isProductAvailable;

    /**
     * Reads nine strings, two boolean bytes, a presence byte with an optional attribute list, then
     * the int quantity. For an object whose list was null, the stream holds the nine strings, two
     * bytes, 0x00 and the quantity, so the list read is skipped.
     */
    protected ReOrderProduct(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        productId = in.readString();
        productName = in.readString();
        offerEndDate = in.readString();
        itemType = in.readString();
        title = in.readString();
        bannerURL = in.readString();
        bannerId = in.readString();
        isOfferExpired = in.readByte() != 0;
        isProductAvailable=in.readByte() != 0;
        // Only 0x01 means a list follows, and any other byte restores a null list, which keeps
        // null distinct from an empty list.
        if (in.readByte() == 0x01) {
            attributesList = new ArrayList<Attributes>();
            in.readList(attributesList, Attributes.class.getClassLoader());
        } else {
            attributesList = null;
        }
        quantity = in.readInt();
    }

    public static final Creator<ReOrderProduct> CREATOR = new Creator<ReOrderProduct>() {
        @Override
        public ReOrderProduct createFromParcel(Parcel in) {
            return new ReOrderProduct(in);
        }

        @Override
        public ReOrderProduct[] newArray(int size) {
            return new ReOrderProduct[size];
        }
    };

    /**
     * Leaves quantity at 0, booleans false, and strings and the list null until Gson fills them.
     */
    public ReOrderProduct(){

    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public String getBannerId() {
        return bannerId;
    }

    public boolean isOfferExpired() {
        return isOfferExpired;
    }

    public boolean isProductAvailable() {
        return isProductAvailable;
    }

    public List<Attributes> getAttributesList() {
        return attributesList;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(offerEndDate);
        dest.writeString(itemType);
        dest.writeString(title);
        dest.writeString(bannerURL);
        dest.writeString(bannerId);
        // Each boolean goes out as one byte, 0x01 for true and 0x00 for false, which the
        // constructor turns back with != 0.
        dest.writeByte((byte) (isOfferExpired ? 0x01 : 0x00));
        dest.writeByte((byte) (isProductAvailable ? 0x01 : 0x00));
        // A marker byte comes before the list so that a null list survives the round trip.
        // writeList writes each element by its runtime type, and readList needs the class loader
        // to recreate it.
        if (attributesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attributesList);
        }
        // Quantity is written last because the constructor reads it last, so a new field must go
        // in the same position in both methods.
        dest.writeInt(quantity);
    }
}
