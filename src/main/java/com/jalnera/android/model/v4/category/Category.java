package com.jalnera.android.model.v4.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Category entry parsed from JSON, with its sub-categories and a local selection flag.
 */
public class Category {

    @SerializedName("CategoryId")
    @Expose
    private String id;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    @SerializedName("CategoryImage")
    @Expose
    private String categoryImage;

    @SerializedName("SubCategoryList")
    @Expose
    private List<SubCategory> alSubCategory = new ArrayList<>();

    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     * Never null: a missing or null "SubCategoryList" gives an empty list.
     */
    public List<SubCategory> getAlSubCategory() {
        if (alSubCategory == null) alSubCategory = new ArrayList<>();
        return alSubCategory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
