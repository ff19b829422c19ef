/*
 * Shows stored notifications in a RecyclerView list, one row per NotificationModel, and lets the
 * user share, delete or tick each one. The adapter holds the list given by the fragment and its
 * own CoolGuardDatabase helper. The trash button asks for confirmation in a dialog, removes the
 * record through that helper and animates the row away. Checkbox ticks are written back onto the
 * models in the shared list, which getSelectedNotification hands back to the caller.
 */
package in.co.dalrorex.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.NotificationsFr;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.model.NotificationModel;

import java.util.List;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.NotificationHolder> {
    /**
     * Shared with the caller: the adapter reads it for binding and writes each item's selected
     * flag into it.
     */
    List<NotificationModel> data;
    CoolGuardDatabase coolGuardDatabase;
    NotificationsFr notifications;
    Context context;
    Intent intent;

    public AdapterNotifications(NotificationsFr notifications, Context mContext, List<NotificationModel> data) {
        this.data = data;
        this.notifications = notifications;
        // The database helper is built once per adapter from the passed context and is used only
        // by getDeleteNotification.
        coolGuardDatabase = new CoolGuardDatabase(mContext);
        this.context = mContext;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View con_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, null);
        return new NotificationHolder(con_view);
    }

    @Override
    public void onBindViewHolder(final NotificationHolder holder, final int position) {

        holder.textview_index.setText(data.get(position).getNotificationId());
        holder.textView.setText(data.get(position).getNotificatioMsg());
        // The text is still filled in even though the next line hides the view, so each row shows
        // only the index and the message.
        holder.textDateTime.setText(data.get(position).getNotificationDateTime() + " " + data.get(position).getNotificationId());
        holder.textDateTime.setVisibility(View.GONE);

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The flag on the fragment is set before the chooser is started, so it stays
                    // set even when startActivity throws and the empty catch swallows the error.
                    notifications.isShare = true;
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "CoolGuard Notification");
                    // Only the message text is sent; the subject is a fixed string.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, data.get(position).getNotificatioMsg());

                    context.startActivity(Intent.createChooser(intent, "Choose Your Action"));
                } catch (Exception e) {

                }
            }

        });
        holder.imgTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the user taps Yes; No, or a cancel by tapping outside,
                // leaves the record untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("ALERT");
                builder.setMessage("Do you want to delete notification?");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Calling the delete method of database helper class and passing ID as parameter.
                                getDeleteNotification(data.get(position).getNotificationId());
                                // The row slides sideways by a distance equal to its own height
                                // while fading out over 300 ms; only when the animation ends is
                                // the layout set to GONE.
                                holder.linearLayout.animate().translationX(holder.linearLayout.getHeight()).alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        holder.linearLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();

            }
        });
        // IMPORTANT, as here we are setting (or) changing the state of check-boxes
        // which will not be shown if not set the state(checked / un-checked) properly
        holder.checkBox.setChecked(data.get(position).isSelected());
        // The model is stored as the checkbox tag so the click handler can reach the item it was
        // bound to.
        holder.checkBox.setTag(data.get(position));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                try {

                    NotificationModel item = (NotificationModel) cb.getTag();
                    item.setSelected(cb.isChecked());
                    // Both the tagged item and the entry at the captured position get the new
                    // state; when they are the same object this just sets it twice.
                    data.get(position).setSelected(cb.isChecked());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void getDeleteNotification(String selectedId) {

        coolGuardDatabase.deleteNotification(selectedId);

    }

    /**
     * Returns the whole list, ticked and unticked alike; callers must filter on isSelected
     * themselves.
     */
    public List<NotificationModel> getSelectedNotification() {
        return data;
    }


    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {
        private TextView textView, textDateTime, textview_index;
        CheckBox checkBox;
        LinearLayout linearLayout;
        private ImageView imgShare, imgTrash;


        public NotificationHolder(View itemView) {
            super(itemView);
            // Creating TextView & ImageView object from Views elements.
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.topLayout);
            textView = (TextView) itemView.findViewById(R.id.message);
            textDateTime = (TextView) itemView.findViewById(R.id.date);
            textview_index = (TextView) itemView.findViewById(R.id.index);
            imgShare = (ImageView) itemView.findViewById(R.id.share);
            imgTrash = (ImageView) itemView.findViewById(R.id.trash);
        }
    }

}
