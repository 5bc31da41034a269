/*
 * Launches MainActivity against a fresh stub server for each test and waits for its startup task.
 * The tests then check the channel list built from the server's data, the drawer items as login
 * and session state change, the drawer and home-button behaviour, the channel keys and the banner.
 * Drawer titles are read by inflating each adapter row, and settle() steps the main looper in 16
 * ms slices while driving the drawer's scroller so that open and close animations finish.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.ApiTestSupport.awaitTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.event.ApiEvent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startServer();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTask(mActivity);
    }

    private ListView drawerList() {
        return (ListView) mActivity.getSupportFragmentManager().findFragmentById(R.id.drawer_fragment).getView();
    }

    /**
     * Inflates each row with a null convertView and reads its title text, which gives the labels
     * in adapter order.
     */
    private List<String> drawerTitles() {
        ListView list = drawerList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) item.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Advances the looper 100 times by 16 ms, about 1.6 s in all, and calls computeScroll after
     * each step because nothing draws the drawer here, and drawing is what would otherwise advance
     * its slide.
     */
    private void settle() {
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void showsServerChannelsByGroup() {
        ExpandableListAdapter adapter = ((ExpandableListView) mActivity.findViewById(R.id.channels_list)).getExpandableListAdapter();

        // The server's data gives three groups, with two channels in the first group and Cartoons
        // first in the third.
        assertEquals(3, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        View channel = adapter.getChildView(2, 0, true, null, (ViewGroup) mActivity.findViewById(R.id.channels_list));
        assertEquals("Cartoons", ((TextView) channel).getText().toString());
    }

    @Test
    public void drawerFollowsLoginAndVodState() {
        assertEquals(Arrays.asList("Channels", "On demand", "Log in"), drawerTitles());

        API api = API.getInstance();
        // Logging in through the API and then idling the looper lets the drawer replace Log in
        // with Log out.
        api.setUser(api.login("viewer@example.com", "secret"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Channels", "On demand", "Log out"), drawerTitles());

        // A session parsed with vod_disabled set to true, announced by posting SessionReady on the
        // default EventBus, removes the On demand item.
        Session.setCurrent(new Gson().fromJson("{\"session_key\":\"k\",\"vod_disabled\":true}", Session.class));
        EventBus.getDefault().post(new ApiEvent.SessionReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Channels", "Log out"), drawerTitles());
    }

    @Test
    public void drawerSelectionArrivesWhenDrawerCloses() {
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle();

        ListView list = drawerList();
        // Clicks position 2, the login item, while the drawer is open; nothing starts until the
        // drawer has closed and settled, and LoginActivity starts only then.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        settle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTogglesDrawerWithoutClosingScreen() {
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        // The home item opens and then shuts the drawer, and it never finishes the activity.
        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        settle();
        assertFalse(mActivity.isFinishing());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void demandItemOpensCatalogue() {
        // Calls the drawer handler directly, which skips the drawer animation.
        mActivity.onDrawerItemSelected(R.id.drawer_item_demand);

        assertEquals(DemandActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromDrawer() {
        API api = API.getInstance();
        api.setUser(api.login("viewer@example.com", "secret"));

        // With a user logged in, the login item logs out through a task, after which the drawer
        // shows Log in again.
        mActivity.onDrawerItemSelected(R.id.drawer_item_login);
        awaitTask(mActivity);

        assertEquals(Arrays.asList("Channels", "On demand", "Log in"), drawerTitles());
    }

    @Test
    public void channelKeysWrapAroundGroups() {
        // Each key press changes the title to the newly selected channel; the presses down, up,
        // up, up, down give Cartoons, World News, one unchecked title, Football One and then City
        // News.
        mActivity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, null);
        assertEquals("Cartoons", mActivity.getTitle().toString());

        mActivity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
        assertEquals("World News", mActivity.getTitle().toString());

        mActivity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
        mActivity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
        assertEquals("Football One", mActivity.getTitle().toString());
        mActivity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, null);
        assertEquals("City News", mActivity.getTitle().toString());
    }

    @Test
    public void bannerShowsWhenItsAdLoads() {
        // The banner is the first child of banner_container, and it is visible once its ad has
        // loaded during startup.
        View banner = ((ViewGroup) mActivity.findViewById(R.id.banner_container)).getChildAt(0);

        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
