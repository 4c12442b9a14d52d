/*
 * Shows a promo code and its HTML details in a full-width dialog anchored to the bottom of the
 * screen, closed by a debounced cancel icon. Both strings come from the constructor and are
 * applied once in onCreate.
 */
package com.jalnera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.utility.Constants;

public class PromoCodeDetailsDialog extends Dialog implements View.OnClickListener {

    private final String promoCode;
    private final String promoCodeDetails;
    private long mLastClickTime = 0;

    public PromoCodeDetailsDialog(Context context, String promoCode, String promoCodeDetails) {
        super(context);
        this.promoCode = promoCode;
        this.promoCodeDetails = promoCodeDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_promo_code_details);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnimation;
            // Bottom gravity puts the dialog at the lower edge of the screen instead of the
            // centre.
            getWindow().setGravity(Gravity.BOTTOM);
        }

        AppCompatImageView ivCancel = findViewById(R.id.ivCancel);
        MaterialTextView tvPromoCode = findViewById(R.id.tvPromoCode);
        WebView webView = findViewById(R.id.promoCodeDetails);

        ivCancel.setOnClickListener(this);
        // When the code is null or empty the text view keeps its layout text.
        if (promoCode != null && !promoCode.isEmpty()) {
            tvPromoCode.setText(promoCode);
        }

        // Empty details leave the WebView unloaded; otherwise the HTML is loaded as UTF-8 with a
        // null base URL.
        if (promoCodeDetails != null && !promoCodeDetails.isEmpty()) {
            webView.loadDataWithBaseURL(null, promoCodeDetails, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within Constants.CLICK_ELAPSED_TIME of the previous accepted tap are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();
        if (id == R.id.ivCancel) {
            dismiss();
        }
    }
}
