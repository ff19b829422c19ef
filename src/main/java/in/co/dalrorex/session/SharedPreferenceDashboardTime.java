package in.co.dalrorex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the last dashboard load, as epoch milliseconds in a decimal String.
 */
public class SharedPreferenceDashboardTime {

    private static final String PREF_NAME = "dashboard_time";
    private static final String KEY_EPOCHTIME = "epochtime";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SharedPreferenceDashboardTime(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setKeyEpochtime(String epochtime) {
        editor.putString(KEY_EPOCHTIME, epochtime);
        editor.commit();
    }

    /**
     * Null until a load has stored a time.
     */
    public String getKeyEpochtime() {
        return pref.getString(KEY_EPOCHTIME, null);
    }
}
