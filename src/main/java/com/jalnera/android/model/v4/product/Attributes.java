/*
 * Holds one buyable variant of a product: prices, weight, stock and quantity limits from the
 * server, plus values set on the device such as the chosen quantity and the amount saved. Gson
 * fills the annotated fields by their JSON keys, and the Parcelable methods let an instance be
 * passed between Android components, including inside ProductV4's attribute list. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, because a Parcel
 * carries no field names.
 */
package com.jalnera.android.model.v4.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes implements Parcelable {


    private double saveRupees = 0;

    private boolean isProductAdded = false;

    @Expose
    @SerializedName("Mrp")
    private double mrp = 0;
    @Expose
    @SerializedName("Discount")
    private String discount;
    @Expose
    @SerializedName("PackingType")
    private String packingType;
    @Expose
    @SerializedName("jalneraPrice")
    private double jalneraPrice = 0;
    @Expose
    @SerializedName("weight")
    private String weight;
    @Expose
    @SerializedName("isOutOfStock")
    private boolean isOutOfStock = false;
    @Expose
    @SerializedName("isSelected")
    private boolean isSelected;
    @Expose
    @SerializedName("isQtyFreeze")
    private boolean isQtyFreeze;
    @Expose
    @SerializedName("isBestBuy")
    private boolean isBestBuy;
    @Expose
    @SerializedName("MinQty")
    private int minQty;
    @Expose
    @SerializedName("MaxQty")
    private int maxQty;
    @Expose
    @SerializedName("AttributeId")
    private String attributeId;
    @Expose
    @SerializedName("Quantity")
    private int quantity = 0;
    @Expose
    @SerializedName("AImageName")
    private String aImageName;

    /**
     * Gson can create instances through this no-argument constructor, so initializers such as
     * quantity = 0 stay in place when a key is missing from the JSON.
     */
    public Attributes() {
    }

    public double getMrp() {
        return mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPackingType() {
        return packingType;
    }

    /**
     * Boxes the primitive field, so the result is never null even though the return type would
     * allow it.
     */
    public Double getJalneraPrice() {
        return jalneraPrice;
    }

    public String getWeight() {
        return weight;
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

    public int getMinQty() {
        return minQty;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getaImageName() {
        return aImageName;
    }

    public double getSaveRupees() {
        return saveRupees;
    }

    public boolean isProductAdded() {
        return isProductAdded;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Stored as given; nothing in this class works it out from mrp and jalneraPrice.
     */
    public void setSaveRupees(double saveRupees) {
        this.saveRupees = saveRupees;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setProductAdded(boolean productAdded) {
        isProductAdded = productAdded;
    }

    /**
     * Stored as given; it is not checked against minQty or maxQty here.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setPackingType(String packingType) {
        this.packingType = packingType;
    }

    public void setJalneraPrice(double jalneraPrice) {
        this.jalneraPrice = jalneraPrice;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public void setQtyFreeze(boolean qtyFreeze) {
        isQtyFreeze = qtyFreeze;
    }

    public void setBestBuy(boolean bestBuy) {
        isBestBuy = bestBuy;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setaImageName(String aImageName) {
        this.aImageName = aImageName;
    }

    /**
     * Reads values in the same sequence writeToParcel wrote them. Moving, adding or removing a
     * field in one method without the other shifts every later read onto the wrong data.
     */
    protected Attributes(Parcel in) {
        mrp = in.readDouble();
        discount = in.readString();
        packingType = in.readString();
        // jalneraPrice is written with writeValue, which adds a type tag, so it must be read back
        // with readValue; the cast result is then unboxed into the primitive field.
        jalneraPrice = (Double) in.readValue(Double.class.getClassLoader());
        weight = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isOutOfStock = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isQtyFreeze = in.readByte() != 0;
        isBestBuy = in.readByte() != 0;
        minQty = in.readInt();
        maxQty = in.readInt();
        attributeId = in.readString();
        aImageName = in.readString();
        saveRupees = in.readDouble();
        isProductAdded = in.readByte() != 0;
        quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mrp);
        dest.writeString(discount);
        dest.writeString(packingType);
        dest.writeValue(jalneraPrice);
        dest.writeString(weight);
        dest.writeByte((byte) (isOutOfStock ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isQtyFreeze ? 1 : 0));
        dest.writeByte((byte) (isBestBuy ? 1 : 0));
        dest.writeInt(minQty);
        dest.writeInt(maxQty);
        dest.writeString(attributeId);
        dest.writeString(aImageName);
        dest.writeDouble(saveRupees);
        dest.writeByte((byte) (isProductAdded ? 1 : 0));
        dest.writeInt(quantity);
    }

    /**
     * Android finds this static field by name when it rebuilds an Attributes from a Parcel;
     * createFromParcel passes the Parcel to the protected constructor, and newArray sizes arrays
     * for typed array reads.
     */
    public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel in) {
            return new Attributes(in);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };
}
