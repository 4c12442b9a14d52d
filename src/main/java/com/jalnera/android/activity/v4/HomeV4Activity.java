/*
 * Runs the home dashboard: it loads the category list from a Retrofit call, shows it as a
 * horizontal strip, and swaps a ProductListFragment into the container for whichever category is
 * selected. onCreate runs init, then reads a category id from the launch intent, then calls
 * getDashboardDetails. That method either fetches categories or, with no jurisdiction stored, asks
 * for a pin code first. Shared state (alCategory, categoryId, filter, selectedProductCount) is
 * updated by taps, the drawer, returning screens and fragment callbacks. Pin code entry and
 * successful order or reorder returns call resetData, which clears this state and reloads. One
 * click-time stamp throttles toolbar, drawer and category taps alike.
 */
package com.jalnera.android.activity.v4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.BuildConfig;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.activity.PersonalInformationActivity;
import com.jalnera.android.adapter.v4.CategoryAdapter;
import com.jalnera.android.dialog.EnterPinCodeDialog;
import com.jalnera.android.fragment.ProductListFragment;
import com.jalnera.android.model.v4.category.Category;
import com.jalnera.android.model.v4.category.GetDashboardCategoryDetails;
import com.jalnera.android.model.v4.category.SubCategory;
import com.jalnera.android.model.v4.search.ProductSearch;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives drawer item taps, pin code entry, category taps and product-list events, and routes its
 * toolbar views' clicks through onClick.
 */
