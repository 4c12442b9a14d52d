/*
 * Lets the user type a query, fetches matching product hints from the server after a short pause,
 * and returns the tapped hint to the calling screen. The activity is its own TextWatcher and
 * editor-action listener: each text change either clears the shared searchList or schedules a
 * lookup. apiSearchHint fills that list and tells SearchAdapter to redraw. searchList is the same
 * list instance the adapter was built with, so it is only cleared and refilled in place, never
 * replaced. Taps on the close icon and on a hint share one debounce timestamp.
 */
package com.jalnera.android.activity.v4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.BaseActivity;
import com.jalnera.android.adapter.v4.SearchAdapter;
import com.jalnera.android.model.v4.search.ProductSearch;
import com.jalnera.android.model.v4.search.SearchHintList;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity implements SearchAdapter.OnSearchClick, TextWatcher, TextView.OnEditorActionListener {

    private ProgressBar progressbar;
    private SearchAdapter searchAdapter;
    /**
     * Final because the adapter holds this exact instance; assigning a new list here would leave
     * the adapter showing the old one.
     */
    private final List<ProductSearch> searchList = new ArrayList<>();
    private TextInputEditText edtSearch;
    /**
     * Last accepted tap time in elapsedRealtime milliseconds, shared by both onClick overloads so
     * a tap on either is debounced against the other.
     */
    private long mLastClickTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setFirebaseScreenName(Constants.FIREBASE_SEARCH_SCREEN, getClass().getSimpleName());
        init();
    }

    //-----------------------------------------------------------------------------------------------
    private void init() {
        edtSearch = findViewById(R.id.edtSearch);

        AppCompatImageView ivClose = findViewById(R.id.ivClose);
        RecyclerView rvSearchList = findViewById(R.id.rvSearchList);
        progressbar = findViewById(R.id.progressbar);
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.setNestedScrollingEnabled(false);
        // The adapter is built before the text listeners are attached, so clearSearchValue finds a
        // non-null adapter from the first keystroke.
        searchAdapter = new SearchAdapter(searchList);
        searchAdapter.setOnSearchClick(this);
        rvSearchList.setAdapter(searchAdapter);

        edtSearch.requestFocus();

        //------- Set Click Listener -----------
        ivClose.setOnClickListener(this);

        //------- Edit Text listener ----------
        edtSearch.addTextChangedListener(this);
        edtSearch.setOnEditorActionListener(this);

        //------- set progress bar -----------
        hideProgress();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the debounce then drops taps that arrive within
        // Constants.CLICK_ELAPSED_TIME of the last accepted one.
        super.onClick(v);
        // preventing double, using threshold of 1500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v.getId() == R.id.ivClose) {
            onBackPressed();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // count is how many existing characters, starting at start, are about to be replaced; zero
        // means a pure insertion. Typing b after a gives start 1, count 0, after 1, so the old
        // hints are cleared and the pending lookup refills them.
        if (count <= 0) {
            clearSearchValue();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text clears at once; non-empty text waits 500 ms before any lookup.
        if (s != null && s.length() != 0) {

            // Each keystroke with non-empty text starts its own one-shot Timer, whose thread ends
            // once it has fired. Typing "abc" quickly queues three lookups, and each reads the
            // box's text when it fires, not the text that triggered it.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside run ends this Timer's background thread, since no other
                    // task is scheduled on it.
                    timer.cancel();
                    // The views and the list the adapter reads are touched only on the UI thread,
                    // so the check and the call are posted there.
                    runOnUiThread(() -> {
                        // Whitespace-only text counts as empty: three spaces trim to length 0 and
                        // clear the hints instead of querying.
                        if (Common.getEditTextString(edtSearch).isEmpty() || Common.getEditTextString(edtSearch).trim().length() <= 0) {
                            clearSearchValue();
                        } else {
                            apiSearchHint(Common.getEditTextString(edtSearch));
                        }
                    });
                }
            }, 500);

        } else {
            clearSearchValue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Catches deletions that leave the box empty, such as select-all then delete.
        if (s != null && s.length() <= 0) {
            clearSearchValue();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action even when the text is blank; other actions
        // return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!Common.getEditTextString(edtSearch).isEmpty() && Common.getEditTextString(edtSearch).trim().length() > 0) {
                hideKeyboard(this);
                // The bar is hidden here, and apiSearchHint shows it again only when online.
                hideProgress();
                apiSearchHint(Common.getEditTextString(edtSearch));
            }
            return true;
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view, int position, ProductSearch searchHint) {
        // Same debounce as the close button, measured against the same timestamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent();
        // The caller reads the chosen hint under key product_search from the RESULT_OK intent.
        intent.putExtra("product_search", searchHint);
        setResult(RESULT_OK, intent);
        finish();
    }

    //----------------------------------------------------------------------------------------------
    private void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    private void clearSearchValue() {
        // Clears in place and notifies; the null check covers calls made before init has built the
        // adapter.
        searchList.clear();
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
            searchAdapter.setSearchText("");
        }
    }

    //----------------------------------------------------------------------------------------------
    private void apiSearchHint(final String searchText) {
        // Offline calls show a toast and leave the current list and progress bar untouched.
        if (isOnline()) {
            showProgress();
            Call<SearchHintList> mCall;
            // The query is sent with the stored jurisdiction id, so results depend on that
            // PreferenceUtils value.
            mCall = ((MyApplication) getApplicationContext()).getRetroFitInterface().searchHintList(searchText, PreferenceUtils.getJurisdictionId(this));
            mCall.enqueue(new Callback<SearchHintList>() {
                @Override
                public void onResponse(@NonNull Call<SearchHintList> call, @NonNull Response<SearchHintList> response) {
                    SearchHintList searchHintList = response.body();
                    if (searchHintList != null) {
                        // Only resultFlag 1 (case-insensitive) with a non-empty list replaces the
                        // hints; a null body, another flag or an empty list clears them, and every
                        // path ends by hiding the bar.
                        if (searchHintList.getResultFlag() != null && !searchHintList.getResultFlag().isEmpty() && searchHintList.getResultFlag().equalsIgnoreCase("1")) {
                            if (searchHintList.getSearchList() != null && !searchHintList.getSearchList().isEmpty() && searchHintList.getSearchList().size() > 0) {
                                searchList.clear();
                                searchList.addAll(searchHintList.getSearchList());
                                if (searchAdapter != null) {
                                    // Search text is set before notifyDataSetChanged so rows
                                    // redraw with the query that produced them, which can lag the
                                    // box if typing continued.
                                    searchAdapter.setSearchText(searchText);
                                    searchAdapter.notifyDataSetChanged();
                                }
                            } else {
                                clearSearchValue();
                            }
                        } else {
                            clearSearchValue();
                        }
                    } else {
                        clearSearchValue();
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(@NonNull Call<SearchHintList> call, Throwable t) {
                    // On failure the list is left as it was and the throwable is passed to the
                    // application's setTimeOutError.
                    hideProgress();
                    ((MyApplication) getApplicationContext()).setTimeOutError(t);
                }
            });
        } else {
            Common.showToast(this, getString(R.string.msg_connection));
        }
    }
}
