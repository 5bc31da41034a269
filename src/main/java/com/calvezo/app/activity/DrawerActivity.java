package com.calvezo.app.activity;

import android.view.MenuItem;

/**
 * A screen with the app's drawer (DrawerFragment in a DrawerLayout with the id drawer_layout).
 */
public abstract class DrawerActivity extends BaseActivity {

    /**
     * The drawer item of this screen: it is marked in the drawer and not delivered when chosen.
     */
    public abstract int getDefaultSelectedItem();

    /**
     * Home goes on to the drawer's toggle in DrawerFragment instead of closing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() != android.R.id.home && super.onOptionsItemSelected(item);
    }
}
