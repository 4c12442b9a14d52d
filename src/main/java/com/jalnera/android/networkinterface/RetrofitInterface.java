/*
 * Declares the app's HTTP API as a Retrofit client contract. Each method is one endpoint call: its
 * relative path is an AppURL constant, and its return type names the model that the response body
 * is converted into. Most calls are GETs that send each argument as a named query parameter. The
 * two POSTs send a map as the request body instead. Nothing is sent until a caller executes or
 * enqueues the returned Call, and a Call instance runs only once, so a retry needs clone().
 */
package com.jalnera.android.networkinterface;

import com.jalnera.android.model.AddAddressmodel;
import com.jalnera.android.model.AddressDiaryModel;
import com.jalnera.android.model.CheckVersionModel;
import com.jalnera.android.model.CityListModel;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.model.CountryListModel;
import com.jalnera.android.model.LoInInfoModel;
import com.jalnera.android.model.MyOrderModel;
import com.jalnera.android.model.PersonalInfoModel;
import com.jalnera.android.model.StateModel;
import com.jalnera.android.model.TagsModel;
import com.jalnera.android.model.ToastListModel;
import com.jalnera.android.model.v4.BecomeFranchise;
import com.jalnera.android.model.v4.CheckJurisdiction;
import com.jalnera.android.model.v4.GetAreaList;
import com.jalnera.android.model.v4.GetBuildingSocietyList;
import com.jalnera.android.model.v4.GetCustomerOfferDetail;
import com.jalnera.android.model.v4.GetPreviousOrderDetails;
import com.jalnera.android.model.v4.GetStateCityDetails;
import com.jalnera.android.model.v4.RedeemePromoCodeFromOrder;
import com.jalnera.android.model.v4.RedeemeWalletFromOrder;
import com.jalnera.android.model.v4.category.GetDashboardCategoryDetails;
import com.jalnera.android.model.v4.order_confirm.OrderConfirm;
import com.jalnera.android.model.v4.order_details.OrderDetails;
import com.jalnera.android.model.v4.product.GetDashboardProductDetails;
import com.jalnera.android.model.v4.reorder_product.GetProductListFromReOrder;
import com.jalnera.android.model.v4.search.SearchHintList;
import com.jalnera.android.model.v4.wallet_history.GetWalletHistory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Instances come from Retrofit.create. Annotation values must be compile-time constants, so every
 * AppURL field used here is a static final constant. Relative paths resolve against the base URL
 * the Retrofit instance was built with.
 */
public interface RetrofitInterface {

    /**
     * The two strings become the mobile_number and FromApp query parameters. Retrofit drops a
     * parameter whose argument is null rather than sending it empty.
     */
    @GET(AppURL.GET_LOGIN)
    Call<LoInInfoModel> GetLoginDetails(@Query("mobile_number") String mobileNumber,
                                        @Query("FromApp") String fromApp);



    @GET(AppURL.GET_RANDOM_MESSAGE_TOAST)
    Call<ToastListModel> getRandomNumber(@Query("randomNumber") String randomNumber);

    /**
     * Returns the same LoInInfoModel type as GetLoginDetails, so one model parses both the login
     * reply and the OTP reply. The keys are sent exactly as spelled here, including the capital O
     * in Otp.
     */
    @GET(AppURL.GET_OTP_VERIFY)
    Call<LoInInfoModel> GetVerifyOtp( @Query("mobile_number") String mobile_number,
                                      @Query("Otp") String Otp,
                                      @Query("fcode") String fcode);


    /**
     * Takes no arguments, so the request is just the AppURL path with no query string.
     */
    @GET(AppURL.GET_COUNTRY_LIST)
    Call<CountryListModel> GetCountyList();

    @GET(AppURL.GET_CITY_LIST)
    Call<CityListModel> GetCityList(@Query("userid1") String custPin);

    @GET(AppURL.GET_CATEGORY_LIST)
    Call<GetDashboardCategoryDetails> getCategoryList();

    @GET(AppURL.GET_STATE_LIST)
    Call<StateModel> GetStateList(@Query("userid") String userid);

    @GET(AppURL.GET_TAG_LIST)
    Call<TagsModel> GetTagList(@Query("userid2") String userid);

    @GET(AppURL.GET_CHECK_PIN_CODE)
    Call<CommonModel> GetCheckPinCode(@Query("Pincode") String pincode);


    /**
     * Every argument is a String, including the isIOS flag, so the caller decides its text form.
     * The push token travels under the key FCMRegistrationid.
     */
    @GET(AppURL.GET_REGISTER_DEVICE)
    Call<CommonModel> GetRegisterDevice(@Query("UserId") String customerid,
                                        @Query("AppVersion") String version,
                                        @Query("deviceid") String deviceid,
                                        @Query("FCMRegistrationid") String tokenid,
                                        @Query("mobilenumber") String mobilenumber,
                                        @Query("isIOS") String isIOS);

