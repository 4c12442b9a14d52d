/*
 * Supplies building suggestions for a filterable text field. getView shows each building's name,
 * and the filter narrows the entries by a case-insensitive substring of that name. The filter
 * always searches alTemp, a copy of the starting list, then writes the matches back into
 * alBuildings in place and redraws. alBuildings is the list handed to ArrayAdapter. A chosen
 * result is turned back into text by its building name.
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
import com.jalnera.android.model.v4.GetBuildingSocietyList;

import java.util.ArrayList;
import java.util.List;

public class BuildingSocietyAdapter extends ArrayAdapter<GetBuildingSocietyList.Building> {

    private final Context context;
    private final int resourceId;
    private final List<GetBuildingSocietyList.Building> alBuildings;
    /**
     * A snapshot of the starting list, taken once. Filtering never changes it, so buildings added
     * to alBuildings later are not searched.
     */
    private final List<GetBuildingSocietyList.Building> alTemp;
    private List<GetBuildingSocietyList.Building> alSuggession;

    public BuildingSocietyAdapter(@NonNull Context context, int resource, @NonNull List<GetBuildingSocietyList.Building> alBuildings) {
        super(context, resource, alBuildings);
        this.context = context;
        this.resourceId = resource;
        this.alBuildings = alBuildings;
        this.alTemp = new ArrayList<>(alBuildings);
        this.alSuggession = new ArrayList<>();
    }


    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflates through the context cast to Activity, so the adapter must be built with an
            // Activity context.
            view = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
        }

        GetBuildingSocietyList.Building building = alBuildings.get(position);

        if (building != null) {
            MaterialTextView tvItem = view.findViewById(R.id.tvItem);

            if (building.getBuildingName() != null && !building.getBuildingName().isEmpty()) {
                tvItem.setText(building.getBuildingName());
            } else {
                // An empty or null name shows blank text, so a reused row does not keep the
                // previous name.
                tvItem.setText("");
            }
        }

        return view;
    }


    @Nullable
    @Override
    public GetBuildingSocietyList.Building getItem(int position) {
        return alBuildings.get(position);
    }

    @Override
    public int getCount() {
        return alBuildings.size();
    }

    @Override
    public long getItemId(int position) {
        // The area id string must parse as a decimal long, or this throws NumberFormatException.
        return Long.parseLong(alBuildings.get(position).getAreaId());
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return buildingFilter;
    }

    private final Filter buildingFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((GetBuildingSocietyList.Building) resultValue).getBuildingName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // A new list for each pass, so a result still being copied on the UI thread is
                // never changed.
                alSuggession = new ArrayList<>();
                // Search the full list, not the currently filtered one
                for (GetBuildingSocietyList.Building building : alTemp) {
                    // Case-insensitive substring match. For example, "park" matches "Green Park
                    // Tower".
                    if (building.getBuildingName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        alSuggession.add(building);
                }
                filterResults.values = alSuggession;
                filterResults.count = alSuggession.size();
            } else {
                // An empty or null query gives back the full list.
                filterResults.values = alTemp;
                filterResults.count = alTemp.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refills the list ArrayAdapter reads in place, so getCount, getItem and getView see
            // the new results after the notify.
            alBuildings.clear();
            alBuildings.addAll((List<GetBuildingSocietyList.Building>) results.values);
            notifyDataSetChanged();
        }
    };
}
