/*
 * Shows a dismissible hint at a target view through one shared instance. show builds a padded
 * TextView with the title and description strings on two lines, wraps it in a wrap-content
 * PopupWindow anchored below the target, and closes the popup when the text is tapped.
 */
package com.calvezo.showcaseview;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.espian.showcaseview.view.ShowcaseOptions;

/**
 * Points out a view: its title and description in a popup at the view; a tap closes it.
 */
public final class ShowcaseManager {

    private static final ShowcaseManager sInstance = new ShowcaseManager();

    public static ShowcaseManager getInstance() {
        return sInstance;
    }

    public void show(int id, View target, Activity activity, int titleRes, int textRes, ShowcaseOptions options) {
        TextView content = new TextView(activity);
        content.setId(id);
        content.setText(activity.getString(titleRes) + "\n" + activity.getString(textRes));
        content.setBackgroundColor(0xEE202020);
        content.setTextColor(0xFFFFFFFF);
        content.setPadding(24, 24, 24, 24);

        // The popup is final so the click listener below can capture it and dismiss it.
        final PopupWindow popup = new PopupWindow(content,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(target);
    }
}
