/*
 * Lets the user pick one variant of a product from a list, then reports the choice and closes. The
 * attribute list given to the constructor is handed to VariantAdapter for display. onItemClick
 * rewrites the selected flag on its entries so only the tapped one is set, then notifies the
 * listener and the adapter. Because the ListView sits in a wrap-content dialog,
 * onWindowFocusChanged measures every row and fixes the list height to their total.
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
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.adapter.v4.VariantAdapter;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.utility.Constants;

import java.util.List;

public class ProductVariantDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final List<Attributes> attributes;
    private final String title;
    /**
     * Passed back unchanged to the listener so the caller can tell which product the chosen
     * variant belongs to.
     */
    private final int productPosition;

    private MaterialTextView tvProductTitle;
    private AppCompatImageView ivCancel;
    private ListView lvItems;

    private long mLastClickTime = 0;
    private VariantAdapter variantAdapter;
    private OnProductVariantSelectListener onProductVariantSelectListener;

    public ProductVariantDialog(Context context, int productPosition, String title, List<Attributes> attributes) {
        super(context);
        this.productPosition = productPosition;
        this.title = title;
        this.attributes = attributes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_variant_selection);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnimation;
        }

        tvProductTitle = findViewById(R.id.tvProductTitle);
        ivCancel = findViewById(R.id.ivCancel);
        lvItems = findViewById(R.id.lvItems);

        ivCancel.setOnClickListener(this);
        lvItems.setOnItemClickListener(this);

        tvProductTitle.setText(title);
        // Single-choice mode lets the list track one checked row, in line with the single selected
        // flag set in onItemClick.
        lvItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        variantAdapter = new VariantAdapter(getContext(), attributes);
        lvItems.setAdapter(variantAdapter);
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.CLICK_ELAPSED_TIME) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();
        if (id == R.id.ivCancel) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every other entry and marks the tapped one; for example, tapping row 2 of 4
        // leaves the flags false, false, true, false.
        for (int i = 0; i < attributes.size(); i++) {
            attributes.get(i).setSelected(i == position);
        }

        if (onProductVariantSelectListener != null) {
            onProductVariantSelectListener.onProductVariantSelect(productPosition, position, attributes.get(position));
        }

        if (variantAdapter != null) {
            variantAdapter.notifyDataSetChanged();
        }

        // Dismissal waits 200 ms so the refreshed rows are drawn before the dialog closes.
        view.postDelayed(this::dismiss, 200);
    }

    /**
     * This callback is called when window's focus changes...
     * Sets the height of the list view manually from the measured heights of its items...
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ListAdapter listAdapter = lvItems.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Height is top and bottom padding plus each row's measured height plus one divider
        // between each pair of rows; for example, 3 rows of 48 px, padding 8 + 8 and 1 px dividers
        // give 16 + 144 + 2 = 162 px.
        int totalHeight = 0;
        totalHeight += lvItems.getPaddingTop() + lvItems.getPaddingBottom();

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A fresh view is built per row with no convertView, and this whole pass repeats on
            // every focus change, gained or lost.
            View listItem = listAdapter.getView(i, null, lvItems);
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height without the list's width as a limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lvItems.getLayoutParams();
        params.height = totalHeight + (lvItems.getDividerHeight() * (listAdapter.getCount() - 1));
        lvItems.setLayoutParams(params);
    }

    public void setOnProductVariantSelectListener(OnProductVariantSelectListener onProductVariantSelectListener) {
        this.onProductVariantSelectListener = onProductVariantSelectListener;
    }

    public interface OnProductVariantSelectListener {
        void onProductVariantSelect(int productPosition, int position, Attributes item);
    }
}
