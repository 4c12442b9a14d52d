/*
 * Collects the server address and the relative endpoint paths of the API as string constants, one
 * per operation, grouped by area such as login, wallet, address, order and search. Each path has
 * the form Controller/Action with no leading slash, and BASE_URL ends with a slash, so plain
 * concatenation of the two yields a complete address. The class holds no state and builds no
 * requests; it only supplies values to the network code.
 */
package com.jalnera.android.networkinterface;

/**
 * The GET_ prefix is only part of a name and fixes no HTTP method, since several such paths add,
 * edit or cancel.
 */
public class AppURL {
    /* All urls */

    public static final String BASE_URL = "https://api.shop.example/api/";
    public static final String GET_HOME_BANNER = "Banner/getbannerimag";
    public static final String GET_BANNER_IMAGE_LIST = "Banner/GetDashBoardBannerImag";
    public static final String GET_CATEGORY_LIST = "Category/GetDashBoardCategoryDetails";
    public static final String GET_PRODUCT_LIST = "Product/GetDashBoardProductDetails";
    public static final String GET_LOGIN = "Login/SendOtp";
    public static final String GET_OTP_VERIFY = "Login/GetOtpVerify";
    public static final String GET_REGISTER_DEVICE = "Notification/RegisterDeviceDetailCustomer";
    public static final String GET_REMOVE_REGISTER_DEVICE = "Login/RemoveRegisterDevice";
    public static final String GET_RANDOM_MESSAGE_TOAST = "Common/getRandomMessageTextForPopup";
    public static final String GET_LINK_SHARE = "MasterData/CheckURL";
    public static final String GET_CHECK_PIN_CODE = "CheckPincode/CheckPincode";

    /**
     * Two similar names differ in target: GET_WALLET_DETAILS here uses the Wallet controller,
     * while GET_WALLET_DETAIL further down uses RedeemWallet/AvailableBal.
     */
    public static final String GET_WALLET_DETAILS = "Wallet/GetWalletDetails";
    public static final String GET_CUSTOMER_OFFER_DETAILS = "Wallet/GetCustomerOfferDetail";
    public static final String GET_WALLET_HISTORY = "Wallet/GetWalletHistory";
    public static final String REDEEM_WALLET_FROM_ORDER = "Wallet/RedeemeWalletFromOrder";
    public static final String REDEEM_PROMO_CODE_FROM_ORDER = "Wallet/RedeemePromoCodeFromOrder";

    public static final String GET_PREVIOUS_ORDER_DETAILS = "Product/GetPreviousProductDetails";
    public static final String GET_OFFER_PRODUCT_LIST = "Product/GetMultipleProductDetails";

    public static final String GET_DELIVERY_ADDRESS_ADD = "CustomerAddress/AddAddress";
    /**
     * This is the _V1 address diary path, while ADDRESS_DAIRY_V4 further down is a separate path,
     * so switching constants changes the server action called and not just a name.
     */
    public static final String GET_DELIVERY_ADDRESS_DIARY = "CustomerAddress/AddressDairy_V1";
    public static final String GET_DELIVERY_ADDRESS_EDIT = "CustomerAddress/EditAddress";
    public static final String GET_STATE_CITY_DETAILS = "CheckPincode/GetStateCityDetails";
    public static final String GET_PERSONAL_INFO = "CustomerAddress/CustomenrInfo";
    public static final String GET_PERSONAL_INFO_EDIT = "CustomerAddress/UpdateCustomerProfile_V1";
    public static final String GET_CHECK_UPDATE = "Login/GetAppVersionData";
    public static final String GET_STATE_LIST = "MasterData/Statelist";
    public static final String GET_CITY_LIST = "MasterData/Citylist";

    public static final String GET_WALLET_DETAIL = "RedeemWallet/AvailableBal";

    /**
     * Placement and final-screen paths come as a regular pair and a free-product pair, and each
     * points to a different server action.
     */
    public static final String GET_ORDER_PLACE = "CODOrder/CODPlaceOrder";
    public static final String GET_FREE_ORDER_PLACE = "CODOrder/FreeProductOrder";
    public static final String GET_ORDER_COMPLETE = "Order/FinalScreen";
    public static final String GET_FREE_ORDER_COMPLETE = "Order/FreeFinalScreen";

    public static final String GET_ORDER_CANCEL = "CancelOrder/OrderCancel1";
    public static final String GET_ORDER_LIST = "Order/CustOrderList";
    public static final String GET_ORDER_DETAIL = "Order/CustOrderDetail";
    public static final String AREA_LIST = "MasterData/AreaList";
    public static final String LOCATION_LIST = "MasterData/LocationList";
    public static final String ADDRESS_DAIRY_V4 = "CustomerAddress/AddressDairy_V4";
    public static final String GET_TAG_LIST = "MasterData/Taglist";
    public static final String ADD_ADDRESS_V4 = "CustomerAddress/AddAddressV4";
    public static final String EDIT_ADDRESS_V4 = "CustomerAddress/EditAddressV4";
    /**
     * The last segment matches the class name GetProductListFromReOrder, just as SEARCH_HINT_LIST
     * and GET_WALLET_HISTORY match SearchHintList and GetWalletHistory. The names line up only by
     * convention, because nothing here links them.
     */
    public static final String PRODUCT_LIST_FOR_REORDER = "CODOrder/GetProductListFromReOrder";
    public static final String COD_PLACE_MULTIPLE_ORDER = "CODOrder/CODPlaceMultipleOrder";
    /**
     * The V4 name maps to CODPlaceMultipleOrderNew and not to a path ending in V4, so a constant's
     * name is no guide to its path text.
     */
    public static final String COD_PLACE_MULTIPLE_ORDER_V4 = "CODOrder/CODPlaceMultipleOrderNew";
    public static final String MULTIPLE_PRODUCT_ORDER_LIST = "Order/CustMultipleOrderList";
    public static final String MULTIPLE_PRODUCT_ORDER_DETAILS = "Order/CustOrderDetailForMultipleProduct";
    /**
     * Multi-product and single-product coupon checks call different actions.
     */
    public static final String MULTI_PRODUCT_COUPON_VALIDATION = "CODOrder/CouponValidationForMultipleProduct";
    public static final String COUPON_VALIDATION = "CODOrder/CouponValidation";
    public static final String GENERATE_COUPON_CODE = "CODOrder/GenerateCouponCode";
    public static final String ORDER_CONFIRM = "Order/FinalScreenForMultiple";
    public static final String SEARCH_HINT_LIST = "Search/SearchHintListV1";
    public static final String BECOME_FRANCHISE = "Franchies/BecomeNewFranchise";
    public static final String CHECK_JURISDICTION = "CheckPincode/CheckJurisdiction";
    public static final String GET_COUNTRY_LIST = "MasterData/countrylist";
    public static final String BUILDING_SOCIETY_LIST = "MasterData/BuildingSocietyList";

}
