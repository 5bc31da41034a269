package com.calvezo.player.controller.overlay;

import android.support.v7.media.MediaRouter;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent.AdEvent;
import com.calvezo.player.controller.overlay.LayerCorrespondence.AdEventCondition;
import com.calvezo.player.controller.overlay.LayerCorrespondence.ControlsToggleCondition;
import com.calvezo.player.controller.overlay.LayerCorrespondence.PlaybackStateCondition;
import com.calvezo.player.controller.overlay.LayerCorrespondence.PlayerEventCondition;
import com.calvezo.player.controller.overlay.OverlayController.Layer;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.source.AdDataSource;
import com.calvezo.player.source.DataSource;
import com.google.common.base.Preconditions;

/**
 * This class encapsulates the whole tree of possible correspondences between changes and layer
 * representations. Current implementation is targeted on current player architecture.
 */
class LayerPicker {

    /**
     * Used to decide whether an ad source is playing when controls are toggled.
     */
    private final VideoPlayerFragment mVideoPlayerFragment;
    private final LayerCorrespondence mLayerCorrespondence;

    /**
     * Constructs this object and binds it to video player fragment to look up its internals (e.g. its
     * data source); the remote state is taken from {@link OutputDeviceManager}.
     *
     * @param videoPlayerFragment this is used to determine actual controls behaviour
     */
    public LayerPicker(VideoPlayerFragment videoPlayerFragment) {
        // A null fragment fails here rather than at the first pick call.
        Preconditions.checkNotNull(videoPlayerFragment, "Video player fragment may not be null!");
        mVideoPlayerFragment = videoPlayerFragment;
        /*
         * Initialize builtin correspondences that defines behaviour over all the controls
         */
        mLayerCorrespondence = new LayerCorrespondence(videoPlayerFragment) {
            {
                // Playback State correspondences
                put(new PlaybackStateCondition(PlaybackState.PREPARING), Layer.LOADING);
                // Entries are registered with single-argument conditions. The pick methods build
                // conditions with an extra remote or ad flag, so which entry matches depends on
                // how LayerCorrespondence compares conditions.
                put(new PlaybackStateCondition(PlaybackState.PLAYING), Layer.CONTROLS);
                put(new PlaybackStateCondition(PlaybackState.PAUSED), Layer.CONTROLS);
                put(new PlaybackStateCondition(PlaybackState.COMPLETED), Layer.CONTROLS);
                put(new PlaybackStateCondition(PlaybackState.ERROR), Layer.ERROR);

                // Controls toggling correspondences
                put(new ControlsToggleCondition(Layer.PLAYBACK, false), Layer.CONTROLS);
                // From PLAYBACK, a toggle shows CONTROLS for normal content. While an AdDataSource
                // plays it stays on PLAYBACK, so ads cannot bring up the controls.
                put(new ControlsToggleCondition(Layer.PLAYBACK, true), Layer.PLAYBACK);
                // From CONTROLS, a toggle returns to PLAYBACK. This entry is registered without
                // the ad flag.
                put(new ControlsToggleCondition(Layer.CONTROLS), Layer.PLAYBACK);

                // Player event correspondences
                put(new PlayerEventCondition(PlayerEvent.Close.class), Layer.IDLE);
                put(new PlayerEventCondition(PlayerEvent.Error.class), Layer.ERROR);

                // Ad event correspondences
                put(new AdEventCondition(AdEventType.LOADING), Layer.LOADING);
            }
        };
    }

    Layer pick(PlaybackState playbackState) {
        return mLayerCorrespondence.get(new PlaybackStateCondition(playbackState, isRemote()));
    }

    Layer pick(Layer currentLayer) {
        return mLayerCorrespondence.get(new ControlsToggleCondition(currentLayer, isAd()));
    }

    Layer pick(PlayerEvent event) {
        // The key is the event's runtime class, taken from getClass().
        return mLayerCorrespondence.get(new PlayerEventCondition(event.getClass()));
    }

    Layer pick(AdEvent adEvent) {
        // LOADING is the only ad event type with an entry.
        return mLayerCorrespondence.get(new AdEventCondition(adEvent.getEventType()));
    }

    private boolean isAd() {
        final DataSource dataSource = mVideoPlayerFragment.getDataSource();
        // Ad mode holds only while the fragment's current data source is an AdDataSource. It is
        // false when there is no source.
        return dataSource != null && dataSource instanceof AdDataSource;
    }

    private boolean isRemote() {
        final OutputDeviceManager outputDeviceManager = OutputDeviceManager.getInstance();
        final MediaRouter.RouteInfo selectedRoute = outputDeviceManager.getSelectedRoute();
        // True only when the selected media route plays on another device. It is false with no
        // route or a local route.
        return selectedRoute != null && selectedRoute.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE;
    }
}
