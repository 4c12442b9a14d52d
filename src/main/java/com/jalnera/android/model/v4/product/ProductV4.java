/*
 * Describes one product or banner entry from the server: catalogue details, offer and shipping
 * flags, banner and action fields, and a list of Attributes variants. Gson fills the annotated
 * fields by JSON key, and the Parcelable methods flatten and rebuild the whole object, nesting
 * each Attributes through its own parcel methods. writeToParcel and the Parcel constructor must
 * walk the fields in the same order, so the two are edited together.
 */
package com.jalnera.android.model.v4.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductV4 implements Parcelable {


    /**
     * These two fields come first in the class but last in the parcel sequence, after the
     * attributes list; what must match is their position in the two parcel methods, not their
     * place here.
     */
    @Expose
    @SerializedName("isOfferExpired")
    private boolean isOfferExpired = false;
    /**
     * Starts true, so a product counts as available unless the JSON sends false for
     * isProductAvailable.
     */
    @Expose
    @SerializedName("isProductAvailable")
    private boolean isProductAvailable = true;

    @Expose
    @SerializedName("CategoryId")
    private String categoryId;
    @Expose
    @SerializedName("CategoryName")
    private String categoryName;
    @Expose
    @SerializedName("ProductId")
    private String productId;
    @Expose
    @SerializedName("ProductName")
    private String productName;
    @Expose
    @SerializedName("OfferEndDate")
    private String offerEndDate;
    @Expose
    @SerializedName("SoldCount")
    private String soldCount;
    @Expose
    @SerializedName("DisplayOrder")
    private int displayOrder;
    /**
     * The JalneraRecommended text and the IsJalneraRecommended flag are separate keys; the flag is
     * not derived from whether the text is present.
     */
    @Expose
    @SerializedName("JalneraRecommended")
    private String jalneraRecommended;
    @Expose
    @SerializedName("IsJalneraRecommended")
    private boolean isJalneraRecommended;
    @Expose
    @SerializedName("SpecialMessage")
    private String specialMessage;
    @Expose
    @SerializedName("IsSpecialMessage")
    private boolean isSpecialMessage;
    /**
     * The IsProductDescription flag and the ProductDescription text arrive separately; nothing
     * here ties the flag to the text being non-empty, and the same holds for IsSpecialMessage and
     * SpecialMessage.
     */
    @Expose
    @SerializedName("IsProductDescription")
    private boolean isProductDescription;
    @Expose
    @SerializedName("ProductDescription")
    private String productDescription;
    @Expose
    @SerializedName("ProductNotes")
    private String productNotes;
    @Expose
    @SerializedName("ProductKeyFeatures")
    private String productKeyFeatures;
    @Expose
    @SerializedName("ItemType")
    private String itemType;
    @Expose
    @SerializedName("isFreeShipping")
    private boolean isFreeShipping;
    @Expose
    @SerializedName("isFixedShipping")
    private boolean isFixedShipping;
    /**
     * Held independently of isFixedShipping; the class does not clear it when that flag is false.
     */
    @Expose
    @SerializedName("FixedShipRate")
    private double fixedShipRate;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("bannerURL")
    private String bannerURL;
    @Expose
    @SerializedName("bannerId")
    private String bannerId;
    /**
     * actionId and action are separate keys; this class does not map one to the other.
     */
    @Expose
    @SerializedName("ActionId")
    private int actionId;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("openUrlLink")
    private String openURLLink;
    @Expose
    @SerializedName("ActionCategoryId")
    private String actionCategoryId;
    @Expose
    @SerializedName("ActionCategoryName")
    private String actionCategoryName;
    /**
     * Filled from the ProductAttributesList key, with Gson building each element as an Attributes.
     * It stays null when that key is absent, until setAttributes is called or the object is
     * rebuilt from a Parcel.
     */
    @Expose
    @SerializedName("ProductAttributesList")
    private List<Attributes> attributes;

    /**
     * Gson can create instances through this no-argument constructor, so field initializers such
     * as isProductAvailable = true apply to deserialized objects.
     */
    public ProductV4() {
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

    public String getSoldCount() {
        return soldCount;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getJalneraRecommended() {
        return jalneraRecommended;
    }

    public boolean isJalneraRecommended() {
        return isJalneraRecommended;
    }

    public String getSpecialMessage() {
        return specialMessage;
    }

    public boolean isSpecialMessage() {
        return isSpecialMessage;
    }

    public boolean isProductDescription() {
        return isProductDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductNotes() {
        return productNotes;
    }

    public String getProductKeyFeatures() {
        return productKeyFeatures;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isFreeShipping() {
        return isFreeShipping;
    }

    public boolean isFixedShipping() {
        return isFixedShipping;
    }

    public double getFixedShipRate() {
        return fixedShipRate;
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

    public int getActionId() {
        return actionId;
    }

    public String getAction() {
        return action;
    }

    public String getOpenURLLink() {
        return openURLLink;
    }

    public String getActionCategoryId() {
        return actionCategoryId;
    }

    public String getActionCategoryName() {
        return actionCategoryName;
    }

    public boolean isOfferExpired() {
        return isOfferExpired;
    }

    public boolean isProductAvailable() {
        return isProductAvailable;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or changing an Attributes
     * through it alters this product.
     */
    public List<Attributes> getAttributes() {
        return attributes;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * The setters for jalneraRecommended, specialMessage and productDescription each have a boolean
     * twin with the same name. The argument's type decides whether the text or the flag changes.
     */
    public void setJalneraRecommended(String jalneraRecommended) {
        this.jalneraRecommended = jalneraRecommended;
    }

    public void setJalneraRecommended(boolean jalneraRecommended) {
        isJalneraRecommended = jalneraRecommended;
    }

    public void setSpecialMessage(String specialMessage) {
        this.specialMessage = specialMessage;
    }

    public void setSpecialMessage(boolean specialMessage) {
        isSpecialMessage = specialMessage;
    }

    public void setProductDescription(boolean productDescription) {
        isProductDescription = productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductNotes(String productNotes) {
        this.productNotes = productNotes;
    }

    public void setProductKeyFeatures(String productKeyFeatures) {
        this.productKeyFeatures = productKeyFeatures;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setFreeShipping(boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    public void setFixedShipping(boolean fixedShipping) {
        isFixedShipping = fixedShipping;
    }

    public void setFixedShipRate(double fixedShipRate) {
        this.fixedShipRate = fixedShipRate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOpenURLLink(String openURLLink) {
        this.openURLLink = openURLLink;
    }

    public void setActionCategoryId(String actionCategoryId) {
        this.actionCategoryId = actionCategoryId;
    }

    public void setActionCategoryName(String actionCategoryName) {
        this.actionCategoryName = actionCategoryName;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it; later changes the caller
     * makes show up here.
     */
    public void setAttributes(List<Attributes> attributes) {
        this.attributes = attributes;
    }

    public void setOfferExpired(boolean offerExpired) {
        isOfferExpired = offerExpired;
    }

    public void setProductAvailable(boolean productAvailable) {
        isProductAvailable = productAvailable;
    }

    /**
     * Reads fields in the order writeToParcel writes them: strings, ints, a double and
     * byte-encoded booleans, then the attribute list, then the two trailing flags. One field out
     * of place makes every later value wrong.
     */
    protected ProductV4(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        productId = in.readString();
        productName = in.readString();
        offerEndDate = in.readString();
        soldCount = in.readString();
        displayOrder = in.readInt();
        jalneraRecommended = in.readString();
        // Each boolean is one byte; any nonzero value reads back as true.
        isJalneraRecommended = in.readByte() != 0;
        specialMessage = in.readString();
        isSpecialMessage = in.readByte() != 0;
        isProductDescription = in.readByte() != 0;
        productDescription = in.readString();
        productNotes = in.readString();
        productKeyFeatures = in.readString();
        itemType = in.readString();
        isFreeShipping = in.readByte() != 0;
        isFixedShipping = in.readByte() != 0;
        fixedShipRate = in.readDouble();
        title = in.readString();
        bannerURL = in.readString();
        bannerId = in.readString();
        actionId = in.readInt();
        action = in.readString();
        openURLLink = in.readString();
        actionCategoryId = in.readString();
        actionCategoryName = in.readString();
        // A fresh ArrayList is assigned before readList fills it, so attributes is non-null after
        // unparceling.
        attributes = new ArrayList<>();
        // writeList stored each element through writeValue together with its class name; the
        // Attributes class loader lets readList resolve that class and rebuild each element
        // through Attributes.CREATOR.
        in.readList(attributes, Attributes.class.getClassLoader());
        // Read after the list because writeToParcel writes these two flags last.
        isOfferExpired = in.readByte() != 0;
        isProductAvailable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(offerEndDate);
        dest.writeString(soldCount);
        dest.writeInt(displayOrder);
        dest.writeString(jalneraRecommended);
        dest.writeByte((byte) (isJalneraRecommended ? 1 : 0));
        dest.writeString(specialMessage);
        dest.writeByte((byte) (isSpecialMessage ? 1 : 0));
        dest.writeByte((byte) (isProductDescription ? 1 : 0));
        dest.writeString(productDescription);
        dest.writeString(productNotes);
        dest.writeString(productKeyFeatures);
        dest.writeString(itemType);
        dest.writeByte((byte) (isFreeShipping ? 1 : 0));
        dest.writeByte((byte) (isFixedShipping ? 1 : 0));
        dest.writeDouble(fixedShipRate);
        dest.writeString(title);
        dest.writeString(bannerURL);
        dest.writeString(bannerId);
        dest.writeInt(actionId);
        dest.writeString(action);
        dest.writeString(openURLLink);
        dest.writeString(actionCategoryId);
        dest.writeString(actionCategoryName);
        // Each Attributes is flattened by its own writeToParcel, so a field added to Attributes
        // survives this round trip only if that class's parcel methods also handle it.
        dest.writeList(attributes);
        dest.writeByte((byte) (isOfferExpired ? 1 : 0));
        dest.writeByte((byte) (isProductAvailable ? 1 : 0));
    }

    /**
     * Android finds this static field by name when it rebuilds a ProductV4 from a Parcel;
     * createFromParcel passes the Parcel to the protected constructor, and newArray sizes arrays
     * for typed array reads.
     */
    public static final Creator<ProductV4> CREATOR = new Creator<ProductV4>() {
        @Override
        public ProductV4 createFromParcel(Parcel in) {
            return new ProductV4(in);
        }

        @Override
        public ProductV4[] newArray(int size) {
            return new ProductV4[size];
        }
    };
}
