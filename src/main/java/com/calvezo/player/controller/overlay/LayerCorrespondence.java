package com.calvezo.player.controller.overlay;

import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.controller.overlay.OverlayController.Layer;
import com.calvezo.player.core.PlaybackState;

import java.util.HashMap;
import java.util.Map;

/**
 * Which layer goes with which condition. A condition built with a flag matches the entry put with
 * that flag, else the entry put without one.
 */
class LayerCorrespondence {

    private final Map<Condition, Layer> mLayers = new HashMap<>();

    /**
     * @param videoPlayerFragment the player whose layers these are
     */
    LayerCorrespondence(VideoPlayerFragment videoPlayerFragment) {
    }

    void put(Condition condition, Layer layer) {
        mLayers.put(condition, layer);
    }

    /**
     * Null when no entry matches.
     */
    Layer get(Condition condition) {
        Layer layer = mLayers.get(condition);
        if (layer == null && condition.mFlag != null) {
            layer = mLayers.get(new Condition(condition.mKind, condition.mKey, null));
        }
        return layer;
    }

    static class Condition {
        private final String mKind;
        private final Object mKey;
        private final Boolean mFlag;

        private Condition(String kind, Object key, Boolean flag) {
            mKind = kind;
            mKey = key;
            mFlag = flag;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Condition)) {
                return false;
            }
            Condition other = (Condition) o;
            return mKind.equals(other.mKind) && mKey.equals(other.mKey)
                    && (mFlag == null ? other.mFlag == null : mFlag.equals(other.mFlag));
        }

        @Override
        public int hashCode() {
            return (mKind.hashCode() * 31 + mKey.hashCode()) * 31 + (mFlag == null ? 0 : mFlag.hashCode());
        }
    }

    /** A playback state, with whether playback is remote. */
    static class PlaybackStateCondition extends Condition {
        PlaybackStateCondition(PlaybackState state) {
            super("state", state, null);
        }

        PlaybackStateCondition(PlaybackState state, boolean remote) {
            super("state", state, remote);
        }
    }

    /** A tap on the layer shown, with whether an ad plays. */
    static class ControlsToggleCondition extends Condition {
        ControlsToggleCondition(Layer layer) {
            super("toggle", layer, null);
        }

        ControlsToggleCondition(Layer layer, boolean ad) {
            super("toggle", layer, ad);
        }
    }

    static class PlayerEventCondition extends Condition {
        PlayerEventCondition(Class<?> eventClass) {
            super("player", eventClass, null);
        }
    }

    static class AdEventCondition extends Condition {
        AdEventCondition(AdEventType type) {
            super("ad", type, null);
        }
    }
}
