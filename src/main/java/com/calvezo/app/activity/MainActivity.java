/*
 * Hosts the player, the grouped channel list, the drawer and a banner. onCreate wires the player's
 * ad plugin, the adapter and the banner, then runs InitCommand, whose result fills the adapter
 * with groups and channels and expands every group. Taps, channel keys and a returning login all
 * move the adapter's selection first and then call playSelectedChannel, which titles the screen
 * and plays that channel live. The banner follows the activity's resume, pause and destroy.
 */
package com.calvezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.adapter.ChannelsAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Channel;
import com.calvezo.app.api.model.Group;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.fragment.drawer.DrawerFragment;
import com.calvezo.app.util.AsyncTaskManager.Command.InitCommand;
import com.calvezo.app.util.AsyncTaskManager.Command.LogoutCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.app.widget.banner.BannerView;
import com.calvezo.app.widget.banner.BannerViewFactory;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.mopub.MopubAdsConfig;
import com.calvezo.player.ads.mopub.MopubPluginFactory;
import com.calvezo.player.source.DataSourceBuilder;

import java.util.List;
import java.util.Map;

/**
 * The start screen: the player, the channel list by group, the drawer and a banner.
 */
public class MainActivity extends DrawerActivity implements DrawerFragment.OnDrawerItemSelected {

    /**
     * Request code for LoginActivity, matched again in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_LOGIN = 1;

    private ChannelsAdapter mChannelsAdapter;
    private ExpandableListView mChannelsList;
    private BannerView mBanner;
    private VideoPlayerFragment mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPlayer = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_player);
        // Two ad unit ids from resources, one for landscape and one for portrait interstitials, go
        // to the player's MoPub plugin factory.
        mPlayer.setAdsPluginFactory(new MopubPluginFactory(new MopubAdsConfig(
                getString(R.string.mopub_interstitial_landscape_ad_unit_id),
                getString(R.string.mopub_interstitial_portrait_ad_unit_id))));

        mChannelsAdapter = new ChannelsAdapter(this);
        mChannelsList = (ExpandableListView) findViewById(R.id.channels_list);
        mChannelsList.setAdapter(mChannelsAdapter);
        mChannelsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The selection is set first because playSelectedChannel reads it back from the
                // adapter; returning true consumes the click.
                mChannelsAdapter.select(groupPosition, childPosition);
                playSelectedChannel();
                return true;
            }
        });

        mBanner = BannerViewFactory.create(this);
        ((ViewGroup) findViewById(R.id.banner_container)).addView(mBanner,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBanner.loadAd();

        // The list stays empty until onTaskComplete receives this command's result under the name
        // "Init".
        runTask(new InitCommand(this), getString(R.string.main_loading));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBanner.resume();
    }

    @Override
    protected void onPause() {
        mBanner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBanner.destroy();
        super.onDestroy();
    }

    @Override
    public int getDefaultSelectedItem() {
        return R.id.drawer_item_channels;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskComplete(Task task) {
        super.onTaskComplete(task);

        // Only the init result is handled here; other tasks, such as a logout, change nothing on
        // this screen.
        if ("Init".equals(task.getCommandName())) {
            Map<String, Object> data = (Map<String, Object>) task.getResult();
            // A null result, or a map without "groups", is treated as an API failure and leaves
            // the list empty.
            if (data == null || !data.containsKey("groups")) {
                Toast.makeText(this, R.string.api_error_message, Toast.LENGTH_LONG).show();
                return;
            }
            mChannelsAdapter.setData((List<Group>) data.get("groups"), (List<Channel>) data.get("channels"));
            // Every group is expanded so all channels show at once; the count is read after
            // setData, so it matches the new groups.
            for (int i = 0; i < mChannelsAdapter.getGroupCount(); i++) {
                mChannelsList.expandGroup(i);
            }
        }
    }

    @Override
    public void onDrawerItemSelected(int itemId) {
        if (itemId == R.id.drawer_item_login) {
            // The login item toggles: a logged-in user is logged out through LogoutCommand, and
            // anyone else is sent to LoginActivity for a result.
            if (API.getInstance().isLoggedIn()) {
                runTask(new LogoutCommand(this), getString(R.string.activity_logout) + "...");
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), ACTIVITY_REQUEST_LOGIN);
            }
        } else if (itemId == R.id.drawer_item_demand) {
            startActivity(new Intent(this, DemandActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // a login that was asked for to watch a free channel comes back to it
        if (requestCode == ACTIVITY_REQUEST_LOGIN && resultCode == LoginActivity.ACTIVITY_RESULT_OK && data != null) {
            // 0 is the default when the extra is absent, and only a positive id selects; an extra
            // of 12, for example, selects channel id 12 and plays it.
            int channelId = data.getIntExtra("redirectToFreeChannel", 0);
            if (channelId > 0) {
                mChannelsAdapter.select(channelId);
                playSelectedChannel();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Channel up moves to the next channel and channel down to the previous one; both consume
        // the key so default handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            mChannelsAdapter.selectNext();
            playSelectedChannel();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            mChannelsAdapter.selectPrevious();
            playSelectedChannel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void playSelectedChannel() {
        Channel channel = mChannelsAdapter.getSelectedChannel();
        // Null while nothing is selected, for example before the first pick; then nothing plays
        // and the title stays as it was.
        if (channel != null) {
            setTitle(channel.getName());
            // The channel's streams play as live, starting at the quality Stream holds globally,
            // which API.subscriptionReset sets back to low.
            mPlayer.play(new DataSourceBuilder(channel.getStreams())
                    .setLive(true)
                    .setActiveStream(Stream.getCurrentStreamQuality())
                    .build());
        }
    }
}
