/*
 * Shows a list of categories as rows, each with a circle-cropped image loaded by Glide and a name
 * that turns bold when the category is selected. The adapter keeps the caller's list itself, so
 * getItemCount, binding and clicks all read that same list. A row click goes to the listener set
 * through setOnCategoryClickListener, if any, along with the row's current position and the
 * category at that position.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.category.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ProductCategoryViewHolder> {

    private final List<Category> alCategories;
    private Context context;
    private OnCategoryClickListener onCategoryClickListener;

    public CategoryAdapter(List<Category> alCategories) {
        this.alCategories = alCategories;
    }

    @NonNull
    @Override
    public ProductCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept and reused. onBindViewHolder also uses it for
        // Glide, which works because a holder is always created before it is bound.
        if (context == null) context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_category, parent, false);

        return new ProductCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductCategoryViewHolder holder, int position) {
        // RecyclerView will not return this holder to its pool for reuse at another position.
        holder.setIsRecyclable(false);

        Category category = alCategories.get(position);
        if (category != null) {
            // Loads a thumbnail at 10% of full size first, then the full image with a cross-fade,
            // both circle-cropped. The placeholder shows while loading and no_image_available
            // shows on failure.
            Glide.with(context)
                    .load(category.getCategoryImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .thumbnail(0.1f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.no_image_available)
                    .into(holder.ivCategoryLogo);

            if (category.getCategoryName() != null && !category.getCategoryName().isEmpty())
                holder.tvCategory.setText(category.getCategoryName());

            // Sets the view's selected state so that any state-dependent resources on the text
            // follow the category's flag.
            holder.tvCategory.setSelected(category.isSelected());
            // Bold is added through the style argument. To undo it, Typeface.create derives the
            // normal style of the current family, so a row that was bold goes back to normal
            // weight.
            if (category.isSelected()) {
                holder.tvCategory.setTypeface(holder.tvCategory.getTypeface(), Typeface.BOLD);
            } else holder.tvCategory.setTypeface(Typeface.create(holder.tvCategory.getTypeface(), Typeface.NORMAL));
        }
    }

    @Override
    public int getItemCount() {
        return alCategories.size();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position, Category category);
    }

    public class ProductCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatImageView ivCategoryLogo;
        private final MaterialTextView tvCategory;

        public ProductCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            ivCategoryLogo = itemView.findViewById(R.id.ivCategoryLogo);
            tvCategory = itemView.findViewById(R.id.tvCategory);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position of -1 (NO_POSITION) means the row is being removed or a data change is
            // not laid out yet, so such clicks are dropped.
            if (onCategoryClickListener != null && getAdapterPosition() > -1) {
                onCategoryClickListener.onCategoryClick(view, getAdapterPosition(), alCategories.get(getAdapterPosition()));
            }
        }
    }
}
