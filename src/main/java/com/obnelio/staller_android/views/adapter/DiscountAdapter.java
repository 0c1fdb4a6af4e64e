/*
 * Lists discount rows for a booking from a list of discount entries, using one of two layouts per
 * row depending on the entry's type. A type "1" entry shows the booking service fee percentage and
 * the tax total as a negative dollar amount, and hides the first-night block. Any other type shows
 * the entry's own amount as a first-night discount and hides the service block. Each amount is
 * rounded up to two decimals and formatted with a shared decimal format.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.DiscountsMod;
import com.obnelio.staller_android.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.MyViewHolder> {

    private static final String TAG = DiscountAdapter.class.getSimpleName();
    private Activity activity;
    private Context context;
    private List<DiscountsMod> discountsMods = new ArrayList<>();
    private String bookingFee, taxTotal;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFirstNightFee, tvBookingFee, txtServiceFee;
        private RelativeLayout firstTimeRL, serviceRL;

        public MyViewHolder(View view) {
            super(view);

            serviceRL = (RelativeLayout) view.findViewById(R.id.serviceRL);
            firstTimeRL = (RelativeLayout) view.findViewById(R.id.firstTimeRL);
            tvBookingFee = (TextView) view.findViewById(R.id.tvBookingFee);
            txtFirstNightFee = (TextView) view.findViewById(R.id.txtFirstNightFee);
            txtServiceFee = (TextView) view.findViewById(R.id.txtServiceFee);
        }

    }

    /**
     * bookingFee and taxTotal must be numeric strings: they are parsed with new BigDecimal on
     * every type "1" bind, which throws on null or non-numeric text.
     */
    public DiscountAdapter(Context context, List<DiscountsMod> discountsMods, String bookingFee, String taxTotal) {
        this.context = context;
        this.discountsMods = discountsMods;
        this.bookingFee = bookingFee;
        this.taxTotal = taxTotal;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discounts_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Type is compared as the string "1"; every other value, including an unexpected one,
        // falls through to the first-night branch.
        if (discountsMods.get(position).getType().equals("1")) {

            // ROUND_CEILING rounds toward positive infinity, so for example "2.341" becomes 2.35
            // and "2.3" is padded to 2.30.
            BigDecimal bd = new BigDecimal(bookingFee).setScale(2, BigDecimal.ROUND_CEILING);
            holder.tvBookingFee.setText("Booking Service Fee (" + bd + "%)");

            BigDecimal bdTax = new BigDecimal(taxTotal).setScale(2, BigDecimal.ROUND_CEILING);
            String formatted = Constants.withDecimalFormat.format(bdTax);
            // If the format yields text that begins with a dot, as in ".50", a 0 is put after the
            // minus sign so the row reads "$  -0.50".
            if (formatted.startsWith(".")) {
                holder.txtServiceFee.setText("$  -0" + formatted);
            } else {
                holder.txtServiceFee.setText("$  -" + formatted);
            }

            // The service-fee row keeps the service block and hides the first-night block; the
            // other branch does the reverse.
            holder.firstTimeRL.setVisibility(View.GONE);
        } else {
            // The amount is turned into a string first and then parsed, so its string form must be
            // a valid decimal, for example "15.0" giving 15.00.
            String amount = String.valueOf(discountsMods.get(position).getAmount());
            BigDecimal bdRent = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_CEILING);

            holder.serviceRL.setBackgroundColor(Color.TRANSPARENT);
            holder.serviceRL.setVisibility(View.GONE);

            String rent = Constants.withDecimalFormat.format(bdRent);
            if (rent.startsWith(".")) {
                // This branch has a space after the minus sign ("$  - 0.50"), unlike the
                // service-fee branch.
                holder.txtFirstNightFee.setText("$  - 0" + rent);
            } else {
                holder.txtFirstNightFee.setText("$  - " + rent);
            }
        }

    }

    @Override
    public int getItemCount() {
        return discountsMods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only rebound at its own index, and
        // visibility set to GONE in a holder does not carry over to another row.
        return position;
    }
}
