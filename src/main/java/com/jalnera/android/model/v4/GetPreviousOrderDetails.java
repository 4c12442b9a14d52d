/*
 * Models the reply that lists previously ordered products, with a status, a message, a WhatsApp
 * number and one entry per product. Gson fills each product's server fields; a missing numeric or
 * boolean key leaves 0, 0.0 or false rather than null. Two values, saveRupees and isProductAdded,
 * are tied to no JSON key by annotation and change only through setters, as does orderedQuantity.
 * This lets a screen record savings and cart state on the same objects it displays.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPreviousOrderDetails {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as a plain string exactly as sent; nothing here checks its format.
     */
    @SerializedName("WhatsAppNo")
    @Expose
    private String whatsAppNo;
    /**
     * Null when "ProductList" is absent, which differs from an empty list for callers that only
     * check its size.
     */
    @SerializedName("ProductList")
    @Expose
    private List<PreviousOrderProduct> productsList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getWhatsAppNo() {
        return whatsAppNo;
    }

    public List<PreviousOrderProduct> getProductsList() {
        return productsList;
    }

    /**
     * Mixes read-only fields mapped from JSON with three mutable values (orderedQuantity,
     * saveRupees, isProductAdded) that callers change after parsing.
     */
    public class PreviousOrderProduct {
        @SerializedName("CategoryId")
        @Expose
        private String categoryId;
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
        /**
         * The sold count arrives as a string and must be parsed before any numeric comparison.
         */
        @SerializedName("SoldCount")
        @Expose
        private String soldCount;
        /**
         * A missing "DisplayOrder" leaves 0, so in an ascending sort such a product lands before
         * one with order 1.
         */
        @SerializedName("DisplayOrder")
        @Expose
        private int displayOrder;
        /**
         * The text and the flag come from separate keys. isJalneraRecommended is not derived from
         * jalneraRecommended; the same applies to the special-message pair.
         */
        @SerializedName("JalneraRecommended")
        @Expose
        private String jalneraRecommended;
        @SerializedName("IsJalneraRecommended")
        @Expose
        private boolean isJalneraRecommended;
        @SerializedName("SpecialMessage")
        @Expose
        private String specialMessage;
        @SerializedName("IsSpecialMessage")
        @Expose
        private boolean isSpecialMessage;
        /**
         * Comes from its own key, apart from productDescription; a true flag does not guarantee
         * that the description string is non-null.
         */
        @SerializedName("IsProductDescription")
        @Expose
        private boolean isProductDescription;
        @SerializedName("ProductDescription")
        @Expose
        private String productDescription;
        @SerializedName("ProductNotes")
        @Expose
        private String productNotes;
        @SerializedName("ProductKeyFeatures")
        @Expose
        private String productKeyFeatures;
        /**
         * ItemType is kept as a raw string; nothing in this class narrows it to fixed values.
         */
        @SerializedName("ItemType")
        @Expose
        private String itemType;
        @SerializedName("SubCategoryId")
        @Expose
        private String subCategoryId;
        @SerializedName("SubCategoryName")
        @Expose
        private String subCategoryName;
        /**
         * MRP and JalneraPrice are doubles while Discount stays a string. Parse Discount before
         * comparing it with the prices.
         */
        @SerializedName("MRP")
        @Expose
        private double mRP;
        @SerializedName("Discount")
        @Expose
        private String discount;
        /**
         * Stored as a double like MRP; a reply without this key leaves 0.0, which cannot be told
         * apart from a real zero price.
         */
        @SerializedName("JalneraPrice")
        @Expose
        private double jalneraPrice;
        @SerializedName("Weight")
        @Expose
        private String weight;
        /**
         * MaxQty and MinQty both default to 0 when absent, so a product with neither key reports
         * max 0 and min 0; nothing here checks that min does not exceed max.
         */
        @SerializedName("MaxQty")
        @Expose
        private int maxQty;
        @SerializedName("MinQty")
        @Expose
        private int minQty;
        /**
         * The shipping, stock, selection, freeze and best-buy flags below each come from their own
         * key and default to false when that key is missing.
         */
        @SerializedName("isFreeShipping")
        @Expose
        private boolean isFreeShipping;
        @SerializedName("isFixedShipping")
        @Expose
        private boolean isFixedShipping;
        @SerializedName("isOutOfStock")
        @Expose
        private boolean isOutOfStock;
        @SerializedName("isSelected")
        @Expose
        private boolean isSelected;
        @SerializedName("isQtyFreeze")
        @Expose
        private boolean isQtyFreeze;
        @SerializedName("isBestBuy")
        @Expose
        private boolean isBestBuy;
        @SerializedName("AttributeId")
        @Expose
        private String attributeId;
        /**
         * Held as a double next to isFixedShipping; the rate and the flag come from separate keys,
         * so a rate can be present while the flag is false.
         */
        @SerializedName("FixedShipRate")
        @Expose
        private double fixedShipRate;
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("bannerURL")
        @Expose
        private String bannerURL;
        @SerializedName("bannerId")
        @Expose
        private String bannerId;
        /**
         * ActionId is an int while the related category id below is a string; a missing ActionId
         * reads as 0.
         */
        @SerializedName("ActionId")
        @Expose
        private int actionId;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("openUrlLink")
        @Expose
        private String openUrlLink;
        @SerializedName("ActionCategoryId")
        @Expose
        private String actionCategoryId;
        @SerializedName("ActionCategoryName")
        @Expose
        private String actionCategoryName;
        @SerializedName("PackingType")
        @Expose
        private String packingType;
        @SerializedName("AImageName")
        @Expose
        private String aImageName;
        /**
         * Starts at the reply's value and is the only server-mapped field with a setter, so later
         * changes overwrite what the reply sent.
         */
        @SerializedName("OrderedQuantity")
        @Expose
        private int orderedQuantity;
        /**
         * A string count, unlike OrderedQuantity, which is an int; parse it before comparing.
         */
        @SerializedName("NumberOfTimesOrdered")
        @Expose
        private String numberOfTimesOrdered;
        /**
         * Local state with no JSON annotation; callers fill it with setSaveRupees.
         */
        private double saveRupees;
        private boolean isProductAdded;

        {
            // Both values equal Java's own field defaults, so they start at 0 and false whether or
            // not this block runs during object creation.
            saveRupees = 0;
            isProductAdded = false;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Product ids are strings, so callers compare them with equals rather than ==.
         */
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

        public String getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        /**
         * The getter name keeps the field's spelling; a reply with no "MRP" key returns 0.0.
         */
        public double getmRP() {
            return mRP;
        }

        public String getDiscount() {
            return discount;
        }

        public double getJalneraPrice() {
            return jalneraPrice;
        }

        public String getWeight() {
            return weight;
        }

        public int getMaxQty() {
            return maxQty;
        }

        public int getMinQty() {
            return minQty;
        }

        public boolean isFreeShipping() {
            return isFreeShipping;
        }

        public boolean isFixedShipping() {
            return isFixedShipping;
        }

        public boolean isOutOfStock() {
            return isOutOfStock;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public boolean isQtyFreeze() {
            return isQtyFreeze;
        }

        public boolean isBestBuy() {
            return isBestBuy;
        }

        public String getAttributeId() {
            return attributeId;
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

        public String getOpenUrlLink() {
            return openUrlLink;
        }

        public String getActionCategoryId() {
            return actionCategoryId;
        }

        public String getActionCategoryName() {
            return actionCategoryName;
        }

        public String getPackingType() {
            return packingType;
        }

        public String getaImageName() {
            return aImageName;
        }

        public int getOrderedQuantity() {
            return orderedQuantity;
        }

        public String getNumberOfTimesOrdered() {
            return numberOfTimesOrdered;
        }

        /**
         * Returns 0 until setSaveRupees is called.
         */
        public double getSaveRupees() {
            return saveRupees;
        }

        /**
         * Returns false until setProductAdded(true) is called.
         */
        public boolean isProductAdded() {
            return isProductAdded;
        }

        /**
         * Replaces the quantity the reply sent; no bound against minQty or maxQty is applied here.
         */
        public void setOrderedQuantity(int orderedQuantity) {
            this.orderedQuantity = orderedQuantity;
        }

        /**
         * Stores an amount computed by the caller. Nothing in this class derives it from mRP or
         * jalneraPrice.
         */
        public void setSaveRupees(double saveRupees) {
            this.saveRupees = saveRupees;
        }

        /**
         * Writes the flag read by isProductAdded(); passing false returns it to its starting
         * state.
         */
        public void setProductAdded(boolean productAdded) {
            isProductAdded = productAdded;
        }
    }
}
