/*
 * Shows the cart entries for one property, each with an image, name, total, quantity and plus,
 * minus and delete buttons. A plus or minus click steps the quantity by one, recomputes the total
 * as quantity times unit price rounded to cents, and saves the item with DBHelper.updateAddon. It
 * then sends the property's summed price from the database through UpdateCostCallback. Delete
 * removes the entry from the database and from the list, sends a "cartUpdate" broadcast and
 * redraws the rows. Because the quantity field is not focusable, these buttons are the only way to
 * change it.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.models.Property;
import com.obnelio.staller_android.utils.UpdateCostCallback;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder> {

    private static final String TAG = "CartListAdapter";
    private int counter = 0;
    private static int instanceCounter = 0;

    private Context context;
    private Activity activity;
    /**
     * Its id scopes the price sums and the deletes to this property's cart.
     */
    private Property mProperty;

    private DBHelper mDbHelper;

    private List<AddonProductMod> productsMods = new ArrayList<>();

    /**
     * Receives the recomputed sums after every quantity change or delete; when it is null, plus
     * and minus still save but delete does nothing.
     */
    private UpdateCostCallback mUpdateCostCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView prodName, tvPrice;
        private ImageView prodImg, plusIV, minusIV, deleteIV;
        private EditText etCartQnty;

        public MyViewHolder(View view) {
            super(view);
            prodName = (TextView) view.findViewById(R.id.cartProdName);
            tvPrice = (TextView) view.findViewById(R.id.prodTotalPrice);
            prodImg = (ImageView) view.findViewById(R.id.cartProdImg);
            plusIV = (ImageView) view.findViewById(R.id.plusImg);
            minusIV = (ImageView) view.findViewById(R.id.minusImg);
            deleteIV = (ImageView) view.findViewById(R.id.deleteImg);
            etCartQnty = (EditText) view.findViewById(R.id.etCartQnty);
        }
    }


    public CartListAdapter(Context context, Activity activity, UpdateCostCallback mUpdateCostCallback, List<AddonProductMod> productsMods,Property mProperty) {
        this.context = context;
        this.activity = activity;
        this.mProperty = mProperty;
        this.mUpdateCostCallback = mUpdateCostCallback;
        this.productsMods = productsMods;
        mDbHelper = new DBHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        holder.etCartQnty.setFocusable(false);
        holder.prodName.setText(productsMods.get(position).getName());
        holder.etCartQnty.setText(productsMods.get(position).getQuantity()+"");
        // At quantity 1 the unit price is shown; otherwise the stored total is rounded to cents
        // before display.
        if(Integer.parseInt(productsMods.get(position).getQuantity()) == 1){
            holder.tvPrice.setText("$"+productsMods.get(position).getPrice());
        }else{
            double tP = Math.round(Double.parseDouble(productsMods.get(position).getTotalPrice())*100.0)/100.0;
            holder.tvPrice.setText("$"+tP);
        }


        Glide
                .with(App.getInstance().getBaseContext())
                .load(productsMods.get(position).getImage())
                .asBitmap()
                .placeholder(R.mipmap.stallplaceholder)
                .error(R.mipmap.stallplaceholder)
                .thumbnail(Glide
                        .with(App.getInstance().getBaseContext())
                        .load(productsMods.get(position).getImage())
                        .asBitmap()
                        .thumbnail(0.8f))
                .into(holder.prodImg);


        holder.minusIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The decremented value is applied only when the current quantity is above 1, so
                // minus at 1 does nothing and the quantity never drops below 1.
                int valQuant = Integer.parseInt(holder.etCartQnty.getText().toString().trim());
                valQuant -= 1;

                if(Integer.parseInt(holder.etCartQnty.getText().toString()) > 1){

                    holder.etCartQnty.setText(valQuant+"");

                    double price = Double.parseDouble(productsMods.get(position).getPrice());
                    // Reads back the value just written, which equals valQuant.
                    int val = Integer.parseInt(holder.etCartQnty.getText().toString().trim());
                    double valPrice = val*price;

                    double rp2 = Math.round(valPrice*100.0)/100.0;

                    holder.tvPrice.setText("$"+rp2);
                    productsMods.get(position).setTotalPrice(String.valueOf(rp2));
                    productsMods.get(position).setQuantity(holder.etCartQnty.getText().toString().trim());

                    mDbHelper.updateAddon(productsMods.get(position));

                    if (mUpdateCostCallback != null) {
                        // The same database sum is passed to both the product-cost and total-cost
                        // callbacks.
                        mUpdateCostCallback.update_prod_cost(mDbHelper.priceTotalSum(mProperty.getId()));
                        mUpdateCostCallback.update_total_cost(mDbHelper.priceTotalSum(mProperty.getId()));
                    }

                }


            }
        });

        holder.plusIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int valQuant = Integer.parseInt(holder.etCartQnty.getText().toString().trim());
                // Plus has no upper bound; e.g. quantity 2 at price "2.5" becomes 3, the total 7.5
                // rounds to itself, and the row shows $7.5.
                valQuant += 1;

                holder.etCartQnty.setText(valQuant+"");

                double price = Double.parseDouble(productsMods.get(position).getPrice());
                int val = Integer.parseInt(holder.etCartQnty.getText().toString().trim());
                double valPrice = val*price;

                double rp2 = Math.round(valPrice*100.0)/100.0;

                holder.tvPrice.setText("$"+rp2);
                productsMods.get(position).setTotalPrice(String.valueOf(rp2));
                productsMods.get(position).setQuantity(holder.etCartQnty.getText().toString().trim());

                // The item is saved before the sums are read, so the reported totals include this
                // change.
                mDbHelper.updateAddon(productsMods.get(position));

                if(mUpdateCostCallback != null){
                    mUpdateCostCallback.update_prod_cost(mDbHelper.priceTotalSum(mProperty.getId()));
                    mUpdateCostCallback.update_total_cost(mDbHelper.priceTotalSum(mProperty.getId()));
                }
            }
        });

        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mUpdateCostCallback != null){
                    // deleteAddon's return value goes to the after-delete callback; the sum is
                    // then read again, and only after that is the row removed.
                    mUpdateCostCallback.after_delete_prod_total_cost(mDbHelper.deleteAddon(productsMods.get(position).getId(), mProperty.getId()));
                    mUpdateCostCallback.update_prod_cost(mDbHelper.priceTotalSum(mProperty.getId()));
                    removeAt(position);
                }

            }
        });
    }

    /**
     * Calls deleteAddonProduct with the item's property id and its id as text, drops the item from
     * the list, and broadcasts "cartUpdate" through the activity, which must not be null. The
     * position must still be valid in the list.
     */
    public void removeAt(int position) {
        mDbHelper.deleteAddonProduct(productsMods.get(position).getPropertyId(),productsMods.get(position).getId()+"");
        productsMods.remove(position);
        Intent i = new Intent();
        i.setAction("cartUpdate");
        activity.sendBroadcast(i);

        // A full refresh rebinds every visible row, so the positions captured by the click
        // listeners match the shortened list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productsMods.size();
    }


    // each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

}
