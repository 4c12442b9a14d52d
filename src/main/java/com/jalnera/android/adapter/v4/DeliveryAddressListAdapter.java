/*
 * Lists delivery addresses, one row each, showing tag, name, address, pin code and mobile, and
 * hides any of them that are missing. The address line uses the model's address text when present;
 * otherwise it is built from building number, building, area, landmark and other detail. The edit
 * and deliver-here buttons both report to one OnAddressClickListener and pass the tapped view, so
 * the caller tells them apart by view. Every position has its own view type, and bound holders are
 * marked non-recyclable.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.AddressDiaryModel;

import java.util.List;

public class DeliveryAddressListAdapter extends RecyclerView.Adapter<DeliveryAddressListAdapter.AddressViewHolder> {

    private final List<AddressDiaryModel.Address> alAddressList;
    public OnAddressClickListener onAddressClickListener;
    private Context context;

    /**
     * The context may be null here; in that case onCreateViewHolder takes it from the parent.
     */
    public DeliveryAddressListAdapter(Context context, List<AddressDiaryModel.Address> alAddressList) {
        this.context = context;
        this.alAddressList = alAddressList;
    }

    public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
        this.onAddressClickListener = onAddressClickListener;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_address_list, parent, false);

        return new AddressViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return alAddressList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {

        AddressDiaryModel.Address address = alAddressList.get(position);
        if (address != null) {
            holder.setIsRecyclable(false);
            // The edit button carries its bind-time position as a tag, separate from the live
            // adapter position that the listener receives.
            holder.btnEdit.setTag(position);

            //Tags
            if (address.getTagName() != null && !address.getTagName().isEmpty()) {
                holder.tvTags.setVisibility(View.VISIBLE);
                // Html.fromHtml renders any markup in the tag text; the address text below is
                // handled the same way.
                holder.tvTags.setText(Html.fromHtml(address.getTagName()));
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout when there is no
                // tag.
                holder.tvTags.setVisibility(View.INVISIBLE);
            }

            //person name
            if (address.getFirstName() != null && !address.getFirstName().isEmpty()) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(address.getFirstName());
            } else {
                holder.tvName.setVisibility(View.GONE);
            }

            //address
            if (address.getAddress() != null && !address.getAddress().isEmpty()) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(Html.fromHtml(address.getAddress()));
            } else {
                // Each present part except other detail is followed by ", ". Example: building
                // number "12" and area "Main Rd", with the rest empty, give "12, Main Rd, ". The
                // line is shown only if at least one part is present.
                StringBuilder fullAddress = new StringBuilder();
                if (address.getBuildingNo() != null && !address.getBuildingNo().isEmpty())
                    fullAddress.append(address.getBuildingNo()).append(", ");

                if (address.getBuilding() != null && !address.getBuilding().isEmpty())
                    fullAddress.append(address.getBuilding()).append(", ");

                if (address.getArea() != null && !address.getArea().isEmpty())
                    fullAddress.append(address.getArea()).append(", ");

                if (address.getLandMark() != null && !address.getLandMark().isEmpty())
                    fullAddress.append(address.getLandMark()).append(", ");

                if (address.getOtherDetail() != null && !address.getOtherDetail().isEmpty())
                    fullAddress.append(address.getOtherDetail());

                if (!fullAddress.toString().isEmpty()) {
                    holder.tvAddress.setVisibility(View.VISIBLE);
                    holder.tvAddress.setText(fullAddress);
                } else {
                    holder.tvAddress.setVisibility(View.GONE);
                }
            }

            //pincode
            if (!address.getPinCode().isEmpty()) {
                holder.tvPinCode.setVisibility(View.VISIBLE);
                // Pin code and phone are read without a null check, so the model must supply
                // non-null strings. The bold label is HTML rendered by Html.fromHtml.
                holder.tvPinCode.setText(Html.fromHtml("<b> Pin Code: </b>" + address.getPinCode()));
            } else {
                holder.tvPinCode.setVisibility(View.GONE);
            }

            //phone no
            if (!address.getPhoneNo().isEmpty()) {
                holder.tvMobile.setVisibility(View.VISIBLE);
                holder.tvMobile.setText(Html.fromHtml("<b> Mobile: </b>" + address.getPhoneNo()));
            } else {
                holder.tvMobile.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder made for one
        // position is never handed to another. onCreateViewHolder ignores the type and always
        // inflates the same layout.
        return position;
    }

    public interface OnAddressClickListener {
        void onClick(View view, int position, AddressDiaryModel.Address address);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MaterialTextView tvName, tvAddress, tvPinCode, tvMobile;
        MaterialButton tvTags, btnEdit, btnDeliverHere;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvPinCode = itemView.findViewById(R.id.tvPinCode);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvTags = itemView.findViewById(R.id.tvTags);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDeliverHere = itemView.findViewById(R.id.btnDeliverHere);

            //listeners
            btnEdit.setOnClickListener(this);
            // Only these two buttons report clicks; a tap elsewhere on the row does nothing.
            btnDeliverHere.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position of -1 means the holder has no current adapter position, and such clicks
            // are ignored.
            if (onAddressClickListener != null && getAdapterPosition() > -1) {
                onAddressClickListener.onClick(view, getAdapterPosition(), alAddressList.get(getAdapterPosition()));
            }
        }

    }
}
