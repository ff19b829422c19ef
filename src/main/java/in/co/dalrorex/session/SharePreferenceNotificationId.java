package in.co.dalrorex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rec_id of the newest notification fetched, from which the next fetch starts.
 */
public class SharePreferenceNotificationId {

    private static final String PREF_NAME = "notification_id";
    private static final String KEY_LAST_MESSAGE_ID = "last_message_id";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SharePreferenceNotificationId(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createMessageId(String messageId) {
        editor.putString(KEY_LAST_MESSAGE_ID, messageId);
        editor.commit();
    }

    /**
     * Null when no id is stored.
     */
    public String getLastMessageID() {
        return pref.getString(KEY_LAST_MESSAGE_ID, null);
    }

    /**
     * Removes the stored id; true when the change was written.
     */
    public boolean resetPreviousMsgID() {
        editor.remove(KEY_LAST_MESSAGE_ID);
        return editor.commit();
    }
}
