package com.calvezo.android.menu;

import android.content.Context;

/**
 * A menu to inflate menu resources into outside an action bar, e.g. for the drawer's items.
 */
public class MenuBuilder extends android.support.v7.internal.view.menu.MenuBuilder {

    public MenuBuilder(Context context) {
        super(context);
    }

    /**
     * android.view.Menu declares this public on newer platforms, where the support base class's
     * package-private one cannot implement it; the drawer never shows optional icons.
     */
    @Override
    public void setOptionalIconsVisible(boolean visible) {
    }
}
