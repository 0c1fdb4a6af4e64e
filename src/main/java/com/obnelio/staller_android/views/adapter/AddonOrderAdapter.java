/*
 * Lists the add-on products of an order, one read-only row per item showing its name, quantity and
 * "$"-prefixed total price. Rows are inflated from addon_order_item, and each holder keeps its
 * three text views. Binding reads the item at the row's position from the list passed to the
 * constructor. That list is kept by reference, so changes to it appear only after the adapter is
 * notified.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.utils.CartCountCallback;

import java.util.ArrayList;
import java.util.List;

public class AddonOrderAdapter extends RecyclerView.Adapter<AddonOrderAdapter.MyViewHolder> {

    private static final String TAG = "AddonOrderAdapter";

    private Context context;
    private Activity activity;


    private List<AddonProductMod> addonProducts = new ArrayList<>();

    private CartCountCallback mCartCountCallback;

    /**
     * Looks up the row's views once so that binding only sets their text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView prodName, tvPrice, tvQnt;
        public MyViewHolder(View view) {
            super(view);
            prodName = (TextView) view.findViewById(R.id.prodNameTv);
            tvPrice = (TextView) view.findViewById(R.id.prodPriceTv);
            tvQnt = (TextView) view.findViewById(R.id.prodQntyTv);
        }
    }


    public AddonOrderAdapter(Context context, List<AddonProductMod> addonProducts) {
        this.context = context;
        this.addonProducts = addonProducts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_order_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        holder.prodName.setText(addonProducts.get(position).getName());
        holder.tvQnt.setText(addonProducts.get(position).getQuantity()+"");
        // The total string is displayed unrounded, exactly as stored on the item.
        holder.tvPrice.setText("$"+addonProducts.get(position).getTotalPrice());

    }

    @Override
    public int getItemCount() {
        return addonProducts.size();
    }


    // each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Since each position is its own view type, a holder is created for each position that
        // appears and is only rebound to that same position; every type inflates the same layout.
        return position;
    }

}
