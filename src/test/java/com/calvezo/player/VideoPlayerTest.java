/*
 * Drives VideoPlayerFragment inside MainActivity under Robolectric. The VideoView's prepared and
 * error callbacks are fired through its shadow, and the result is read from which overlay is
 * visible. A Recorder registered on the player's event bus collects playback states and ad event
 * types in arrival order, so ad tests can compare whole sequences. setUp waits on the activity's
 * startup work before it looks up the fragment and the video view.
 */
package com.calvezo.player;

import static com.calvezo.app.ApiTestSupport.awaitTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.app.R;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.api.model.Stream;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.mopub.MopubAdsConfig;
import com.calvezo.player.ads.mopub.MopubPluginFactory;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.QualityDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private MainActivity mActivity;
    private VideoPlayerFragment mPlayer;
    private ShadowVideoView mVideo;
    private final Recorder mRecorder = new Recorder();

    /**
     * Event bus subscriber with one handler per event type. Both handlers append to one list, so
     * PlaybackState values and AdEventType values interleave in the order they were delivered.
     */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        public void onEvent(PlaybackState state) {
            events.add(state);
        }

        public void onEvent(AdsPluginEvent.AdEvent event) {
            events.add(event.getEventType());
        }
    }

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startServer();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTask(mActivity);
        mPlayer = (VideoPlayerFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.video_player);
        mVideo = shadowOf((VideoView) mActivity.findViewById(R.id.video_view));
        mPlayer.getEventBus().register(mRecorder);
    }

    /**
     * Checks the loading, controls and error overlays in that order and returns the name of the
     * first visible one. PLAYBACK means no overlay is showing over the video.
     */
    private String layer() {
        int[] ids = {R.id.overlay_loading, R.id.overlay_controls, R.id.overlay_error};
        String[] names = {"LOADING", "CONTROLS", "ERROR"};
        for (int i = 0; i < ids.length; i++) {
            if (mActivity.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                return names[i];
            }
        }
        return "PLAYBACK";
    }

    private void tap() {
        mPlayer.getView().performClick();
    }

    private void clickFirstChannel() {
        ExpandableListView list = (ExpandableListView) mActivity.findViewById(R.id.channels_list);
        // Clicks flat position 1 with item id 11 and no row view. The tests expect this click to
        // start a QualityDataSource for the channel.
        list.performItemClick(null, 1, 11);
    }

    @Test
    public void channelClickPlaysQualitySourceUnderOverlay() {
        clickFirstChannel();

        assertEquals("LOADING", layer());
        QualityDataSource source = (QualityDataSource) mPlayer.getDataSource();
        assertEquals(2, source.getStreamList().size());
        // Of the channel's two streams, the video view is expected to load the sd playlist.
        assertEquals("http://localhost:8086/live/11/sd.m3u8", mVideo.getVideoURIString());

        // Firing the prepared listener directly simulates the video becoming ready. The loading
        // overlay gives way to controls, and each tap then toggles the controls off and on.
        mVideo.getOnPreparedListener().onPrepared(null);
        assertEquals("CONTROLS", layer());
        tap();
        assertEquals("PLAYBACK", layer());
        tap();
        assertEquals("CONTROLS", layer());
    }

    @Test
    public void adSourceKeepsControlsHidden() {
        // With an AdDataSource, taps never bring the controls back: after prepare the layer stays
        // PLAYBACK on both taps.
        mPlayer.play(new AdDataSource(new Stream("http://localhost:8086/ads/1.mp4")));
        mVideo.getOnPreparedListener().onPrepared(null);
        tap();
        assertEquals("PLAYBACK", layer());

        tap();
        assertEquals("PLAYBACK", layer());
    }

    @Test
    public void streamErrorShowsError() {
        clickFirstChannel();
        mVideo.getOnErrorListener().onError(null, 1, 0);

        assertEquals("ERROR", layer());
    }

    @Test
    public void interstitialByOrientationPausesAndResumesContent() {
        // Idling the main looper runs every callback posted during loading. Only after that does
        // the list contain the full sequence: ad loaded, content paused, content resumed.
        mPlayer.setAdsPluginFactory(new MopubPluginFactory(new MopubAdsConfig("", "portrait-unit")));
        clickFirstChannel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList(PlaybackState.PREPARING, AdEventType.LOADED,
                AdEventType.CONTENT_PAUSE_REQUESTED, PlaybackState.PAUSED,
                AdEventType.CONTENT_RESUME_REQUESTED, PlaybackState.PLAYING), mRecorder.events);
        // The previous state PAUSE and the current state START confirm the video was paused for
        // the ad and then started again.
        assertEquals(ShadowVideoView.PAUSE, mVideo.getPrevVideoState());
        assertEquals(ShadowVideoView.START, mVideo.getCurrentVideoState());

        mRecorder.events.clear();
        // Only the orientation field of the configuration is changed, with no configuration-change
        // event. Only code that reads the configuration when the ad loads sees landscape, and
        // there the expected sequence ends in an ad ERROR with no pause.
        mActivity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        clickFirstChannel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList(PlaybackState.PREPARING, AdEventType.ERROR), mRecorder.events);
        assertTrue(mVideo.getCurrentVideoState() == ShadowVideoView.START);
    }
}
