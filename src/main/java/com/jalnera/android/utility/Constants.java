/*
 * Shared constants: string keys for stored customer, location, product and offer data; integer
 * codes for activity results and requests; screen and click labels for Firebase analytics; and
 * folder paths on external storage. The class also has two cache helpers: deleteCache clears the
 * app cache directory through the recursive deleteDir and then removes two WebView database files.
 */
package com.jalnera.android.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Constants {

    public static final String CUSTOMER_NAME_KEY = "Customernamekey";
    public static final String CUSTOMER_ID_KEY = "Customeridkey";
    public static final String CUSTOMER_NUMBER_KEY = "Customernumberkey";

    public static final String LAST_BOUGHT_KEY = "LastBoughtKey";
    public static final String LAST_TOAST_DISPLAY_KEY = "LastToastDisplayTime";

     /* -------------------------------------------------
     * -------------|Start activity result ID  |---------
     * -------------------------------------------------*/

    public static final int RESULT_ADDRESS_EDIT_ID = 202;
    /**
     * The activity result codes 201 to 204, together with 555 and 666 below, are distinct, so
     * callers can tell which started activity is returning.
     */
    public static final int RESULT_PERSONAL_INFO_EDIT_ID = 201;
    public static final int RESULT_ADDRESS_INSERT_ID = 203;
    public static final int RESULT_ORDER_CANCEL = 204;
    public static final String sToken = "";
    /**
     * Device platform label, sent as a plain string value.
     */
    public static final String sDeviceType = "ANDROID";
    public static final String COMMON_APP_VERSIONCODE="1";

    public static final String USER_LOGIN_KEY = "loginkey";

    public static final String TOKEN_ID = "tokenid";
    public static final String PERMISSION_KEY = "permissionkey";
    /**
     * Stored as a long. Its unit is set by the code that compares elapsed click times against it.
     */
    public static final long CLICK_ELAPSED_TIME = 1500;
    public static final String KEY_CITY_NAME = "CityName";
    public static final String KEY_COUNTRY_NAME = "CountryName";
    public static final String KEY_FRANCHISEE_NAME = "FranchiseeName";
    public static final String KEY_STATE_NAME = "StateName";
    public static final String KEY_FRANCHISEE_CODE = "FranchiseeCode";
    public static final String KEY_PIN_CODE = "PinCode";
    public static final String KEY_JURISDICTION_ID = "JurisdictionID";
    public static final String KEY_CITY_ID = "CityId";
    public static final String KEY_STATE_ID = "StateId";
    public static final String KEY_COUNTRY_ID = "CountryID";
    public static final String KEY_SELECTED_PRODUCTS = "SelectedProducts";
    public static final String KEY_SELECTED_PAST_PRODUCTS = "SelectedPastProducts";
    public static final String KEY_CATEGORY_ID = "categoryid";

    public static final String FROM_APP = "1";
    public static final String OFFER_LINK = "OfferLinkKey";
    public static final String OFFER_CODE = "OfferCodeKey";
    //Product List Key
    public static final String product_list = "product_list";
    public static final int REQUEST_CREATE_ORDER = 555;
    public static final int REQUEST_SEARCH_PRODUCT = 666;

    /* -------------------------------------------------
     * -------------|Firebase Default Screen|------------
     * -------------------------------------------------*/
    public static final String FIREBASE_WEB_VIEW_SCREEN = "Web View";
    public static final String FIREBASE_SPLASH_SCREEN = "Splash";
    public static final String FIREBASE_DASHBOARD_SCREEN = "Dashboard";
    public static final String FIREBASE_SEARCH_SCREEN = "Search";
    public static final String FIREBASE_LOGIN_SCREEN = "Login";
    public static final String FIREBASE_OTP_SCREEN = "OTP";
    public static final String FIREBASE_PERSONAL_INFO_SCREEN = "Personal Information";
    public static final String FIREBASE_EDIT_PERSONAL_INFO_SCREEN = "Edit Personal Information";
    public static final String FIREBASE_ADDRESS_LIST_SCREEN = "Address List";
    public static final String FIREBASE_ADD_ADDRESS_SCREEN = "Add Address";
    public static final String FIREBASE_EDIT_ADDRESS_SCREEN = "Edit Address";
    public static final String FIREBASE_ORDER_LIST_SCREEN = "Order List";
    public static final String FIREBASE_ORDER_DETAILS_SCREEN = "Order Details";
    public static final String FIREBASE_WALLET_HISTORY_SCREEN = "Wallet History";
    /**
     * The labels in this block are display names for Firebase screens, so changing one changes how
     * that screen shows up in analytics.
     */
    public static final String FIREBASE_No_NETWORK_SCREEN = "No Network";
    public static final String FIREBASE_APPLY_PROMO_CODE_SCREEN = "Apply Promo Code";
    public static final String FIREBASE_ORDER_SUMMARY_SCREEN = "Order Summary";
    public static final String FIREBASE_ORDER_CONFIRM_SCREEN = "Order Confirm";
    public static final String FIREBASE_BECOME_FRANCHISEE_SCREEN = "Become Franchisee";
    public static final String FIREBASE_WEB_SERVICE_NOT_WORKING_SCREEN = "Web Service Not Working";
    /* -------------------------------------------------
     * -------------|Firebase Button Click Screen|-------
     * -------------------------------------------------*/
    public static final String FIREBASE_FACEBOOK_CLICK = "Facebook Click";
    public static final String FIREBASE_WHATSAPP_CLICK = "WhatsApp Click";
    public static final String FIREBASE_REORDER_CLICK = "Reorder Click";
    public static final String isFreeProdDialogueFirstTime = "isFreeProdDialogueFirstTime";
    public static final String FIREBASE_CONFIRM_ORDER_CLICK = "Confirm Order Click";
    public static final String FIREBASE_DELIVER_HERE_CLICK = "Deliver Here Order Click";
    /**
     * Computed once when the class loads, from the external storage root at that time. The leading
     * dot marks the folder as hidden under the usual Unix naming rule.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory()+ File.separator+ ".Jalnera";
    /**
     * The "Share" subfolder inside the hidden app folder.
     */
    public static final String FILE_SHARE_PATH = Environment.getExternalStorageDirectory()+ File.separator + ".Jalnera" + "/Share";
    /**
     * The public Download folder under the external storage root, made by
     * Common.CreateDownloadFolder.
     */
    public static final String DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "Download";

    public static void deleteCache(Context context) {
        try {
            // Deletes the cache directory itself along with its contents, then removes the two
            // WebView databases by name. Any exception is printed and not passed on.
            File dir = context.getCacheDir();
            deleteDir(dir);
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
    }

    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Depth-first: each child is deleted before its parent, since a directory can only be
            // deleted once it is empty.
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    // Stops at the first child that cannot be deleted, leaving the later children
                    // and the directory in place.
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // Null, or a path that is neither a directory nor a file (for example one that does
            // not exist), reports false.
            return false;
        }
    }
}
