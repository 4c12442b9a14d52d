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
 * Endpoint declarations for Retrofit. Paths have no leading slash, so each one resolves against
 * the base URL given to the Retrofit builder, including its path. Each returned Call can run only
 * once; use clone() to send the same request again.
 */
public interface RetrofitInterface {

    @GET("Login/SendOtp")
    Call<LoInInfoModel> GetLoginDetails(@Query("mobile_number") String mobileNumber,
                                        @Query("FromApp") String fromApp);



    @GET("Common/getRandomMessageTextForPopup")
    Call<ToastListModel> getRandomNumber(@Query("randomNumber") String randomNumber);

    /**
     * Retrofit URL-encodes these values before sending.
     */
    @GET("Login/GetOtpVerify")
    Call<LoInInfoModel> GetVerifyOtp( @Query("mobile_number") String mobile_number,
                                      @Query("Otp") String Otp,
                                      @Query("fcode") String fcode);


    @GET("MasterData/countrylist")
    Call<CountryListModel> GetCountyList();

    /**
     * The argument is sent under the key userid1, not under its parameter name. Only the
     * annotation sets the key.
     */
    @GET("MasterData/Citylist")
    Call<CityListModel> GetCityList(@Query("userid1") String custPin);

    @GET("Category/GetDashBoardCategoryDetails")
    Call<GetDashboardCategoryDetails> getCategoryList();

    @GET("MasterData/Statelist")
    Call<StateModel> GetStateList(@Query("userid") String userid);

    /**
     * Sent under userid2; the annotation, not the parameter name, sets the key.
     */
    @GET("MasterData/Taglist")
    Call<TagsModel> GetTagList(@Query("userid2") String userid);

    @GET("CheckPincode/CheckPincode")
    Call<CommonModel> GetCheckPinCode(@Query("Pincode") String pincode);


    @GET("Notification/RegisterDeviceDetailCustomer")
    Call<CommonModel> GetRegisterDevice(@Query("UserId") String customerid,
                                        @Query("AppVersion") String version,
                                        @Query("deviceid") String deviceid,
                                        @Query("FCMRegistrationid") String tokenid,
                                        @Query("mobilenumber") String mobilenumber,
                                        @Query("isIOS") String isIOS);

    @GET("CustomerAddress/CustomenrInfo")
    Call<PersonalInfoModel> GetPersonalInfo(@Query("custid") String customerid);

    @GET("CustomerAddress/UpdateCustomerProfile_V1")
    Call<PersonalInfoModel> GetEditPersonalInfo(@Query("custid") String customerid, @Query("fname") String Fname,
                                                @Query("lname") String Lname, @Query("email") String EmailID,
                                                @Query("mobile") String Mobile, @Query("address") String Address,
                                                @Query("cityid") String CityId, @Query("stateid") String StateId,
                                                @Query("pincode") String Zipcode);


    @GET("Login/GetAppVersionData")
    Call<CheckVersionModel> GetCheckUpdateVersion(@Query("AppVersion") String AppVersion);


    @GET("Login/RemoveRegisterDevice")
    Call<CommonModel> getRemoveRegisterDevice(@Query("UserId") String UserId, @Query("deviceid") String deviceid,
                                              @Query("DeviceType") String DeviceType, @Query("AppVersion") String AppVersion);



    /**
     * The map is serialized by the converter registered on the Retrofit instance. Object values
     * are written according to their runtime type, so key names and value types must match what
     * this endpoint reads.
     */
    @POST("CODOrder/CODPlaceMultipleOrderNew")
    Call<CommonModel> CodPlaceMultipleOrderV4(@Body Map<String, Object> params);



    /**
     * Every argument becomes a URL query parameter. Retrofit drops a parameter whose value is
     * null, but an empty string still sends the key with no value. Pass null only to leave a field
     * out.
     */
    @GET("CustomerAddress/AddAddressV4")
    Call<AddAddressmodel> addAddressV4(@Query("custid") String custid, @Query("name") String name, @Query("tagid") String tagid, @Query("countryid") String countryid,
                                     @Query("sid") String sid, @Query("cid") String cid, @Query("pincode") String pincode, @Query("mobile") String mobile,
                                     @Query("email") String email, @Query("areaid") String areaid, @Query("area") String area, @Query("buildingid") String buildingid, @Query(value = "building") String building,
                                     @Query(value = "buildingNo") String buildingNo, @Query(value = "landmark") String landmark, @Query(value = "others") String others);

