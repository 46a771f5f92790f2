package com.melvibex.bluelight.utils;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    // The filter's opacity (0-255) that MyLoadView draws with; a moderate default keeps the screen readable.
    public static int alpha = 90;

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
