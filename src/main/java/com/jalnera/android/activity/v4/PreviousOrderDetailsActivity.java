/*
 * Shows a paged list of products from the customer's earlier orders and lets each one be put back
 * in the cart. onCreate builds the list and asks for the first page, and the scroll listener asks
 * for later pages. Each successful response is appended to the list that the adapter shares.
 * startNo, endNo, isLoading and isLastPage carry the paging state between calls. The scroll
 * listener asks only while no request is pending, and paging stops after a short or unsuccessful
 * page.
 */
package com.jalnera.android.activity.v4;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.v4.PreviousOrderProductAdapter;
import com.jalnera.android.model.v4.GetPreviousOrderDetails;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products the customer ordered before, loaded a page at a time. Add puts a product into the
 * same cart that Home counts; once anything is added the screen returns RESULT_OK, so Home
 * reloads.
 */
public class PreviousOrderDetailsActivity extends BaseActivity implements PreviousOrderProductAdapter.OnPreviousProductClickListener {

    /**
     * Rows asked for in each request, and also the size below which a returned page counts as the
     * last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * This is the same list object that the adapter reads, so every change here must be followed
     * by a notify call on the adapter.
     */
    private final List<GetPreviousOrderDetails.PreviousOrderProduct> alProducts = new ArrayList<>();
    private PreviousOrderProductAdapter previousOrderProductAdapter;
    private MaterialTextView tvNoRecordFound;

    /**
     * Window of the next request. A page shorter than PAGE_SIZE marks the last one.
     */
    private int startNo = 1;
    /**
     * After each full page the window moves forward by PAGE_SIZE: 1 to 10, then 11 to 20, then 21
     * to 30.
     */
    private int endNo = PAGE_SIZE;
    /**
     * isLoading is true while a request is in flight and blocks requests from the scroll listener.
     * Once isLastPage is set, it stops paging for the rest of the screen's life.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, used to drop taps that come
     * too soon after it.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_order_details);
        // init must run first, because the response callback writes into the adapter and
        // tvNoRecordFound that init sets up.
        init();
        apiPreviousOrderDetails();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.re_order));
        }

        tvNoRecordFound = findViewById(R.id.tvNoRecordFound);
        RecyclerView rvPreviousProducts = findViewById(R.id.rvPreviousProducts);
        rvPreviousProducts.setLayoutManager(new LinearLayoutManager(this));
        previousOrderProductAdapter = new PreviousOrderProductAdapter(alProducts);
        previousOrderProductAdapter.setOnPreviousProductClickListener(this);
        rvPreviousProducts.setAdapter(previousOrderProductAdapter);

        // The next page is asked for when the list can't scroll further down.
        rvPreviousProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 limits this to downward scrolls, and isLoading keeps a second request
                // from starting while one is pending.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !isLoading && !isLastPage) {
                    apiPreviousOrderDetails();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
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
    public void onPreviousProductClick(View view, int position, GetPreviousOrderDetails.PreviousOrderProduct product) {
        // Preventing multiple clicks, using threshold of 1.5 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The view passed in is the tapped view, so its id decides the action.
        if (view.getId() == R.id.btnAdd) {
            // The cart entry keeps the quantity ordered last time. Marked as added, so Home shows
            // it in its quantity box.
            ProductV4 productV4 = Common.convertToProductV4(product);
            for (Attributes attributes : productV4.getAttributes()) {
                attributes.setProductAdded(true);
            }
            // The converted product is stored through PreferenceUtils. The row's own flag is then
            // set, so the rebind below shows it as added.
            PreferenceUtils.setSelectedProduct(this, productV4);
            product.setProductAdded(true);
            previousOrderProductAdapter.notifyItemChanged(position);
            // This is set on every add and is never reset, so once anything is added, leaving the
            // screen returns RESULT_OK.
            setResult(RESULT_OK);
        }
    }

    private void apiPreviousOrderDetails() {
        if (isOnline()) {
            // Set before the call is queued, so scroll events during the request are ignored.
            isLoading = true;
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getPreviousOrderDetails(PreferenceUtils.getCustomerId(this), PreferenceUtils.getJurisdictionId(this),
                            String.valueOf(startNo), String.valueOf(endNo), "0")
                    .enqueue(new Callback<GetPreviousOrderDetails>() {
                        @Override
                        public void onResponse(@NonNull Call<GetPreviousOrderDetails> call, @NonNull Response<GetPreviousOrderDetails> response) {
                            GetPreviousOrderDetails previousOrderDetails = response.body();
                            if (previousOrderDetails != null && previousOrderDetails.getResponse() != null
                                    && previousOrderDetails.getResponse().equalsIgnoreCase("1")
                                    && previousOrderDetails.getProductsList() != null) {
                                // The inserted range starts at the old size. With 10 rows already
                                // shown and 7 new ones, rows 10 to 16 are announced.
                                int lastPosition = alProducts.size();
                                alProducts.addAll(previousOrderDetails.getProductsList());
                                previousOrderProductAdapter.notifyItemRangeInserted(lastPosition, previousOrderDetails.getProductsList().size());
                                // A page of 7 sets isLastPage, but a page of exactly 10 does not.
                                // In that case one more request is made, and its empty or
                                // unsuccessful answer ends paging.
                                isLastPage = previousOrderDetails.getProductsList().size() < PAGE_SIZE;
                                // The window moves only after a successful page, so a failed
                                // request asks for the same range again on the next scroll to the
                                // end.
                                startNo = endNo + 1;
                                endNo = endNo + PAGE_SIZE;
                            } else {
                                // Any answer other than a result of "1" with a list ends paging,
                                // and the rows already shown stay.
                                isLastPage = true;
                                // The server's message replaces the empty-state text.
                                if (previousOrderDetails != null && previousOrderDetails.getMessage() != null
                                        && !previousOrderDetails.getMessage().isEmpty()) {
                                    tvNoRecordFound.setText(previousOrderDetails.getMessage());
                                }
                            }
                            // The empty-state text shows only while no rows exist, so an
                            // unsuccessful later page doesn't hide earlier results.
                            tvNoRecordFound.setVisibility(alProducts.isEmpty() ? View.VISIBLE : View.GONE);
                            isLoading = false;
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetPreviousOrderDetails> call, @NonNull Throwable t) {
                            // isLastPage is left unchanged here, so scrolling to the end again
                            // retries the same window.
                            isLoading = false;
                            dismissProgressDialog();
                            webServicesNotWorkingActivity(PreviousOrderDetailsActivity.this);
                        }
                    });
        } else {
            // When offline, no request is made and the paging state is left as it was.
            noNetworkActivity(this, "PreviousOrder");
        }
    }
}
