/*
 * Lists promo codes as rows showing the campaign name and the code. A row's offer-details text and
 * its apply button both report to the same OnPromoCodeClickListener. Each click passes the tapped
 * view, so the caller can tell which was pressed, along with the row's current position and promo
 * code.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.GetCustomerOfferDetail;

import java.util.List;

public class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.PromoCodeHolder> {

    private final List<GetCustomerOfferDetail.PromoCode> alPromoCode;
    private Context context;
    private OnPromoCodeClickListener onPromoCodeClickListener;

    public PromoCodeAdapter(List<GetCustomerOfferDetail.PromoCode> alPromoCode) {
        this.alPromoCode = alPromoCode;
    }

    @NonNull
    @Override
    public PromoCodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context is kept and is used only for inflating rows.
        if (context == null) context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_view_promo_code, parent, false);

        return new PromoCodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoCodeHolder holder, int position) {

        GetCustomerOfferDetail.PromoCode promoCode = alPromoCode.get(position);
        // For a null entry nothing is set, so the row keeps its inflated or previously bound text.
        if (promoCode != null) {
            holder.tvPromoCodeName.setText(promoCode.getCampaignName());
            holder.tvPromoCode.setText(promoCode.getPromoCode());
        }
    }

    @Override
    public int getItemCount() {
        return alPromoCode.size();
    }

    public void setOnPromoCodeClickListener(OnPromoCodeClickListener onPromoCodeClickListener) {
        this.onPromoCodeClickListener = onPromoCodeClickListener;
    }

    public interface OnPromoCodeClickListener {
        void onPromoCodeClick(View view, int position, GetCustomerOfferDetail.PromoCode promoCode);
    }

    public class PromoCodeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MaterialTextView tvPromoCodeName, tvPromoCode;

        public PromoCodeHolder(@NonNull View itemView) {
            super(itemView);
            tvPromoCodeName = itemView.findViewById(R.id.tvPromoCodeName);
            tvPromoCode = itemView.findViewById(R.id.tvPromoCode);
            // These two views are needed only to register click listeners, so they stay local
            // instead of becoming fields.
            MaterialTextView tvOfferDetails = itemView.findViewById(R.id.tvOfferDetails);
            MaterialButton btnApply = itemView.findViewById(R.id.btnApply);

            tvOfferDetails.setOnClickListener(this);
            btnApply.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A position of -1 means the holder is detached from the data, so the click is dropped
            // rather than read from the list.
            if (onPromoCodeClickListener != null && getAdapterPosition() > -1) {
                onPromoCodeClickListener.onPromoCodeClick(v, getAdapterPosition(), alPromoCode.get(getAdapterPosition()));
            }
        }
    }
}
