/*
 * Builds checkout from the cart saved in preferences and shows it with its totals. It calls the
 * server for addresses, offers, promo codes, wallet credit and the final order. orderAmount,
 * promoDiscount, walletAmount and promoCode hold the applied state. setTotals recomputes the item
 * total from the rows and shows all four amounts, and it runs after each change to that state.
 * Quantity changes and removals go through onCartChanged, which asks for offers again at the new
 * total. Placing an order sends the same figures the screen shows, with one order line for each
 * cart row.
 */
package com.jalnera.android.activity.v4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.v4.DeliveryAddressListAdapter;
import com.jalnera.android.adapter.v4.OrderSummaryProductV4Adapter;
import com.jalnera.android.adapter.v4.PromoCodeAdapter;
import com.jalnera.android.dialog.PromoCodeDetailsDialog;
import com.jalnera.android.model.AddressDiaryModel;
import com.jalnera.android.model.CommonModel;
import com.jalnera.android.model.v4.GetCustomerOfferDetail;
import com.jalnera.android.model.v4.PlaceMultipleProductOrder;
import com.jalnera.android.model.v4.RedeemePromoCodeFromOrder;
import com.jalnera.android.model.v4.RedeemeWalletFromOrder;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout: the cart with its totals, the customer's offers and wallet, and the delivery
 * addresses. "Deliver here" on an address places a cash-on-delivery order and opens its details.
 * Any change to the cart, and a placed order, return RESULT_OK so Home reloads.
 */
