/*
 * Parses an order-history reply with Gson into a status, a message and a list of Order rows. Each
 * Order carries an order id together with one product's name, image, ids and quantity. It also
 * holds the amount, dates, status text and id, and flags for cancel, publishing, rating, stock and
 * WhatsApp.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyOrderModel {

    /**
     * Read from the key spelled "Responce". Gson matches the annotation string exactly, so this
     * model does not pick up a "Response" key.
     */
    @SerializedName("Responce")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String Message;

    /**
     * Empty until Gson fills it, so a reply without "ListOrder" gives an empty list. setOrders
     * replaces the list reference rather than copying entries.
     */
    @SerializedName("ListOrder")
    @Expose
    private List<Order> orders = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return Message;
    }

    public List<Order> getOrders() {
        return orders;
    }


    /**
     * All fields are Strings, including amounts, quantities, ratings and flags. Any arithmetic or
     * yes/no test is left to callers, which must parse or compare the text and handle null for
     * keys the reply omits.
     */
    public static class Order {

        /**
         * Keys mix cases: "orderid" and "totalamt" are lowercase while "OrderStatus" is
         * capitalised. Each annotation string must match the server key letter for letter.
         */
        @SerializedName("orderid")
        @Expose
        private String orderId;

        @SerializedName("totalamt")
        @Expose
        private String totalAmount;

        /**
         * Two dates are kept, "orderdate" here and "OrderDateNew" further down. Nothing in this
         * class derives one from the other.
         */
        @SerializedName("orderdate")
        @Expose
        private String orderDate;

        /**
         * OrderStatus, OrderStatusText and OrderStatusId are three separate keys, each stored as
         * received.
         */
        @SerializedName("OrderStatus")
        @Expose
        private String orderStatus;

        @SerializedName("OrderStatusText")
        @Expose
        private String orderstatustxt;

        @SerializedName("productimg")
        @Expose
        private String imageUrl;

        @SerializedName("productname")
        @Expose
        private String productName;

        @SerializedName("ProductId")
        @Expose
        private String productId;

        @SerializedName("PageType")
        @Expose
        private String pageType;

        @SerializedName("Quantity")
        @Expose
        private String quantity;

        /**
         * Some field names, such as IsCancel, WappMessage and OrderDateNew, differ in case from
         * their neighbours. The getters and setters still read and write these exact fields.
         */
        @SerializedName("IsCancel")
        @Expose
        private String IsCancel;

        @SerializedName("VariantId")
        @Expose
        private String variantId;

        @SerializedName("Ispublished")
        @Expose
        private String ispublished;

        @SerializedName("RatingFlag")
        @Expose
        private String ratingFlag;

        @SerializedName("Rating")
        @Expose
        private String rating;

        @SerializedName("OrderDateNew")
        @Expose
        private String OrderDateNew;

        @SerializedName("VendorId")
        @Expose
        private String vendorId;

        @SerializedName("Link")
        @Expose
        private String link;

        /**
         * Its accessors are named getexpdate and setexpdate, using the key name as written.
         */
        @SerializedName("expdate")
        @Expose
        private String expdate;

        @SerializedName("OutOfStock")
        @Expose
        private String outOfStock;

        /**
         * The "whatsappflag" key lands in isShowWappbtn and "whatsappMessage" in WappMessage. Both
         * stay null when the reply omits them.
         */
        @SerializedName("whatsappflag")
        @Expose
        private String isShowWappbtn;

        @SerializedName("whatsappMessage")
        @Expose
        private String WappMessage;

        @SerializedName("OrderStatusId")
        @Expose
        private String orderStatusId;

        public String getIsShowWappbtn() {
            return isShowWappbtn;
        }

        public String getWappMessage() {
            return WappMessage;
        }


        public String getexpdate() {
            return expdate;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getIsCancel() {
            return IsCancel;
        }

        public String getOrderstatustxt() {
            return orderstatustxt;
        }

        public String getProductId() {
            return productId;
        }

        public String getOutOfStock() {
            return outOfStock;
        }

        public String getVariantId() {
            return variantId;
        }

        public String getIspublished() {
            return ispublished;
        }

        public String getRatingFlag() {
            return ratingFlag;
        }

        public String getRating() {
            return rating;
        }

        public String getOrderDateNew() {
            return OrderDateNew;
        }

        public String getVendorId() {
            return vendorId;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }

        public String getLink() {
            return link;
        }

        public String getPageType() {
            return pageType;
        }

        public String getQuantity() {
            return quantity;
        }

        /**
         * Every Order field has a setter, so rows can be built or edited in code without going
         * through JSON.
         */
        public void setIsShowWappbtn(String isShowWappbtn) {
            this.isShowWappbtn = isShowWappbtn;
        }

        public void setWappMessage(String wappMessage) {
            WappMessage = wappMessage;
        }

        public void setexpdate(String expdate) {
            this.expdate = expdate;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setOutOfStock(String outOfStock) {
            this.outOfStock = outOfStock;
        }

        public void setVariantId(String variantId) {
            this.variantId = variantId;
        }

        public void setIspublished(String ispublished) {
            this.ispublished = ispublished;
        }

        public void setRatingFlag(String ratingFlag) {
            this.ratingFlag = ratingFlag;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderDateNew(String orderDateNew) {
            OrderDateNew = orderDateNew;
        }


        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public void setOrderStatusId(String orderStatusId) {
            this.orderStatusId = orderStatusId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setIsCancel(String isCancel) {
            IsCancel = isCancel;
        }

        public void setOrderstatustxt(String orderstatustxt) {
            this.orderstatustxt = orderstatustxt;
        }
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Replaces the whole list. A later getOrders returns the caller's own list, so edits through
     * either reference are shared.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }



}
