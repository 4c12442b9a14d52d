/*
 * Supplies area suggestions to an ArrayAdapter and filters them by name. alArea is the list the
 * adapter displays, the same list passed in and handed to super, while alTemp is a copy taken at
 * construction that every filter pass searches. performFiltering builds the matches off the UI
 * thread; publishResults clears alArea, refills it from the result and notifies.
 * convertResultToString makes a chosen result read as its area name.
 */
package com.jalnera.android.adapter.v4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.GetAreaList;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends ArrayAdapter<GetAreaList.Area> {

    private final Context context;
    private final int resourceId;

    private final List<GetAreaList.Area> alArea;
    /**
     * A full copy made once in the constructor; it stays intact because only alArea is cleared and
     * refilled.
     */
    private final List<GetAreaList.Area> alTemp;
    private List<GetAreaList.Area> alSuggesion;

    public AreaAdapter(@NonNull Context context, int resourceId, @NonNull List<GetAreaList.Area> items) {
        super(context, resourceId, items);
        this.context = context;
        this.resourceId = resourceId;
        this.alArea = items;
        alTemp = new ArrayList<>(this.alArea);
        alSuggesion = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context.
            view = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
        }

        // Reads alArea, the current filtered list, so positions match what getCount reports.
        GetAreaList.Area area = alArea.get(position);
        if (area != null) {
            MaterialTextView tvItem = view.findViewById(R.id.tvItem);

            /* Area name */
            if (area.getAreaName() != null && !area.getAreaName().isEmpty()) {
                tvItem.setText(area.getAreaName());
            } else {
                // An empty name is written explicitly so that a recycled view does not keep the
                // previous area's text.
                tvItem.setText("");
            }
        }

        return view;
    }

    @Override
    public GetAreaList.Area getItem(int position) {
        return alArea.get(position);
    }

    @Override
    public int getCount() {
        return this.alArea.size();
    }

    @Override
    public long getItemId(int position) {
        // The area id string is parsed as a long, so each id must be numeric.
        return Long.parseLong(alArea.get(position).getAreaId());
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return areaFilter;
    }

    private final Filter areaFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((GetAreaList.Area)(resultValue)).getAreaName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint){
            FilterResults filterResults = new FilterResults();
            // A null or empty constraint falls to the else branch and returns the whole list.
            if(constraint != null && constraint.length() > 0) {
                // A new list for each pass, so a result still being copied on the UI thread is
                // never changed.
                alSuggesion = new ArrayList<>();
                /* Search the full list, not the currently shown subset */
                for (GetAreaList.Area area : alTemp) {
                    // Both sides are lowercased, so a substring match ignores case, e.g. "ST"
                    // matches "East Side".
                    if(area.getAreaName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        alSuggesion.add(area);
                }

                /* Keep List & List length same */
                filterResults.values = alSuggesion;
                filterResults.count = alSuggesion.size();
            } else {
                /* No query: restore the full list */
                filterResults.values = alTemp;
                filterResults.count = alTemp.size();
            }

            return  filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Clearing alArea never empties the source being copied,
            // because results.values is either alTemp or a fresh alSuggesion list.
            alArea.clear();
            alArea.addAll((List<GetAreaList.Area>)results.values);
            notifyDataSetChanged();
        }
    };

}
