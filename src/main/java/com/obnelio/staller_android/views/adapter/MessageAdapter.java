/*
 * Shows the inbox of conversations, with one row for each MessageMods in the list handed to the
 * constructor. onBindViewHolder fills each row with an image, a barn title, a shortened last
 * message and an unread dot. It also wires two clicks: the row opens MessageChatActivity with the
 * conversation's ids, and the delete icon opens a confirmation dialog. On OK the dialog removes
 * the row and asks the hosting screen to delete the conversation. clear and updateList change the
 * backing list and refresh the whole view.
 */
package com.obnelio.staller_android.views.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.models.MessageMods;
import com.obnelio.staller_android.utils.Constants;
import com.obnelio.staller_android.views.activity.MessageActivity;
import com.obnelio.staller_android.views.activity.MessageChatActivity;
import com.obnelio.staller_android.views.fragment.MessageFragment;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * The adapter keeps the caller's ArrayList itself, not a copy, so removals in the dialog and
     * clear() also change the list the caller passed in.
     */
    private ArrayList<MessageMods> messageListMod;
    private Context context;
    private DBHelper dbHelper;
    private static final String TAG = MessageAdapter.class.getSimpleName();

    /**
     * activity starts the chat screen, builds the dialog and decides which delete API is called;
     * context is used only for the offline toast.
     */
    public MessageAdapter(Activity activity1, Context mactivity, ArrayList<MessageMods> mmessageListMod) {
        activity = activity1;
        context = mactivity;
        messageListMod = mmessageListMod;
        dbHelper = new DBHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_message_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MessageMods messageMods = messageListMod.get(position);

        String status = messageMods.getStatus();

        String imageUrl = messageMods.getImage();
        Log.i(TAG,"ImageUrl:"+imageUrl);
        // The remote image is loaded only for a non-empty URL. The 0.5 thumbnail shows a half-size
        // preview first, a failed load falls back to the stall placeholder, and
        // DiskCacheStrategy.ALL keeps both the source and the cropped result on disk. Glide gets
        // the application context, so the request is not tied to this activity's lifecycle.
        if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("")) {
            Glide.with(App.getInstance().getApplicationContext())
                    .load(imageUrl)
                    .thumbnail(0.5f)
                    .centerCrop()
                    .error(R.mipmap.stallplaceholder)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.propertyImage);
        }else{
            // Setting the placeholder explicitly keeps a recycled row from showing the previous
            // conversation's image.
            holder.propertyImage.setImageResource(R.mipmap.stallplaceholder);
        }

        String playerName = messageMods.getName();
        holder.txtName.setText(Constants.strConcat(playerName,"'s Barn"));

        String player_des = messageMods.getProperty_description();
        String player_address = messageMods.getCity_name();
        String readStatus = messageMods.getUser_read_status();
        String message = messageMods.getMessage();

        String statusPO = messageMods.getStatus();
        // The delete icon appears only for status "2", "3" or "4", and every other status hides
        // it. Both branches are needed because holders are reused.
        if(statusPO.equals("2") || statusPO.equals("3") || statusPO.equals("4")){
            holder.deleteIv.setVisibility(View.VISIBLE);
        }else{
            holder.deleteIv.setVisibility(View.GONE);
        }


        // A message longer than 35 characters is cut to its first 35 plus "...". A 50-character
        // message shows as 38 characters, while one of exactly 35 is shown whole.
        if(message.length() > 35){
           String msg = message.substring(0, 35) + "...";
            holder.messageTv.setText(msg);
        }else{
            holder.messageTv.setText(message);
        }

        //Show the unread dot when the read status is "0"
        if (!readStatus.equals("null")) {
            Log.d(TAG, "read status available: ");
            // Any value other than "0" hides the dot.
            if (readStatus.equals("0")) {
                holder.inboxDotIv.setVisibility(View.VISIBLE);
            }else{
                holder.inboxDotIv.setVisibility(View.GONE);
            }
        } else {
            // When the read status is the string "null", the dot is hidden so a recycled row
            // does not keep the previous message's indicator.
            Log.d(TAG, "status not available: ");
            holder.inboxDotIv.setVisibility(View.GONE);
        }

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read from the holder at click time, and it is handed to the
               // dialog for removal.
               final String bookingId = messageMods.getBooking_id();
               final int currentPosition = holder.getAdapterPosition();
               // NO_POSITION means the holder no longer maps to an item, for example while its
               // removal is pending. The click is then ignored rather than removing a wrong index.
               if (currentPosition == RecyclerView.NO_POSITION) {
                   return;
               }
               showDialogue(bookingId,currentPosition);
            }
        });

        holder.messageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the chat needs a network connection. When offline, a short toast is
                // shown and nothing starts.
                if (Constants.isNetworkAvailable()) {
                    Log.d(TAG, "totalDue: "+messageMods.getTotal_due());
                    final String booking_id = messageMods.getBooking_id();
                    Intent intent = new Intent(activity, MessageChatActivity.class);
                    intent.putExtra("name", messageMods.getName());
                    // When the booking id is the string "null", property_id is sent instead, so
                    // the intent carries exactly one of the two ids.
                    if (!booking_id.equals("null")) {
                        intent.putExtra("booking_id", booking_id);
                    } else {
                        intent.putExtra("property_id", messageMods.getProperty_id());
                    }
                    intent.putExtra("order_id", messageMods.getOrder_id());
                    // total_due is made a String by concatenation and status by String.valueOf, so
                    // both travel as string extras.
                    intent.putExtra("payment", ""+messageMods.getTotal_due());
                    intent.putExtra("order_status", String.valueOf(messageMods.getStatus()));
                    // from carries this adapter's class name, while nav_tab_pos and FROM_TAG are
                    // fixed values.
                    intent.putExtra("from", TAG);
                    intent.putExtra("nav_tab_pos", 3);
                    intent.putExtra("FROM_TAG", "MessageActivity");
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Confirmation dialog for deleting a conversation. OK removes the row locally first and then
     * calls the delete API of the screen that hosts the list. Cancel only dismisses.
     */
    private void showDialogue(final String bookingId, final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_dialog_delete_msg);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        TextView okTv = (TextView) dialog.findViewById(R.id.okTV);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTV);
        TextView messageTv = (TextView) dialog.findViewById(R.id.messageTV);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item is removed from the list before notifyItemRemoved so that getItemCount
                // already matches the change and RecyclerView animates just that row out.
                messageListMod.remove(position);
                notifyItemRemoved(position);
                // A MessageActivity host gets an instance call; any other host goes to the static
                // method on MessageFragment.
                if (activity instanceof MessageActivity) {
                    ((MessageActivity) activity).apiCallDelete(bookingId);
                } else {
                    MessageFragment.apiCallDelete(bookingId);
                }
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
     * Empties the shared list in place, so the caller's list is emptied too. A null list is left
     * alone.
     */
    public void clear() {
        if (messageListMod != null) {
            messageListMod.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without copying, so later removals act on the new list;
     * notifyDataSetChanged rebinds every row.
     */
    public void updateList(ArrayList<MessageMods> mmessageListMod) {
        this.messageListMod = mmessageListMod;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, at creation, so that binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, messageTv;
        private ImageView propertyImage,inboxDotIv,deleteIv;
        private LinearLayout messageLl;
        public MyViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.ownerNameTv);
            messageTv = (TextView) view.findViewById(R.id.messageTv);
            propertyImage = (ImageView) view.findViewById(R.id.propertyImg);
            inboxDotIv = (ImageView)view.findViewById(R.id.inbox_dot_iv);
            deleteIv = (ImageView)view.findViewById(R.id.messageDeleteIv);
            messageLl = (LinearLayout)view.findViewById(R.id.messageLl);

          }
    }
}
