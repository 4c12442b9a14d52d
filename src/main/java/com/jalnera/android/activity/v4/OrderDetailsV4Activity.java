/*
 * Shows one order, whose id comes from the launching intent, by fetching it from the server and
 * filling the order, customer and product views, with an optional WhatsApp share button. onCreate
 * reads the intent extras, then init binds the views, and then apiOrderDetails starts an async
 * Retrofit request. The callback fills the views and sets strWhatsAppMsg, which onClick later
 * shares. init must run before apiOrderDetails because the callback writes into the views it
 * binds. The toolbar home arrow and the back key both route through onBackClick, which picks where
 * the user lands.
 */
package com.jalnera.android.activity.v4;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.OrderProductAdapter;
import com.jalnera.android.model.v4.order_details.OrderDetails;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsV4Activity extends BaseActivity {
    private LinearLayout llMainLayout;
    private AppCompatImageView ivShareWhatsApp;
    private MaterialTextView tvOrderId, tvOrderDate, tvOrderAmount, tvOrderTotal, tvOrderStatus,
            tvCustomerName, tvCustomerAddress, tvContactNo;
    private RecyclerView rvProductList;
    /**
     * Stays empty until a successful response supplies a message, so tapping share before then, or
     * when the server sends none, passes an empty string.
     */
    private String strWhatsAppMsg = "";
    /**
     * This flag and isFrom are only read in onBackClick, where each is compared case-insensitively
     * against one fixed marker value.
     */
    private String isFromTransactionSuccess = "";
    private String isFrom = "";
    private String strOrderId = "";
    /**
     * Holds the elapsedRealtime time in milliseconds of the last accepted click, and starts at 0;
     * onClick uses it to drop repeated taps.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_v4);
        // Without extras, all three strings stay empty, so the request is sent with an empty order
        // id and back navigation simply finishes.
        if (getIntent() != null && getIntent().getExtras() != null) {
            strOrderId = getIntent().getExtras().getString("OrderId", "");
            isFrom = getIntent().getExtras().getString("isFrom", "");
            isFromTransactionSuccess = getIntent().getExtras().getString("IsFromTransactionSucess", "");
        }

        setFirebaseScreenName(Constants.FIREBASE_ORDER_DETAILS_SCREEN, this.getClass().getSimpleName());
        init();
        apiOrderDetails();
    }

    private void init() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            setTitle(getString(R.string.order_details));
        }

        llMainLayout = findViewById(R.id.llMainLayout);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvOrderDate = findViewById(R.id.tvOrderDate);
        tvOrderAmount = findViewById(R.id.tvOrderAmount);
        tvOrderTotal = findViewById(R.id.tvOrderTotal);
        tvOrderStatus = findViewById(R.id.tvOrderStatus);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvCustomerAddress = findViewById(R.id.tvCustomerAddress);
        tvContactNo = findViewById(R.id.tvContactNo);
        ivShareWhatsApp = findViewById(R.id.ivShareWhatsApp);
        rvProductList = findViewById(R.id.rvProductList);

        // The activity is the listener itself, so taps arrive in the onClick override below.
        ivShareWhatsApp.setOnClickListener(this);

        rvProductList.setLayoutManager(new LinearLayoutManager(OrderDetailsV4Activity.this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap within CLICK_ELAPSED_TIME ms of the last accepted tap returns early without
        // updating the timestamp, so the window is always measured from the last accepted tap, not
        // the last attempt.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.ivShareWhatsApp:
                setFirebaseScreenName(Constants.FIREBASE_ORDER_DETAILS_SCREEN, Constants.FIREBASE_WHATSAPP_CLICK);
                // Shares whatever strWhatsAppMsg holds at the time of the tap, which is the value
                // written last by the response callback.
                shareWhatAppMessage(OrderDetailsV4Activity.this, strWhatsAppMsg);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow runs the same back logic as the hardware back key, and the
        // superclass handler still runs afterwards for every item.
        if (id == android.R.id.home) {
            onBackClick();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, and onBackClick may then start the home page
        // and finish as well.
        super.onBackPressed();
        onBackClick();
    }


    private void onBackClick() {
        hideKeyboard(this);
        // If the screen was opened with isFrom equal to "isFromNotification" or the transaction
        // flag equal to "IsFromTransaction", the home page is started before finishing. Any other
        // value, including empty or null, only finishes the activity.
        if (isFrom != null && !isFrom.isEmpty() && isFrom.equalsIgnoreCase("isFromNotification")) {
            goToHomePage(OrderDetailsV4Activity.this);
            finish();
        } else if (isFromTransactionSuccess != null && !isFromTransactionSuccess.isEmpty() &&
                isFromTransactionSuccess.equalsIgnoreCase("IsFromTransaction")) {
            goToHomePage(OrderDetailsV4Activity.this);
            finish();
        } else {
            finish();
        }
    }

    private void apiOrderDetails() {
        // When offline, the code shows only a toast, with no progress dialog and no request, and
        // leaves the main layout as the XML defines it.
        if (isOnline()) {
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getMultiProductOrderDetails(PreferenceUtils.getCustomerId(OrderDetailsV4Activity.this), strOrderId)
                    .enqueue(new Callback<OrderDetails>() {
                        @Override
                        public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                            // Retrofit gives a null body for unsuccessful HTTP statuses, and that
                            // case hides the main layout the same way as a non-success response
                            // does.
                            OrderDetails mOrderDetails = response.body();
                            if (mOrderDetails != null) {
                                // Only a response field equal to "1", case-insensitively, counts
                                // as success; any other value or a missing value hides the main
                                // layout.
                                if (mOrderDetails.getResponse() != null && !mOrderDetails.getResponse().isEmpty() &&
                                        mOrderDetails.getResponse().equalsIgnoreCase("1")) {
                                    // Each text field is set only when the server value is
                                    // non-empty, so missing values keep whatever text the layout
                                    // gives that view.
                                    if (mOrderDetails.getOrderId() != null && !mOrderDetails.getOrderId().isEmpty())
                                        tvOrderId.setText(mOrderDetails.getOrderId());

                                    if (mOrderDetails.getOrderDate() != null && !mOrderDetails.getOrderDate().isEmpty())
                                        tvOrderDate.setText(mOrderDetails.getOrderDate());

                                    // The same amount fills both the amount and total views,
                                    // formatted through the price string resource as a double.
                                    if (mOrderDetails.getAmount() != null && !mOrderDetails.getAmount().isEmpty()) {
                                        tvOrderAmount.setText(getString(R.string.price, Double.parseDouble(mOrderDetails.getAmount())));
                                        tvOrderTotal.setText(getString(R.string.price, Double.parseDouble(mOrderDetails.getAmount())));
                                    }

                                    // A missing status text hides the whole status row instead of
                                    // leaving an empty label.
                                    if (mOrderDetails.getOrderStatusText() != null && !mOrderDetails.getOrderStatusText().isEmpty())
                                        tvOrderStatus.setText(getString(R.string.order_status_lbl, mOrderDetails.getOrderStatusText()));
                                    else
                                        findViewById(R.id.llOrderStatus).setVisibility(View.GONE);

                                    if (mOrderDetails.getProducts() != null && !mOrderDetails.getProducts().isEmpty() &&
                                            mOrderDetails.getProducts().size() > 0) {
                                        // Only the first product decides whether the share button
                                        // is visible and which product-level message is used, no
                                        // matter how many products the order has.
                                        if (mOrderDetails.getProducts().get(0).getWhatsAppBtnShowStatus() != null &&
                                                !mOrderDetails.getProducts().get(0).getWhatsAppBtnShowStatus().isEmpty() &&
                                                mOrderDetails.getProducts().get(0).getWhatsAppBtnShowStatus().equalsIgnoreCase("1"))
                                            ivShareWhatsApp.setVisibility(View.VISIBLE);
                                        else
                                            ivShareWhatsApp.setVisibility(View.GONE);

                                        if (mOrderDetails.getProducts().get(0).getWhatsAppMsg() != null && !mOrderDetails.getProducts().get(0).getWhatsAppMsg().isEmpty()) {
                                            strWhatsAppMsg = mOrderDetails.getProducts().get(0).getWhatsAppMsg();
                                        }

                                        rvProductList.setAdapter(new OrderProductAdapter(mOrderDetails.getProducts()));
                                    }

                                    // This runs after the product block, so an order-level message
                                    // replaces a product-level one. For example, if both are
                                    // present, the order's message is what gets shared.
                                    if (mOrderDetails.getWhatsAppMsg() != null && !mOrderDetails.getWhatsAppMsg().isEmpty()) {
                                        strWhatsAppMsg = mOrderDetails.getWhatsAppMsg();
                                    }

                                    if (mOrderDetails.getCustName() != null && !mOrderDetails.getCustName().isEmpty())
                                        tvCustomerName.setText(mOrderDetails.getCustName());

                                    if (mOrderDetails.getCustAddress() != null && !mOrderDetails.getCustAddress().isEmpty())
                                        tvCustomerAddress.setText(mOrderDetails.getCustAddress());

                                    if (mOrderDetails.getCustMob() != null && !mOrderDetails.getCustMob().isEmpty())
                                        tvContactNo.setText(mOrderDetails.getCustMob());

                                    // The main layout becomes visible only on this success path.
                                    llMainLayout.setVisibility(View.VISIBLE);
                                } else {
                                    llMainLayout.setVisibility(View.GONE);
                                }
                            } else {
                                llMainLayout.setVisibility(View.GONE);
                            }
                            // Runs after every onResponse branch, so the dialog opened in
                            // apiOrderDetails is always closed here.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<OrderDetails> call, Throwable t) {
                            // Network or parsing failures close the dialog and pass the throwable
                            // to the application for its timeout error handling, leaving the
                            // layout visibility unchanged.
                            dismissProgressDialog();
                            ((MyApplication) getApplicationContext()).setTimeOutError(t);
                        }
                    });
        } else {
            Common.showToast(OrderDetailsV4Activity.this, getResources().getString(R.string.internet));
        }
    }
}
