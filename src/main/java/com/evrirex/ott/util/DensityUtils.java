/*
 * Converts dp to pixels using the context's display metrics, dropping any fractional pixel by the
 * int cast.
 */
package com.evrirex.ott.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
