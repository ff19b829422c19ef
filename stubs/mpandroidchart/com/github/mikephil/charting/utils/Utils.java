// Stand-in for MPAndroidChart (v2 API), written for this app: small helpers.
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The number with digitCount decimals, with thousands separators when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
