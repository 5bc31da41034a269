/*
 * Holds the data for one drawer row: the menu item id, title and icon. Featured adds an optional
 * description, and Optional only marks the third row style. DrawerAdapter picks layouts by these
 * subclasses.
 */
package com.calvezo.app.fragment.drawer;

import android.graphics.drawable.Drawable;

import com.calvezo.app.R;
import com.calvezo.app.api.API;

public class DrawerItem {

    private final int mId;

    private final CharSequence mTitle;

    private final Drawable mIcon;

    DrawerItem(int id, CharSequence title, Drawable icon) {
        mId = id;
        mIcon = icon;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    // The on-demand item is hidden while VOD is disabled
    public boolean isEnabled() {
        // Evaluated on every call, so refiltering after a VOD state change adds or removes the
        // on-demand row.
        return (mId != R.id.drawer_item_demand) || !API.getInstance().isVodDisabled();
    }

    public static class Featured extends DrawerItem {

        private final CharSequence mDescription;

        Featured(int id, CharSequence title, CharSequence description, Drawable icon) {
            super(id, title, icon);
            mDescription = description;
        }

        public CharSequence getDescription() {
            return mDescription;
        }

    }

    public static class Optional extends DrawerItem {
        Optional(int id, CharSequence title, Drawable icon) {
            super(id, title, icon);
        }
    }

}
