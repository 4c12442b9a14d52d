/*
 * Carries one search hint, its display text plus category, subcategory and product references, as
 * Gson reads it from JSON and as a Parcelable for passing between Android components.
 * writeToParcel writes its eight strings in one fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. There are no setters, so every value comes
 * from JSON or from a parcel.
 */
package com.jalnera.android.model.v4.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSearch implements Parcelable {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PageType")
    @Expose
    private String pageType;
    @SerializedName("Header")
    @Expose
    private String header;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("SubCategoryId")
    @Expose
    private String subCategoryId;
    @SerializedName("ProductId")
    @Expose
    private String productId;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;

    /**
     * Leaves all fields null, and with no setters only Gson's reflective filling can give such an
     * object values.
     */
    public ProductSearch() {
    }

    public String getName() {
        return name;
    }

    public String getPageType() {
        return pageType;
    }

    public String getHeader() {
        return header;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Swapping two lines would make the
        // constructor put, for example, the header into pageType, and no error would be raised
        // because every field is a String.
        dest.writeString(name);
        dest.writeString(pageType);
        dest.writeString(header);
        dest.writeString(categoryId);
        dest.writeString(subCategoryId);
        dest.writeString(productId);
        dest.writeString(categoryName);
        dest.writeString(subCategoryName);
    }

    public static final Creator<ProductSearch> CREATOR = new Creator<ProductSearch>() {
        @Override
        public ProductSearch createFromParcel(Parcel in) {
            return new ProductSearch(in);
        }

        @Override
        public ProductSearch[] newArray(int size) {
            return new ProductSearch[size];
        }
    };

    protected ProductSearch(Parcel in) {
        name = in.readString();
        pageType = in.readString();
        header = in.readString();
        categoryId = in.readString();
        subCategoryId = in.readString();
        productId = in.readString();
        categoryName = in.readString();
        subCategoryName = in.readString();
    }
}
