package com.calvezo.player.controller.overlay;

import android.view.View;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.event.AdsPluginEvent;
import com.calvezo.player.core.PlaybackState;
import com.calvezo.player.core.event.PlayerEvent;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one layer over the video, the one LayerPicker picks for each event of the player; a pick
 * of null leaves the layer as it is.
 */
public class OverlayController {

    public enum Layer {
        LOADING, CONTROLS, ERROR, PLAYBACK, IDLE
    }

    private final LayerPicker mLayerPicker;
    private final Map<Layer, View> mLayerViews = new EnumMap<>(Layer.class);
    private Layer mLayer = Layer.IDLE;

    /**
     * @param layerViews the views of the LOADING, CONTROLS and ERROR layers; PLAYBACK and IDLE
     *                   show none of them
     */
    public OverlayController(VideoPlayerFragment videoPlayerFragment, Map<Layer, View> layerViews) {
        mLayerPicker = new LayerPicker(videoPlayerFragment);
        mLayerViews.putAll(layerViews);
        videoPlayerFragment.getEventBus().register(this);
        show(mLayer);
    }

    public Layer getLayer() {
        return mLayer;
    }

    public void toggleControls() {
        show(mLayerPicker.pick(mLayer));
    }

    public void onEventMainThread(PlaybackState state) {
        show(mLayerPicker.pick(state));
    }

    public void onEventMainThread(PlayerEvent event) {
        show(mLayerPicker.pick(event));
    }

    public void onEventMainThread(AdsPluginEvent.AdEvent event) {
        show(mLayerPicker.pick(event));
    }

    private void show(Layer layer) {
        if (layer == null) {
            return;
        }
        mLayer = layer;
        for (Map.Entry<Layer, View> entry : mLayerViews.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == layer ? View.VISIBLE : View.GONE);
        }
    }
}
