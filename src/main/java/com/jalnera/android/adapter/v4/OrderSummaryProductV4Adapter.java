/*
 * Binds the products chosen for an order summary. For each row it shows the selected attribute's
 * image, the name with packing type, weight, MRP, price, line total and an editable quantity, and
 * it flags rows that cannot be ordered. Errors are checked in a fixed order: out of stock, then
 * offer expired, then not serviceable. Only the first one that applies is shown in the error
 * frame. Each flagged product is recorded by id in isProductError; the caller queries it through
 * isProductError() and clears single ids with removeProductError. Clicks on the remove, minus, add
 * and error-remove icons all go to one listener with the tapped view.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSummaryProductV4Adapter extends RecyclerView.Adapter<OrderSummaryProductV4Adapter.OrderSummaryV4Holder> {

    private final List<ProductV4> alSelectedProducts;
    /**
     * Keyed by product id for item type "1" and by banner id otherwise. Values are only ever set
     * to true, so an entry leaves the map only through removeProductError. Entries are added as
     * rows bind, not when the list is supplied.
     */
    private final Map<String, Boolean> isProductError = new HashMap<>();
    /**
     * Taken from the first parent in onCreateViewHolder and then used for Glide, strings and
     * colours during binding.
     */
    private Context context;
    private OnProductV4ClickListener onProductV4ClickListener;

    public OrderSummaryProductV4Adapter(List<ProductV4> alSelectedProducts) {
        this.alSelectedProducts = alSelectedProducts;
    }

    @NonNull
    @Override
      public OrderSummaryV4Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_order_summary_product, parent, false);

        return new OrderSummaryV4Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderSummaryV4Holder holder, int position) {
        
        ProductV4 product = alSelectedProducts.get(position);
        if (product != null) {
            // A recycled row may still show the error frame of the product it held before.
            holder.flError.setVisibility(View.GONE);

            // Every selected attribute writes into the same row views, so when more than one is
            // selected the last one's values remain.
            if (product.getAttributes() != null && !product.getAttributes().isEmpty()) {
                for (Attributes attributes : product.getAttributes()) {
                    if (attributes.isSelected()) {

                        // For item type "1" (case-insensitive) the image comes from the attribute;
                        // any other type uses the product's banner URL. getItemType must be
                        // non-null here and in the error checks below.
                        if (product.getItemType().equalsIgnoreCase("1")) {
                            if (attributes.getaImageName() != null && !attributes.getaImageName().isEmpty()) {
                                holder.ivProductImage.setVisibility(View.VISIBLE);
                                // Skips the memory cache and animations and uses Glide's automatic
                                // disk-cache strategy. The placeholder shows while loading and
                                // no_image_available shows on error.
                                Glide.with(context)
                                        .load(attributes.getaImageName())
                                        .apply(new RequestOptions())
                                        .dontAnimate()
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.image_placeholder)
                                        .error(R.drawable.no_image_available)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .priority(Priority.NORMAL)
                                        .into(holder.ivProductImage);
                            } else {
                                // The fallback is set as the view's background, not its image, and
                                // visibility is left as it was. The image of a recycled row is
                                // cleared, Glide's placeholder too, so that the fallback shows.
                                Glide.with(context).clear(holder.ivProductImage);
                                holder.ivProductImage.setImageDrawable(null);
                                holder.ivProductImage.setBackground(ContextCompat.getDrawable(context, R.drawable.no_image_available));
                            }
                        } else {

                            if (product.getBannerURL() != null && !product.getBannerURL().isEmpty()) {
                                holder.ivProductImage.setVisibility(View.VISIBLE);
                                // Same request settings as the attribute image above, applied to
                                // the banner URL.
                                Glide.with(context)
                                        .load(product.getBannerURL())
                                        .apply(new RequestOptions())
                                        .dontAnimate()
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.image_placeholder)
                                        .error(R.drawable.no_image_available)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .priority(Priority.NORMAL)
                                        .into(holder.ivProductImage);
                            } else {
                                Glide.with(context).clear(holder.ivProductImage);
                                holder.ivProductImage.setImageDrawable(null);
                                holder.ivProductImage.setBackground(ContextCompat.getDrawable(context, R.drawable.no_image_available));
                            }
                        }

                        //name
                        if (product.getProductName() != null && !product.getProductName().isEmpty()) {
                            // Example: name "Rice" with packing type "Bag" shows "Rice, Bag";
                            // without a packing type it shows just "Rice".
                            if (attributes.getPackingType() != null && !attributes.getPackingType().isEmpty())
                                holder.tvProductName.setText(product.getProductName() + ", " + attributes.getPackingType());
                            else
                                holder.tvProductName.setText(product.getProductName());

                            holder.tvProductName.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvProductName.setVisibility(View.GONE);
                        }

                        //weight
                        if (attributes.getWeight() != null && !attributes.getWeight().isEmpty()) {
                            holder.tvWeight.setVisibility(View.VISIBLE);
                            holder.tvWeight.setText(attributes.getWeight());
                        } else {
                            holder.tvWeight.setVisibility(View.GONE);
                        }

                        //mrp
                        if (attributes.getMrp() != 0.0) {
                            // An MRP of exactly 0.0 counts as absent and hides the field. The
                            // value is formatted with the R.string.price pattern.
                            holder.tvMRP.setVisibility(View.VISIBLE);
                            holder.tvMRP.setText(String.format(context.getString(R.string.price), attributes.getMrp()));
                        } else {
                            holder.tvMRP.setVisibility(View.GONE);
                        }

                        //jalnera price
                        if (attributes.getJalneraPrice() != 0.0) {
                            holder.tvPrice.setVisibility(View.VISIBLE);
                            holder.tvPrice.setText(String.format(context.getString(R.string.price), attributes.getJalneraPrice()));
                        } else {
                            holder.tvPrice.setVisibility(View.GONE);
                        }

                        //total price
                        if (attributes.getQuantity() > 0 && attributes.getJalneraPrice() != 0.0) {
                            holder.tvTotal.setVisibility(View.VISIBLE);
                            // Example: quantity 3 at price 40.0 gives a total of 120.0, formatted
                            // with the same price pattern. A zero quantity or zero price hides the
                            // total.
                            double total = attributes.getQuantity() * attributes.getJalneraPrice();
                            holder.tvTotal.setText(String.format(context.getString(R.string.price), total));
                        } else {
                            holder.tvTotal.setVisibility(View.GONE);
                        }

                        //check whether the quantity is frozen
                        if (attributes.isQtyFreeze()) {
                            // A frozen quantity disables the add icon and tints it silver;
                            // otherwise the icon is enabled with the primary colour. The minus
                            // icon is not changed here.
                            holder.ivAddQty.setEnabled(false);
                            ImageViewCompat.setImageTintList(holder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.silver)));
                        } else {
                            holder.ivAddQty.setEnabled(true);
                            ImageViewCompat.setImageTintList(holder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                        }

                        //quantity
                        holder.edtQuantity.setText(String.valueOf(attributes.getQuantity()));

                        // Out of stock is the first error checked and is set inside the loop. The
                        // checks after the loop run only while the frame is still hidden, so this
                        // message takes precedence.
                        if (attributes.isOutOfStock()) {
                            holder.flError.setVisibility(View.VISIBLE);
                            holder.btnError.setText(context.getString(R.string.out_of_stock));
                            if (product.getItemType().equalsIgnoreCase("1")) {
                                isProductError.put(product.getProductId(), true);
                            } else {
                                isProductError.put(product.getBannerId(), true);
                            }
                        } else {
                            holder.flError.setVisibility(View.GONE);
                        }
                    }
                }
            }

            //check offer expired or not
            if (holder.flError.getVisibility() == View.GONE) {
                // Reached only when no out-of-stock error is showing, so an expired offer never
                // replaces that message.
                if (product.isOfferExpired()) {
                    holder.flError.setVisibility(View.VISIBLE);
                    holder.btnError.setText(context.getString(R.string.offer_expired));

                    if (product.getItemType().equalsIgnoreCase("1")) {
                        isProductError.put(product.getProductId(), true);
                    } else {
                        isProductError.put(product.getBannerId(), true);
                    }


                } else {
                    holder.flError.setVisibility(View.GONE);
                }
            }

            if (holder.flError.getVisibility() == View.GONE) {
                // The not-serviceable check runs last and applies only when neither earlier error
                // is showing.
                if (!product.isProductAvailable()) {
                    holder.flError.setVisibility(View.VISIBLE);
                    holder.btnError.setText(context.getString(R.string.not_servicable));

                    if (product.getItemType().equalsIgnoreCase("1")) {
                        isProductError.put(product.getProductId(), true);
                    } else {
                        isProductError.put(product.getBannerId(), true);
                    }

                } else {
                    holder.flError.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return alSelectedProducts.size();
    }

    /**
     * Returns true if any product has been flagged and not removed since; an empty map gives
     * false.
     */
    public boolean isProductError() {
        if (isProductError != null && !isProductError.isEmpty()) {
            return isProductError.containsValue(true);
        }
        return false;
    }

    /**
     * Expects the same id used when flagging: product id for item type "1", banner id otherwise.
     * An unknown id changes nothing, and a later bind of a row that still fails adds the id back.
     */
    public void removeProductError(String id) {
        if (isProductError != null && !isProductError.isEmpty()) {
            isProductError.remove(id);
        }
    }

    public void setOnProductV4ClickListener(OnProductV4ClickListener onProductV4ClickListener) {
        this.onProductV4ClickListener = onProductV4ClickListener;
    }

    public interface OnProductV4ClickListener {
        void onProductV4Click(View view, int position, ProductV4 product);
    }

    /**
     * Holds the row views. Click listeners are set only on the four icons, and each click reports
     * the tapped view and the holder's current position.
     */
    public class OrderSummaryV4Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView ivProductImage, ivRemoveProduct, ivMinusQty, ivAddQty;
        MaterialTextView tvProductName, tvWeight, tvMRP, tvPrice, tvTotal;
        TextInputEditText edtQuantity;
        FrameLayout flError;
        MaterialButton btnError;
        AppCompatImageView ivErrorRemove;

        public OrderSummaryV4Holder(View view) {
            super(view);

            ivProductImage = view.findViewById(R.id.ivProductImage);
            ivRemoveProduct = view.findViewById(R.id.ivRemoveProduct);
            ivMinusQty = view.findViewById(R.id.ivMinusQty);
            ivAddQty = view.findViewById(R.id.ivAddQty);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvWeight = view.findViewById(R.id.tvWeight);
            tvMRP = view.findViewById(R.id.tvMRP);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvTotal = view.findViewById(R.id.tvTotal);
            edtQuantity = view.findViewById(R.id.edtQuantity);
            flError = view.findViewById(R.id.flError);
            btnError = view.findViewById(R.id.btnError);
            ivErrorRemove = view.findViewById(R.id.ivErrorRemove);

            //listeners
            ivErrorRemove.setOnClickListener(this);
            ivRemoveProduct.setOnClickListener(this);
            ivMinusQty.setOnClickListener(this);
            ivAddQty.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks on a holder without an adapter position (-1) are ignored.
            if (onProductV4ClickListener != null && getAdapterPosition() > -1) {
                onProductV4ClickListener.onProductV4Click(view, getAdapterPosition(), alSelectedProducts.get(getAdapterPosition()));
            }
        }
    }
}
