package in.co.dalrorex.host;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Google Play's update service, which this machine doesn't have: the store's stand-in is the
 * library's own FakeAppUpdateManager, answering "no update" unless a test sets it otherwise.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    public static FakeAppUpdateManager store;

    @Implementation
    public static AppUpdateManager create(Context context) {
        if (store == null) store = new FakeAppUpdateManager(context.getApplicationContext());
        return store;
    }
}
