/*
 * Shows a horizontal strip of sub-categories above a vertical list that mixes banners and
 * products, loaded through Retrofit one numbered window (startNo..endNo) at a time. onCreateView
 * reads the arguments, builds the sub-category strip and requests the first page.
 * apiGetBannerProductList fills alProducts and rebuilds the product adapter, whose endless-scroll
 * listener calls apiGetMoreBannerProductList to append later windows. Choosing a sub-category or a
 * new filter goes through getProductList, which clears the list and resets the window before
 * asking again. Add, plus and minus taps change the quantity of a product's selected attribute,
 * store it through PreferenceUtils and notify the host activity through
 * OnProductListFragmentListener.
 */
package com.jalnera.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.adapter.v4.BannerAndProductAdapter;
import com.jalnera.android.adapter.v4.SubCategoryAdapter;
import com.jalnera.android.dialog.ProductDescriptionDialog;
import com.jalnera.android.dialog.ProductVariantDialog;
import com.jalnera.android.model.v4.category.SubCategory;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.GetDashboardProductDetails;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;
import com.jalnera.android.widgets.EndlessRecyclerViewScrollListener;
import com.jalnera.android.widgets.web_view.CustomWebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for sub-category taps, banner and product taps, and variant choices from
 * ProductVariantDialog. The host activity is expected to implement OnProductListFragmentListener
 * to receive cart and banner-navigation events.
 */
