/*
 * Shows a user's orders in a RecyclerView, one card per order plus a loading row, and requests
 * more pages when the last row is bound. OrderListsHolder.bindData maps the order and payment
 * status codes to a label and colour. It also shows a dot for approved but unpaid orders and
 * formats the stay as two day-month-year dates. A tap opens OrderSummaryAct with the booking and
 * order ids. Paging runs through isLoading: onBindViewHolder sets it and calls the listener, and
 * the caller's later notifyDataChanged clears it.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.OrderListMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.OrderSummaryAct;

import java.util.ArrayList;

public class OrderListsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OrderListsAdapter";
    public final int TYPE_NOTIFY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Held by reference; entries whose userId is 0 are drawn as the loading row.
     */
    private ArrayList<OrderListMod> propListMod;
    private Context context;
    private Activity activity;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading = false, isMoreDataAvailable = true;

    private DBHelper dbHelper;
    private ProgressBar m_ProgressBar;
    private Dialog m_Dialog;

    public OrderListsAdapter(Activity activity, Context context, ArrayList<OrderListMod> propListMod) {
        this.activity = activity;
        this.context = context;
        this.propListMod = propListMod;
        dbHelper = new DBHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Any view type other than TYPE_NOTIFY gets the row_load layout, whose holder binds
        // nothing.
        if (viewType == TYPE_NOTIFY) {
            View v2 = inflater.inflate(R.layout.new_orders_lists_row, parent, false);
            viewHolder = new OrderListsHolder(v2);
        } else {
            View view = inflater.inflate(R.layout.row_load, parent, false);
            viewHolder = new LoadHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding the last position requests the next page once. isLoading stays set until
        // notifyDataChanged, so binding that row again while a page is pending calls nothing. With
        // 15 orders, binding position 14 triggers onLoadMore.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_NOTIFY) {
            ((OrderListsHolder) holder).bindData(propListMod.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (propListMod.get(position).userId == 0)
            return TYPE_LOAD;
        else
            return TYPE_NOTIFY;
    }

    @Override
    public int getItemCount() {
        return propListMod.size();
    }

    /**
     * Set to false after the last page, so reaching the end no longer calls onLoadMore.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Refreshes, then clears isLoading; the caller must use this after adding a page, or paging
     * stops.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder{
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    class  OrderListsHolder extends RecyclerView.ViewHolder{
        TextView txtOwnerName, txtOrderStatus, txtDates;
        ImageView propertyImage, ordersDotIv;
        LinearLayout ordersLin;

        public OrderListsHolder(View itemView) {
            super(itemView);

            txtOwnerName = (TextView)itemView.findViewById(R.id.txtOwnerName);
            txtOrderStatus = (TextView)itemView.findViewById(R.id.valueOrderStatus);
            txtDates = (TextView)itemView.findViewById(R.id.valueDates);
            propertyImage = (ImageView) itemView.findViewById(R.id.property_img);
            ordersDotIv = (ImageView) itemView.findViewById(R.id.orders_dot_iv);
            ordersLin = (LinearLayout) itemView.findViewById(R.id.orders_Lin);

        }

        void bindData(final OrderListMod orderListsMod){

            String imgURL = orderListsMod.getPropertyImage();

            // A null or empty path shows the placeholder. Otherwise the path is appended to a base
            // URL and loaded by Glide with a half-size thumbnail, a centre crop and the
            // placeholder on error.
            if(imgURL == null || imgURL.isEmpty() || imgURL.equals("")){
                propertyImage.setImageResource(R.mipmap.stallplaceholder);
            }else {
                Glide.with(App.getInstance().getApplicationContext())
                        .load("https://images-cdn.example/" + imgURL).thumbnail(0.5f).centerCrop()
                        .error(R.mipmap.stallplaceholder)
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(propertyImage);
            }

            orderListsMod.getProperty_description();
            // The value from getCity_name is shown as the owner label, joined with "'s Barn" by
            // strConcat.
            String poName = orderListsMod.getCity_name();

            // The dot marks orders with status "1" and payment status "0", the same case labelled
            // "Booking Approved" below.
            if(orderListsMod.getOrderStatus().equals("1") && orderListsMod.getPaymentStatus().equals("0"))
                ordersDotIv.setVisibility(View.VISIBLE);
            else
                ordersDotIv.setVisibility(View.GONE);

            txtOwnerName.setText(Constants.strConcat(poName,"'s Barn"));
            // The order status picks the label and colour. Under status "1" the payment status
            // decides: "0" means approved, "1" or "2" means paid, and anything else means failed.
            // A status outside 0 to 5 sets neither text nor colour, so the row keeps whatever it
            // showed before it was recycled.
            if(orderListsMod.getOrderStatus().equals("0")) {
                txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorReqBooking));
                txtOrderStatus.setText("Requested");
            }else if(orderListsMod.getOrderStatus().equals("1")) {
                if(orderListsMod.getPaymentStatus().equals("0")) {
                    txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderGreen));
                    txtOrderStatus.setText("Booking Approved");
                }else if(orderListsMod.getPaymentStatus().equals("1") || orderListsMod.getPaymentStatus().equals("2")){
                    txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorBookBtn));
                    txtOrderStatus.setText("Paid");
                }else{
                    txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderCancelled));
                    txtOrderStatus.setText("Payment Failed");
                }
            }else if(orderListsMod.getOrderStatus().equals("2")){
                txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderCancelled));
                txtOrderStatus.setText("Booking Cancelled");
            }else if(orderListsMod.getOrderStatus().equals("3")){
                txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderCancelled));
                txtOrderStatus.setText("PO Cancelled the Order");
            }else if(orderListsMod.getOrderStatus().equals("4")){
                txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderGreen));
                txtOrderStatus.setText("Order Closed");
            }else if(orderListsMod.getOrderStatus().equals("5")){
                txtOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrderCancelled));
                txtOrderStatus.setText("Repayment");
            }


            // Both dates must have at least three dash-separated parts, as in "yyyy-MM-dd", or the
            // indexing throws. The parts [yyyy, MM, dd] become "dd <month name>, yyyy", and the
            // two dates are joined with " - ".
            String[] fromDateArr = orderListsMod.getFromDate().split("-");
            String fromMonth = Constants.nameOfTheMonth(fromDateArr[1]);
            String startDateFormatted = fromDateArr[2] + " " + fromMonth;
            String startYearFormatted = fromDateArr[0];

            String[] toDateArr = orderListsMod.getToDate().split("-");
            String toMonth = Constants.nameOfTheMonth(toDateArr[1]);
            String endDateFormatted = toDateArr[2] + " " + toMonth;
            String endYearFormatted = toDateArr[0];

            txtDates.setText(startDateFormatted + ", " + startYearFormatted + " - " + endDateFormatted + ", " + endYearFormatted);

            // Replaced on each bind so a tap always refers to this row's order; offline taps only
            // show a toast.
            ordersLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Constants.isNetworkAvailable()) {
                        Intent intent = new Intent(activity, OrderSummaryAct.class);
                        intent.putExtra("booking_id",orderListsMod.getBookingID());
                        intent.putExtra("order_id",orderListsMod.getOrderID());
                        // The owner image extra is the image base URL and the owner image path
                        // joined with no separator.
                        intent.putExtra("owner_image",orderListsMod.getImageURL()+orderListsMod.getOwnerImage());
                        intent.putExtra("nav_tab_pos",2);
                        intent.putExtra("FROM_TAG","OrdersLists");
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            }
    }

    /**
     * Paging callback, called from onBindViewHolder when the last row binds; NotificationsAdapter
     * also accepts this type.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
