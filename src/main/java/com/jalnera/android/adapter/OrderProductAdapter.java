/*
 * Binds an order's products to rows inflated from item_view_order_product_list. Each row shows the
 * image, name, weight, quantity and price only when the matching field is non-null and non-empty;
 * otherwise it hides the view or its LinearLayout container. The Context is captured from the
 * first parent in onCreateViewHolder and reused in onBindViewHolder for Glide and for string
 * formatting. The adapter stores the caller's list reference, so getItemCount and binds read its
 * current contents.
 */
package com.jalnera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.order_details.OrderProduct;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {

    /**
     * Looks up every child view once per inflated row, so binds do not repeat findViewById; each
     * ll* container is toggled as a whole with the text inside it.
     */
    static class OrderProductViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivProductImage;
        MaterialTextView tvProductName, tvBuyWith, tvWeight, tvQty, tvPrice;
        LinearLayout llBuyWith, llWeight, llQty, llPrice;

        OrderProductViewHolder(View itemView) {
            super(itemView);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvBuyWith = itemView.findViewById(R.id.tvBuyWith);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            tvQty = itemView.findViewById(R.id.tvQty);
            tvPrice = itemView.findViewById(R.id.tvPrice);

            llBuyWith = itemView.findViewById(R.id.llBuyWith);
            llWeight = itemView.findViewById(R.id.llWeight);
            llQty = itemView.findViewById(R.id.llQty);
            llPrice = itemView.findViewById(R.id.llPrice);
        }
    }

    /**
     * Set lazily from the first parent; RecyclerView creates a holder before binding it, so this
     * is filled before onBindViewHolder reads it.
     */
    private Context context;
    private final List<OrderProduct> alOrderProducts;

    public OrderProductAdapter(List<OrderProduct> alOrderProducts) {
        // The list is stored as given; changes the caller makes appear after it notifies the
        // adapter.
        this.alOrderProducts = alOrderProducts;
    }

    @NonNull
    @Override
    public OrderProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (context == null) {
            context = viewGroup.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_order_product_list, viewGroup, false);
        return new OrderProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderProductViewHolder holder, int position) {
        final OrderProduct orderProduct = alOrderProducts.get(position);

        // A null entry leaves the holder's views untouched, so they keep whatever the last bind
        // set.
        if (orderProduct != null) {

            /* Product image */
            if (orderProduct.getProductImg() != null && !orderProduct.getProductImg().isEmpty()) {
                // Visibility is set in both branches because holders are recycled: a view hidden
                // for one product must be shown again for the next.
                holder.ivProductImage.setVisibility(View.VISIBLE);

                // Glide is tied to the adapter's context; the memory cache is skipped and the disk
                // cache is automatic, with a placeholder shown while loading and
                // no_image_available shown on failure.
                Glide.with(context).load(orderProduct.getProductImg())
                        .apply(new RequestOptions())
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.no_image_available)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .priority(Priority.NORMAL)
                        .into(holder.ivProductImage);
            } else {
                holder.ivProductImage.setVisibility(View.GONE);
            }

            /* Product Name */
            if (orderProduct.getProductName() != null && !orderProduct.getProductName().isEmpty()) {
                holder.tvProductName.setVisibility(View.VISIBLE);
                holder.tvProductName.setText(orderProduct.getProductName());
            } else {
                holder.tvProductName.setVisibility(View.GONE);
            }

            /* Weight */
            if (orderProduct.getWeight() != null && !orderProduct.getWeight().isEmpty()) {
                // Weight and quantity are shown as raw strings; when a value is empty, the whole
                // labelled container is hidden rather than just the text.
                holder.llWeight.setVisibility(View.VISIBLE);
                holder.tvWeight.setText(orderProduct.getWeight());
            } else {
                holder.llWeight.setVisibility(View.GONE);
            }

            /* Quantity */
            if (orderProduct.getQty() != null && !orderProduct.getQty().isEmpty()) {
                holder.llQty.setVisibility(View.VISIBLE);
                holder.tvQty.setText(orderProduct.getQty());
            } else {
                holder.llQty.setVisibility(View.GONE);
            }

            /* Jalnera Price */
            if (orderProduct.getJalneraPrice() != null && !orderProduct.getJalneraPrice().isEmpty()) {
                holder.llPrice.setVisibility(View.VISIBLE);
                // The price string is parsed to a double for the price format string, e.g. "99" is
                // passed as 99.0.
                holder.tvPrice.setText(context.getString(R.string.price, Double.parseDouble(orderProduct.getJalneraPrice())));
            } else {
                holder.llPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return alOrderProducts.size();
    }
}