public class HomeV4Activity extends BaseActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        EnterPinCodeDialog.OnPinCodeEnterListener,
        CategoryAdapter.OnCategoryClickListener,
        ProductListFragment.OnProductListFragmentListener {

    private MaterialToolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * The number shown on the WhatsApp button, set by the fragment through onWhatsAppNumber and
     * cleared by resetData.
     */
    private String strWhatsAppNo = "";
    private MaterialTextView tvPinCode;
    private RecyclerView rvCategories;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds the last successful response's categories, each with an extra "All" subcategory at
     * index 0; the adapter and the position lookups read this list.
     */
    private List<Category> alCategory = new ArrayList<>();
    /**
     * Id of the category whose fragment is showing, or the one to open after loading.
     * getIntentData sets it to null when the launch intent lacks the extra.
     */
    private String categoryId = "";
    private MaterialButton btnConfirmOrder;
    /**
     * Mirrors the size of the saved product list as of the last setAddedProductCount call.
     */
    private int selectedProductCount = 0;
    /**
     * Sort code "0" to "4". It is parsed as the child index of the sort RadioGroup, so it must
     * stay a digit within the group's range.
     */
    private String filter = "0";
    private MaterialButton btnWhatsAppNumber;
    /**
     * elapsedRealtime of the last accepted click; 0 lets the first click through.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run before getDashboardDetails, because setPinCode writes to tvPinCode.
        // getIntentData must also run first, because the load callback reads categoryId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v4);

        setFirebaseScreenName(Constants.FIREBASE_DASHBOARD_SCREEN, this.getClass().getSimpleName());

        init();
        getIntentData();
        getDashboardDetails();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.txt_home));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));

        btnWhatsAppNumber = findViewById(R.id.btnWhatsAppNumber);
        tvPinCode = findViewById(R.id.tvPinCode);
        btnConfirmOrder = findViewById(R.id.btnConfirmOrder);
        rvCategories = findViewById(R.id.rvCategories);
        MaterialTextView tvReOrder = findViewById(R.id.tvReOrder);
        MaterialTextView tvSort = findViewById(R.id.tvSort);
        AppCompatImageView ivSearch = findViewById(R.id.ivSearch);
        AppCompatImageView ivLogo = findViewById(R.id.ivLogo);

        // Categories scroll horizontally, left to right.
        rvCategories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Every one of these views shares this activity's onClick, which tells them apart by id.
        btnWhatsAppNumber.setOnClickListener(this);
        tvPinCode.setOnClickListener(this);
        tvReOrder.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        btnConfirmOrder.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivLogo.setOnClickListener(this);

        initNavigationView();
        // Needs btnConfirmOrder, so it comes after the lookups above. It sets the button's text
        // and enabled state from the saved product list.
        setAddedProductCount();
    }

    private void initNavigationView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        if (drawerLayout != null) drawerLayout.addDrawerListener(toggle);
        // Syncs the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            View navHeaderView = navigationView.getHeaderView(0);

            MaterialTextView tvLabelName = navHeaderView.findViewById(R.id.tvLabelName);
            MaterialTextView tvMobile = navHeaderView.findViewById(R.id.tvMobile);
            MaterialTextView tvVersion = navHeaderView.findViewById(R.id.tvVersion);

            // Any exception while reading the mobile number is printed, leaving tvMobile as the
            // layout inflated it.
            try {
                if (PreferenceUtils.getCustomerMobileNumber(this) != null &&
                        !PreferenceUtils.getCustomerMobileNumber(this).isEmpty()) {
                    tvMobile.setText(PreferenceUtils.getCustomerMobileNumber(this));
                    tvMobile.setVisibility(View.VISIBLE);
                } else {
                    tvMobile.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (PreferenceUtils.getCustomerName(this) != null &&
                        !PreferenceUtils.getCustomerName(this).isEmpty()) {
                    tvLabelName.setVisibility(View.VISIBLE);
                    // The stored name goes through Html.fromHtml, so markup in it is rendered
                    // rather than shown literally.
                    tvLabelName.setText(Html.fromHtml(PreferenceUtils.getCustomerName(this)));
                } else {
                    tvLabelName.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvVersion.setText(String.format(getString(R.string.version), BuildConfig.VERSION_NAME));

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the throttle check runs, so it still sees
        // throttled clicks.
        super.onClick(v);
        if (preventMultipleClicks()) return;
        if (v.getId() == R.id.ivLogo) {
            // The logo reloads the dashboard but keeps the current sort, since false leaves filter
            // unchanged.
            resetData(false);

        } else if (v.getId() == R.id.btnConfirmOrder) {
            // Guards against a zero count even though setAddedProductCount already disables the
            // button at zero.
            if (selectedProductCount > 0) {
                setFirebaseScreenName(Constants.FIREBASE_DASHBOARD_SCREEN, Constants.FIREBASE_CONFIRM_ORDER_CLICK);
                // A RESULT_OK return for REQUEST_CREATE_ORDER triggers resetData(true) in
                // onActivityResult.
                startActivityForResult(new Intent(this, OrderSummaryV4Activity.class), Constants.REQUEST_CREATE_ORDER);

            } else {
                Common.showToast(this, getString(R.string.select_product_for_order));
            }

        } else if (v.getId() == R.id.tvSort) {
            openSortPopupWindow(v);

        } else if (v.getId() == R.id.tvReOrder) {
            // Shares the order request code, so a successful reorder also reloads the dashboard.
            startActivityForResult(new Intent(this, PreviousOrderDetailsActivity.class), Constants.REQUEST_CREATE_ORDER);

        } else if (v.getId() == R.id.tvPinCode) {
            showPinCodeEnterDialog(false);

        } else if (v.getId() == R.id.btnWhatsAppNumber) {
            try {
                setFirebaseScreenName(Constants.FIREBASE_DASHBOARD_SCREEN, Constants.FIREBASE_WHATSAPP_CLICK);
                // If WhatsApp is installed but no number has arrived yet, the tap does nothing.
                if (isWhatsAppInstalled()) {
                    if (strWhatsAppNo != null && !strWhatsAppNo.isEmpty()) {
                        // Prefixes the stored digits with "+91" before opening the chat.
                        openWhatsAppContact("+91" + strWhatsAppNo);
                    }
                } else {
                    // Go to Play Store to download WhatsApp
                    downloadWhatsApp(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.ivSearch) {
            // The search screen's result arrives as a ProductSearch extra in onActivityResult.
            startActivityForResult(new Intent(this, SearchActivity.class), Constants.REQUEST_SEARCH_PRODUCT);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Offline taps only show a toast; the drawer still closes below.
        if (isOnline()) {
            // A throttled tap returns early, skipping the closeDrawer call, so the drawer stays
            // open.
            if (preventMultipleClicks()) return false;
            if (item.getItemId() == R.id.nav_home) {
                resetData(true);

            } else if (item.getItemId() == R.id.nav_PersonalInfo) {
                startActivity(new Intent(this, PersonalInformationActivity.class));

            } else if (item.getItemId() == R.id.nav_MyOrder) {
                startActivityForResult(new Intent(this, OrderListV4Activity.class), Constants.REQUEST_CREATE_ORDER);

            } else if (item.getItemId() == R.id.nav_MyWallet) {
                startActivity(new Intent(this, WalletActivity.class));

            } else if (item.getItemId() == R.id.nav_become_franchise) {
                startActivity(new Intent(this, BecomeFranchiseActivity.class));

            } else if (item.getItemId() == R.id.nav_Logout) {
                logOutDialog(this);
            }
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false means the tapped item is not shown as selected.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored. REQUEST_CREATE_ORDER marks screens whose successful return reloads the
        // whole dashboard. REQUEST_SEARCH_PRODUCT is the search screen, which returns a ProductSearch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CREATE_ORDER:
                    resetData(true);
                    break;

                case Constants.REQUEST_SEARCH_PRODUCT:
                    if (data != null) {
                        ProductSearch productSearch = data.getParcelableExtra("product_search");
                        if (productSearch != null) {
                            switch (productSearch.getPageType()) {
                                // getCategoryPosition also marks the match as selected. An unknown
                                // id gives -1, and refreshProductListUsingCategoryId then does
                                // nothing. Subcategory flags are left as they were.
                                case "1":   // Category
                                    refreshProductListUsingCategoryId(productSearch.getCategoryId(), getCategoryPosition(productSearch.getCategoryId()),
                                            "-1", "-1");
                                    break;

                                case "2":   // SubCategory
                                    int categoryPos = getCategoryPosition(productSearch.getCategoryId());
                                    if (categoryPos != -1) {
                                        for (SubCategory subCategory : alCategory.get(categoryPos).getAlSubCategory()) {
                                            // Only the subcategory whose id matches
                                            // case-insensitively stays selected, so the "All"
                                            // entry loses its selection unless the search id is
                                            // "-1".
                                            subCategory.setSelected(subCategory.getSubCategoryId().equalsIgnoreCase(productSearch.getSubCategoryId()));
                                        }
                                        refreshProductListUsingCategoryId(productSearch.getCategoryId(), categoryPos,
                                                productSearch.getSubCategoryId(), "-1");
                                    }
                                    break;

                                // Same as the subcategory case, but the product id also goes to
                                // the fragment through setSearchProductId. Page types other than
                                // "1", "2" and "3" are ignored.
                                case "3":   // Product Detail
                                    int categoryPosi = getCategoryPosition(productSearch.getCategoryId());
                                    if (categoryPosi != -1) {
                                        for (SubCategory subCategory : alCategory.get(categoryPosi).getAlSubCategory()) {
                                            subCategory.setSelected(subCategory.getSubCategoryId().equalsIgnoreCase(productSearch.getSubCategoryId()));
                                        }
                                        refreshProductListUsingCategoryId(productSearch.getCategoryId(), categoryPosi,
                                                productSearch.getSubCategoryId(), productSearch.getProductId());
                                    }
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it shows the exit dialog instead of
        // finishing directly.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showAppExitDialog(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Nothing of this activity's own fields is added to the bundle, so categoryId, filter and
        // the category list are not written to it.
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onPinCodeEnter(String pinCode, String locality) {
        // The pin code and locality arguments are unused. The reload reads the pin code and
        // jurisdiction through PreferenceUtils and resets the sort to "0".
        resetData(true);
    }

    @Override
    public void onCategoryClick(View view, int position, Category category) {
        if (preventMultipleClicks()) return;

        // Tapping the category that is already showing does nothing. Otherwise the flags are
        // rewritten by adapter position, so exactly one category is selected before the fragment
        // is replaced.
        if (!categoryId.equalsIgnoreCase(category.getId())) {
            for (int i = 0; i < alCategory.size(); i++) {
                alCategory.get(i).setSelected(i == position);
            }
            if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();
            setProductListFragment(category.getId(), category.getAlSubCategory());
        }
    }

    @Override
    public void onWhatsAppNumber(String strNumber) {
        // Stores the value even when it is null or empty, which hides the button and makes the
        // WhatsApp tap a no-op.
        strWhatsAppNo = strNumber;
        if (strNumber != null && !strNumber.isEmpty()) {
            btnWhatsAppNumber.setText(strNumber);
            btnWhatsAppNumber.setVisibility(View.VISIBLE);
        } else {
            btnWhatsAppNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerCategoryClick(String bannerId, String bannerCategoryId) {
        // bannerId is unused. "-1" for the subcategory and product opens the category without
        // preselecting either. An id not in alCategory changes nothing.
        refreshProductListUsingCategoryId(bannerCategoryId, getCategoryPosition(bannerCategoryId),
                "-1", "-1");
    }

    @Override
    public void onProductAdded() {
        // Recounts from the saved list rather than incrementing, so the badge always matches
        // preferences.
        setAddedProductCount();
    }

    @Override
    public void onProductRemoved() {
        setAddedProductCount();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which leaves categoryId null.
            categoryId = getIntent().getStringExtra(Constants.KEY_CATEGORY_ID);
        }
    }

    /**
     * Clearing categoryId makes the reload open the first category. Example: with filter "3" and
     * isRefreshSort false, the next fragment is still created sorted with "3".
     */
    private void resetData(boolean isRefreshSort) {
        selectedProductCount = 0;
        categoryId = "";
        strWhatsAppNo = "";
        if (isRefreshSort) {
            filter = "0";
        }
        setAddedProductCount();
        getDashboardDetails();
    }

    private void setAddedProductCount() {
        // The count comes from the saved product list, and the plural string picks its wording
        // from it.
        selectedProductCount = PreferenceUtils.getSelectedProductList(this).size();

        if (selectedProductCount == 0) {
            btnConfirmOrder.setText(getString(R.string.btn_confirm_order));
            btnConfirmOrder.setEnabled(false);
            // Disabled and made non-clickable at zero, so the button shows only the plain confirm
            // text.
            btnConfirmOrder.setClickable(false);

        } else {
            btnConfirmOrder.setText(getResources().getQuantityString(R.plurals.product_added,
                    selectedProductCount, selectedProductCount));
            btnConfirmOrder.setEnabled(true);
            btnConfirmOrder.setClickable(true);
        }
    }

    /**
     * True for a click within 1.5 seconds of the last accepted one, which the caller then ignores.
     */
    private boolean preventMultipleClicks() {
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            // A rejected click does not move mLastClickTime, so repeated fast taps cannot extend
            // the window. If the constant is 1500 ms and a click is accepted at 10000, a tap at
            // 11000 is ignored and one at 11600 goes through.
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    private void openSortPopupWindow(View parentView) {
        final PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The throwaway LinearLayout supplies layout params for inflation without attaching the
        // view, since attachToRoot is false.
        View mPopupView = inflater.inflate(R.layout.dialog_sort_product_list, new LinearLayout(this), false);
        RadioGroup rgSort = mPopupView.findViewById(R.id.rgSortList);

        // The radio button at index filter is checked. For example, "2" checks the third child.
        // The check happens before the listener is attached, so it does not fire updateFilter.
        MaterialRadioButton rbSort = (MaterialRadioButton) rgSort.getChildAt(Integer.parseInt(filter));
        rbSort.setChecked(true);
        // Maps the checked id to its sort code, pushes it to the showing fragment and closes the
        // popup. An unmatched id keeps the previous code but still updates and dismisses.
        rgSort.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbDefault) {
                filter = "0";

            } else if (checkedId == R.id.rbLowHigh) {
                filter = "1";

            } else if (checkedId == R.id.rbHighLow) {
                filter = "2";

            } else if (checkedId == R.id.rbDiscount) {
                filter = "3";

            } else if (checkedId == R.id.rbJalneraRecommended) {
                filter = "4";
            }

            updateFilter(filter);
            popupWindow.dismiss();
        });

        popupWindow.setAnimationStyle(R.style.AnimationFromBottom);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1×1 blank ARGB bitmap serves as the window's background drawable.
        Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setContentView(mPopupView);

        // From Android M on, the bottom offset is the anchor's height plus the navigation bar
        // height. Earlier versions add a fixed 25 pixels instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.START, 2,
                    parentView.getHeight() + Common.getNavigationBarHeight(this));
        } else {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.START, 2,
                    parentView.getHeight() + 25);
        }
    }

    private void showPinCodeEnterDialog(boolean isCancelable) {
        // Opened as cancelable when no jurisdiction is stored, and as non-cancelable from the pin
        // code tap.
        EnterPinCodeDialog changeDeliveryPlaceDialog = new EnterPinCodeDialog(this, isCancelable);
        changeDeliveryPlaceDialog.setOnPinCodeEnterListener(this);
        // Hides the soft keyboard whenever the dialog is dismissed.
        changeDeliveryPlaceDialog.setOnDismissListener(dialogInterface -> hideKeyboard(this));
        changeDeliveryPlaceDialog.show();
    }

    private void getDashboardDetails() {
        // With no stored jurisdiction, the category fetch is skipped and the pin code dialog
        // opens; its entry calls onPinCodeEnter, which reloads. setPinCode runs in both cases.
        if (PreferenceUtils.getJurisdictionId(this) != null &&
                !PreferenceUtils.getJurisdictionId(this).isEmpty()) {
            apiCategorySubCategoryList();
        } else {
            showPinCodeEnterDialog(true);
        }
        setPinCode();
    }

    private void setPinCode() {
        if (PreferenceUtils.getPinCode(this) != null &&
                !PreferenceUtils.getPinCode(this).isEmpty()) {
            tvPinCode.setText(String.format(getString(R.string.deliver_to_pin_code), PreferenceUtils.getPinCode(this)));
            tvPinCode.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the toolbar layout.
            tvPinCode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This returns the index of the matching id, compared case-insensitively, or -1 if there is
     * none. As a side effect it rewrites every category's selected flag, so only the match stays
     * selected. Until the categories load, the list is empty and -1 comes back.
     */
    private int getCategoryPosition(String id) {
        int position = -1;
        for (int i = 0; i < alCategory.size(); i++) {

            // The loop visits every category even after a match. With duplicate ids, each match is
            // marked selected and the last index is returned.
            if (alCategory.get(i).getId().equalsIgnoreCase(id)) {
                position = i;
                alCategory.get(i).setSelected(true);
            } else {
                alCategory.get(i).setSelected(false);
            }
        }
        return position;
    }

    private void refreshProductListUsingCategoryId(String categoryId, int position,
                                                   String subCatId, String productId) {
        // Position -1 leaves the current fragment and scroll position as they were.
        if (position != -1) {
            if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();
            rvCategories.smoothScrollToPosition(position);
            setProductListFragment(categoryId, alCategory.get(position).getAlSubCategory(),
                    subCatId, productId);
        }
    }

    private void setProductListFragment(String categoryId, List<SubCategory> alSubCategory) {
        // "-1" means no subcategory and no product is preselected.
        setProductListFragment(categoryId, alSubCategory, "-1",
                "-1");
    }

    private void setProductListFragment(String categoryId, List<SubCategory> alSubCategory,
                                        String subCatId, String productId) {
        // Recorded here so that onCategoryClick can ignore a tap on the category already shown.
        this.categoryId = categoryId;

        ProductListFragment productListFragment = ProductListFragment.newInstance(
                categoryId, subCatId, alSubCategory);
        productListFragment.setSearchProductId(productId);
        productListFragment.setFilter(filter);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        // Replacing under the Constants.product_list tag keeps only one list fragment, which
        // updateFilter finds by that tag.
        transaction.replace(R.id.container, productListFragment, Constants.product_list);
        // Can run from the network callback after the state may already be saved.
        // commitAllowingStateLoss avoids the exception that commit would throw then.
        transaction.commitAllowingStateLoss();
    }

    private void updateFilter(String filter) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProductListFragment productListFragment = (ProductListFragment) fragmentManager.findFragmentByTag(Constants.product_list);
        // When no list fragment exists yet, the new code stays only in filter and reaches the next
        // fragment through setFilter.
        if (productListFragment != null) {
            productListFragment.setFilterAndUpdateList(filter);
        }
    }

    private void apiCategorySubCategoryList() {
        if (isOnline()) {
            // Both callbacks dismiss this progress dialog.
            showProgressDialog("");
            Call<GetDashboardCategoryDetails> call = ((MyApplication) getApplicationContext())
                    .getRetroFitInterface()
                    .getCategoryList();

            call.enqueue(new Callback<GetDashboardCategoryDetails>() {
                @Override
                public void onResponse(Call<GetDashboardCategoryDetails> call, Response<GetDashboardCategoryDetails> response) {
                    GetDashboardCategoryDetails getCategoryList = response.body();
                    // Success requires a response of "1", compared case-insensitively, and a
                    // non-empty category list. Any other body leaves the old categories and
                    // fragment in place and only dismisses the dialog.
                    if (getCategoryList != null && getCategoryList.getResponse() != null &&
                            !getCategoryList.getResponse().isEmpty() && getCategoryList.getResponse().equalsIgnoreCase("1") &&
                            getCategoryList.getAlCategory() != null && !getCategoryList.getAlCategory().isEmpty()) {

                        alCategory = getCategoryList.getAlCategory();
                        for (Category category : alCategory) {
                            // Each category's subcategories from this response get a selected
                            // "All" entry with id "-1" at the front, matching the "-1" subcategory
                            // id passed to the fragment by default.
                            category.getAlSubCategory().add(0, new SubCategory(
                                    "-1", "All", true));
                        }

                        categoryAdapter = new CategoryAdapter(alCategory);
                        categoryAdapter.setOnCategoryClickListener(HomeV4Activity.this);
                        rvCategories.setHasFixedSize(false);
                        rvCategories.setAdapter(categoryAdapter);

                        // A category id from the intent or from a previous selection is reopened.
                        // If it is not in the new list, the position is -1 and no fragment is
                        // shown.
                        if (categoryId != null && !categoryId.isEmpty()) {
                            refreshProductListUsingCategoryId(categoryId,
                                    getCategoryPosition(categoryId), "-1",
                                    "-1");
                        } else {
                            // With no target id, the first category opens and is marked selected.
                            setProductListFragment(alCategory.get(0).getId(), alCategory.get(0).getAlSubCategory());
                            alCategory.get(0).setSelected(true);
                            if (categoryAdapter != null) categoryAdapter.notifyDataSetChanged();
                        }
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetDashboardCategoryDetails> call, Throwable t) {
                    dismissProgressDialog();
                    // Any transport failure sends the user to the services-not-working screen.
                    webServicesNotWorkingActivity(HomeV4Activity.this);
                }
            });
        } else {
            // With no connection, the fetch is skipped and the no-network screen is shown.
            noNetworkActivity(this);
        }
    }
}