    /**
     * The building key is spelled buildingId here but buildingid in addAddressV4. Keys are sent
     * exactly as written, so keep each one as it is.
     */
    @GET("CustomerAddress/EditAddressV4")
    Call<AddAddressmodel> editAddressV4(@Query("custid") String custid, @Query("addrid2") String addrid2, @Query("name") String name, @Query("tagid") String tagid, @Query("countryid") String countryid,
                                        @Query("sid") String sid, @Query("cid") String cid, @Query("pincode") String pincode, @Query("mobile") String mobile,
                                        @Query("email") String email, @Query("areaid") String areaid, @Query("area") String area, @Query("buildingId") String buildingId, @Query(value = "building") String building,
                                        @Query(value = "buildingNo") String buildingNo, @Query(value = "landmark") String landmark, @Query(value = "others") String others);

    /**
     * PinCode here and Pincode in GetCheckPinCode and getStateCityDetails differ in case, and each
     * is sent as written.
     */
    @GET("CheckPincode/CheckJurisdiction")
    Call<CheckJurisdiction> checkJurisdiction(@Query("JurisdictionId") String jurisdictionId, @Query("PinCode") String pinCode);

    /**
     * All paging and filter values are Strings, and any that are null are left out of the query.
     */
    @GET("Product/GetDashBoardProductDetails")
    Call<GetDashboardProductDetails> getProductList(@Query("JurisdictionID") String jurisdictionID, @Query("StartNo") String startNo, @Query("EndNo") String endNo, @Query("CategoryId") String categoryId,
                                                    @Query("SubCategoryId") String SubCategoryId, @Query("ProductId") String productId, @Query("Filter") String filter,
                                                    @Query("InterBannerid") String InterBannerid, @Query("SearchProductId") String SearchProductId);

    @GET("Search/SearchHintListV1")
    Call<SearchHintList> searchHintList(@Query("SearchName") String searchName, @Query("JurisdictionID") String jurisdictionID);

    @GET("MasterData/AreaList")
    Call<GetAreaList> getAreaList(@Query("zipcode") String zipcode);

    @GET("MasterData/BuildingSocietyList")
    Call<GetBuildingSocietyList> getBuildingSocietyList(@Query("areaId") String areaId);

    @GET("CheckPincode/GetStateCityDetails")
    Call<GetStateCityDetails> getStateCityDetails(@Query("Pincode") String pincode);

    @GET("MasterData/CheckURL")
    Call<AddAddressmodel> GetShareableLink(@Query("Link") String link, @Query("OfferCode") String offcode, @Query("CustId") String CustId);


    @GET("Product/GetPreviousProductDetails")
    Call<GetPreviousOrderDetails> getPreviousOrderDetails(@Query("CustomerID") String customerID, @Query("JurisdictionID") String jurisdictionID, @Query("StartNo") String startNo, @Query("EndNo") String endNo,
                                                          @Query("Filter") String filter);

    @GET("Order/CustOrderDetailForMultipleProduct")
    Call<OrderDetails> getMultiProductOrderDetails(@Query("CustomerId") String customerID, @Query("OrderId") String orderId);

    @GET("CustomerAddress/AddressDairy_V4")
    Call<AddressDiaryModel> getDeliveryAddressDiaryV4(@Query("custid") String custid);


    @GET("Order/CustMultipleOrderList")
    Call<MyOrderModel> getMultiProductOrderList(@Query("custid") String custid);

    @GET("CancelOrder/OrderCancel1")
    Call<AddAddressmodel> getOrderCancel(@Query("Id") String id);

    /**
     * The paymentStatus argument is sent under the key ccode.
     */
    @GET("Order/FinalScreenForMultiple")
    Call<OrderConfirm> getOrderConfirmDetails(@Query("orderid") String orderId, @Query("custid") String custId, @Query("ccode") String paymentStatus);


    @GET("CODOrder/GetProductListFromReOrder")
    Call<GetProductListFromReOrder> getProductListFromReOrder(@Query("CustomerId") String customerId, @Query("OrderId") String orderId, @Query("JurisdictionID") String jurisdictionID);

    @GET("Wallet/GetWalletHistory")
    Call<GetWalletHistory> getWalletHistory(@Query("CustomerId") String customerId);

    /**
     * Amounts are Strings, so the caller's formatting reaches the server unchanged. The same holds
     * for the two redeem calls below.
     */
    @GET("Wallet/GetCustomerOfferDetail")
    Call<GetCustomerOfferDetail> getCustomerOfferDetails(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount);
    @GET("Wallet/RedeemePromoCodeFromOrder")
    Call<RedeemePromoCodeFromOrder> redeemPromoCodeFromOrder(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount,@Query("PromoCode") String promoCode);
    @GET("Wallet/RedeemeWalletFromOrder")
    Call<RedeemeWalletFromOrder> redeemWalletFromOrder(@Query("CustomerId") String customerId, @Query("OrderAmount") String orderAmount, @Query("RedeemeAmount") String RedeemeAmount);

    /**
     * Converted the same way as CodPlaceMultipleOrderV4, but the values are limited to String.
     */
    @POST("Franchies/BecomeNewFranchise")
    Call<BecomeFranchise> becomeFranchise(@Body Map<String, String> params);


}
