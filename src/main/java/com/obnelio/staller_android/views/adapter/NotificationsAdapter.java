/*
 * Feeds a RecyclerView with notification rows plus a loading row, and asks a listener for the next
 * page when the last row is bound. onBindViewHolder first checks the paging flags, then hands each
 * notification to NotifyHolder.bindData. bindData loads the image, builds HTML text, tints unread
 * rows, and uses getDateUTC_IST to turn the UTC creation time into "Today", "Yesterday" or a
 * spelled-out date plus a 12-hour time. A tap marks the item read through the hosting
 * Notifications activity and, for some types, opens HomeActivity on a given tab. The isLoading
 * flag is shared by onBindViewHolder and notifyDataChanged, so the caller must call
 * notifyDataChanged once a page arrives or no further page is requested.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.NotificationMod;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.activity.Notifications;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag, also sent as the FROM_TAG extra when a tap opens HomeActivity.
     */
    private static final String TAG = "NotificationsAdapter";
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final int TYPE_NOTIFY = 0;
    public final int TYPE_LOAD = 1;
    /**
     * Held by reference, so clear() empties the caller's own list until updateList swaps in
     * another one.
     */
    private ArrayList<NotificationMod> notifyListMod;
    private Context context;
    private Activity activity;
    /**
     * Typed as OrderListsAdapter's listener interface, so one implementation can serve both
     * adapters.
     */
    private OrderListsAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * isLoading blocks repeated onLoadMore calls while a page is pending; the caller turns
     * isMoreDataAvailable off once the last page has come.
     */
    private boolean isLoading = false, isMoreDataAvailable = true;

    private DBHelper dbHelper;

    /**
     * The activity is cast to Notifications on tap and is used for colours and for starting
     * activities; the context inflates rows and builds intents.
     */
    public NotificationsAdapter(Activity activity, Context context, ArrayList<NotificationMod> notifyListMod) {
        this.context = context;
        this.activity = activity;
        this.notifyListMod = notifyListMod;
        dbHelper = new DBHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Any view type other than TYPE_NOTIFY gets the row_load layout, with a holder that binds
        // nothing.
        if (viewType == TYPE_NOTIFY) {
            View v2 = inflater.inflate(R.layout.notifications_list_row, parent, false);
            viewHolder = new NotifyHolder(v2);
        } else {
            View view = inflater.inflate(R.layout.row_load, parent, false);
            viewHolder = new LoadHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fires at most once per page: binding the last position (position >= size - 1) sets
        // isLoading, and only notifyDataChanged clears it. With 20 rows, binding row 19 calls
        // onLoadMore, and binding it again before the page arrives does nothing.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Loading rows carry no data, so only notification rows are bound.
        if (getItemViewType(position) == TYPE_NOTIFY) {
            ((NotifyHolder) holder).bindData(notifyListMod.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose to_user_id is 0 is drawn as the loading row instead of a notification.
        if (notifyListMod.get(position).to_user_id == 0)
            return TYPE_LOAD;
        else
            return TYPE_NOTIFY;
    }

    @Override
    public int getItemCount() {
        return notifyListMod.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Clears isLoading after the refresh so the next bind of the last row can request another
     * page; use this, not notifyDataSetChanged, once a page has been added.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OrderListsAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // Converts a UTC "yyyy-MM-dd HH:mm:ss" timestamp to the device's time zone
    public static String getDateUTC_IST(String dateResp){

        // Returned as is when parsing fails, for example on null or malformed input, because the
        // catch below swallows every exception.
        String convertDate = "00-00-0000 00:00";

        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The input is read as UTC and printed in the default zone with the same pattern. For
            // example, 10:30:00 UTC on a device at UTC+05:30 comes out as 16:00:00, and the day
            // can shift across midnight.
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = parser.parse(dateResp);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getDefault());
            convertDate = formatter.format(date);

        }catch (Exception e){ }

        return convertDate;
    }

    static class LoadHolder extends RecyclerView.ViewHolder{
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout notifyBg;
        public TextView txtMessage, txtCreatedAtDate, txtCreatedAtTime;
        private ImageView ownerImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            notifyBg = (RelativeLayout)itemView.findViewById(R.id.notifyBg);
            txtMessage = (TextView)itemView.findViewById(R.id.txtMessage);
            txtCreatedAtDate = (TextView)itemView.findViewById(R.id.txtCreatedAtDate);
            txtCreatedAtTime = (TextView)itemView.findViewById(R.id.txtCreatedAtTime);
            ownerImage = (ImageView)itemView.findViewById(R.id.property_img);
        }

    }



    /**
     * Empties the current list in place and redraws; a null list is skipped.
     */
    public void clear() {
        if(notifyListMod!=null) {
            notifyListMod.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without touching isLoading or isMoreDataAvailable.
     */
    public void updateList(final ArrayList<NotificationMod> list){
        notifyListMod = list;
        notifyDataSetChanged();
    }

    /**
     * Holder for notification rows; its views are looked up once and reused as RecyclerView
     * recycles the row.
     */
    class  NotifyHolder extends RecyclerView.ViewHolder{
        RelativeLayout notifyBg;
        TextView txtMessage, txtCreatedAtDate, txtCreatedAtTime;
        ImageView propertyImage;
        public NotifyHolder(View itemView) {
            super(itemView);

            notifyBg = (RelativeLayout)itemView.findViewById(R.id.notifyBg);
            txtMessage = (TextView)itemView.findViewById(R.id.txtMessage);
            txtCreatedAtDate = (TextView)itemView.findViewById(R.id.txtCreatedAtDate);
            txtCreatedAtTime = (TextView)itemView.findViewById(R.id.txtCreatedAtTime);
            propertyImage = (ImageView)itemView.findViewById(R.id.property_img);
        }
        void bindData(final NotificationMod notificationMod){

            String imgURL = notificationMod.getPropertyImage();

            // A null or empty path shows the placeholder. Otherwise Glide loads the path appended
            // to a base URL, shows a half-size thumbnail first and falls back to the placeholder
            // on error.
            if(imgURL == null || imgURL.isEmpty() || imgURL.equals("")){
                propertyImage.setImageResource(R.mipmap.stallplaceholder);
            }else {
                Glide.with(App.getInstance().getApplicationContext())
                        .load(Constants.loadResponsive("https://images-cdn.example/") + imgURL).thumbnail(0.5f).centerCrop()
                        .error(R.mipmap.stallplaceholder)
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(propertyImage);
            }
            String tmpMessage = "";
            String notificationType = notificationMod.getNotificationType();
            String POName = notificationMod.getPoName();
            String message = notificationMod.getMessage();

            // Types "3" and "8" add to the text; any other type shows the message alone. The text
            // is parsed as HTML, so markup characters in message or POName take effect.
            if(notificationType.equals("3"))
                tmpMessage = message+"<br/><b>"+Constants.strConcat(POName, "'s Barn")+"</b>";
            else if(notificationType.equals("8"))
                tmpMessage = message+". <b>Click here to complete your order.</b>";
            else
                tmpMessage = message;

            txtMessage.setText(Html.fromHtml(tmpMessage));

            // Read status "1" gives a white row; any other value, including "0", gives the
            // light-blue unread tint.
            if(notificationMod.getReadStatus().equals("1"))
                notifyBg.setBackgroundColor(Color.WHITE);
            else
                notifyBg.setBackgroundColor(activity.getResources().getColor(R.color.colorLtBlue));

            // The result is "yyyy-MM-dd HH:mm:ss" in local time, or the fallback string; both
            // split on the space into a date part and a time part.
            String UTC_IST = getDateUTC_IST(notificationMod.getCreatedAt());

            String[] dateAndTime = UTC_IST.split(" ");
            String currentDate = dateAndTime[0];

            // Today and yesterday are formatted in the device zone, the same zone getDateUTC_IST
            // converts to, so the string compare matches local days. Calendar.add steps back
            // correctly across month and year ends.
            Calendar calendar = Calendar.getInstance();
            Date todayDate = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            Date yesterdate = calendar.getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todayString = dateFormat.format(todayDate);
            String yesterdayString = dateFormat.format(yesterdate);

            if(currentDate.equals(todayString))
                txtCreatedAtDate.setText("Today");
            else if(currentDate.equals(yesterdayString))
                txtCreatedAtDate.setText("Yesterday");
            else{

                String dateFormatted = "";
                // Other days read as day, month name and year: the parts [yyyy, MM, dd] become "dd
                // <name of MM>, yyyy".
                String array[] = currentDate.split("-"); // yyyy-MM-dd
                String month = Constants.nameOfTheMonth(array[1]);
                dateFormatted = array[2] + " " + month + ", " + array[0];
                txtCreatedAtDate.setText(dateFormatted);
            }

            try {
                // Keeps the hours and minutes and reformats them as 12-hour time, so "16:05"
                // becomes "04:05 PM". On an exception the time view is not set during this bind.
                String[] arrTime = dateAndTime[1].split(":");
                String currentTime = arrTime[0] + ":" + arrTime[1];

                SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
                Date date = inFormat.parse(currentTime);

                SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a");
                String goal = outFormat.format(date);
                txtCreatedAtTime.setText(goal);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Set on every bind, replacing the listener of whichever item this recycled row held
            // before.
            notifyBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String onClickType = notificationMod.getNotificationType();
                    Log.d(TAG, "onClickType: "+onClickType);

                    // Offline taps only show a toast and change nothing, so the item stays unread.
                    if (Constants.isNetworkAvailable()){
                        // Only unread items are sent to apiClearNotifications; the cast needs the
                        // adapter's activity to be a Notifications instance.
                        if(notificationMod.getReadStatus().equals("0")) {
                            ((Notifications) activity).apiClearNotifications(notificationMod.getNotificationID());
                        }

                        // Types 1, 8, 9, 10 and 11 open HomeActivity at nav_pos 2. Types 3 and 5
                        // reset the results-page status and open it at nav_pos 3. Other types only
                        // mark the item read. CLEAR_TOP removes activities above an existing
                        // HomeActivity.
                        if(onClickType.equals("1") || onClickType.equals("8") || onClickType.equals("9") || onClickType.equals("10") || onClickType.equals("11")) {
                            Intent booking_detail_intent = new Intent(context, HomeActivity.class);
                            booking_detail_intent.putExtra("nav_pos", 2);
                            booking_detail_intent.putExtra("FROM_TAG", TAG);
                            booking_detail_intent.putExtra("FROM_FCM_PUSH", false);
                            booking_detail_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(booking_detail_intent);
                        }else if(onClickType.equals("3") || onClickType.equals("5")){
                            Constants.setResultsPageStatus(context, false);
                            Intent property_detail_intent = new Intent(context, HomeActivity.class);
                            property_detail_intent.putExtra("nav_pos", 3);
                            property_detail_intent.putExtra("FROM_TAG", TAG);
                            property_detail_intent.putExtra("FROM_FCM_PUSH", false);
                            property_detail_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(property_detail_intent);
                        }
                        // Marks the model read locally; the background is repainted only when the
                        // row is bound again.
                        notificationMod.setReadStatus("1");
                    } else {
                        Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same shape as OrderListsAdapter.OnLoadMoreListener; setLoadMoreListener takes that interface
     * instead of this one.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
