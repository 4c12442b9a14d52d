/*
 * Shows a product's title and up to three HTML sections (description, key features, terms and
 * conditions) in a full-width dialog. Each section sits in its own card and is rendered by a
 * WebView. All content comes from the constructor and is applied once in onCreate, and a card
 * whose text is null or empty is hidden. The cancel icon closes the dialog, with taps debounced.
 */
package com.jalnera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.utility.Constants;

public class ProductDescriptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Fixed at construction; null or empty values are allowed and are handled in onCreate.
     */
    private final String productTitle, description, keyFeatures, termsConditions;
    private MaterialTextView tvProductTitle;
    private MaterialCardView cvDescription, cvKeyFeatures, cvTermsAndConditions;
    private WebView webDescriptionText, webKeyFeatures, webTermsAndConditions;
    private AppCompatImageView ivCancel;
    private long mLastClickTime = 0;

    public ProductDescriptionDialog(Context context, String productTitle, String description, String keyFeatures, String termsConditions) {
        super(context);
        this.productTitle = productTitle;
        this.description = description;
        this.keyFeatures = keyFeatures;
        this.termsConditions = termsConditions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_description);

        // The window is widened to the screen width, given a transparent background and given the
        // shared enter and exit animation style.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnimation;
        }

        cvDescription = findViewById(R.id.cvDescription);
        cvKeyFeatures = findViewById(R.id.cvKeyFeatures);
        cvTermsAndConditions = findViewById(R.id.cvTermsAndConditions);
        tvProductTitle = findViewById(R.id.tvProductTitle);
        webDescriptionText = findViewById(R.id.webDescriptionText);
        webKeyFeatures = findViewById(R.id.webKeyFeatures);
        webTermsAndConditions = findViewById(R.id.webTermsAndConditions);
        ivCancel = findViewById(R.id.ivCancel);

        // With no title the text view keeps whatever its layout sets.
        if (productTitle != null && !productTitle.isEmpty()) {
            tvProductTitle.setText(productTitle);
        }

        if (description != null && !description.isEmpty()) {
            cvDescription.setVisibility(View.VISIBLE);
            // The strings are loaded as HTML documents with UTF-8 encoding; loadDataWithBaseURL
            // takes them as they are, with no percent-decoding. Each card is made visible or gone
            // explicitly, so the result does not depend on the layout's default visibility.
            webDescriptionText.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        } else {
            cvDescription.setVisibility(View.GONE);
        }

        // Same rule as the description card: the card is shown and its WebView loaded only for
        // non-empty text.
        if (keyFeatures != null && !keyFeatures.isEmpty()) {
            cvKeyFeatures.setVisibility(View.VISIBLE);
            webKeyFeatures.loadDataWithBaseURL(null, keyFeatures, "text/html", "UTF-8", null);
        } else {
            cvKeyFeatures.setVisibility(View.GONE);
        }

        if (termsConditions != null && !termsConditions.isEmpty()) {
            cvTermsAndConditions.setVisibility(View.VISIBLE);
            webTermsAndConditions.loadDataWithBaseURL(null, termsConditions, "text/html", "UTF-8", null);
        } else {
            cvTermsAndConditions.setVisibility(View.GONE);
        }

        // Only the cancel icon gets a click listener, so it is the only view that reaches onClick.
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps within Constants.CLICK_ELAPSED_TIME of the last accepted tap are ignored, and the
        // timestamp moves only when a tap is accepted.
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
