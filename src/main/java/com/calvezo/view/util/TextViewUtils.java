/*
 * Turns on all-caps display for a TextView without changing the text it stores.
 */
package com.calvezo.view.util;

import android.widget.TextView;

public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setAllCaps(TextView textView) {
        textView.setAllCaps(true);
    }
}
