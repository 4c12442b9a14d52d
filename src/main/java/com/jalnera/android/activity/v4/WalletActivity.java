/*
 * Shows the signed-in customer's wallet balance and transaction history. onCreate inflates the
 * layout, records a screen name, and calls init, which sets up the action bar, the balance text
 * and a RecyclerView bound to alWallet. It then calls apiWalletHistory, which asks for the history
 * of the stored customer id. On a successful reply the balance is formatted with the price string
 * and the entries are appended to alWallet, the same list the adapter holds, followed by a notify
 * call. A progress dialog covers the request; when the device is offline the call goes to a
 * no-network screen instead.
 */
package com.jalnera.android.activity.v4;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.v4.WalletHistoryAdapter;
import com.jalnera.android.model.v4.wallet_history.GetWalletHistory;
import com.jalnera.android.model.v4.wallet_history.WalletHistory;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends BaseActivity {

    /**
     * The adapter keeps this same list instance, so anything added here shows in the RecyclerView
     * once notifyDataSetChanged runs; being final, the adapter's reference cannot go out of step
     * with it.
     */
    private final List<WalletHistory> alWallet = new ArrayList<>();

    private WalletHistoryAdapter walletHistoryAdapter;

    private MaterialTextView tvAvailableBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        /* Set screen name for firebase */
        setFirebaseScreenName(Constants.FIREBASE_WALLET_HISTORY_SCREEN, getClass().getSimpleName());

        /* Initialise Object */
        init();

        /* Operations in activity */
        apiWalletHistory();
    }

    private void init() {
        /* Setup action bar */
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getString(R.string.txt_my_wallet));
        }

        tvAvailableBalance = findViewById(R.id.tvAvailableBalance);

        /* Wallet history list */
        RecyclerView rvWalletHistory = findViewById(R.id.rvWalletHistory);
        rvWalletHistory.setLayoutManager(new LinearLayoutManager(this));
        // init runs before apiWalletHistory in onCreate, so both tvAvailableBalance and the
        // adapter exist by the time the callback writes to them.
        walletHistoryAdapter = new WalletHistoryAdapter(alWallet);
        rvWalletHistory.setAdapter(walletHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in init arrives as android.R.id.home and is handled like the back
        // button; the result from super is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void apiWalletHistory() {
        if (isOnline()) {
            // Each callback path dismisses this dialog, and onResponse dismisses it whatever the
            // body holds.
            showProgressDialog("");
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getWalletHistory(PreferenceUtils.getCustomerId(this))
                    .enqueue(new Callback<GetWalletHistory>() {
                        @Override
                        public void onResponse(@NonNull Call<GetWalletHistory> call, @NonNull Response<GetWalletHistory> response) {
                            final GetWalletHistory getWalletHistory = response.body();
                            // Only a response field equal to "1", ignoring case, counts as
                            // success; a null body or any other code leaves the screen as it was,
                            // apart from closing the dialog.
                            if (getWalletHistory != null && getWalletHistory.getResponse() != null
                                    && !getWalletHistory.getResponse().isEmpty()
                                    && getWalletHistory.getResponse().equalsIgnoreCase("1")) {

                                /* Set wallet balance */
                                if (getWalletHistory.getWalletBalance() != null
                                        && !getWalletHistory.getWalletBalance().isEmpty()) {
                                    // The balance arrives as a string and is parsed to a double
                                    // for the price format string, e.g. "250.5" passes 250.5.
                                    tvAvailableBalance.setText(String.format(getString(R.string.price)
                                            , Double.parseDouble(getWalletHistory.getWalletBalance())));
                                }

                                /* Set wallet history */
                                if (getWalletHistory.getAlWalletHistory() != null
                                        && !getWalletHistory.getAlWalletHistory().isEmpty()) {
                                    // Appends to the list the adapter shows; apiWalletHistory runs
                                    // once per onCreate, so it starts from the empty list built
                                    // with the activity.
                                    alWallet.addAll(getWalletHistory.getAlWalletHistory());

                                    /* Sync list */
                                    if (walletHistoryAdapter != null) {
                                        walletHistoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<GetWalletHistory> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            // Reached on network or conversion failure: the dialog is closed and
                            // the screen is handed to webServicesNotWorkingActivity.
                            webServicesNotWorkingActivity(WalletActivity.this);
                        }
                    });
        } else {
            // Offline: no request is made and no dialog is shown.
            noNetworkActivity(this, "Wallet");
        }
    }
}
