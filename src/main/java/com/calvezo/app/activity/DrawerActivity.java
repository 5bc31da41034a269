package com.calvezo.app.activity;

/**
 * A screen with the app's drawer (DrawerFragment in a DrawerLayout with the id drawer_layout).
 */
public abstract class DrawerActivity extends BaseActivity {

    /**
     * The drawer item of this screen: it is marked in the drawer and not delivered when chosen.
     */
    public abstract int getDefaultSelectedItem();
}
