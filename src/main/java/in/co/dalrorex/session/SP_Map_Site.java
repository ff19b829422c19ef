package in.co.dalrorex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The map filter: the site list and the status list, each stored as Gson JSON. A list read back
 * is a new ArrayList that callers may change and store again.
 */
public class SP_Map_Site {

    private static final String PREF_NAME = "SP_Map_Site";
    private static final String KEY_SITE_NAME = "site_name";
    private static final String KEY_SITE_STS = "site_sts";
    private static final Type LIST_TYPE = new TypeToken<ArrayList<SP_Format>>() {}.getType();

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Gson gson = new Gson();

    public SP_Map_Site(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createSP_Map_Site_name(List<SP_Format> list) {
        editor.putString(KEY_SITE_NAME, gson.toJson(list, LIST_TYPE));
        editor.commit();
    }

    public void createSP_Map_Site_sts(List<SP_Format> list) {
        editor.putString(KEY_SITE_STS, gson.toJson(list, LIST_TYPE));
        editor.commit();
    }

    /**
     * Null until a site list has been stored.
     */
    public List<SP_Format> getSiteList() {
        return read(KEY_SITE_NAME);
    }

    /**
     * Null until a status list has been stored.
     */
    public List<SP_Format> getSiteSts() {
        return read(KEY_SITE_STS);
    }

    public void resetSPSite() {
        editor.clear();
        editor.commit();
    }

    private List<SP_Format> read(String key) {
        String json = pref.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, LIST_TYPE);
    }
}
