package com.jalnera.android.adapter.v4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.TagsModel.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * alTags is the displayed list and the same list handed to the superclass. alTemp is a copy
 * taken at construction and is all that filtering reads, so later changes to the caller's list are
 * not searched.
 */
public class TagAdapter extends ArrayAdapter<Tag> {

    private final List<Tag> alTags;
    private final List<Tag> alTemp;
    private List<Tag> alSuggestion;
    private final Filter tagFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a suggestion puts its tag name into the input field.
            return ((Tag) (resultValue)).getTagName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            // if our array list has something in it
            if (charSequence != null && charSequence.length() > 0) {
                // alSuggestion is a new list for each run, so a result still being copied on the
                // UI thread is never changed. Matching is a case-insensitive substring test; a
                // null or empty query returns every tag.
                alSuggestion = new ArrayList<>();

                for (Tag tag : alTemp) {
                    // check if the tag name contains the query
                    if (tag.getTagName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        alSuggestion.add(tag);
                    }
                }

                // set
                filterResults.values = alSuggestion;
                filterResults.count = alSuggestion.size();
            } else {
                // set
                filterResults.values = alTemp;
                filterResults.count = alTemp.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            if (results != null) {
                alTags.clear();
                // Results are copied into alTags rather than replacing it, so the superclass
                // keeps seeing the same list.
                alTags.addAll((List<Tag>) results.values);
                notifyDataSetChanged();
            }
        }
    };
    private final Context context;
    private final int resourceId;

    /**
     * @param context -> to identify the current state of the application
     * @param resource -> resource layout id
     * @param tagList -> list
     **/
    public TagAdapter(Context context, int resource, List<Tag> tagList) {
        super(context, resource, tagList);

        // set
        this.context = context;
        this.resourceId = resource;
        this.alTags = tagList;
        this.alTemp = new ArrayList<>(tagList);
        this.alSuggestion = new ArrayList<>();
    }

    /**
     * The context must be an Activity; any other Context fails the cast when a row is first
     * inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initialize view
        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);

        // tag
        Tag tag = alTags.get(position);
        if (tag != null) {
            // tag name view
            MaterialTextView tvTag = convertView.findViewById(R.id.tvItem);

            // setting tag name
            if (tag.getTagName() != null && !tag.getTagName().isEmpty())
                tvTag.setText(tag.getTagName());
            else
                tvTag.setText("");
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return alTags.size();
    }

    @Override
    public Tag getItem(int position) {
        return alTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Tag ids must be numeric strings; anything else makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(alTags.get(position).getTagId());
    }

    @Override
    public Filter getFilter() {
        return tagFilter;
    }
}
