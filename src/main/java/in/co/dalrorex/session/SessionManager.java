/*
 * Keeps the logged-in flag, name and email in a private preference file. createLoginSession sets
 * all three in one commit, isLoggedIn reads false until then, and logoutUser wipes the file before
 * opening Login.
 */
package in.co.dalrorex.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import in.co.dalrorex.coolguard.Login;

/**
 * The login session, kept in its own preference file.
 */
public class SessionManager {

    private static final String PREF_NAME = "coolguard_session";
    private static final String IS_LOGIN = "is_logged_in";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Kept so that logoutUser can start Login from the context the manager was made with.
     */
    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String name, String email) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Clears the session and opens Login as a fresh task, so the screens left behind are closed.
     */
    public void logoutUser() {
        // clear removes every key in this file, including the flag, so isLoggedIn returns false
        // afterwards.
        editor.clear();
        editor.commit();
        Intent intent = new Intent(_context, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(intent);
    }
}
