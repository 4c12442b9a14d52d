/*
 * Models one subcategory read by Gson from four JSON keys, plus an isSelected flag that no JSON
 * key maps to and that callers toggle through setSelected. As a Parcelable it writes four strings
 * and then one byte for the flag, and reads them back in the same order.
 */
package com.jalnera.android.model.v4.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategory implements Parcelable {

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    @SerializedName("CategoryId")
    @Expose
    private String categoryId;

    @SerializedName("SubCategoryId")
    @Expose
    private String subCategoryId;

    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;

    @SerializedName("SubCategoryDescription")
    @Expose
    private String subCategoryDescription;

    /**
     * Not annotated for JSON, so it starts false unless set by the three-argument constructor,
     * setSelected, or a parcel.
     */
    private boolean isSelected;

    public SubCategory() {

    }

    /**
     * Builds an entry without JSON. categoryId and subCategoryDescription stay null here.
     */
    public SubCategory(String subCategoryId, String subCategoryName, boolean isSelected) {
        this.subCategoryId = subCategoryId;
        this.subCategoryName = subCategoryName;
        this.isSelected = isSelected;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getSubCategoryDescription() {
        return subCategoryDescription;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.categoryId);
        parcel.writeString(this.subCategoryId);
        parcel.writeString(this.subCategoryName);
        parcel.writeString(this.subCategoryDescription);
        // The flag travels as a byte: true becomes 1 and false becomes 0.
        parcel.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected SubCategory(Parcel in) {
        this.categoryId = in.readString();
        this.subCategoryId = in.readString();
        this.subCategoryName = in.readString();
        this.subCategoryDescription = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for a selected entry.
        this.isSelected = in.readByte() != 0;
    }

}