public class OrderSummaryV4Activity extends BaseActivity implements
        OrderSummaryProductV4Adapter.OnProductV4ClickListener,
        DeliveryAddressListAdapter.OnAddressClickListener,
        PromoCodeAdapter.OnPromoCodeClickListener {

    /**
     * Holds one row for each added variant, and each row is a separate copy of its product. The
     * adapter holds this same list, so a position it reports indexes this list directly.
     */
    private List<ProductV4> alSelectedProducts;
    /**
     * The address reply fills and refills this list in place. The adapter keeps this instance, so
     * the list is cleared rather than replaced.
     */
    private final List<AddressDiaryModel.Address> alAddress = new ArrayList<>();
    /**
     * The offer list is refilled in place the same way on every offers reply.
     */
    private final List<GetCustomerOfferDetail.PromoCode> alPromoCode = new ArrayList<>();

    private OrderSummaryProductV4Adapter orderSummaryProductV4Adapter;
    private DeliveryAddressListAdapter deliveryAddressListAdapter;
    private PromoCodeAdapter promoCodeAdapter;

    private MaterialTextView tvItemTotal, tvPromoDiscount, tvWalletAmount, tvPayableAmount, tvOffers, tvRedeemDetails;
    /**
     * Shown or hidden together with tvOffers, depending on whether any promo code came back.
     */
    private RecyclerView rvPromoCodes;
    /**
     * Hidden whenever the offers reply has nothing redeemable.
     */
    private MaterialCheckBox cbWallet;

    /**
     * orderAmount is the cart total before discounts. The applied promo code and wallet amount are
     * cleared whenever the cart changes, because the server computed them for the old total.
     */
    private double orderAmount = 0;
    /**
     * Empty while no code is applied; its value is also sent on every order line.
     */
    private String promoCode = "";
    private double promoDiscount = 0;
    /**
     * The amount the offers reply allows to be taken from the wallet. It sets the check box label
     * and is sent back when the box is ticked.
     */
    private double redeemableAmount = 0;
    /**
     * The credit the wallet reply actually granted, which the totals and the order use.
     */
    private double walletAmount = 0;
    /**
     * One timestamp is shared by all debounced taps, so a tap on any address, offer or the
     * add-address button blocks taps on the others within the threshold.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary_v4);
        setFirebaseScreenName(Constants.FIREBASE_ORDER_SUMMARY_SCREEN, getClass().getSimpleName());
        init();
        // Both requests go out together and each shows the progress dialog. init must run before
        // them because it computes orderAmount, which the offers request sends.
        apiDeliveryAddressList();
        apiCustomerOfferDetails();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.txt_order_summary));
        }

        tvItemTotal = findViewById(R.id.tvItemTotal);
        tvPromoDiscount = findViewById(R.id.tvPromoDiscount);
        tvWalletAmount = findViewById(R.id.tvWalletAmount);
        tvPayableAmount = findViewById(R.id.tvPayableAmount);
        tvOffers = findViewById(R.id.tvOffers);
        tvRedeemDetails = findViewById(R.id.tvRedeemDetails);
        rvPromoCodes = findViewById(R.id.rvPromoCodes);
        cbWallet = findViewById(R.id.cbWallet);
        MaterialButton btnAddNewAddress = findViewById(R.id.btnAddNewAddress);
        RecyclerView rvProducts = findViewById(R.id.rvProducts);
        RecyclerView rvAddress = findViewById(R.id.rvAddress);

        cbWallet.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);

        /* Cart: a row for each added variant, as the product holding that variant alone, selected */
        alSelectedProducts = new ArrayList<>();
        Gson gson = new Gson();
        // Example: a stored product with variants A and C added and B not added gives two rows,
        // one holding only A and one holding only C, each marked selected.
        for (ProductV4 product : PreferenceUtils.getSelectedProductList(this)) {
            for (Attributes attributes : product.getAttributes()) {
                if (attributes.isProductAdded()) {
                    // The JSON round trip makes a separate copy of the product for each row, so
                    // replacing the row's attribute list does not touch the stored product or the
                    // other rows.
                    ProductV4 row = gson.fromJson(gson.toJson(product), ProductV4.class);
                    // The variant object comes from the loaded cart and is marked selected, so the
                    // totals, the order lines and the tap handling can pick it out.
                    attributes.setSelected(true);
                    // The row gets its own mutable list holding just this variant.
                    row.setAttributes(new ArrayList<>(Collections.singletonList(attributes)));
                    alSelectedProducts.add(row);
                }
            }
        }
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        orderSummaryProductV4Adapter = new OrderSummaryProductV4Adapter(alSelectedProducts);
        orderSummaryProductV4Adapter.setOnProductV4ClickListener(this);
        rvProducts.setAdapter(orderSummaryProductV4Adapter);

        /* Offers */
        rvPromoCodes.setLayoutManager(new LinearLayoutManager(this));
        promoCodeAdapter = new PromoCodeAdapter(alPromoCode);
        promoCodeAdapter.setOnPromoCodeClickListener(this);
        rvPromoCodes.setAdapter(promoCodeAdapter);

        /* Addresses */
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        deliveryAddressListAdapter = new DeliveryAddressListAdapter(this, alAddress);
        deliveryAddressListAdapter.setOnAddressClickListener(this);
        rvAddress.setAdapter(deliveryAddressListAdapter);

        // Shows totals for the cart just built, with no promo or wallet credit, and sets
        // orderAmount for the offers request that onCreate makes next.
        setTotals();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The check box has already toggled when this runs, so it is handled before the debounce
        // to keep its state and the applied wallet amount together.
        if (v.getId() == R.id.cbWallet) {
            // Ticking asks the server what to credit, and the reply sets walletAmount; unticking
            // drops the credit on the device with no request.
            if (cbWallet.isChecked()) {
                apiRedeemWallet();
            } else {
                walletAmount = 0;
                setTotals();
            }
            return;
        }
        if (isMultipleClick()) {
            return;
        }
        // This button is debounced, unlike the check box above.
        if (v.getId() == R.id.btnAddNewAddress) {
            // The address list reloads only when the add screen returns RESULT_OK.
            startActivityForResult(new Intent(this, AddAddressV4Activity.class), Constants.RESULT_ADDRESS_INSERT_ID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved new or edited address reloads the list.
        if (resultCode == RESULT_OK && (requestCode == Constants.RESULT_ADDRESS_INSERT_ID
                || requestCode == Constants.RESULT_ADDRESS_EDIT_ID)) {
            apiDeliveryAddressList();
        }
    }

    @Override
    public void onProductV4Click(View view, int position, ProductV4 product) {
        // Set when the row's variant leaves the cart, either by reaching zero or by an explicit
        // remove.
        boolean isRemoved = false;
        for (Attributes attributes : product.getAttributes()) {
            // Each row built in init holds a single selected variant, so this body runs once per
            // tap.
            if (attributes.isSelected()) {
                if (view.getId() == R.id.ivAddQty) {
                    // Quantity never goes above the maximum; at the cap a toast shows the limit.
                    if (attributes.getQuantity() < attributes.getMaxQty()) {
                        // Example: quantity 3 with a maximum of 5 becomes 4 and is saved back to
                        // the stored cart. At 5 the toast shows and the method returns before
                        // onCartChanged, so nothing else changes.
                        attributes.setQuantity(attributes.getQuantity() + 1);
                        PreferenceUtils.updateSelectedProduct(this, product, attributes);
                    } else {
                        Common.showToast(this, String.format(getString(R.string.max_qty_error), attributes.getMaxQty()));
                        return;
                    }

                } else if (view.getId() == R.id.ivMinusQty) {
                    // Reaching zero removes the product, as on Home.
                    attributes.setQuantity(attributes.getQuantity() - 1);
                    // Example: quantity 1 becomes 0, so the variant is unmarked as added and
                    // removed from the stored cart; quantity 2 becomes 1 and is saved.
                    if (attributes.getQuantity() == 0) {
                        attributes.setProductAdded(false);
                        PreferenceUtils.removeSelectedProduct(this, product, attributes);
                        isRemoved = true;
                    } else {
                        PreferenceUtils.updateSelectedProduct(this, product, attributes);
                    }

                } else if (view.getId() == R.id.ivRemoveProduct || view.getId() == R.id.ivErrorRemove) {
                    // Both remove icons drop the variant whatever its quantity.
                    PreferenceUtils.removeSelectedProduct(this, product, attributes);
                    isRemoved = true;
                }
            }
        }

        if (isRemoved) {
            // The error mark is kept under the product id for item type "1" and the banner id
            // otherwise, the same rule the adapter uses.
            orderSummaryProductV4Adapter.removeProductError(product.getItemType().equalsIgnoreCase("1") ?
                    product.getProductId() : product.getBannerId());
            // The row's index matches the adapter position because the adapter shares
            // alSelectedProducts.
            alSelectedProducts.remove(position);
        }
        // Every path that reaches here has changed the cart, so the result, the totals and the
        // offers are refreshed.
        onCartChanged();
    }

    @Override
    public void onClick(View view, int position, AddressDiaryModel.Address address) {
        // Address taps share the screen-wide debounce.
        if (isMultipleClick()) {
            return;
        }
        // Editing passes the address and a flag so the same screen opens in edit mode; a RESULT_OK
        // reply reloads the list.
        if (view.getId() == R.id.btnEdit) {
            Intent intent = new Intent(this, AddAddressV4Activity.class);
            intent.putExtra("IsFromEdit", true);
            intent.putExtra("address", address);
            startActivityForResult(intent, Constants.RESULT_ADDRESS_EDIT_ID);

        } else if (view.getId() == R.id.btnDeliverHere) {
            // The Deliver here tap is logged under the order summary screen before the cart is
            // checked.
            setFirebaseScreenName(Constants.FIREBASE_ORDER_SUMMARY_SCREEN, Constants.FIREBASE_DELIVER_HERE_CLICK);
            // Products marked out of stock, expired or not deliverable must be removed first.
            if (orderSummaryProductV4Adapter.isProductError()) {
                Common.showToast(this, getString(R.string.msg_remove_error_products));
            } else {
                apiPlaceOrder(address);
            }
        }
    }

    @Override
    public void onPromoCodeClick(View view, int position, GetCustomerOfferDetail.PromoCode promoCode) {
        if (isMultipleClick()) {
            return;
        }
        if (view.getId() == R.id.tvOfferDetails) {
            // The dialog shows the code with its terms and applies nothing.
            new PromoCodeDetailsDialog(this, promoCode.getPromoCode(), promoCode.getTerms()).show();

        } else if (view.getId() == R.id.btnApply) {
            // The server checks the code against the current orderAmount before the code counts.
            apiRedeemPromoCode(promoCode.getPromoCode());
        }
    }

    /**
     * Returns true for a repeat within the threshold. Otherwise it records this tap's time and
     * returns false, so only taps that pass move the window.
     */
    private boolean isMultipleClick() {
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Home counts the cart again on RESULT_OK. An emptied cart leaves nothing to order, so the
     * screen closes. Otherwise the offers are asked again for the new total.
     */
    private void onCartChanged() {
        // The result is set before the possible finish, so the caller learns of the change even
        // when the cart has been emptied.
        setResult(RESULT_OK);
        if (alSelectedProducts.isEmpty()) {
            finish();
            return;
        }
        orderSummaryProductV4Adapter.notifyDataSetChanged();
        promoCode = "";
        promoDiscount = 0;
        walletAmount = 0;
        // Unticking the box keeps it in line with walletAmount being 0. The offers reply then
        // decides again whether the box shows at all.
        cbWallet.setChecked(false);
        setTotals();
        apiCustomerOfferDetails();
    }

    private void setTotals() {
        // Recomputed from scratch each time from the selected variants. Example: rows of 2 × 50
        // and 1 × 30 give 130; with a promo discount of 10 and wallet credit of 20, the payable
        // amount shows 100.
        orderAmount = 0;
        for (ProductV4 product : alSelectedProducts) {
            for (Attributes attributes : product.getAttributes()) {
                if (attributes.isSelected()) {
                    orderAmount += attributes.getQuantity() * attributes.getJalneraPrice();
                }
            }
        }
        tvItemTotal.setText(String.format(getString(R.string.price), orderAmount));
        tvPromoDiscount.setText(String.format(getString(R.string.price), promoDiscount));
        tvWalletAmount.setText(String.format(getString(R.string.price), walletAmount));
        tvPayableAmount.setText(String.format(getString(R.string.price), orderAmount - promoDiscount - walletAmount));
    }

    /**
     * Amounts arrive as strings; a missing one counts as 0.
     */
    private double getAmount(String amount) {
        // Example: "12.5" gives 12.5, while null or "" gives 0.
        return amount != null && !amount.isEmpty() ? Double.parseDouble(amount) : 0;
    }

    /**
     * One order line for each row, that is for each added variant in the cart.
     */
    private List<PlaceMultipleProductOrder> getOrderProductList() {
        // Example: a row with quantity 3 at a price of 40 becomes one line with quantity "3" and a
        // paid amount of 120. That amount is the line total before any discount or wallet credit.
        List<PlaceMultipleProductOrder> alOrderProducts = new ArrayList<>();
        for (ProductV4 product : alSelectedProducts) {
            for (Attributes attributes : product.getAttributes()) {
                if (attributes.isSelected()) {
                    PlaceMultipleProductOrder orderProduct = new PlaceMultipleProductOrder();
                    orderProduct.setProductId(product.getProductId());
                    orderProduct.setBannerId(product.getBannerId());
                    // Item type "1" is sent as banner product type 0 and any other type as 1; both
                    // the product id and the banner id go on every line.
                    orderProduct.setBannerProductType(product.getItemType().equalsIgnoreCase("1") ? 0 : 1);
                    orderProduct.setAttributeId(attributes.getAttributeId());
                    orderProduct.setUnit(attributes.getWeight());
                    orderProduct.setQuantity(String.valueOf(attributes.getQuantity()));
                    orderProduct.setMrp(String.valueOf(attributes.getMrp()));
                    orderProduct.setPaidAmount(String.valueOf(attributes.getQuantity() * attributes.getJalneraPrice()));
                    // The same applied code, or "" when none is applied, goes on every line.
                    orderProduct.setCouponCode(promoCode);
                    alOrderProducts.add(orderProduct);
                }
            }
        }
        return alOrderProducts;
    }

    private void apiDeliveryAddressList() {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getDeliveryAddressDiaryV4(PreferenceUtils.getCustomerId(this))
                    .enqueue(new Callback<AddressDiaryModel>() {
                        @Override
                        public void onResponse(@NonNull Call<AddressDiaryModel> call, @NonNull Response<AddressDiaryModel> response) {
                            AddressDiaryModel addressDiaryModel = response.body();
                            // Only a flag of "1" replaces the list; any other reply keeps the
                            // addresses already shown.
                            if (addressDiaryModel != null && addressDiaryModel.getResultflag() != null
                                    && addressDiaryModel.getResultflag().equalsIgnoreCase("1")) {
                                // Cleared and refilled in place so the adapter, which holds this
                                // list, sees the new entries.
                                alAddress.clear();
                                alAddress.addAll(addressDiaryModel.getAddress());
                                deliveryAddressListAdapter.notifyDataSetChanged();
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<AddressDiaryModel> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            webServicesNotWorkingActivity(OrderSummaryV4Activity.this);
                        }
                    });
        } else {
            // Offline, the no-network screen takes over with the tag "OrderSummary".
            noNetworkActivity(this, "OrderSummary");
        }
    }

    private void apiCustomerOfferDetails() {
        if (isOnline()) {
            // The current orderAmount goes with the request, so the offers and the redeemable
            // amount match the cart as it is now.
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getCustomerOfferDetails(PreferenceUtils.getCustomerId(this), String.valueOf(orderAmount))
                    .enqueue(new Callback<GetCustomerOfferDetail>() {
                        @Override
                        public void onResponse(@NonNull Call<GetCustomerOfferDetail> call, @NonNull Response<GetCustomerOfferDetail> response) {
                            GetCustomerOfferDetail offerDetail = response.body();
                            if (offerDetail != null && offerDetail.getResponse() != null
                                    && offerDetail.getResponse().equalsIgnoreCase("1")) {
                                /* Wallet: offered only when something can be redeemed */
                                redeemableAmount = getAmount(offerDetail.getRedeemableAmount());
                                // Example: a redeemable amount of 25 labels the box with 25 and
                                // shows it, while 0 hides it.
                                cbWallet.setText(String.format(getString(R.string.txt_use_wallet), redeemableAmount));
                                cbWallet.setVisibility(redeemableAmount > 0 ? View.VISIBLE : View.GONE);
                                if (offerDetail.getRedeemDetails() != null && !offerDetail.getRedeemDetails().isEmpty()) {
                                    tvRedeemDetails.setText(offerDetail.getRedeemDetails());
                                    tvRedeemDetails.setVisibility(View.VISIBLE);
                                }

                                /* Promo codes */
                                alPromoCode.clear();
                                // A null promo list leaves the offers empty, which hides both the
                                // heading and the list.
                                if (offerDetail.getAlPromoCode() != null) {
                                    alPromoCode.addAll(offerDetail.getAlPromoCode());
                                }
                                promoCodeAdapter.notifyDataSetChanged();
                                tvOffers.setVisibility(alPromoCode.isEmpty() ? View.GONE : View.VISIBLE);
                                rvPromoCodes.setVisibility(alPromoCode.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetCustomerOfferDetail> call, @NonNull Throwable t) {
                            // Failures here keep the user on checkout and pass the error to the
                            // application object, unlike the address request.
                            dismissProgressDialog();
                            ((MyApplication) getApplicationContext()).setTimeOutError(t);
                        }
                    });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    private void apiRedeemPromoCode(final String code) {
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .redeemPromoCodeFromOrder(PreferenceUtils.getCustomerId(this), String.valueOf(orderAmount), code)
                    .enqueue(new Callback<RedeemePromoCodeFromOrder>() {
                        @Override
                        public void onResponse(@NonNull Call<RedeemePromoCodeFromOrder> call, @NonNull Response<RedeemePromoCodeFromOrder> response) {
                            RedeemePromoCodeFromOrder redeemPromoCode = response.body();
                            if (redeemPromoCode != null) {
                                if (redeemPromoCode.getResponse() != null && redeemPromoCode.getResponse().equalsIgnoreCase("1")) {
                                    // The new code replaces any code applied before.
                                    promoCode = code;
                                    // The discount is the amount the server calculated for this
                                    // code; no rate is applied on the device.
                                    promoDiscount = getAmount(redeemPromoCode.getPromoCodeCalcAmount());
                                    setTotals();
                                    if (redeemPromoCode.getMessage() != null && !redeemPromoCode.getMessage().isEmpty())
                                        Common.showToast(OrderSummaryV4Activity.this, redeemPromoCode.getMessage());
                                } else {
                                    // A validation message is shown in preference to the general
                                    // message when both are present.
                                    if (redeemPromoCode.getValidationMessage() != null && !redeemPromoCode.getValidationMessage().isEmpty())
                                        Common.showToast(OrderSummaryV4Activity.this, redeemPromoCode.getValidationMessage());
                                    else if (redeemPromoCode.getMessage() != null && !redeemPromoCode.getMessage().isEmpty())
                                        Common.showToast(OrderSummaryV4Activity.this, redeemPromoCode.getMessage());
                                }
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<RedeemePromoCodeFromOrder> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            ((MyApplication) getApplicationContext()).setTimeOutError(t);
                        }
                    });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * Asks to pay the redeemable amount from the wallet. Anything but success unticks the box.
     */
    private void apiRedeemWallet() {
        // The request sends the current total and the full redeemable amount, and the credit
        // actually granted comes back as CrAmount.
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .redeemWalletFromOrder(PreferenceUtils.getCustomerId(this), String.valueOf(orderAmount), String.valueOf(redeemableAmount))
                    .enqueue(new Callback<RedeemeWalletFromOrder>() {
                        @Override
                        public void onResponse(@NonNull Call<RedeemeWalletFromOrder> call, @NonNull Response<RedeemeWalletFromOrder> response) {
                            RedeemeWalletFromOrder redeemWallet = response.body();
                            if (redeemWallet != null && redeemWallet.getResponse() != null
                                    && redeemWallet.getResponse().equalsIgnoreCase("1")) {
                                // walletAmount takes the granted credit, which setTotals then
                                // subtracts from the payable amount.
                                walletAmount = getAmount(redeemWallet.getCrAmount());
                                setTotals();
                                if (redeemWallet.getMessage() != null && !redeemWallet.getMessage().isEmpty())
                                    Common.showToast(OrderSummaryV4Activity.this, redeemWallet.getMessage());
                            } else {
                                // Any rejection unticks the box, so the box matches the credit
                                // that was not applied.
                                cbWallet.setChecked(false);
                                if (redeemWallet != null) {
                                    if (redeemWallet.getValidationMessage() != null && !redeemWallet.getValidationMessage().isEmpty())
                                        Common.showToast(OrderSummaryV4Activity.this, redeemWallet.getValidationMessage());
                                    else if (redeemWallet.getMessage() != null && !redeemWallet.getMessage().isEmpty())
                                        Common.showToast(OrderSummaryV4Activity.this, redeemWallet.getMessage());
                                }
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<RedeemeWalletFromOrder> call, @NonNull Throwable t) {
                            // A failed request also unticks the box.
                            cbWallet.setChecked(false);
                            dismissProgressDialog();
                            ((MyApplication) getApplicationContext()).setTimeOutError(t);
                        }
                    });
        } else {
            // Offline, the box is unticked likewise and nothing is sent.
            cbWallet.setChecked(false);
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }

    /**
     * Cash-on-delivery order of the whole cart to the given address. On success the cart is
     * cleared and the order's details open; their Back goes to Home.
     */
    private void apiPlaceOrder(AddressDiaryModel.Address address) {
        if (isOnline()) {
            // The parameters are built before the dialog shows. Amounts go as strings, and
            // ProductList goes as a list of order-line objects.
            Map<String, Object> params = new HashMap<>();
            params.put("CustomerId", PreferenceUtils.getCustomerId(this));
            params.put("AddressId", address.getAddressId());
            params.put("JurisdictionID", PreferenceUtils.getJurisdictionId(this));
            params.put("OrderAmount", String.valueOf(orderAmount));
            params.put("DiscountAmount", String.valueOf(promoDiscount));
            params.put("RedeemeAmount", String.valueOf(walletAmount));
            // Example: an order of 130 with a discount of 10 and wallet credit of 20 sends a
            // PaidAmount of "100.0".
            params.put("PaidAmount", String.valueOf(orderAmount - promoDiscount - walletAmount));
            params.put("PromoCode", promoCode);
            params.put("ProductList", getOrderProductList());

            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .CodPlaceMultipleOrderV4(params)
                    .enqueue(new Callback<CommonModel>() {
                        @Override
                        public void onResponse(@NonNull Call<CommonModel> call, @NonNull Response<CommonModel> response) {
                            CommonModel commonModel = response.body();
                            // The dialog is dismissed first, so it closes whatever the body holds.
                            dismissProgressDialog();
                            if (commonModel != null) {
                                if (commonModel.getResultflag() != null && commonModel.getResultflag().equalsIgnoreCase("1")) {
                                    // The stored cart is emptied only after the server confirms
                                    // the order.
                                    PreferenceUtils.clearSelectedProduct(OrderSummaryV4Activity.this);
                                    Intent intent = new Intent(OrderSummaryV4Activity.this, OrderDetailsV4Activity.class);
                                    intent.putExtra("OrderId", commonModel.getOrderId());
                                    intent.putExtra("IsFromTransactionSucess", "IsFromTransaction");
                                    startActivity(intent);
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (commonModel.getMessage() != null && !commonModel.getMessage().isEmpty()) {
                                    Common.showToast(OrderSummaryV4Activity.this, commonModel.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CommonModel> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            // A failed order request leaves checkout for the server-error screen,
                            // and the stored cart stays as it was.
                            webServicesNotWorkingActivity(OrderSummaryV4Activity.this);
                        }
                    });
        } else {
            // Offline, nothing is sent and the cart and the address list stay as they were.
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }
}