    @GET(AppURL.GET_PERSONAL_INFO)
    Call<PersonalInfoModel> GetPersonalInfo(@Query("custid") String customerid);

    /**
     * The profile edit travels as a GET, with all nine fields in the query string, which Retrofit
     * URL-encodes. A null field is left out of the request.
     */
    @GET(AppURL.GET_PERSONAL_INFO_EDIT)
    Call<PersonalInfoModel> GetEditPersonalInfo(@Query("custid") String customerid, @Query("fname") String Fname,
                                                @Query("lname") String Lname, @Query("email") String EmailID,
                                                @Query("mobile") String Mobile, @Query("address") String Address,
                                                @Query("cityid") String CityId, @Query("stateid") String StateId,
                                                @Query("pincode") String Zipcode);


    @GET(AppURL.GET_CHECK_UPDATE)
    Call<CheckVersionModel> GetCheckUpdateVersion(@Query("AppVersion") String AppVersion);


    /**
     * Counterpart of GetRegisterDevice, using the same UserId and deviceid keys. It sends
     * DeviceType where the register call sends isIOS.
     */
    @GET(AppURL.GET_REMOVE_REGISTER_DEVICE)
    Call<CommonModel> getRemoveRegisterDevice(@Query("UserId") String UserId, @Query("deviceid") String deviceid,
                                              @Query("DeviceType") String DeviceType, @Query("AppVersion") String AppVersion);



    /**
     * The map is serialized as the POST body by the converter the Retrofit instance was built
     * with. Object values let the map hold mixed value types.
     */
    @POST(AppURL.COD_PLACE_MULTIPLE_ORDER_V4)
    Call<CommonModel> CodPlaceMultipleOrderV4(@Body Map<String, Object> params);



    /**
     * Takes sixteen positional String arguments, sent in the order of the parameters. Swapping two
     * arguments still compiles but files the values under the wrong keys.
     */
    @GET(AppURL.ADD_ADDRESS_V4)
    Call<AddAddressmodel> addAddressV4(@Query("custid") String custid, @Query("name") String name, @Query("tagid") String tagid, @Query("countryid") String countryid,
                                     @Query("sid") String sid, @Query("cid") String cid, @Query("pincode") String pincode, @Query("mobile") String mobile,
                                     @Query("email") String email, @Query("areaid") String areaid, @Query("area") String area, @Query("buildingid") String buildingid, @Query(value = "building") String building,
                                     @Query(value = "buildingNo") String buildingNo, @Query(value = "landmark") String landmark, @Query(value = "others") String others);

    /**
     * Takes the same fields as addAddressV4, plus addrid2 after custid, seventeen in all. The
     * building id key here is spelled buildingId, while the add call sends buildingid, so check
     * each against the server before making them match.
     */
    @GET(AppURL.EDIT_ADDRESS_V4)
    Call<AddAddressmodel> editAddressV4(@Query("custid") String custid, @Query("addrid2") String addrid2, @Query("name") String name, @Query("tagid") String tagid, @Query("countryid") String countryid,
                                        @Query("sid") String sid, @Query("cid") String cid, @Query("pincode") String pincode, @Query("mobile") String mobile,
                                        @Query("email") String email, @Query("areaid") String areaid, @Query("area") String area, @Query("buildingId") String buildingId, @Query(value = "building") String building,
                                        @Query(value = "buildingNo") String buildingNo, @Query(value = "landmark") String landmark, @Query(value = "others") String others);

    /**
     * Sends the key JurisdictionId, while the product, search, order and reorder calls send
     * JurisdictionID. The casing of each key is kept as written.
     */
    @GET(AppURL.CHECK_JURISDICTION)
    Call<CheckJurisdiction> checkJurisdiction(@Query("JurisdictionId") String jurisdictionId, @Query("PinCode") String pinCode);

    /**
     * Takes nine query parameters, with the page bounds sent as the strings StartNo and EndNo.
     */
    @GET(AppURL.GET_PRODUCT_LIST)
    Call<GetDashboardProductDetails> getProductList(@Query("JurisdictionID") String jurisdictionID, @Query("StartNo") String startNo, @Query("EndNo") String endNo, @Query("CategoryId") String categoryId,
                                                    @Query("SubCategoryId") String SubCategoryId, @Query("ProductId") String productId, @Query("Filter") String filter,
                                                    @Query("InterBannerid") String InterBannerid, @Query("SearchProductId") String SearchProductId);

