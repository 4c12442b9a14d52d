/*
 * Every value goes through getPreferences, getString and setString on the one private file
 * "app_preferences", so every key shares a single store. The cart methods follow one order:
 * getSelectedProductList decodes the whole JSON list, the list is changed in memory, and
 * saveSelectedProductList writes the whole list back. setSelectedProduct and setReorderProducts
 * merge through putProduct. updateSelectedProduct and removeSelectedProduct find their entry
 * through indexOf and change attributes matched by isSameAttribute.
 */
package com.jalnera.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept on the device under the keys in Constants. String getters return "" when nothing is
 * stored. The cart is the selected-products list, kept as JSON under KEY_SELECTED_PRODUCTS: a
 * product is matched by product id for item type "1" and by banner id otherwise, and an attribute
 * by attribute id, all ignoring case.
 */
public class PreferenceUtils {

    /**
     * Every key lives in this one file, so renaming it makes every getter return "" and empties
     * the cart.
     */
    private static final String PREFERENCE_NAME = "app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // The "" default lets callers use isEmpty or equalsIgnoreCase without a null check.
        // SharedPreferences treats putString with null as a removal, so storing null also reads
        // back as "".
        return getPreferences(context).getString(key, "");
    }

    private static void setString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getString straight after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    // region customer
    public static String getCustomerId(Context context) {
        return getString(context, Constants.CUSTOMER_ID_KEY);
    }

    public static void setCustomerId(Context context, String customerId) {
        setString(context, Constants.CUSTOMER_ID_KEY, customerId);
    }

    public static String getCustomerName(Context context) {
        return getString(context, Constants.CUSTOMER_NAME_KEY);
    }

    public static void setCustomerName(Context context, String customerName) {
        setString(context, Constants.CUSTOMER_NAME_KEY, customerName);
    }

    public static String getCustomerMobileNumber(Context context) {
        return getString(context, Constants.CUSTOMER_NUMBER_KEY);
    }

    public static void setCustomerMobileNumber(Context context, String mobileNumber) {
        setString(context, Constants.CUSTOMER_NUMBER_KEY, mobileNumber);
    }

    public static void setUserLoggedIn(Context context, String loggedIn) {
        setString(context, Constants.USER_LOGIN_KEY, loggedIn);
    }

    public static boolean checkUserLogin(Context context) {
        // Only a stored value equal to the logged_in string resource, ignoring case, counts as
        // logged in. Anything else, including the "" of a fresh install or a cleared store, reads
        // as logged out.
        return getString(context, Constants.USER_LOGIN_KEY).equalsIgnoreCase(context.getString(R.string.logged_in));
    }

    /**
     * Log-out: removes the customer's id, name, number, logged-in flag, cart, last-bought text and
     * last toast time. The device token, referrer and delivery location stay.
     */
    public static void setClearData(Context context) {
        // All removals share one editor, so they take effect together in one apply.
        getPreferences(context).edit()
                .remove(Constants.CUSTOMER_ID_KEY)
                .remove(Constants.CUSTOMER_NAME_KEY)
                .remove(Constants.CUSTOMER_NUMBER_KEY)
                .remove(Constants.USER_LOGIN_KEY)
                .remove(Constants.KEY_SELECTED_PRODUCTS)
                .remove(Constants.LAST_BOUGHT_KEY)
                .remove(Constants.LAST_TOAST_DISPLAY_KEY)
                .apply();
    }
    // endregion

    // region device and referrer
    public static String getTokenId(Context context) {
        return getString(context, Constants.TOKEN_ID);
    }

    public static void setTokenId(Context context, String tokenId) {
        setString(context, Constants.TOKEN_ID, tokenId);
    }

    public static String getFranchiseeCode(Context context) {
        return getString(context, Constants.KEY_FRANCHISEE_CODE);
    }

    public static void setFranchiseeCode(Context context, String franchiseeCode) {
        setString(context, Constants.KEY_FRANCHISEE_CODE, franchiseeCode);
    }

    public static void setFranchiseeName(Context context, String franchiseeName) {
        setString(context, Constants.KEY_FRANCHISEE_NAME, franchiseeName);
    }

    public static void setOfferCode(Context context, String offerCode) {
        setString(context, Constants.OFFER_CODE, offerCode);
    }

    public static void setOfferLink(Context context, String offerLink) {
        setString(context, Constants.OFFER_LINK, offerLink);
    }

    public static void setClearOfferData(Context context) {
        // Both offer keys are removed in one edit, and later getters return "" for them.
        getPreferences(context).edit().remove(Constants.OFFER_CODE).remove(Constants.OFFER_LINK).apply();
    }

    public static void setIsDialogueFistTime(Context context, String isFirstTime) {
        setString(context, Constants.isFreeProdDialogueFirstTime, isFirstTime);
    }

    public static String getLastBought(Context context) {
        return getString(context, Constants.LAST_BOUGHT_KEY);
    }

    public static String getLastToastDisplayTime(Context context) {
        return getString(context, Constants.LAST_TOAST_DISPLAY_KEY);
    }

    public static void setToastLastDisplayTime(Context context, String time) {
        setString(context, Constants.LAST_TOAST_DISPLAY_KEY, time);
    }
    // endregion

    // region location
    public static String getPinCode(Context context) {
        return getString(context, Constants.KEY_PIN_CODE);
    }

    public static void setPinCode(Context context, String pinCode) {
        setString(context, Constants.KEY_PIN_CODE, pinCode);
    }

    public static String getJurisdictionId(Context context) {
        return getString(context, Constants.KEY_JURISDICTION_ID);
    }

    public static void setJurisdictionId(Context context, String jurisdictionId) {
        setString(context, Constants.KEY_JURISDICTION_ID, jurisdictionId);
    }

    public static String getCountryId(Context context) {
        return getString(context, Constants.KEY_COUNTRY_ID);
    }

    public static void setCountryId(Context context, String countryId) {
        setString(context, Constants.KEY_COUNTRY_ID, countryId);
    }

    public static void setCountryName(Context context, String countryName) {
        setString(context, Constants.KEY_COUNTRY_NAME, countryName);
    }

    public static String getStateId(Context context) {
        return getString(context, Constants.KEY_STATE_ID);
    }

    public static void setStateId(Context context, String stateId) {
        setString(context, Constants.KEY_STATE_ID, stateId);
    }

    public static String getStateName(Context context) {
        return getString(context, Constants.KEY_STATE_NAME);
    }

    public static void setStateName(Context context, String stateName) {
        setString(context, Constants.KEY_STATE_NAME, stateName);
    }

    public static String getCityId(Context context) {
        return getString(context, Constants.KEY_CITY_ID);
    }

    public static void setCityId(Context context, String cityId) {
        setString(context, Constants.KEY_CITY_ID, cityId);
    }

    public static String getCityName(Context context) {
        return getString(context, Constants.KEY_CITY_NAME);
    }

    public static void setCityName(Context context, String cityName) {
        setString(context, Constants.KEY_CITY_NAME, cityName);
    }
    // endregion

    // region cart
    public static List<ProductV4> getSelectedProductList(Context context) {
        // An absent key gives "", and that skips Gson entirely.
        String json = getString(context, Constants.KEY_SELECTED_PRODUCTS);
        List<ProductV4> alProducts = null;
        if (!json.isEmpty()) {
            alProducts = new Gson().fromJson(json, new TypeToken<List<ProductV4>>() {
            }.getType());
        }
        // The caller gets a mutable list that belongs to no one else. Changes to it are not stored
        // until saveSelectedProductList writes the list back.
        return alProducts != null ? alProducts : new ArrayList<>();
    }

    private static void saveSelectedProductList(Context context, List<ProductV4> alProducts) {
        // The whole list is serialised on every save, so the JSON under the key always holds the
        // full cart.
        setString(context, Constants.KEY_SELECTED_PRODUCTS, new Gson().toJson(alProducts));
    }

    public static void clearSelectedProduct(Context context) {
        getPreferences(context).edit().remove(Constants.KEY_SELECTED_PRODUCTS).apply();
    }

    /**
     * Adds the product, or puts its variants into the stored entry for the same product.
     */
    public static void setSelectedProduct(Context context, ProductV4 productV4) {
        // Reading, merging and saving run in this order. Saving a list read earlier would drop any
        // changes made since.
        List<ProductV4> alProducts = getSelectedProductList(context);
        putProduct(alProducts, productV4);
        saveSelectedProductList(context, alProducts);
    }

    /**
     * Stores the attribute's quantity and added state in the stored product. A product not in the
     * cart is added.
     */
    public static void updateSelectedProduct(Context context, ProductV4 productV4, Attributes attribute) {
        List<ProductV4> alProducts = getSelectedProductList(context);
        int position = indexOf(alProducts, productV4);
        if (position == -1) {
            // An unknown product is added whole, with every attribute it carries, including the
            // one passed in.
            alProducts.add(productV4);
        } else {
            // Only the quantity and the added flag are copied into the stored attribute, and its
            // other fields stay as stored. An attribute the stored product lacks is not added.
            for (Attributes stored : alProducts.get(position).getAttributes()) {
                if (isSameAttribute(stored, attribute)) {
                    stored.setQuantity(attribute.getQuantity());
                    stored.setProductAdded(attribute.isProductAdded());
                }
            }
        }
        saveSelectedProductList(context, alProducts);
    }

    /**
     * Removes the attribute from the stored product, and the product once none of its attributes
     * is added.
     */
    public static void removeSelectedProduct(Context context, ProductV4 productV4, Attributes attribute) {
        List<ProductV4> alProducts = getSelectedProductList(context);
        int position = indexOf(alProducts, productV4);
        if (position != -1) {
            List<Attributes> attributes = alProducts.get(position).getAttributes();
            boolean isAnyAdded = false;
            // The loop walks backwards so that remove(i) does not shift an index it has yet to
            // visit.
            for (int i = attributes.size() - 1; i >= 0; i--) {
                if (isSameAttribute(attributes.get(i), attribute)) {
                    attributes.remove(i);
                } else if (attributes.get(i).isProductAdded()) {
                    isAnyAdded = true;
                }
            }
            // A product also goes when its remaining attributes all have the added flag false.
            if (!isAnyAdded) alProducts.remove(position);
            // The save happens only when the product was found, so removing something not in the
            // cart writes nothing.
            saveSelectedProductList(context, alProducts);
        }
    }

    /**
     * Puts the products of an order into the cart, each one's variants into the stored entry for
     * the same product. With clearCart the cart is emptied first.
     */
    public static void setReorderProducts(Context context, List<ProductV4> products, boolean clearCart) {
        // With clearCart true the stored list is never read, and the saved result replaces it
        // entirely.
        List<ProductV4> alProducts = clearCart ? new ArrayList<>() : getSelectedProductList(context);
        for (ProductV4 productV4 : products) {
            putProduct(alProducts, productV4);
        }
        saveSelectedProductList(context, alProducts);
    }

    /**
     * Each variant replaces the stored one with its attribute id, or is added; the stored product's
     * other variants stay, so a one-variant entry adds to the product.
     */
    private static void putProduct(List<ProductV4> alProducts, ProductV4 productV4) {
        int position = indexOf(alProducts, productV4);
        if (position == -1) {
            // The product is stored with its own attribute list, so later merges add to that list.
            alProducts.add(productV4);
            return;
        }
        List<Attributes> stored = alProducts.get(position).getAttributes();
        for (Attributes attribute : productV4.getAttributes()) {
            // The stored list is searched from its end, and a match is replaced in place. For
            // example, stored [A qty 1, B] merged with incoming [A qty 3, C] gives [A qty 3, B,
            // C].
            int i = stored.size() - 1;
            while (i >= 0 && !isSameAttribute(stored.get(i), attribute)) i--;
            if (i == -1) stored.add(attribute);
            else stored.set(i, attribute);
        }
    }

    private static int indexOf(List<ProductV4> alProducts, ProductV4 productV4) {
        // Item type "1" is matched by product id and any other type by banner id, so the same id
        // string can name two separate entries.
        boolean isProduct = "1".equalsIgnoreCase(productV4.getItemType());
        for (int i = 0; i < alProducts.size(); i++) {
            ProductV4 stored = alProducts.get(i);
            // A product and a non-product entry never match, even when their ids are equal.
            if (isProduct != "1".equalsIgnoreCase(stored.getItemType())) continue;
            String storedId = isProduct ? stored.getProductId() : stored.getBannerId();
            String id = isProduct ? productV4.getProductId() : productV4.getBannerId();
            // A stored null id never matches. equalsIgnoreCase(null) is false, so an incoming null
            // id never matches either, and it is added as a new entry.
            if (storedId != null && storedId.equalsIgnoreCase(id)) return i;
        }
        return -1;
    }

    private static boolean isSameAttribute(Attributes stored, Attributes attribute) {
        // Same null rule as indexOf: a stored attribute with no id is never replaced, updated or
        // removed.
        return stored.getAttributeId() != null && stored.getAttributeId().equalsIgnoreCase(attribute.getAttributeId());
    }
    // endregion
}
