/*
 * Renders a product's variants as list rows, one per Attributes entry, for an AdapterView that
 * calls getView. Each row shows weight, packing type, selling price, discount and a struck-through
 * MRP, with blank text where a value is missing or zero. A selected entry gets a filled background
 * and a visible check mark, and entries flagged as best buy show a label. Selection is only read
 * here, so a change made on the entries shows only when getView runs again for that row.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.product.Attributes;

import java.util.List;

public class VariantAdapter extends BaseAdapter {

    private final List<Attributes> alVariant;
    private final Context context;

    /**
     * @param alVariant -> list
     **/
    public VariantAdapter(Context context, List<Attributes> alVariant) {
        this.context = context;
        this.alVariant = alVariant;
    }

    @Override
    public int getCount() {
        return alVariant.size();
    }

    @Override
    public Attributes getItem(int position) {
        return alVariant.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than staying with a
        // variant.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is set on each call, so no text,
        // background or visibility from its earlier entry remains.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_product_variant, parent, false);

        // hooks
        LinearLayout llProductVariant = convertView.findViewById(R.id.llProductVariant);
        MaterialTextView tvWeight = convertView.findViewById(R.id.tvWeight);
        MaterialTextView tvPackingType = convertView.findViewById(R.id.tvPackingType);
        MaterialTextView tvSellingPrice = convertView.findViewById(R.id.tvSellingPrice);
        MaterialTextView tvDiscount = convertView.findViewById(R.id.tvDiscount);
        MaterialTextView tvMRP = convertView.findViewById(R.id.tvMRP);
        MaterialTextView tvBestBuy = convertView.findViewById(R.id.tvBestBuy);
        AppCompatImageView ivCheck = convertView.findViewById(R.id.ivCheck);

        // variant
        final Attributes attributes = alVariant.get(position);

        // set weight
        if (attributes.getWeight() != null && !attributes.getWeight().isEmpty())
            tvWeight.setText(attributes.getWeight());
        else
            tvWeight.setText("");

        // set packing type
        if (attributes.getPackingType() != null && !attributes.getPackingType().isEmpty())
            tvPackingType.setText(attributes.getPackingType());
        else
            tvPackingType.setText("");

        // set selling price
        if (attributes.getJalneraPrice() != 0.0)
            tvSellingPrice.setText(String.format(context.getString(R.string.price), attributes.getJalneraPrice()));
        else
            tvSellingPrice.setText("");

        // set discount
        if (attributes.getDiscount() != null && !attributes.getDiscount().isEmpty())
            tvDiscount.setText(attributes.getDiscount());
        else
            tvDiscount.setText("");

        // set MRP
        if (attributes.getMrp() != 0.0) {
            // make text striked
            final String mrp = String.format(context.getString(R.string.mrp), attributes.getMrp());
            // The builder wraps the formatted MRP so a span can mark part of it.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mrp);
            // The strike starts at the fixed offset 5 and stops before the last character; for a
            // 12-character string it covers indices 5 to 10.
            spannableStringBuilder.setSpan(new StrikethroughSpan(), 5, mrp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvMRP.setText(spannableStringBuilder);
        } else {
            tvMRP.setText("");
        }

        // check if selected
        if (attributes.isSelected()) {
            // set background
            llProductVariant.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_bg_color_primary));
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            // set background
            llProductVariant.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_bg_transparent));
            // INVISIBLE rather than GONE keeps the check mark's space, so selected and unselected
            // rows lay out alike.
            ivCheck.setVisibility(View.INVISIBLE);
        }

        // set best buy visibility
        tvBestBuy.setText(context.getString(R.string.best_buy));
        // As with the check mark, INVISIBLE reserves the label's room in every row.
        if (attributes.isBestBuy())
            tvBestBuy.setVisibility(View.VISIBLE);
        else
            tvBestBuy.setVisibility(View.INVISIBLE);

        return convertView;
    }
}