    /**
     * Each call sends the current search text together with the jurisdiction, so hints are
     * requested for one jurisdiction at a time.
     */
    @GET(AppURL.SEARCH_HINT_LIST)
    Call<SearchHintList> searchHintList(@Query("SearchName") String searchName, @Query("JurisdictionID") String jurisdictionID);

    /**
     * The area list is keyed by zipcode, and buildings are then fetched by the areaId of a chosen
     * area.
     */
    @GET(AppURL.AREA_LIST)
    Call<GetAreaList> getAreaList(@Query("zipcode") String zipcode);

    @GET(AppURL.BUILDING_SOCIETY_LIST)
    Call<GetBuildingSocietyList> getBuildingSocietyList(@Query("areaId") String areaId);

    @GET(AppURL.GET_STATE_CITY_DETAILS)
    Call<GetStateCityDetails> getStateCityDetails(@Query("Pincode") String pincode);

    /**
     * Its response is read through AddAddressmodel, the same type that the address and cancel
     * calls return.
     */
    @GET(AppURL.GET_LINK_SHARE)
    Call<AddAddressmodel> GetShareableLink(@Query("Link") String link, @Query("OfferCode") String offcode, @Query("CustId") String CustId);


    /**
     * Paged with the same StartNo, EndNo and Filter keys as getProductList, plus CustomerID to
     * select one customer's orders.
     */
    @GET(AppURL.GET_PREVIOUS_ORDER_DETAILS)
    Call<GetPreviousOrderDetails> getPreviousOrderDetails(@Query("CustomerID") String customerID, @Query("JurisdictionID") String jurisdictionID, @Query("StartNo") String startNo, @Query("EndNo") String endNo,
                                                          @Query("Filter") String filter);

    /**
     * The keys here are CustomerId and OrderId, while the list call below identifies the customer
     * as custid.
     */
    @GET(AppURL.MULTIPLE_PRODUCT_ORDER_DETAILS)
    Call<OrderDetails> getMultiProductOrderDetails(@Query("CustomerId") String customerID, @Query("OrderId") String orderId);

    @GET(AppURL.ADDRESS_DAIRY_V4)
    Call<AddressDiaryModel> getDeliveryAddressDiaryV4(@Query("custid") String custid);


    @GET(AppURL.MULTIPLE_PRODUCT_ORDER_LIST)
    Call<MyOrderModel> getMultiProductOrderList(@Query("custid") String custid);

    @GET(AppURL.GET_ORDER_CANCEL)
    Call<AddAddressmodel> getOrderCancel(@Query("Id") String id);

    /**
     * The third argument is named paymentStatus in Java but is sent under the key ccode.
     */
    @GET(AppURL.ORDER_CONFIRM)
    Call<OrderConfirm> getOrderConfirmDetails(@Query("orderid") String orderId, @Query("custid") String custId, @Query("ccode") String paymentStatus);


    /**
     * Takes the order id and the jurisdiction, so the products returned are tied to the given
     * jurisdiction.
     */
    @GET(AppURL.PRODUCT_LIST_FOR_REORDER)
    Call<GetProductListFromReOrder> getProductListFromReOrder(@Query("CustomerId") String customerId, @Query("OrderId") String orderId, @Query("JurisdictionID") String jurisdictionID);

    @GET(AppURL.GET_WALLET_HISTORY)
    Call<GetWalletHistory> getWalletHistory(@Query("CustomerId") String customerId);

    /**
     * Sends OrderAmount as a string, so the caller formats the amount before the call.
     */
    @GET(AppURL.GET_CUSTOMER_OFFER_DETAILS)
    Call<GetCustomerOfferDetail> getCustomerOfferDetails(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount);
    /**
     * Uses the same CustomerId and OrderAmount keys as the offer lookup and adds PromoCode.
     */
    @GET(AppURL.REDEEM_PROMO_CODE_FROM_ORDER)
    Call<RedeemePromoCodeFromOrder> redeemPromoCodeFromOrder(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount,@Query("PromoCode") String promoCode);
    /**
     * Adds RedeemeAmount, spelled as written, beside the order amount, and the reply is converted
     * into RedeemeWalletFromOrder.
     */
    @GET(AppURL.REDEEM_WALLET_FROM_ORDER)
    Call<RedeemeWalletFromOrder> redeemWalletFromOrder(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount, @Query("RedeemeAmount") String RedeemeAmount);

    /**
     * Unlike CodPlaceMultipleOrderV4, the body map takes only String values, so numbers must be
     * converted before they go in.
     */
    @POST(AppURL.BECOME_FRANCHISE)
    Call<BecomeFranchise> becomeFranchise(@Body Map<String, String> params);


}
