/*
 * Binds each previous-order product to a row and forwards taps on its add button to a single
 * listener, along with the row's position and product. The adapter reads the list it was given, so
 * the owner appends to or flags items in that list and then notifies the adapter. The button's
 * state comes only from the product's added flag. Rebinding after that flag changes is what
 * switches the button to its added look.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.GetPreviousOrderDetails;

import java.util.List;

/**
 * Lists the products ordered before: name, pack or weight, price and times ordered. The add
 * button reports to OnPreviousProductClickListener and turns into a disabled "Added" once the
 * product is in the cart.
 */
public class PreviousOrderProductAdapter extends RecyclerView.Adapter<PreviousOrderProductAdapter.PreviousProductHolder> {

    /**
     * This is the caller's list itself, not a copy, because the constructor only stores the
     * reference.
     */
    private final List<GetPreviousOrderDetails.PreviousOrderProduct> alProducts;
    /**
     * Taken from the first parent seen in onCreateViewHolder, which runs for a holder before it is
     * bound, and then reused for strings in onBindViewHolder.
     */
    private Context context;
    /**
     * Null until it is set, and taps are dropped while it is null.
     */
    private OnPreviousProductClickListener onPreviousProductClickListener;

    public PreviousOrderProductAdapter(List<GetPreviousOrderDetails.PreviousOrderProduct> alProducts) {
        this.alProducts = alProducts;
    }

    @NonNull
    @Override
    public PreviousProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_previous_order_product, parent, false);

        return new PreviousProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviousProductHolder holder, int position) {

        GetPreviousOrderDetails.PreviousOrderProduct product = alProducts.get(position);
        if (product != null) {
            holder.tvProductName.setText(product.getProductName());

            // The packing type is shown when there is one, otherwise the weight.
            if (product.getPackingType() != null && !product.getPackingType().isEmpty()) {
                holder.tvWeight.setText(product.getPackingType());
            } else {
                holder.tvWeight.setText(product.getWeight());
            }

            // Price and times ordered are filled into string resources with String.format, using
            // the default locale.
            holder.tvPrice.setText(String.format(context.getString(R.string.price), product.getJalneraPrice()));
            holder.tvTimesOrdered.setText(String.format(context.getString(R.string.txt_times_ordered), product.getNumberOfTimesOrdered()));

            // Both the enabled state and the text are set on every bind, because a recycled holder
            // still carries the previous row's button state.
            holder.btnAdd.setEnabled(!product.isProductAdded());
            holder.btnAdd.setText(context.getString(product.isProductAdded() ? R.string.btn_added : R.string.btn_add_product));
        }
    }

    @Override
    public int getItemCount() {
        return alProducts.size();
    }

    public void setOnPreviousProductClickListener(OnPreviousProductClickListener onPreviousProductClickListener) {
        this.onPreviousProductClickListener = onPreviousProductClickListener;
    }

    public interface OnPreviousProductClickListener {
        /**
         * view is the tapped view, so an implementer can tell which control was pressed by its id.
         */
        void onPreviousProductClick(View view, int position, GetPreviousOrderDetails.PreviousOrderProduct product);
    }

    public class PreviousProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MaterialTextView tvProductName, tvWeight, tvPrice, tvTimesOrdered;
        private final MaterialButton btnAdd;

        public PreviousProductHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvTimesOrdered = itemView.findViewById(R.id.tvTimesOrdered);
            btnAdd = itemView.findViewById(R.id.btnAdd);

            // Only the add button gets a listener, so tapping elsewhere on the row does nothing.
            btnAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps while the position is -1 are ignored, so the list is never indexed with -1.
            if (onPreviousProductClickListener != null && getAdapterPosition() > -1) {
                onPreviousProductClickListener.onPreviousProductClick(v, getAdapterPosition(), alProducts.get(getAdapterPosition()));
            }
        }
    }
}
