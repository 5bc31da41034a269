/*
 * The fragment owns one EventBus. The VideoView's listeners and the play, pause and resume steps
 * post PlaybackState values on it, and both the fragment and its OverlayController subscribe, so
 * the overlay layers follow playback. play needs onCreateView to have run, since it uses the
 * VideoView and the root view. An ads plugin is created lazily on the first content play and then
 * reused. onStop ends playback and posts a Close event.
 */
package com.calvezo.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calvezo.app.R;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.ads.plugin.AdsPlugin;
import com.calvezo.player.ads.plugin.AdsPluginFactory;
import com.calvezo.player.controller.overlay.OverlayController;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;

import java.util.EnumMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Plays a data source's active stream in a VideoView with an overlay over it. Playback states,
 * player events and ad events go over the player's own event bus; content pauses while an ad asks
 * for it.
 */
public class VideoPlayerFragment extends Fragment {

    /**
     * A bus per player instead of the default one, so one player's events never reach another
     * player's subscribers.
     */
    private final EventBus mEventBus = new EventBus();

    /**
     * Optional: without it no ad is ever requested, and it must be set before a content play for
     * that play to ask for an ad.
     */
    private AdsPluginFactory mAdsPluginFactory;
    private AdsPlugin mAdsPlugin;
    private DataSource mDataSource;
    private VideoView mVideoView;
    private OverlayController mOverlayController;

    public EventBus getEventBus() {
        return mEventBus;
    }

    public void setAdsPluginFactory(AdsPluginFactory adsPluginFactory) {
        mAdsPluginFactory = adsPluginFactory;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_player, container, false);
        mVideoView = (VideoView) root.findViewById(R.id.video_view);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mEventBus.post(PlaybackState.PLAYING);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mEventBus.post(PlaybackState.COMPLETED);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Both the ERROR state and an Error event go out; returning true marks the error
                // as handled, so VideoView neither shows its own error dialog nor calls the
                // completion listener.
                mEventBus.post(PlaybackState.ERROR);
                mEventBus.post(new PlayerEvent.Error());
                return true;
            }
        });

        Map<OverlayController.Layer, View> layers = new EnumMap<>(OverlayController.Layer.class);
        layers.put(OverlayController.Layer.LOADING, root.findViewById(R.id.overlay_loading));
        layers.put(OverlayController.Layer.CONTROLS, root.findViewById(R.id.overlay_controls));
        layers.put(OverlayController.Layer.ERROR, root.findViewById(R.id.overlay_error));
        // The controller registers itself on the bus in its constructor, so it hears every event
        // posted from here on.
        mOverlayController = new OverlayController(this, layers);
        // A tap elsewhere on the player asks the overlay for its next layer; taps on the controls
        // layer are caught below and toggle playback instead.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOverlayController.toggleControls();
            }
        });
        root.findViewById(R.id.overlay_controls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    pauseContent();
                } else {
                    resumeContent();
                }
            }
        });

        // The fragment subscribes so it can pause and resume content on ad requests; onDestroyView
        // undoes this.
        mEventBus.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        mEventBus.unregister(this);
        // The overlay registered itself, so it is unregistered here; the next onCreateView creates
        // a new controller.
        mEventBus.unregister(mOverlayController);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a source that was played is stopped; clearing it means a second onStop posts no
        // second Close.
        if (mDataSource != null) {
            mVideoView.stopPlayback();
            mDataSource = null;
            mEventBus.post(new PlayerEvent.Close());
        }
    }

    /**
     * Plays the source's active stream; content (not an ad) also gets an ad asked for.
     */
    public void play(DataSource dataSource) {
        mDataSource = dataSource;
        mEventBus.post(PlaybackState.PREPARING);
        mVideoView.setVideoURI(Uri.parse(dataSource.getStream().getUrl()));
        mVideoView.start();

        // An AdDataSource is skipped, so playing an ad source never asks for a further ad.
        if (!(dataSource instanceof AdDataSource)) {
            // Created at most once, on the first content play after a factory is set, with this
            // fragment's bus and root view as its container.
            if (mAdsPlugin == null && mAdsPluginFactory != null) {
                mAdsPlugin = mAdsPluginFactory.create(this, mEventBus, (ViewGroup) getView());
            }
            if (mAdsPlugin != null) {
                mAdsPlugin.requestAd(dataSource);
            }
        }
    }

    /**
     * Delivered on the main thread. Only the two content requests act here; the overlay receives
     * the other ad events too.
     */
    public void onEventMainThread(AdsPluginEvent.AdEvent event) {
        switch (event.getEventType()) {
            case CONTENT_PAUSE_REQUESTED:
                pauseContent();
                break;
            case CONTENT_RESUME_REQUESTED:
                resumeContent();
                break;
            default:
                break;
        }
    }

    /**
     * Pause and resume post the matching state so the overlay follows; the controls tap uses them
     * as well.
     */
    private void pauseContent() {
        mVideoView.pause();
        mEventBus.post(PlaybackState.PAUSED);
    }

    private void resumeContent() {
        mVideoView.start();
        mEventBus.post(PlaybackState.PLAYING);
    }
}
