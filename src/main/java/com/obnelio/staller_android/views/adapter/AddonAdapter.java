/*
 * Shows a read-only list of add-on products, one row per item with its name, quantity and total
 * price. RecyclerView inflates every row from addon_item, and the holder looks up the three text
 * views once. Binding copies the item at the row's position into those views. The list given to
 * the constructor is held by reference, so a caller that changes it must notify the adapter before
 * the rows show the change.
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

public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.MyViewHolder> {

    private static final String TAG = "AddonAdapter";

    private Context context;
    private Activity activity;
    private List<AddonProductMod> addonProducts = new ArrayList<>();


    private CartCountCallback mCartCountCallback;

    /**
     * Caches the row's text views so that a rebind does not search the view tree again.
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


    public AddonAdapter(Context context, List<AddonProductMod> addonProducts) {
        this.context = context;
        this.addonProducts = addonProducts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        holder.prodName.setText(addonProducts.get(position).getName());
        holder.tvQnt.setText(addonProducts.get(position).getQuantity()+"");
        // The stored total is shown as it is, after a "$" prefix, with no rounding in this
        // adapter.
        holder.tvPrice.setText("$"+addonProducts.get(position).getTotalPrice());

    }

    @Override
    public int getItemCount() {
        return addonProducts.size();
    }


    // each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Because viewType equals the position, RecyclerView's recycled pool never hands a holder
        // made for one position to another; onCreateViewHolder ignores viewType, so every row
        // still uses the same layout.
        return position;
    }

}
