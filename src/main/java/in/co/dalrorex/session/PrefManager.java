/*
 * Stores a boolean first-time flag in its own private preference file; the single editor made in
 * the constructor is reused, and commit writes each change before setFirstTimeLaunch returns.
 */
package in.co.dalrorex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the first-time flag that the screens set before opening a tour.
 */
public class PrefManager {

    private static final String PREF_NAME = "coolguard_tour";
    private static final String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }
}
