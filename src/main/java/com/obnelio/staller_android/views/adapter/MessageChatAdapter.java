/*
 * Renders the messages of one conversation. onBindViewHolder chooses one of three layouts for each
 * row: an approval card when status is "1", a bubble on the owner side when the message is
 * addressed to the current user, or a bubble on the user side when the current user sent it. Each
 * shown timestamp first goes through getDateUTC_IST, which turns the UTC created_at into
 * device-local time. It is then displayed as Today, Yesterday, or day, month name and year,
 * followed by a 12-hour time. A confirmation dialog passes deletions to a MessageActivity host.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.callback.PoAprroved;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.MessageActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MessageChatAdapter extends RecyclerView.Adapter<MessageChatAdapter.MyViewHolder> {
    private PoAprroved mPoAprroved;
    private Context mContext;
    private String paymentParam;
    private Activity activity;
    private ArrayList<MessageMods> messageListMod;
    private DBHelper dbHelper;
    private static final String TAG = MessageChatAdapter.class.getSimpleName();

    public MessageChatAdapter(Activity mactivity, ArrayList<MessageMods> mmessageListMod, Context context, String param, PoAprroved poAprroved) {
        activity = mactivity;
        mContext = context;
        messageListMod = mmessageListMod;
        paymentParam = param;
        mPoAprroved = poAprroved;
        dbHelper = new DBHelper();
        // size() is called here, so the list must not be null when the adapter is built. The list
        // is kept by reference, so clear() also empties the caller's list.
        Log.d(TAG, "notifyListModSize: " + messageListMod.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_chat_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MessageMods messageMods = messageListMod.get(position);
        Log.i(TAG,"onBindViewHolderToUser: "+messageMods.getTo_user_id());
        Log.i(TAG,"onBindViewHolderFromUser: "+messageMods.getFrom_user_id());
        // The current user id from Constants.getUserId is compared below with the message's
        // to_user_id and from_user_id to choose the side of the row.
        Log.i(TAG,"UserId: "+Constants.getUserId(activity));
        String status = messageMods.getStatus();
        String handymanName = messageMods.getFrom_user();

        // Status "1" shows the approval card with the sender's name plus "'s Barn", the content,
        // and the converted date and time. Any other status hides the card so that a recycled row
        // drops it.
        if (status.equals("1")) {
            holder.poApprovedLl.setVisibility(View.VISIBLE);
            holder.ownerTv.setText(Constants.strConcat(handymanName,"'s Barn"));
            holder.contentTv.setText(messageMods.getContent());
            String createdAt = messageMods.getCreated_at();
            String date_UTC_IST = getDateUTC_IST(createdAt);
            // The converted string has the form "yyyy-MM-dd HH:mm:ss", so splitting on the space
            // gives the date part first and the time part second.
            String[] dateTimeSplit = date_UTC_IST.split(" ");
            String dateSplit = dateTimeSplit[0];
            // Today and yesterday are formatted with the same "yyyy-MM-dd" pattern and the same
            // device zone as the converted date, so a plain string comparison picks the label.
            // Subtracting one DAY_OF_YEAR also crosses month and year boundaries correctly.
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            cal.add(Calendar.DAY_OF_YEAR, -1); // previous day
            Date yesterday = cal.getTime();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = format.format(today);
            String yestdate = format.format(yesterday);
            if (dateSplit.equals(todayDate)) {
                holder.dateTv.setText("Today");           //today
            } else if (dateSplit.equals(yestdate)) {
                holder.dateTv.setText("Yesterday");       //yesterday
            } else {
                // An older date is rebuilt from its year, month and day pieces as the day, the
                // result of Constants.nameOfTheMonth for the month digits, a comma and the year.
                String[] dateLast = dateSplit.split("-");
                String monthFull = Constants.nameOfTheMonth(dateLast[1]);
                String createdDate = dateLast[2] + " " + monthFull + ", " + dateLast[0];
                holder.dateTv.setText(createdDate);
            }
            // Only hours and minutes are kept; they are parsed as 24-hour time and printed in
            // 12-hour form with a marker. In an English locale, "14:05:30" becomes "02:05 PM". Any
            // failure, including a missing time part, is caught and leaves the time view
            // unchanged.
            try {
                String time = dateTimeSplit[1];
                String[] dateTimeSplitNew = time.split(":");
                String timeHHMM = dateTimeSplitNew[0] + ":" + dateTimeSplitNew[1];
                SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
                Date date = displayFormat.parse(timeHHMM);
                String AMPM = parseFormat.format(date);
                holder.timeTv.setText(AMPM);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.poApprovedLl.setVisibility(View.GONE);
        }

        // A message addressed to the current user goes on the owner side. With status "1" both
        // bubbles are hidden, so only the approval card shows.
        if (messageMods.getTo_user_id().equals(Constants.getUserId(activity))) {
            Log.i(TAG,"OwnerLL");
            if (status.equals("1")) {
                holder.messageOwnerLL.setVisibility(View.GONE);
                holder.messageUserLL.setVisibility(View.GONE);
            } else {
                holder.messageOwnerLL.setVisibility(View.VISIBLE);
                holder.messageUserLL.setVisibility(View.GONE);
                holder.txtMessageOwner.setText(messageMods.getContent());
                // The owner-side date and time are worked out the same way as on the approval
                // card, but written to ownerDateTv and ownerTimeTv.
                String createdAt = messageMods.getCreated_at();
                String date_UTC_IST = getDateUTC_IST(createdAt);
                String[] dateTimeSplit = date_UTC_IST.split(" ");
                String dateSplit = dateTimeSplit[0];
                Calendar cal = Calendar.getInstance();
                Date today = cal.getTime();
                cal.add(Calendar.DAY_OF_YEAR, -1); // previous day
                Date yesterday = cal.getTime();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String todayDate = format.format(today);
                String yestdate = format.format(yesterday);
                if (dateSplit.equals(todayDate)) {
                    holder.ownerDateTv.setText("Today");           //today
                } else if (dateSplit.equals(yestdate)) {
                    holder.ownerDateTv.setText("Yesterday");       //yesterday
                } else {
                    String[] dateLast = dateSplit.split("-");
                    String monthFull = Constants.nameOfTheMonth(dateLast[1]);
                    String createdDate = dateLast[2] + " " + monthFull + ", " + dateLast[0];
                    holder.ownerDateTv.setText(createdDate);
                }
                try {
                    String time = dateTimeSplit[1];
                    String[] dateTimeSplitNew = time.split(":");
                    String timeHHMM = dateTimeSplitNew[0] + ":" + dateTimeSplitNew[1];
                    SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
                    Date date = displayFormat.parse(timeHHMM);
                    String AMPM = parseFormat.format(date);
                    holder.ownerTimeTv.setText(AMPM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sender's image is loaded without an empty check; a failed load shows the
                // profile placeholder.
                String imageUrl = messageMods.getFrom_user_image();
                Glide.with(App.getInstance().getApplicationContext())
                        .load(imageUrl)
                        .thumbnail(0.5f)
                        .centerCrop()
                        .error(R.mipmap.profileplaceholder)
                        .crossFade()
                        .into(holder.ownerImage);
                String statusOwner =  messageMods.getStatus();
                Log.d(TAG,"onBindViewHolderStatus: "+statusOwner);
            }
        } else if (messageMods.getFrom_user_id().equals(Constants.getUserId(activity))) {
            Log.i(TAG,"UserLL");
            holder.messageOwnerLL.setVisibility(View.GONE);
            holder.messageUserLL.setVisibility(status.equals("1") ? View.GONE : View.VISIBLE);
            holder.txtMessageUser.setText(messageMods.getContent());
            String createdAt1 = messageMods.getCreated_at();
            String date_UTC_IST1 = getDateUTC_IST(createdAt1);
            String[] dateTimeSplit1 = date_UTC_IST1.split(" ");
            String dateSplit1 = dateTimeSplit1[0];
            Calendar cal = Calendar.getInstance();
            Date today = cal.getTime();
            cal.add(Calendar.DAY_OF_YEAR, -1); // previous day
            Date yesterday = cal.getTime();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = format.format(today);
            String yestdate = format.format(yesterday);
            if (dateSplit1.equals(todayDate)) {
                holder.userDateTv.setText("Today");           //today
            } else if (dateSplit1.equals(yestdate)) {
                holder.userDateTv.setText("Yesterday");       //yesterday
            } else {
                String[] dateLast = dateSplit1.split("-");
                String monthFull = Constants.nameOfTheMonth(dateLast[1]);
                String createdDate = dateLast[2] + " " + monthFull + ", " + dateLast[0];
                holder.userDateTv.setText(createdDate);
            }
            try {
                String time = dateTimeSplit1[1];
                String[] dateTimeSplitNew = time.split(":");
                String timeHHMM = dateTimeSplitNew[0] + ":" + dateTimeSplitNew[1];
                SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
                Date date = displayFormat.parse(timeHHMM);
                String AMPM = parseFormat.format(date);
                holder.userTimeTv.setText(AMPM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This branch runs only when from_user_id matches, so from_user_image is the current
            // user's own picture.
            String imageUrl = messageMods.getFrom_user_image();
            Glide.with(App.getInstance().getApplicationContext())
                    .load(imageUrl)
                    .thumbnail(0.5f)
                    .centerCrop()
                    .error(R.mipmap.profileplaceholder)
                    .crossFade()
                    .into(holder.userImage);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and formats the same instant in the device's
     * default zone with the same pattern. In a zone at UTC+05:30, 12:30:00 becomes 18:00:00, and
     * late-evening times move to the next day.
     */
    public static String getDateUTC_IST(String uDate) {
        // Null or unparsable input is swallowed and this fallback is returned. Its date part never
        // matches Today or Yesterday, so callers send it to the day, month name and year branch.
        String dateStr = "00-00-0000 00:00";
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The UTC zone is set only on the parser so the input is read as UTC, while the
            // separate output formatter applies the device zone.
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsedDate = sourceFormat.parse(uDate);
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TimeZone tz = TimeZone.getDefault();
            postFormater1.setTimeZone(tz);
            dateStr = postFormater1.format(parsedDate);
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * Asks for confirmation with a fixed question. OK dismisses the dialog and calls apiCallDelete
     * on the host, which must be a MessageActivity because the cast is unconditional. Unlike the
     * inbox adapter, this leaves the list unchanged. Cancel only dismisses.
     */
    private void showDialogue(final String bookingId) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_dialog_delete_card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        TextView okTv = (TextView) dialog.findViewById(R.id.okTV);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTV);
        TextView messageTv = (TextView) dialog.findViewById(R.id.messageTV);

        messageTv.setText("Are you sure you want to delete this message?");

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MessageActivity) activity).apiCallDelete(bookingId);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return messageListMod.size();
    }

    /**
     * Empties the shared list in place and rebinds; a null list is left alone.
     */
    public void clear() {
        if (messageListMod != null) {
            messageListMod.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the new list without copying and rebinds every row.
     */
    public void updateList(ArrayList<MessageMods> mmessageListMod) {
        this.messageListMod = mmessageListMod;
        notifyDataSetChanged();
    }

    /**
     * Every row carries the approval card and both bubbles, and binding only switches their
     * visibility. This holder therefore looks up the views of all three once.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ownerTv, contentTv, dateTv, timeTv, ownerDateTv, ownerTimeTv, userDateTv, userTimeTv, ownerNameTv, userNameTv;
        public LinearLayout poApprovedLl;
        public ImageView ownerImage, userImage;
        public TextView txtMessageOwner, txtMessageUser;
        public RelativeLayout messageOwnerLL;
        public RelativeLayout messageUserLL;

        public MyViewHolder(View view) {
            super(view);
            txtMessageOwner = (TextView) view.findViewById(R.id.messageOwnerTv);
            txtMessageUser = (TextView) view.findViewById(R.id.messageUserTv);
            poApprovedLl = (LinearLayout) view.findViewById(R.id.po_approved_ll);
            ownerTv = (TextView) view.findViewById(R.id.ownerName_txt);
            contentTv = (TextView) view.findViewById(R.id.message_txt);
            dateTv = (TextView) view.findViewById(R.id.dateTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            ownerDateTv = (TextView) view.findViewById(R.id.ownerDateTv);
            ownerTimeTv = (TextView) view.findViewById(R.id.ownerTimeTv);
            userDateTv = (TextView) view.findViewById(R.id.userDateTv);
            userTimeTv = (TextView) view.findViewById(R.id.userTimeTv);
            ownerImage = (ImageView) view.findViewById(R.id.messageOwnerImg);
            userImage = (ImageView) view.findViewById(R.id.messageUserImg);
            messageOwnerLL = (RelativeLayout) view.findViewById(R.id.messageOwnerLL);
            messageUserLL = (RelativeLayout) view.findViewById(R.id.messageUserLL);

        }
    }
}
