/*
 * Shows one RecyclerView list that mixes banner rows and product rows, both backed by ProductV4
 * items in a single list. getItemViewType picks the row layout from each item's itemType string.
 * Before each bind, onBindViewHolder copies the added flag and quantity of matching attributes
 * from the selection stored through PreferenceUtils into the list's own model objects, so each row
 * reflects that saved state. The two holder classes only cache views and forward taps to the one
 * OnBannerOrProductClickListener, passing the tapped view, the position and the item. The adapter
 * never changes quantities or the added state on a tap itself.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.product.Attributes;
import com.jalnera.android.model.v4.product.ProductV4;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.List;

public class BannerAndProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. 0 is also the type RecyclerView.Adapter reports
     * by default, so an itemType other than "1", "2" or "3" falls through to the banner layout.
     */
    private static final int BANNER_TYPE = 0;
    private static final int PRODUCT_TYPE = 1;
    /**
     * Held by reference, not copied. The caller's list is what the adapter shows, and
     * onBindViewHolder writes the saved selection state back into its Attributes objects. Changes
     * to the list need a RecyclerView notify call before they appear.
     */
    private final List<ProductV4> alProducts;
    /**
     * Optional. While it is null, taps on either row type are ignored.
     */
    private OnBannerOrProductClickListener onBannerOrProductClickListener;
    /**
     * Taken from the parent on the first onCreateViewHolder call. It is reused for inflating,
     * Glide requests, string and color lookups and the preferences read. A holder is always
     * created before it is bound, so this is set by the time onBindViewHolder runs.
     */
    private Context context;

    public BannerAndProductAdapter(List<ProductV4> alProducts) {
        this.alProducts = alProducts;
    }

    /**
     * Holders read this field when a tap happens rather than capturing it, so the listener can be
     * set or replaced after holders exist.
     */
    public void setOnBannerOrProductClickListener(OnBannerOrProductClickListener onBannerOrProductClickListener) {
        this.onBannerOrProductClickListener = onBannerOrProductClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (context == null)
            context = parent.getContext();
        switch (viewType) {
            case BANNER_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_product_banner, parent, false);
                return new BannerViewHolder(view);
            case PRODUCT_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_product_v4, parent, false);
                return new ProductViewHolder(view);
            // getItemViewType only ever yields 0 or 1, so this branch is not reached with the
            // types this adapter produces.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductV4 productV4 = alProducts.get(position);

        // Sync step. The preference list is read once per bind. For every saved product whose id
        // matches this row (bannerId for banners, productId for products, compared ignoring case),
        // each attribute with the same attributeId takes the saved added flag and quantity. For
        // example, a saved attribute "A2" that is added with quantity 3 sets this row's "A2" to
        // added with quantity 3. Attributes with no saved match keep whatever values they already
        // hold.
        for (ProductV4 savedProduct : PreferenceUtils.getSelectedProductList(context)) {
            switch (getItemViewType(position)) {
                case BANNER_TYPE:
                    if (savedProduct.getBannerId().equalsIgnoreCase(productV4.getBannerId())) {
                        for (Attributes attributes : productV4.getAttributes()) {
                            for (Attributes savedAttributes : savedProduct.getAttributes()) {
                                if (attributes.getAttributeId().equalsIgnoreCase(savedAttributes.getAttributeId())) {
                                    attributes.setProductAdded(savedAttributes.isProductAdded());
                                    attributes.setQuantity(savedAttributes.getQuantity());
                                }
                            }
                        }
                    }
                    break;
                case PRODUCT_TYPE:
                    if (savedProduct.getProductId().equalsIgnoreCase(productV4.getProductId())) {
                        for (Attributes attributes : productV4.getAttributes()) {
                            for (Attributes savedAttributes : savedProduct.getAttributes()) {
                                if (attributes.getAttributeId().equalsIgnoreCase(savedAttributes.getAttributeId())) {
                                    attributes.setProductAdded(savedAttributes.isProductAdded());
                                    attributes.setQuantity(savedAttributes.getQuantity());
                                }
                            }
                        }
                    }
                    break;
            }
        }

        if (productV4 != null) {

            switch (getItemViewType(position)) {
                case BANNER_TYPE:
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                    // A recycled holder may come from a banner whose image failed and was hidden.
                    bannerViewHolder.itemView.setVisibility(View.VISIBLE);

                    // Loads the banner as a Bitmap with a thumbnail at 10% size first. The
                    // listener only changes visibility and returns false, so Glide still puts the
                    // result into ivBanner itself. The memory cache is skipped, while the disk
                    // cache keeps both the source and the decoded data.
                    Glide.with(context)
                            .asBitmap()
                            .load(productV4.getBannerURL())
                            .thumbnail(0.1f)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.e("TAG", "Error loading image", e);
                                    // A failed load collapses the whole banner row instead of
                                    // showing an error drawable. The progress layout is left as it
                                    // was.
                                    bannerViewHolder.itemView.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Swaps the progress layout for the image once a loaded bitmap
                                    // is ready.
                                    bannerViewHolder.llProgress.setVisibility(View.GONE);
                                    bannerViewHolder.ivBanner.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .priority(Priority.IMMEDIATE)
                            .into(bannerViewHolder.ivBanner);
                    // The add and quantity controls appear only for banners whose actionId is 3.
                    // Every other banner shows just the image.
                    bannerViewHolder.llProductAdd.setVisibility(productV4.getActionId() == 3 ? View.VISIBLE : View.GONE);

                    // The variant picker shows only when there is more than one attribute. Only
                    // attributes flagged as selected drive the controls. If several are flagged,
                    // the last one in list order decides what is shown.
                    if (productV4.getAttributes() != null && !productV4.getAttributes().isEmpty()) {
                        bannerViewHolder.tvVariantDropDown.setVisibility(productV4.getAttributes().size() > 1 ? View.VISIBLE : View.GONE);
                        for (Attributes attributes : productV4.getAttributes()) {
                            if (attributes.isSelected()) {
                                // A frozen quantity disables the plus button and tints it silver.
                                // Binding does not touch the minus button.
                                if (attributes.isQtyFreeze()) {
                                    bannerViewHolder.ivAddQty.setEnabled(false);
                                    ImageViewCompat.setImageTintList(bannerViewHolder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.silver)));
                                } else {
                                    bannerViewHolder.ivAddQty.setEnabled(true);
                                    ImageViewCompat.setImageTintList(bannerViewHolder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                                }

                                // Stored on the attribute but not shown in a banner row. For
                                // example, an MRP of 120 and a price of 100 give 20.
                                attributes.setSaveRupees(attributes.getMrp() - attributes.getJalneraPrice());

                                bannerViewHolder.tvVariantDropDown.setText(attributes.getWeight());
                                // Out of stock shows the error overlay with its label and disables
                                // Add. In stock hides the overlay and re-enables Add, so a
                                // recycled holder does not keep the disabled state.
                                if (attributes.isOutOfStock()) {
                                    bannerViewHolder.flError.setVisibility(View.VISIBLE);
                                    bannerViewHolder.btnError.setText(context.getString(R.string.out_of_stock));
                                    bannerViewHolder.btnAdd.setEnabled(false);
                                } else {
                                    bannerViewHolder.flError.setVisibility(View.GONE);
                                    bannerViewHolder.btnAdd.setEnabled(true);
                                }

                                bannerViewHolder.edtQuantity.setText(String.valueOf(attributes.getQuantity()));
                                // Add and the quantity row are mutually exclusive and are chosen
                                // by the added flag.
                                bannerViewHolder.btnAdd.setVisibility(attributes.isProductAdded() ? View.GONE : View.VISIBLE);
                                bannerViewHolder.llQty.setVisibility(attributes.isProductAdded() ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    break;
                case PRODUCT_TYPE:
                    ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                    // The recommendation label needs both the flag and non-empty text. Each branch
                    // here and below sets visibility explicitly, so a recycled holder drops the
                    // previous row's labels.
                    if (productV4.isJalneraRecommended()) {
                        if (productV4.getJalneraRecommended() != null && !productV4.getJalneraRecommended().isEmpty()) {
                            productViewHolder.tvRecommended.setText(productV4.getJalneraRecommended());
                            productViewHolder.tvRecommended.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.tvRecommended.setVisibility(View.GONE);
                        }
                    } else {
                        productViewHolder.tvRecommended.setVisibility(View.GONE);
                    }

                    if (productV4.isProductDescription()) {
                        // The info button shows when the flag is set and at least one of
                        // description, key features or notes is non-empty.
                        if ((productV4.getProductDescription() != null && !productV4.getProductDescription().isEmpty()) ||
                                (productV4.getProductKeyFeatures() != null && !productV4.getProductKeyFeatures().isEmpty()) ||
                                (productV4.getProductNotes() != null && !productV4.getProductNotes().isEmpty())) {
                            productViewHolder.btnProductInfo.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.btnProductInfo.setVisibility(View.GONE);
                        }
                    } else {
                        productViewHolder.btnProductInfo.setVisibility(View.GONE);
                    }

                    if (productV4.getSoldCount() != null && !productV4.getSoldCount().isEmpty()) {
                        productViewHolder.tvSoldCount.setText(productV4.getSoldCount());
                        productViewHolder.tvSoldCount.setVisibility(View.VISIBLE);
                    } else {
                        productViewHolder.tvSoldCount.setVisibility(View.GONE);
                    }

                    if (productV4.isSpecialMessage()) {
                        if (productV4.getSpecialMessage() != null && !productV4.getSpecialMessage().isEmpty()) {
                            productViewHolder.tvSpecialMessage.setText(productV4.getSpecialMessage());
                            productViewHolder.tvSpecialMessage.setVisibility(View.VISIBLE);
                        } else {
                            productViewHolder.tvSpecialMessage.setVisibility(View.GONE);
                        }
                    } else {
                        productViewHolder.tvSpecialMessage.setVisibility(View.GONE);
                    }

                    // With a single attribute, the plain variant label is shown. With several, the
                    // tappable drop-down replaces it. Both get the same weight text further down,
                    // so only their visibility differs.
                    if (productV4.getAttributes() != null && !productV4.getAttributes().isEmpty()) {
                        productViewHolder.tvVariantDropDown.setVisibility(productV4.getAttributes().size() > 1 ? View.VISIBLE : View.GONE);
                        productViewHolder.tvVariant.setVisibility(productV4.getAttributes().size() > 1 ? View.GONE : View.VISIBLE);

                        for (Attributes attributes : productV4.getAttributes()) {
                            if (attributes.isSelected()) {

                                // A non-empty image name is passed straight to Glide as the model.
                                // It shows a placeholder while loading and the fallback drawable
                                // on error. The memory cache is skipped here too.
                                if (attributes.getaImageName() != null && !attributes.getaImageName().isEmpty()) {
                                    productViewHolder.ivProductImage.setVisibility(View.VISIBLE);
                                    Glide.with(context)
                                            .load(attributes.getaImageName()).apply(new RequestOptions())
                                            .thumbnail(0.5f)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .skipMemoryCache(true)
                                            .placeholder(R.drawable.image_placeholder)
                                            .error(R.drawable.no_image_available)
                                            .priority(Priority.NORMAL)
                                            .into(productViewHolder.ivProductImage);
                                } else {
                                    // Clearing leaves Glide's placeholder, so the image is emptied too.
                                    Glide.with(context).clear(productViewHolder.ivProductImage);
                                    productViewHolder.ivProductImage.setImageDrawable(null);
                                    productViewHolder.ivProductImage.setBackground(ContextCompat.getDrawable(context, R.drawable.no_image_available));
                                }

                                if (productV4.getProductName() != null && !productV4.getProductName().isEmpty()) {
                                    if (attributes.getPackingType() != null && !attributes.getPackingType().isEmpty()) {
                                        // The packing type is appended after a comma. For example,
                                        // name "Rice" and packing "Pouch" give "Rice, Pouch".
                                        productViewHolder.tvProductName.setText(productV4.getProductName() + ", " + attributes.getPackingType());
                                    } else {
                                        productViewHolder.tvProductName.setText(productV4.getProductName());
                                    }
                                    productViewHolder.tvProductName.setVisibility(View.VISIBLE);

                                } else {
                                    productViewHolder.tvProductName.setVisibility(View.GONE);
                                }

                                if (attributes.getDiscount() != null && !attributes.getDiscount().isEmpty()) {
                                    productViewHolder.tvDiscount.setVisibility(View.VISIBLE);
                                    productViewHolder.tvDiscount.setText(attributes.getDiscount());
                                } else {
                                    productViewHolder.tvDiscount.setVisibility(View.GONE);
                                }

                                // A zero price hides the selling price instead of showing 0.
                                if (attributes.getJalneraPrice() != 0) {
                                    productViewHolder.tvSellingPrice.setVisibility(View.VISIBLE);
                                    productViewHolder.tvSellingPrice.setText(String.format(context.getString(R.string.jalnera_price), attributes.getJalneraPrice()));
                                } else {
                                    productViewHolder.tvSellingPrice.setVisibility(View.GONE);
                                }

                                if (attributes.getMrp() != 0) {
                                    String mrp = String.format(context.getString(R.string.mrp), attributes.getMrp());
                                    SpannableStringBuilder builder = new SpannableStringBuilder(mrp);
                                    // The strikethrough covers index 5 up to, but not including,
                                    // the last character. It therefore expects the mrp string
                                    // resource to put a five-character prefix before the amount
                                    // and one character after it. For example, a 12-character
                                    // result is struck over indices 5 to 10. The formatted text
                                    // must be at least six characters long for this range to be
                                    // valid.
                                    builder.setSpan(new StrikethroughSpan(), 5, mrp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    productViewHolder.tvMRP.setText(builder);
                                    productViewHolder.tvMRP.setVisibility(View.VISIBLE);
                                } else {
                                    productViewHolder.tvMRP.setVisibility(View.GONE);
                                }

                                // Recomputed from MRP minus price on every bind and stored on the
                                // attribute. For example, 120 and 100 give 20, shown through
                                // save_rupee. A result of zero, as when both values are equal,
                                // hides the label.
                                attributes.setSaveRupees(attributes.getMrp() - attributes.getJalneraPrice());

                                if (attributes.getSaveRupees() != 0) {
                                    productViewHolder.tvSaveRupee.setText(String.format(context.getString(R.string.save_rupee), attributes.getSaveRupees()));
                                    productViewHolder.tvSaveRupee.setVisibility(View.VISIBLE);
                                } else {
                                    productViewHolder.tvSaveRupee.setVisibility(View.GONE);
                                }

                                productViewHolder.tvVariantDropDown.setText(attributes.getWeight());
                                productViewHolder.tvVariant.setText(attributes.getWeight());

                                // Same freeze rule as in banner rows: the plus button is disabled
                                // and tinted silver, otherwise enabled and tinted with the primary
                                // color.
                                if (attributes.isQtyFreeze()) {
                                    productViewHolder.ivAddQty.setEnabled(false);
                                    ImageViewCompat.setImageTintList(productViewHolder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.silver)));
                                } else {
                                    productViewHolder.ivAddQty.setEnabled(true);
                                    ImageViewCompat.setImageTintList(productViewHolder.ivAddQty, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                                }

                                if (attributes.isOutOfStock()) {
                                    productViewHolder.flError.setVisibility(View.VISIBLE);
                                    productViewHolder.btnError.setText(context.getString(R.string.out_of_stock));
                                    productViewHolder.btnAdd.setEnabled(false);
                                } else {
                                    productViewHolder.flError.setVisibility(View.GONE);
                                    productViewHolder.btnAdd.setEnabled(true);
                                }
                                // The quantity field shows the value synced from preferences
                                // above. Add and the quantity row then swap on the added flag, as
                                // in banner rows.
                                productViewHolder.edtQuantity.setText(String.valueOf(attributes.getQuantity()));
                                productViewHolder.btnAdd.setVisibility(attributes.isProductAdded() ? View.GONE : View.VISIBLE);
                                productViewHolder.llQty.setVisibility(attributes.isProductAdded() ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Banners and products share one index space in alProducts.
        return alProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the string itemType: "1" is a product, and "2" or "3" is a banner. itemType must
        // not be null, since a switch on a null String throws NullPointerException.
        switch (alProducts.get(position).getItemType()) {
            case "1":
                return PRODUCT_TYPE;
            case "2":
            case "3":
                return BANNER_TYPE;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Callbacks receive the tapped child view, so the receiver tells actions apart by the view's
     * id. The position and item come from the holder at the moment of the tap.
     */
    public interface OnBannerOrProductClickListener {

        void onBannerClick(View view, int position, ProductV4 productV4);

        void onProductClick(View view, int position, ProductV4 productV4);
    }

    /**
     * Product row holder. It looks up its views once so binding can set them directly. Taps on the
     * image, info button, plus, minus, Add and variant drop-down all go to onProductClick.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView ivProductImage;
        private final AppCompatImageButton btnProductInfo;
        private final MaterialTextView tvDiscount;
        private final MaterialTextView tvRecommended;
        private final MaterialTextView tvProductName;
        private final MaterialTextView tvSoldCount;
        private final MaterialTextView tvMRP;
        private final MaterialTextView tvSaveRupee;
        private final MaterialTextView tvVariant;
        private final AppCompatImageView ivAddQty;
        private final MaterialTextView tvSpecialMessage;
        private final TextInputEditText edtQuantity;
        private final MaterialTextView tvVariantDropDown;
        private final LinearLayout llQty;
        private final MaterialButton btnAdd;
        private final MaterialButton btnError;
        private final FrameLayout flError;
        private final MaterialTextView tvSellingPrice;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            ivProductImage = itemView.findViewById(R.id.ivProductImage);
            // The minus button is wired for clicks but never changed during binding, so it is not
            // kept as a field.
            AppCompatImageView ivMinusQty = itemView.findViewById(R.id.ivMinusQty);
            ivAddQty = itemView.findViewById(R.id.ivAddQty);
            btnProductInfo = itemView.findViewById(R.id.btnProductInfo);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvRecommended = itemView.findViewById(R.id.tvRecommended);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvSoldCount = itemView.findViewById(R.id.tvSoldCount);
            tvSellingPrice = itemView.findViewById(R.id.tvSellingPrice);
            tvMRP = itemView.findViewById(R.id.tvMRP);
            tvSaveRupee = itemView.findViewById(R.id.tvSaveRupee);
            tvVariant = itemView.findViewById(R.id.tvVariant);
            tvSpecialMessage = itemView.findViewById(R.id.tvSpecialMessage);
            tvVariantDropDown = itemView.findViewById(R.id.tvVariantDropDown);
            edtQuantity = itemView.findViewById(R.id.edtQuantity);
            llQty = itemView.findViewById(R.id.llQty);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            flError = itemView.findViewById(R.id.flError);
            btnError = itemView.findViewById(R.id.btnError);

            ivProductImage.setOnClickListener(this);
            btnProductInfo.setOnClickListener(this);
            ivAddQty.setOnClickListener(this);
            ivMinusQty.setOnClickListener(this);
            btnAdd.setOnClickListener(this);
            tvVariantDropDown.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is being removed or its
            // data awaits a new layout. The check drops such taps instead of indexing alProducts
            // with -1.
            if (onBannerOrProductClickListener != null && getAdapterPosition() > -1) {
                onBannerOrProductClickListener.onProductClick(v, getAdapterPosition(), alProducts.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Banner row holder. Taps on the variant drop-down, banner image, Add, minus and plus go to
     * onBannerClick.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView ivBanner;
        private final AppCompatImageView ivAddQty;
        private final LinearLayout llProgress;
        private final LinearLayout llProductAdd;

        private final LinearLayout llQty;
        private final TextInputEditText edtQuantity;
        private final MaterialTextView tvVariantDropDown;
        private final MaterialButton btnAdd;
        private final MaterialButton btnError;
        private final FrameLayout flError;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivBanner);
            AppCompatImageView ivMinusQty = itemView.findViewById(R.id.ivMinusQty);
            ivAddQty = itemView.findViewById(R.id.ivAddQty);
            llProgress = itemView.findViewById(R.id.llProgress);
            llProductAdd = itemView.findViewById(R.id.llProductAdd);
            llQty = itemView.findViewById(R.id.llQty);
            edtQuantity = itemView.findViewById(R.id.edtQuantity);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            tvVariantDropDown = itemView.findViewById(R.id.tvVariantDropDown);
            flError = itemView.findViewById(R.id.flError);
            btnError = itemView.findViewById(R.id.btnError);

            tvVariantDropDown.setOnClickListener(this);
            ivBanner.setOnClickListener(this);
            btnAdd.setOnClickListener(this);
            ivMinusQty.setOnClickListener(this);
            ivAddQty.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same position guard as the product holder, but reported through onBannerClick.
            if (onBannerOrProductClickListener != null && getAdapterPosition() > -1) {
                onBannerOrProductClickListener.onBannerClick(v, getAdapterPosition(), alProducts.get(getAdapterPosition()));
            }
        }
    }
}
