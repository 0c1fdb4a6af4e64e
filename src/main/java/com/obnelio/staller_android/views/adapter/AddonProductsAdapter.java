/*
 * Lets the user pick add-on products, each row showing an image, name, price, a quantity field and
 * a plus button. Typing a quantity recomputes the row total as quantity times unit price rounded
 * to cents, and writes that total and the quantity back into the shared item. Pressing plus then
 * saves that item to the local cart through DBHelper, updating an entry with the same id and
 * property or inserting a new one. After an insert, the property's new add-on count is passed to
 * the CartCountCallback. The save uses whatever total the watcher last stored, or the unit price
 * if nothing was typed.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.AddonProductMod;
import com.obnelio.staller_android.utils.CartCountCallback;

import java.util.ArrayList;
import java.util.List;

public class AddonProductsAdapter extends RecyclerView.Adapter<AddonProductsAdapter.MyViewHolder> {

    private static final String TAG = "AddonProductsAdapter";
    private int counter = 0;
    private static int instanceCounter = 0;

    private Context context;
    private Activity activity;
    /**
     * Created in the constructor and used for every cart lookup, insert, update and count.
     */
    private DBHelper mDbHelper;

    /**
     * Items are changed in place by the quantity watcher and the plus click, so the caller sees
     * the new totals and quantities.
     */
    private List<AddonProductMod> productsMods = new ArrayList<>();

    private CartCountCallback mCartCountCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView prodName, tvPrice;
        private ImageView prodImg, plusIV;
        private EditText etQuantity;

        public MyViewHolder(View view) {
            super(view);
            prodName = (TextView) view.findViewById(R.id.prodName);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            prodImg = (ImageView) view.findViewById(R.id.prodImg);
            plusIV = (ImageView) view.findViewById(R.id.plusIV);
            etQuantity = (EditText) view.findViewById(R.id.etQuantity);

        }
    }


    public AddonProductsAdapter(Context context, Activity activity, CartCountCallback mCartCountCallback, List<AddonProductMod> productsMods) {
        this.context = context;
        this.activity = activity;
        this.mCartCountCallback = mCartCountCallback;
        this.productsMods = productsMods;
        mDbHelper = new DBHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_products_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){

        holder.prodName.setText(productsMods.get(position).getName());
        // A total of "0" means no quantity has been applied yet, so the unit price is shown;
        // otherwise the total is rounded to cents, e.g. "7.126" gives 712.6, which rounds to 713
        // and shows as $7.13.
        if(productsMods.get(position).getTotalPrice().equals("0")){
            holder.tvPrice.setText("$"+productsMods.get(position).getPrice());
        }else{
            double tP = Math.round(Double.parseDouble(productsMods.get(position).getTotalPrice())*100.0)/100.0;
            holder.tvPrice.setText("$"+tP);
        }

        // The image is loaded with the application context and a placeholder for both loading and
        // failure; a second request for the same image at 0.8 of the view size is used as its
        // thumbnail.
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


        // A new listener replaces the old one on each bind, capturing this holder and position.
        holder.plusIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String enterQty = holder.etQuantity.getText().toString();

                // Empty text and a quantity that reads as zero, such as "000", add nothing here.
                if(enterQty.length()>0 && Integer.parseInt(enterQty.trim()) != 0) {
                    // Without a callback the click neither saves nor shows a message.
                    if(mCartCountCallback != null){

                        // A positive result means this id is already stored for the property, so
                        // the entry is updated and the count callback is skipped; the count is
                        // reported only after an insert.
                        if(mDbHelper.getAddonExists(productsMods.get(position).getId(),productsMods.get(position).getPropertyId()) > 0){
                            mDbHelper.updateAddon(productsMods.get(position));
                            Toast.makeText(context, "Product Updated to Cart Successfully", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "Product Added to Cart Successfully", Toast.LENGTH_SHORT).show();
                            // An item saved without any typed quantity still has total "0", so its
                            // unit price is stored as the total instead.
                            if(productsMods.get(position).getTotalPrice().equals("0")){
                                productsMods.get(position).setTotalPrice(productsMods.get(position).getPrice());
                            }
                            mDbHelper.createAddon(productsMods.get(position));
                            // The count is read back from the database after the insert and covers
                            // only this item's property.
                            mCartCountCallback.update_cart(mDbHelper.getAddonCount(productsMods.get(position).getPropertyId()));
                        }
                    }
                }else {
                    Toast.makeText(context, "Quantity should not be Zero", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Each bind adds a new watcher, so the one stored in the tag by the previous bind is
        // removed first; otherwise the old watchers, holding their old positions, would also fire
        // on every edit.
        if (holder.etQuantity.getTag() instanceof TextWatcher) {
            holder.etQuantity.removeTextChangedListener((TextWatcher) holder.etQuantity.getTag());
        }

        TextWatcher quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String enterQty = holder.etQuantity.getText().toString();

                // For example, a typed "3" with price "2.50" gives 7.5, then Math.round(750.0) is
                // 750, and the row shows $7.5.
                if(s.length()>0 && Integer.parseInt(enterQty.trim()) != 0) {

                    double price = Double.parseDouble(productsMods.get(position).getPrice());
                    int val = Integer.parseInt(holder.etQuantity.getText().toString().trim());
                    double valPrice = val*price;

                    double rp2 = Math.round(valPrice*100.0)/100.0;

                    Log.d(TAG, "totalPrice: "+valPrice);
                    holder.tvPrice.setText("$"+rp2);
                    // Storing the total and quantity on the item is what lets the later plus click
                    // save the typed amount.
                    productsMods.get(position).setTotalPrice(String.valueOf(rp2));
                    productsMods.get(position).setQuantity(holder.etQuantity.getText().toString().trim());

                }else{
                    // Empty or zero input only resets the shown price; the item keeps its last
                    // stored total and quantity.
                    holder.tvPrice.setText("$0.0");
                    Toast.makeText(context, "Quantity should not be Zero", Toast.LENGTH_SHORT).show();
                }
            }

        };
        holder.etQuantity.addTextChangedListener(quantityWatcher);
        // The tag keeps this watcher so that the next bind of this holder can remove it.
        holder.etQuantity.setTag(quantityWatcher);
    }

    @Override
    public int getItemCount() {
        return productsMods.size();
    }


    // each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // A holder built for one position is rebound only to that position, because the view type
        // is the position itself.
        return position;
    }

}
