/*
 * Shows the signed-in customer's orders from the server in a list whose rows are grouped under
 * sticky headers, one header per order id. onCreate wires the list to the inner adapter, then
 * apiOrderList enqueues the request; its callback fills alOrderList and notifies the adapter,
 * which reads that outer field directly. Each row can open order details, share a WhatsApp message
 * or reorder. Reorder fetches the order's products, marks each attribute as added, stores the list
 * in preferences and closes the screen with RESULT_OK. One shared timestamp debounces the buttons
 * of every row.
 */
package com.jalnera.android.activity.v4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.model.MyOrderModel;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.model.v4.reorder_product.GetProductListFromReOrder;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the header-click callback only to satisfy the list's listener; onHeaderClick does
 * nothing, so tapping a header has no effect.
 */
public class OrderListV4Activity extends BaseActivity implements StickyListHeadersListView.OnHeaderClickListener {

    private StickyListHeadersListView orderList;
    private LinearLayout llNoRecords;
    private StickyOrderListAdapter orderListAdapter;
    /**
     * Backing data shared with the adapter, which reads this field on each call rather than
     * keeping its own reference; the order callback swaps in a new list, and the adapter sees it
     * on the next notify.
     */
    private List<MyOrderModel.Order> alOrderList = new ArrayList<>();
    /**
     * One timestamp for all rows and all three buttons, so a tap anywhere blocks any other tap in
     * the list until CLICK_ELAPSED_TIME has passed.
     */
    private long mLastClickTime = 0;

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_v4);

        setFirebaseScreenName(Constants.FIREBASE_ORDER_LIST_SCREEN, getClass().getSimpleName());
        // init must run before apiOrderList, because the response callback uses orderList,
        // llNoRecords and orderListAdapter and would hit null fields otherwise.
        init();
        apiOrderList();
    }

    private void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            setTitle(getString(R.string.txt_my_order));
        }

        orderList = findViewById(R.id.orderList);
        llNoRecords = findViewById(R.id.llNoRecords);

        // Headers stay pinned at the top while their rows scroll, and rows are drawn beneath the
        // pinned header instead of starting below it.
        orderList.setAreHeadersSticky(true);
        orderList.setDrawingListUnderStickyHeader(true);
        orderList.setOnHeaderClickListener(this);
        // The adapter is attached while alOrderList is still empty, so the list shows no rows
        // until the response arrives and notifies it.
        orderListAdapter = new StickyOrderListAdapter(this);
        orderList.setAdapter(orderListAdapter);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's up arrow hides the keyboard and closes the screen; every item,
            // including home, still falls through to the superclass result.
            if (item.getItemId() == android.R.id.home) {
                hideKeyboard(OrderListV4Activity.this);
                finish();
            }
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void apiOrderList() {

        try {
            // When offline no request is sent; the base class's no-network screen is opened
            // instead and no progress dialog is shown.
            if (isOnline()) {
                showProgressDialog("");

                ((MyApplication) getApplicationContext()).getRetroFitInterface().getMultiProductOrderList(
                        PreferenceUtils.getCustomerId(OrderListV4Activity.this)).enqueue(new Callback<MyOrderModel>() {
                    @Override
                    public void onResponse(Call<MyOrderModel> call, Response<MyOrderModel> response) {
                        try {
                            MyOrderModel orderListModel = response.body();
                            // The list is replaced before the result flag is checked. If the flag
                            // is not "1", the new empty list is never announced to the adapter and
                            // neither view's visibility changes.
                            alOrderList = new ArrayList<>();

                            // Only a result flag equal to "1", ignoring case, counts as success; a
                            // null body, a null or empty flag or any other value skips the update.
                            if (orderListModel != null && orderListModel.getResultflag() != null &&
                                    !orderListModel.getResultflag().isEmpty() &&
                                    orderListModel.getResultflag().equalsIgnoreCase("1")) {

                                if (orderListModel.getOrders() != null &&
                                        orderListModel.getOrders().size() > 0) {

                                    // With at least one order the list is shown and the
                                    // empty-state layout hidden; an empty or null order list does
                                    // the reverse.
                                    orderList.setVisibility(View.VISIBLE);
                                    llNoRecords.setVisibility(View.GONE);

                                    alOrderList.addAll(orderListModel.getOrders());
                                    orderListAdapter.notifyDataSetChanged();
                                } else {
                                    orderList.setVisibility(View.GONE);
                                    llNoRecords.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Common.printStackTrace(e);
                        }
                        // Placed after the try block so the dialog is dismissed even when reading
                        // the response throws.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<MyOrderModel> call, Throwable t) {
                        // A network or parsing failure closes the dialog and hands control to the
                        // base class's web-services-not-working screen.
                        dismissProgressDialog();
                        webServicesNotWorkingActivity(OrderListV4Activity.this);
                    }
                });
            } else {
                noNetworkActivity(OrderListV4Activity.this);
            }
        } catch (Exception e) {
            // Catches only exceptions raised while building or enqueueing the call; errors inside
            // the callbacks are handled there.
            Log.e("OrderList", "getOrderList() 346 From:Ex:" + e.getMessage());
        }
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * Binds alOrderList to header and row views. Each order is one row, and its header id comes
     * from the order id.
     */
    private class StickyOrderListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private final Context context;

        public StickyOrderListAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return alOrderList.size();
        }

        public Object getItem(int position) {
            return alOrderList.get(position);
        }

        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across data changes.
            return position;
        }

        /**
         * Groups the rows by their order id.
         */
        public long getHeaderId(int position) {
            // The library groups consecutive rows with equal header ids under one header. Ids
            // "105", "105", "98" in that order give two headers, the first spanning two rows. A
            // null or non-numeric order id makes parseLong throw NumberFormatException.
            return Long.parseLong(alOrderList.get(position).getOrderId());
        }

        /**
         * Recycles the header view through its holder tag. The text is taken from the order at the
         * given position, which is the first row of its group.
         */
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;

            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_my_order_header, parent, false);
                holder.tvOrderId = convertView.findViewById(R.id.tvOrderId);
                holder.tvDate = convertView.findViewById(R.id.tvDate);
                holder.tvTotal = convertView.findViewById(R.id.tvTotal);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The id and the total are formatted through string resources with placeholders, so
            // their layout is set by the resources and not here.
            holder.tvOrderId.setText(getString(R.string.order_id,
                    alOrderList.get(position).getOrderId()));
            holder.tvDate.setText(alOrderList.get(position).getOrderDate());
            holder.tvTotal.setText(getString(R.string.order_total,
                    alOrderList.get(position).getTotalAmount()));

            return convertView;
        }

        /**
         * Recycled rows keep whatever an earlier order set, so every field below is written in
         * both branches of its check, either filled or cleared or hidden.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_my_order_child, parent, false);
                holder.ivBanner = convertView.findViewById(R.id.ivBanner);
                holder.ivWhatsApp = convertView.findViewById(R.id.ivWhatsApp);
                holder.tvProductTitle = convertView.findViewById(R.id.tvProductTitle);
                holder.tvOrderStatus = convertView.findViewById(R.id.tvOrderStatus);
                holder.tvDelivered = convertView.findViewById(R.id.tvDelivered);
                holder.tvDeliveredDate = convertView.findViewById(R.id.tvDeliveredDate);
                holder.btnViewDetail = convertView.findViewById(R.id.btnViewDetail);
                holder.btnOrderCancel = convertView.findViewById(R.id.btnOrderCancel);
                holder.btnReOrder = convertView.findViewById(R.id.btnReOrder);
                convertView.setTag(holder);

            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // A null entry skips all binding, so a recycled view would keep the previous order's
            // content and click listeners.
            final MyOrderModel.Order order = alOrderList.get(position);

            if (order != null) {

                if (order.getImageUrl() != null && !order.getImageUrl().isEmpty()) {
                    // Memory caching is skipped and the disk cache is left to Glide's automatic
                    // strategy. The placeholder shows while loading and the no-image drawable
                    // shows on failure.
                    Glide.with(context).load(order.getImageUrl()).apply(
                            new RequestOptions()).dontAnimate().skipMemoryCache(true).
                            placeholder(R.drawable.image_placeholder).error(R.drawable.no_image_available).
                            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(
                                    Priority.NORMAL).into(holder.ivBanner);
                } else {
                    // Clearing leaves Glide's placeholder, so the image is emptied too.
                    Glide.with(context).clear(holder.ivBanner);
                    holder.ivBanner.setImageDrawable(null);
                }

                if (order.getProductName() != null && !order.getProductName().isEmpty()) {
                    holder.tvProductTitle.setText(order.getProductName());
                } else {
                    holder.tvProductTitle.setText("");
                }

                if (order.getexpdate() != null && !order.getexpdate().isEmpty()) {
                    // The expiry date goes through Common.convertDate and is shown in tvDelivered
                    // using the expire_on format; an empty date blanks the text.
                    holder.tvDelivered.setText(getString(R.string.expire_on, Common.convertDate(order.getexpdate())));
                } else {
                    holder.tvDelivered.setText("");
                }

                if (order.getOrderstatustxt() != null && !order.getOrderstatustxt().isEmpty()) {
                    // Status text is shown with its label only when present; otherwise the view is
                    // hidden, not blanked.
                    holder.tvOrderStatus.setText(getString(R.string.order_status_lbl, order.getOrderstatustxt()));
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.tvOrderStatus.setVisibility(View.GONE);
                }

                if (order.getIsShowWappbtn() != null && !order.getIsShowWappbtn().isEmpty() &&
                        order.getIsShowWappbtn().equalsIgnoreCase("1")) {
                    holder.ivWhatsApp.setVisibility(View.VISIBLE);
                } else {
                    holder.ivWhatsApp.setVisibility(View.GONE);
                }

                if (order.getOrderStatus() != null && !order.getOrderStatus().isEmpty() &&
                        order.getOrderStatus().equalsIgnoreCase("1")) {
                    holder.btnOrderCancel.setVisibility(View.VISIBLE);
                } else {
                    holder.btnOrderCancel.setVisibility(View.GONE);
                }

                if (order.getOrderstatustxt() != null && !order.getOrderstatustxt().isEmpty()) {
                    holder.btnOrderCancel.setText(order.getOrderstatustxt());
                } else {
                    holder.btnOrderCancel.setText("");
                }

                // Listeners are set again on every bind so that each lambda captures the order now
                // shown in this recycled row.
                holder.btnViewDetail.setOnClickListener(view -> {
                    // Debounce: a tap within CLICK_ELAPSED_TIME of the last accepted tap on any
                    // row is dropped, and only accepted taps update the timestamp.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(OrderListV4Activity.this, OrderDetailsV4Activity.class);
                    intent.putExtra("OrderId", order.getOrderId());
                                        // Opens the details screen for this order id, with
                                        // RESULT_ORDER_CANCEL as the request code.
                                        startActivityForResult(intent, Constants.RESULT_ORDER_CANCEL);
                });

                holder.ivWhatsApp.setOnClickListener(view -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    try {
                        // Logs a WhatsApp-click event under this screen before sharing. Any
                        // exception from logging or sharing is printed and the tap is otherwise
                        // ignored.
                        setFirebaseScreenName(Constants.FIREBASE_ORDER_LIST_SCREEN, Constants.FIREBASE_WHATSAPP_CLICK);
                        shareWhatAppMessage(context, order.getWappMessage());
                    } catch (Exception e) {
                        Common.printStackTrace(e);
                    }
                });

                holder.btnReOrder.setOnClickListener(view -> {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    setFirebaseScreenName(Constants.FIREBASE_ORDER_LIST_SCREEN, Constants.FIREBASE_REORDER_CLICK);
                    // The reorder uses this row's order id, and its request is guarded by the same
                    // shared debounce as the other buttons.
                    apiReOrderProductList(order.getOrderId());
                });
            }

            return convertView;
        }

        /**
         * Caches header view lookups so recycled headers skip findViewById.
         */
        private class HeaderViewHolder {
            MaterialTextView tvOrderId, tvDate, tvTotal;
        }

        /**
         * Caches row view lookups. tvDeliveredDate is looked up but never written in getView.
         */
        private class ChildViewHolder {
            AppCompatImageView ivBanner, ivWhatsApp;
            MaterialTextView tvProductTitle, tvOrderStatus, tvDelivered, tvDeliveredDate;
            MaterialButton btnViewDetail, btnOrderCancel, btnReOrder;
        }
    }

    /**
     * Asks the server for the products of a past order using the customer id, the order id and the
     * jurisdiction id. When offline it shows a connection toast and sends nothing.
     */
    private void apiReOrderProductList(String orderId) {
        if (isOnline()) {
            showProgressDialog("");

            ((MyApplication) getApplicationContext()).getRetroFitInterface().getProductListFromReOrder(
                    PreferenceUtils.getCustomerId(this), orderId,
                    PreferenceUtils.getJurisdictionId(this)).enqueue(new Callback<GetProductListFromReOrder>() {
                @Override
                public void onResponse(Call<GetProductListFromReOrder> call, Response<GetProductListFromReOrder> response) {
                    GetProductListFromReOrder productReOrderList = response.body();

                    if (productReOrderList != null) {
                        // Success means a response value of "1", ignoring case. A null body shows
                        // no message and only dismisses the dialog.
                        if (productReOrderList.getResponse() != null &&
                                !productReOrderList.getResponse().isEmpty() &&
                                productReOrderList.getResponse().equalsIgnoreCase("1")) {

                            for (ProductV4 product : productReOrderList.getProductList()) {
                                for (Attributes attributes : product.getAttributes()) {
                                    // The saving is MRP minus the app's price, for example 120
                                    // minus 95 gives 25. Every attribute of every returned product
                                    // is also flagged as already added.
                                    attributes.setSaveRupees(attributes.getMrp() - attributes.getJalneraPrice());
                                    attributes.setProductAdded(true);
                                }
                            }

                            // The marked list is stored in preferences for other screens to read.
                            // RESULT_OK then tells the caller that products were added, and the
                            // screen closes.
                            PreferenceUtils.setReorderProducts(OrderListV4Activity.this, productReOrderList.getProductList(), false);
                            Common.showToast(OrderListV4Activity.this, "Products added successfully.");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // On a non-success response the server's message is shown only if it
                            // is non-null; otherwise nothing is shown.
                            if (productReOrderList.getMessage() != null) {
                                Common.showToast(OrderListV4Activity.this, productReOrderList.getMessage());
                            }
                        }
                    }

                    dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<GetProductListFromReOrder> call, Throwable t) {
                    // On failure the dialog is closed and the throwable goes to the application's
                    // setTimeOutError handler instead of opening an error screen.
                    dismissProgressDialog();
                    ((MyApplication) getApplicationContext()).setTimeOutError(t);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }
}
