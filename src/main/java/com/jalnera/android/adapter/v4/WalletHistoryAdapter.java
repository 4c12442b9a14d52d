/*
 * Lists wallet transactions in a RecyclerView, showing each entry's summary, date, closing balance
 * and a signed amount. The transaction type picks the sign, the text colour and the arrow icon of
 * the amount. Balance and amount arrive as strings and are parsed to doubles before formatting.
 */
package com.jalnera.android.adapter.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.jalnera.android.R;
import com.jalnera.android.model.v4.wallet_history.WalletHistory;

import java.util.List;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryViewHolder> {
    private final List<WalletHistory> alWallet;
    /**
     * Reassigned from the parent on each view creation and used by binding for strings, colours
     * and drawables.
     */
    private Context context;

    public WalletHistoryAdapter(List<WalletHistory> alWallet) {
        this.alWallet = alWallet;
    }

    @NonNull
    @Override
    public WalletHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // initialize context
        context = parent.getContext();

        return new WalletHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_wallet_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WalletHistoryViewHolder holder, int position) {
        // wallet
        WalletHistory walletHistory = alWallet.get(position);

        if (walletHistory != null) {
            holder.tvSummary.setText(walletHistory.getSummary());
            holder.tvDate.setText(walletHistory.getDate());
            // Double.parseDouble throws on a null or non-numeric balance, so each entry must carry
            // a number here; for example "250.5" is passed as 250.5 to the closing_balance
            // pattern.
            holder.tvClosingBalance.setText(String.format(context.getString(R.string.closing_balance), Double.parseDouble(walletHistory.getBalance())));

            // A switch on a String compares with equals, so matching is case-sensitive and a null
            // type throws; any other type leaves the amount text, colour and icon untouched.
            switch (walletHistory.getTransactionType()) {
                // "Credit" prefixes the amount with "+" and uses the credit colour and arrow; the
                // amount string must also parse as a number.
                case "Credit":
                    // cr
                    holder.tvCrDr.setText(String.format(context.getString(R.string.credit_debit_amount), "+", Double.parseDouble(walletHistory.getDrCr())));
                    holder.tvCrDr.setTextColor(ContextCompat.getColor(context, R.color.credit));
                    holder.ivCrDr.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_credit));
                    break;

                // "Debit" mirrors the credit case with "-" and the debit colour and arrow.
                case "Debit":
                    // dr
                    holder.tvCrDr.setText(String.format(context.getString(R.string.credit_debit_amount), "-", Double.parseDouble(walletHistory.getDrCr())));
                    holder.tvCrDr.setTextColor(ContextCompat.getColor(context, R.color.debit));
                    holder.ivCrDr.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_debit));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return alWallet.size();
    }

    /**
     * Holds the five views, found once per inflated row, so binding does not search the layout
     * again.
     */
    public class WalletHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MaterialTextView tvSummary;
        private final MaterialTextView tvCrDr;
        private final MaterialTextView tvDate;
        private final MaterialTextView tvClosingBalance;
        private final AppCompatImageView ivCrDr;

        public WalletHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            // hooks
            tvSummary = itemView.findViewById(R.id.tvSummary);
            tvCrDr = itemView.findViewById(R.id.tvCrDr);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvClosingBalance = itemView.findViewById(R.id.tvClosingBalance);
            ivCrDr = itemView.findViewById(R.id.ivCrDr);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