public class ProductListFragment extends Fragment implements View.OnClickListener ,
        SubCategoryAdapter.OnSubCategoryClickListener , ProductVariantDialog.OnProductVariantSelectListener , BannerAndProductAdapter.OnBannerOrProductClickListener{

    private RecyclerView rvSubCategories;
    private RecyclerView rvProducts;
    private MaterialTextView tvNoRecordFound;
    /**
     * initialProgress covers the first-page request; loadMore is the footer spinner shown only
     * while a further window is being fetched.
     */
    private ProgressBar initialProgress , loadMore;
    private BannerAndProductAdapter bannerAndProductAdapter;

    /**
     * Backing list for the product adapter. It is final, so the list instance handed to each new
     * BannerAndProductAdapter is the same one that getProductList clears and both response
     * callbacks append to.
     */
    private final List<ProductV4> alProducts = new ArrayList<>();
    /**
     * Parsed from the JSON argument. Its items' selected flags are rewritten in place by
     * getSubCategoryPosition and onSubCategoryClick to mark the current tab.
     */
    private List<SubCategory> alSubCategory;
    private OnProductListFragmentListener onProductListFragmentListener;
    private SubCategoryAdapter subCategoryAdapter;

    /**
     * Sent as a request parameter on every list call; setFilter and setFilterAndUpdateList replace
     * it.
     */
    private String filter = "0";
    /**
     * Both ids are taken from the arguments and sent with every request; subCategoryId changes
     * when a different tab is tapped.
     */
    private String subCategoryId = "-1";
    private String categoryId = "-1";
    /**
     * Set by the host through setSearchProductId and sent with first-page and load-more requests
     * alike until getProductList puts it back to "-1".
     */
    private String searchProductId = "-1";

    // Pagination
    private int startNo = 1;
    /**
     * Together with startNo, this is the inclusive window sent as strings. The first request asks
     * for 1..10. If the server then reports a page size of 12, endNo becomes 12 and the next
     * window is 13..24.
     */
    private int endNo = 10;
    /**
     * Page size taken from the server. It stays 10, the size of the first window, until a
     * response supplies it.
     */
    private int bannerPosition = 10;

    // Check for multiple clicks.
    private long mLastClickTime = 0;

    // The latest list request; a response to an older one (a previous sub-category or filter) is dropped.
    private Call<GetDashboardProductDetails> productListCall;

    /**
     * The sub-category list is turned into JSON with Gson so it fits in the Bundle as a string.
     * getBundleArgumentValue parses it back, so the fragment works on newly built SubCategory
     * objects rather than the caller's.
     */
    public static ProductListFragment newInstance(String categoryId , String subCategoryId , List<SubCategory> subCategoryList) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id" , categoryId);
        bundle.putString("sub_category_id" , subCategoryId);
        bundle.putString("sub_category_list" , new Gson().toJson(subCategoryList));
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Not used
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because setUpSubCategoryRecyclerView needs alSubCategory and
        // subCategoryId, and the first request sends categoryId and subCategoryId.
        getBundleArgumentValue();
        View view = inflater.inflate(R.layout.fragment_product_list , container , false);
        rvSubCategories = view.findViewById(R.id.rvSubCategories);
        rvProducts = view.findViewById(R.id.rvProducts);
        tvNoRecordFound = view.findViewById(R.id.tvNoRecordFound);
        initialProgress = view.findViewById(R.id.initialProgress);
        loadMore = view.findViewById(R.id.progressbar);
        // The footer spinner starts hidden; only showProgressDialog, called from the load-more
        // request, makes it visible.
        loadMore.setVisibility(View.GONE);
        setUpSubCategoryRecyclerView();
        // The first page uses whatever filter and searchProductId were set before the view was
        // created.
        apiGetBannerProductList();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        try {
            // If the host does not implement the interface, the cast throws, the exception is
            // printed and the listener stays null. Every call site checks for null before using
            // it.
            onProductListFragmentListener = (OnProductListFragmentListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that responses arriving after detach do not call into the old activity.
        onProductListFragmentListener = null;
    }

    @Override
    public void onProductVariantSelect(int position, int attributePosition, Attributes model) {
        // position is the adapter position given to the dialog in showProductVariantDialog, so it
        // indexes alProducts directly. The dialog's choice replaces the attribute at
        // attributePosition, and only that row is redrawn.
        ProductV4 productV4 = alProducts.get(position);
        productV4.getAttributes().set(attributePosition,model);
        alProducts.set(position,productV4);
        if (bannerAndProductAdapter != null) {
            bannerAndProductAdapter.notifyItemChanged(position);
        }
    }

    // Sub Category Click
    @Override
    public void onSubCategoryClick(View v, int position, SubCategory subCategory) {
        // The debounce in preventMultipleClicks is shared with the banner and product handlers, so
        // a tap on any of them blocks the others for the same interval.
        if (preventMultipleClicks()) return;
        // Ids are compared ignoring case. Tapping the tab that is already current neither changes
        // the selection nor reloads.
        if (!subCategoryId.equalsIgnoreCase(subCategory.getSubCategoryId())) {
            // Marks only the tapped index as selected and clears the flag on every other tab
            // before the strip redraws.
            for (int i = 0; i < alSubCategory.size(); i++) {
                if (i == position) {
                    alSubCategory.get(i).setSelected(true);
                } else {
                    alSubCategory.get(i).setSelected(false);
                }
            }
            if (subCategoryAdapter != null) {
                subCategoryAdapter.notifyDataSetChanged();
            }
            subCategoryId = subCategory.getSubCategoryId();
            // Clears the product list and reloads from the first window with the new
            // subCategoryId.
            getProductList();
        }
    }

    // Banner Click
    @Override
    public void onBannerClick(View v, int position, ProductV4 banner) {
        if (preventMultipleClicks()) return;
        if (v.getId() == R.id.ivBanner) {
            // Action id 1 opens the banner's link in the in-app web view, and 2 asks the host to
            // open a category. Any other id does nothing.
            switch (banner.getActionId()) {
                // Open URL
                case 1:
                    // The web view builder needs a live activity, so nothing opens while the
                    // activity is finishing or detached.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new CustomWebView.Builder(getActivity())
                                .theme(R.style.BlueTheme)
                                .titleDefault(banner.getTitle())
                                .webViewDisplayZoomControls(true)
                                .webViewBuiltInZoomControls(true)
                                .dividerHeight(0)
                                .gradientDivider(false)
                                .showSwipeRefreshLayout(true)
                                .menuSelector(R.drawable.selector_light_theme)
                                .menuTextGravity(Gravity.CENTER)
                                .showMenuOpenWith(false)
                                .show(banner.getOpenURLLink());
                    }
                    break;

                //  Category Details
                case 2:
                    if (onProductListFragmentListener != null) {
                        onProductListFragmentListener.onBannerCategoryClick(banner.getActionCategoryName(), banner.getActionCategoryId());
                    }
                    break;
            }
        } else if (v.getId() == R.id.btnAdd) {
            clickOnAddButton(position,banner);
        } else if (v.getId() == R.id.ivAddQty) {
            clickOnAddQtyButton(position,banner);
        } else if (v.getId() == R.id.ivMinusQty) {
            clickOnMinusQtyButton(position,banner);
        } else if (v.getId() == R.id.tvVariantDropDown) {
            showProductVariantDialog(position,banner.getProductName(),banner.getAttributes());
        }
    }

    @Override
    public void onProductClick(View v, int position, ProductV4 product) {
        if (preventMultipleClicks()) return;
        if (v.getId() == R.id.btnAdd) {
            clickOnAddButton(position,product);
        } else if (v.getId() == R.id.ivAddQty) {
            clickOnAddQtyButton(position,product);
        } else if (v.getId() == R.id.ivMinusQty) {
            clickOnMinusQtyButton(position,product);
        } else if (v.getId() == R.id.btnProductInfo) {
            // The product's description, key features and notes are shown read-only in a dialog;
            // nothing in the list changes.
            showProductDetailsDialog(product.getProductName(),product.getProductDescription(),product.getProductKeyFeatures(),product.getProductNotes());
        } else if (v.getId() == R.id.tvVariantDropDown) {
            showProductVariantDialog(position,product.getProductName(),product.getAttributes());
        }
    }

    /**
     * Callbacks to the host: category navigation from a banner, cart add and remove notices, and
     * the WhatsApp number that comes with the first-page response.
     */
    public interface OnProductListFragmentListener {
        void onBannerCategoryClick(String actionCatName, String actionCatId);
        void onProductAdded();
        void onWhatsAppNumber(String number);
        void onProductRemoved();
    }

    // region getBundleArgumentValue
    private void getBundleArgumentValue() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
            subCategoryId = getArguments().getString("sub_category_id");
            String data = getArguments().getString("sub_category_list");
            // A TypeToken is needed because the generic List type is erased at runtime; without it
            // Gson could not tell that the elements are SubCategory objects.
            Type type = new TypeToken<List<SubCategory>>() {
            }.getType();
            alSubCategory = new Gson().fromJson(data, type);
        }
    }
    // endregion

    // region getSubCategoryPosition
    private int getSubCategoryPosition(String subCategoryId) {
        // Returns the index of the last item whose id matches ignoring case, or -1 if none does.
        // As a side effect it sets selected on matching items and clears it on all the others.
        int position = -1;
        for (int i = 0; i < alSubCategory.size(); i++) {
            if (alSubCategory.get(i).getSubCategoryId().equalsIgnoreCase(subCategoryId)) {
                position = i;
                alSubCategory.get(i).setSelected(true);
            } else {
                alSubCategory.get(i).setSelected(false);
            }
        }
        return position;
    }
    // endregion

    // region setFilter
    public void setFilterAndUpdateList(String filter) {
        // The view must already exist, because getProductList hides the list and the message views
        // before reloading.
        this.filter = filter;
        getProductList();
    }

    public void setFilter(String filter) {
        // Only stores the value, for example before the view is created; the next request picks it
        // up.
        this.filter = filter;
    }
    // endregion

    // region setSearchProductId
    public void setSearchProductId(String searchProductId) {
        this.searchProductId = searchProductId;
    }
    // endregion

    //region clickOnAddButton
    private void clickOnAddButton(int position, ProductV4 productV4) {
        // Every selected attribute is marked as added and starts at minQty when its quantity is
        // frozen, otherwise at 1. The whole product is then saved.
        List<Attributes> attributes = productV4.getAttributes();
        for (Attributes attribute : attributes){
            if (attribute.isSelected()) {
                attribute.setProductAdded(true);
                if (attribute.isQtyFreeze()) {
                    attribute.setQuantity(attribute.getMinQty());
                } else {
                    attribute.setQuantity(1);
                }
                if (getContext() != null) {
                    PreferenceUtils.setSelectedProduct(getContext(),productV4);
                }
            }
        }

        // The host is told once per tap, whether or not any attribute was selected.
        if (onProductListFragmentListener != null) {
            onProductListFragmentListener.onProductAdded();
        }
        if (bannerAndProductAdapter != null) {
            bannerAndProductAdapter.notifyItemChanged(position);
        }
    }
    //endregion

    //region clickOnAddQtyButton
    private void clickOnAddQtyButton(int position, ProductV4 productV4) {
        List<Attributes> attributes = productV4.getAttributes();
        for (Attributes attribute : attributes){
            if (attribute.isSelected()) {
                // The quantity rises by one only while below maxQty. With qty 4 and max 5 it
                // becomes 5 and is saved. At 5 the toast formats max_qty_error with 5, and nothing
                // changes.
                int maxQty = attribute.getMaxQty();
                int qty = attribute.getQuantity();
                if (qty < maxQty) {
                    qty = qty + 1;
                    attribute.setQuantity(qty);
                    if (getContext() != null) {
                        PreferenceUtils.updateSelectedProduct(getContext(),productV4,attribute);
                    }
                    if (bannerAndProductAdapter != null) {
                        bannerAndProductAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (getContext() != null) {
                        Common.showToast(getContext(), String.format(getString(R.string.max_qty_error) , maxQty));
                    }
                }
            }
        }

    }
    //endregion

    //region clickOnMinusQtyButton
    private void clickOnMinusQtyButton(int position, ProductV4 productV4) {
        List<Attributes> attributes = productV4.getAttributes();
        for (Attributes attribute : attributes){
            if (attribute.isSelected()) {
                // The quantity drops by one. When it reaches 0, for example from 1, the attribute
                // is removed from the saved products and the host is told. Any other result just
                // updates the saved quantity.
                int qty = attribute.getQuantity();
                qty = qty - 1;
                attribute.setQuantity(qty);
                if (qty == 0) {
                    attribute.setProductAdded(!attribute.isProductAdded());
                    if (getContext() != null) {
                        PreferenceUtils.removeSelectedProduct(getContext(),productV4,attribute);
                    }
                    if (onProductListFragmentListener != null) {
                        onProductListFragmentListener.onProductRemoved();
                    }
                } else {
                    if (getContext() != null) {
                        PreferenceUtils.updateSelectedProduct(getContext(),productV4,attribute);
                    }
                }
            }
        }

        // The row is redrawn once after the loop so the new quantity or the removed state shows.
        if (bannerAndProductAdapter != null) {
            bannerAndProductAdapter.notifyItemChanged(position);
        }

    }
    //endregion

    //region - showProgressDialog
    private void showProgressDialog() {
        // Shown only by the load-more request and hidden by both of its callbacks and by the
        // first-page failure callback.
        loadMore.setVisibility(View.VISIBLE);
    }

    //endregion

    //region - hideProgressDialog
    private void hideProgressDialog() {
        loadMore.setVisibility(View.GONE);
    }
    //endregion

    // region Prevent Multiple Clicks
    private boolean preventMultipleClicks(){
        // A second click within 1500 ms of the last one returns true, without updating
        // mLastClickTime, and the caller ignores it.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME){
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }
    // endregion

    //region setUpSubCategoryRecyclerView
    private void setUpSubCategoryRecyclerView() {
        // The adapter is built over alSubCategory, which must already have been parsed by
        // getBundleArgumentValue.
        subCategoryAdapter = new SubCategoryAdapter(alSubCategory);
        subCategoryAdapter.setOnSubCategoryClickListener(this);
        rvSubCategories.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSubCategories.setItemAnimator(new DefaultItemAnimator());
        rvSubCategories.setAdapter(subCategoryAdapter);
        // Scrolls the strip to the preselected sub-category when its id is in the list. Each call
        // to getSubCategoryPosition also refreshes the selected flags.
        if (getSubCategoryPosition(subCategoryId) != -1) {
            rvSubCategories.smoothScrollToPosition(getSubCategoryPosition(subCategoryId));
        }
    }
    //endregion

    // region setProductRecyclerView
    private void setProductRecyclerView() {
        // Called after each successful first-page load, so every reload gets a fresh adapter over
        // the same alProducts list.
        bannerAndProductAdapter = new BannerAndProductAdapter(alProducts);
        bannerAndProductAdapter.setOnBannerOrProductClickListener(this);
        if (getContext() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.isAutoMeasureEnabled();
            rvProducts.setLayoutManager(layoutManager);
            rvProducts.setHasFixedSize(true);
            rvProducts.setItemAnimator(new DefaultItemAnimator());
            rvProducts.setAdapter(bannerAndProductAdapter);
            // Each first-page load comes here again: keep a single load-more listener on the list.
            rvProducts.clearOnScrollListeners();
            rvProducts.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // More data is requested only when the list already holds at least one full
                    // page. For example, a first page of 7 items with a page size of 10 never
                    // triggers a further request.
                    if (alProducts != null && !alProducts.isEmpty() && alProducts.size() >= bannerPosition) {
                        apiGetMoreBannerProductList();
                    }
                }
            });
        }
    }
    // endregion

    //region hideShowList
    private void hideShowList (boolean flag) {
        // true shows the list and hides the message; false does the reverse.
        rvProducts.setVisibility(flag ? View.VISIBLE : View.GONE);
        tvNoRecordFound.setVisibility(flag ? View.GONE : View.VISIBLE);
        if (!flag && getContext() != null) {
            // The empty-state message is sized to half the screen height, so a 1920-pixel-tall
            // display gives it 960 pixels.
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (height /2));
            tvNoRecordFound.setLayoutParams(parms);
        }
    }
    //endregion

    //region showProductVariantDialog
    private void showProductVariantDialog(int position , String productName, List<Attributes> attributes) {
        if (getContext() != null) {
            // The dialog gets the row position so that its callback, onProductVariantSelect, can
            // update that exact row.
            ProductVariantDialog productVariantDialog = new ProductVariantDialog(getContext() , position , productName, attributes);
            productVariantDialog.setOnProductVariantSelectListener(this);
            productVariantDialog.show();
        }
    }
    //endregion

    //region showProductDetailsDialog
    private void showProductDetailsDialog(String productName , String pDetails, String pKeyFeatures, String pNotes) {
        if (getContext() != null) {
            new ProductDescriptionDialog(getContext() , productName , pDetails, pKeyFeatures, pNotes).show();
        }
    }
    //endregion

    //region getLastProductId
    private String getLastProductId() {
        // Scans from the end for the last item with itemType "1" and returns its product id, or ""
        // when none is found. The load-more request sends this value.
        for (int i = alProducts.size() - 1 ; i >=0 ; i--) {
            if (alProducts.get(i).getItemType().equalsIgnoreCase("1")) {
                return alProducts.get(i).getProductId();
            }
        }
        return "";
    }
    //endregion

    //region getCommaSeparatedBannerIds
    private String getCommaSeparatedBannerIds() {
        // Joins the bannerId of every item whose itemType is "3", in list order. Banners 4 and 9
        // give "4,9" once the trailing comma is cut off; no banners give "".
        StringBuilder commaSeparatedBannerIds = new StringBuilder();
        for (int i = 0 ; i < alProducts.size() ; i++) {
            if (alProducts.get(i).getItemType().equalsIgnoreCase("3")) {
                commaSeparatedBannerIds.append(alProducts.get(i).getBannerId()).append(",");
            }
        }
        if (commaSeparatedBannerIds.toString().isEmpty() || !(commaSeparatedBannerIds.length() > 0)) {
            return commaSeparatedBannerIds.toString();
        } else {
            return commaSeparatedBannerIds.substring(0, commaSeparatedBannerIds.length() -1);
        }
    }
    //endregion

    private void getProductList() {
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // at once. Both the list and the message stay hidden until the response decides which one
        // to show.
        alProducts.clear();
        if (bannerAndProductAdapter != null) {
            bannerAndProductAdapter.notifyDataSetChanged();
        }
        tvNoRecordFound.setVisibility(View.GONE);
        rvProducts.setVisibility(View.GONE);
        // Search product id applies to the first load only
        searchProductId = "-1";
        // Reset pagination
        startNo = 1;
        endNo = 10;
        apiGetBannerProductList();
    }

    //region API Get Banner and Product List
    private void apiGetBannerProductList() {
        // Without a context or a connection no request is made. When offline, a toast explains why
        // the list stays empty.
        if (getContext() == null) {
            return;
        }
        if (!Common.isOnline(getContext())) {
            Common.showToast(getContext(), getString(R.string.msg_connection));
            return;
        }

        // Stays visible until a response to this call arrives or any call fails.
        initialProgress.setVisibility(View.VISIBLE);

        // The new call is stored in productListCall before it is queued. A first page sends "" as
        // the last product id and "-1" as the banner ids.
        Call<GetDashboardProductDetails> call = productListCall = ((MyApplication) getContext().getApplicationContext()).getRetroFitInterface().getProductList(PreferenceUtils.getJurisdictionId(getContext()),String.valueOf(startNo),String.valueOf(endNo),categoryId,subCategoryId,"",filter,"-1", searchProductId);

        call.enqueue(new Callback<GetDashboardProductDetails>() {
            @Override
            public void onResponse(Call<GetDashboardProductDetails> call, Response<GetDashboardProductDetails> response) {
                // A response to an older call is dropped, for example after two quick sub-category
                // changes, so an old page cannot mix into the current list.
                if (call != productListCall) return;

                Log.e("API TIMING: ","Sent Request Time: " + response.raw().sentRequestAtMillis() + "\nReceived response time: " + response.raw().receivedResponseAtMillis() + "\nResponse Time: " + (response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis()));
                GetDashboardProductDetails getDashboardProductDetails = response.body();
                if (getDashboardProductDetails != null) {
                    if (getDashboardProductDetails.getWhatsAppNo() != null && !getDashboardProductDetails.getWhatsAppNo().isEmpty()) {
                        if (onProductListFragmentListener != null) {
                            onProductListFragmentListener.onWhatsAppNumber(getDashboardProductDetails.getWhatsAppNo());
                        }
                    }
                    if (getDashboardProductDetails.getMessage() != null && !getDashboardProductDetails.getMessage().isEmpty()) {
                        tvNoRecordFound.setText(getDashboardProductDetails.getMessage());
                    }
                    // Parsed with Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException here.
                    if (getDashboardProductDetails.getBannerPosition() != null && !getDashboardProductDetails.getBannerPosition().isEmpty()) {
                        // Set Banner Position for Auto Load Pagination
                        bannerPosition = Integer.parseInt(getDashboardProductDetails.getBannerPosition());
                        // Aligns the window with the server's page size. If the server reports 12,
                        // endNo becomes 12 and the next window starts at 13.
                        endNo = bannerPosition;
                    }

                    // Only a response value of "1" counts as success. The window then advances
                    // even when the list is empty, and an empty list shows the message instead.
                    if (getDashboardProductDetails.getResponse() != null && !getDashboardProductDetails.getResponse().isEmpty() && getDashboardProductDetails.getResponse().equalsIgnoreCase("1")) {
                        // Success
                        if (getDashboardProductDetails.getProductList() != null && !getDashboardProductDetails.getProductList().isEmpty()) {
                            hideShowList(true);
                            alProducts.addAll(getDashboardProductDetails.getProductList());
                            // The adapter and scroll listener are rebuilt only after the items
                            // have been added.
                            setProductRecyclerView();
                        } else {
                            hideShowList(false);
                        }
                        // Increase Pagination Count
                        increasePaginationCount();
                    } else {
                        hideShowList(false);
                    }

                } else {
                    hideShowList(false);
                }

                initialProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GetDashboardProductDetails> call, Throwable t) {
                // Failures hide the first-load and footer spinners, and the timeout handling is
                // passed to the application.
                initialProgress.setVisibility(View.GONE);
                hideProgressDialog();
                // Catch time out error
                if (getContext() != null) {
                    ((MyApplication) getContext().getApplicationContext()).setTimeOutError(t);
                }
            }
        });

    }
    //endregion

    //region API Get More Banner and Product List
    private void apiGetMoreBannerProductList() {
        if (getContext() == null) {
            return;
        }
        if (!Common.isOnline(getContext())) {
            Common.showToast(getContext(), getString(R.string.msg_connection));
            return;
        }

        // The footer spinner marks the running request, while the items already loaded stay
        // visible.
        showProgressDialog();

        // Along with the window, the request carries the last loaded product id and the banner ids
        // already shown.
        Call<GetDashboardProductDetails> call = productListCall = ((MyApplication) getContext().getApplicationContext()).getRetroFitInterface().getProductList(PreferenceUtils.getJurisdictionId(getContext()),String.valueOf(startNo),String.valueOf(endNo),categoryId,subCategoryId,getLastProductId(),filter,getCommaSeparatedBannerIds(), searchProductId);

        call.enqueue(new Callback<GetDashboardProductDetails>() {
            @Override
            public void onResponse(Call<GetDashboardProductDetails> call, Response<GetDashboardProductDetails> response) {
                Log.e("API TIMING: ","Sent Request Time: " + response.raw().sentRequestAtMillis() + "\nReceived response time: " + response.raw().receivedResponseAtMillis() + "\nResponse Time: " + (response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis()));
                GetDashboardProductDetails getDashboardProductDetails = response.body();

                // Appending happens only when this is still the latest request and the response is
                // "1" with a non-empty list. Anything else just hides the footer spinner, and the
                // pagination window stays where it was.
                if (call == productListCall && getDashboardProductDetails != null && getDashboardProductDetails.getResponse() != null && !getDashboardProductDetails.getResponse().isEmpty() && getDashboardProductDetails.getResponse().equalsIgnoreCase("1") && getDashboardProductDetails.getProductList() != null && !getDashboardProductDetails.getProductList().isEmpty()) {
                    // Load More Data Success
                    int lastPosition = alProducts.size();
                    // Only the new range is announced, so rows already on screen are not rebound.
                    // For example, 10 items plus 10 new ones give an insert of 10 at position 10.
                    int newItem = getDashboardProductDetails.getProductList().size();
                    alProducts.addAll(getDashboardProductDetails.getProductList());
                    if (bannerAndProductAdapter != null) {
                        bannerAndProductAdapter.notifyItemRangeInserted(lastPosition, newItem);
                    }
                    increasePaginationCount();
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<GetDashboardProductDetails> call, Throwable t) {
                hideProgressDialog();
                // Catch time out error
                if (getContext() != null) {
                    ((MyApplication) getContext().getApplicationContext()).setTimeOutError(t);
                }
            }
        });

    }
    //endregion

    private void increasePaginationCount() {
        // Moves the window forward by one page: 1..10 with a page size of 10 becomes 11..20. It is
        // called only after a response value of "1".
        startNo = endNo + 1;
        endNo = endNo + bannerPosition;
    }

}
