/*
 * Shows search suggestions as a RecyclerView list in which each entry is drawn either as a section
 * header or as a clickable product row, chosen by whether it carries header text. Both kinds of
 * row inflate one layout and differ only in which of its two containers is visible. The caller
 * sets the current query with setSearchText, and binding tints the first case-insensitive match of
 * it inside each product name. Taps on product rows go to the listener from setOnSearchClick,
 * along with the row's position and entry.
 */
package com.jalnera.android.adapter.v4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.search.ProductSearch;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private final List<ProductSearch> alSearch;
    /**
     * Query to highlight; null or empty means names are shown plain. Setting it does not rebind
     * rows already on screen, so they pick up a new query only on their next bind.
     */
    private String searchText = "";

    /**
     * Taken from the first parent seen and reused for every later inflation.
     */
    private Context context;

    private OnSearchClick onSearchClick;

    /**
     * @param alSearch -> list
     **/
    public SearchAdapter(List<ProductSearch> alSearch) {
        this.alSearch = alSearch;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null)
            context = parent.getContext();

        // initialize
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_hint, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        // search
        ProductSearch search = alSearch.get(position);
        if (search != null) {
            // A missing or empty header marks a product row, and any header text makes the entry a
            // header row.
            if (search.getHeader() == null || search.getHeader().isEmpty()) {
                // header hidden
                holder.rlHeader.setVisibility(View.GONE);
                holder.llChild.setVisibility(View.VISIBLE);

                if (search.getName() != null && !search.getName().isEmpty())
                    setStringHighlight(holder.tvChild, search.getName());
                else
                    holder.tvChild.setText("");
            } else {
                // header enabled
                holder.rlHeader.setVisibility(View.VISIBLE);
                // Hiding the child container also means header rows never receive the click
                // registered on it.
                holder.llChild.setVisibility(View.GONE);

                // header
                if (search.getHeader() != null && !search.getHeader().isEmpty())
                    holder.tvHeader.setText(search.getHeader());
                else
                    holder.tvHeader.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return alSearch.size();
    }

    /**
     * @param textView -> text view
     * @param name -> product name
     **/
    private void setStringHighlight(MaterialTextView textView, String name) {
        try {
            if (this.searchText != null && !this.searchText.isEmpty()) {
                // Both sides are lower-cased so the match ignores case; for query "ap" and name
                // "Grape Juice", indexOf gives 2 and endIndex 4, so "ap" is tinted.
                int startIndex = name.toLowerCase().indexOf(this.searchText.toLowerCase());
                int endIndex = startIndex + this.searchText.length();
                if (startIndex != -1) {
                    Spannable spannable = new SpannableString(name);
                    // A single empty state set matches every view state, so the colour applies
                    // whatever state the text view is in.
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#1DA1F2")});
                    // A null family and a size of -1 keep the view's own font family and text
                    // size, so the span changes the colour.
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.NORMAL, -1, blueColor, null);
                    spannable.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(name);
                }
            } else {
                textView.setText(name);
            }
        } catch (Exception e) {
            // Any failure while building or applying the span falls back to setting the plain
            // name, so the row still shows it.
            e.printStackTrace();
            textView.setText(name);
        }
    }

    public void setOnSearchClick(SearchAdapter.OnSearchClick onSearchClick) {
        this.onSearchClick = onSearchClick;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialTextView tvHeader, tvChild;
        RelativeLayout rlHeader;
        LinearLayout llChild;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            // hooks
            rlHeader = itemView.findViewById(R.id.rlHeader);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvChild = itemView.findViewById(R.id.tvChild);
            llChild = itemView.findViewById(R.id.llChild);

            // listener
            llChild.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 when the holder's item was removed or a layout is
            // pending; such taps are dropped, as are taps made while no listener is set.
            if (getAdapterPosition() > -1 && onSearchClick != null)
                onSearchClick.onClick(v, getAdapterPosition(), alSearch.get(getAdapterPosition()));
        }
    }

    /**
     * Callback for product row taps, receiving the tapped view, its adapter position and the entry
     * at that position.
     */
    public interface OnSearchClick {
        void onClick(View v, int position, ProductSearch productSearch);
    }
}
