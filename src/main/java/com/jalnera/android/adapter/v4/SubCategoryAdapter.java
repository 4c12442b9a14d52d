package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.category.SubCategory;

import java.util.List;

/**
 * Selection is read from each SubCategory's isSelected flag; the adapter keeps no selection state
 * of its own.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    private final List<SubCategory> alCategories;
    private Context context;

    private OnSubCategoryClickListener onSubCategoryClickListener;

    public SubCategoryAdapter(List<SubCategory> alCategories) {
        this.alCategories = alCategories;
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (context == null)
            context = parent.getContext();

        // initialize
        return new SubCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_sub_category, parent, false));
    }

    /**
     * Holders are marked non-recyclable on bind, so RecyclerView creates new holders instead of
     * reusing them for other positions, which costs more memory on long lists.
     */
    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {
        // disable view recycling in recycler view on scroll
        holder.setIsRecyclable(false);

        // sub category list
        SubCategory subCategory = alCategories.get(position);
        // A null item or empty name leaves the text view as inflated.
        if (subCategory != null) {
            // setting sub category name
            if (subCategory.getSubCategoryName() != null && !subCategory.getSubCategoryName().isEmpty())
                holder.tvSubCategory.setText(subCategory.getSubCategoryName());

            // setting label bold which is selected
            holder.tvSubCategory.setSelected(subCategory.isSelected());
            if (subCategory.isSelected()) {
                // this category is selected
                // Passing the current typeface with a style keeps the font family and only
                // switches the weight.
                holder.tvSubCategory.setTypeface(holder.tvSubCategory.getTypeface(), Typeface.BOLD);
            } else {
                // this category is not selected
                holder.tvSubCategory.setTypeface(Typeface.create(holder.tvSubCategory.getTypeface(), Typeface.NORMAL));
            }
        }
    }

    @Override
    public int getItemCount() {
        // size of list
        return alCategories.size();
    }

    public void setOnSubCategoryClickListener(OnSubCategoryClickListener onSubCategoryClickListener) {
        this.onSubCategoryClickListener = onSubCategoryClickListener;
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MaterialTextView tvSubCategory;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            // hooks
            tvSubCategory = itemView.findViewById(R.id.tvSubCategory);

            // listener
            itemView.setOnClickListener(this);
        }

        /**
         * Clicks while the holder has no adapter position (-1), or with no listener set, are
         * ignored.
         */
        @Override
        public void onClick(View v) {
            // click listener on sub category item
            if (onSubCategoryClickListener != null && getAdapterPosition() > -1)
                onSubCategoryClickListener.onSubCategoryClick(v, getAdapterPosition(), alCategories.get(getAdapterPosition()));
        }
    }

    public interface OnSubCategoryClickListener {

        /**
         * OnSubCategoryClickListener -> click listener for sub category root item
         *
         * @param v   -> view
         * @param pos -> position
         */
        void onSubCategoryClick(View v, int pos, SubCategory subCategory);
    }
}
