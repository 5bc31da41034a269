/*
 * Base for ads plugins that keeps the event bus it was given; fireAdEvent wraps a type in an
 * AdEvent and posts it there for that bus's subscribers.
 */
package com.calvezo.player.ads.plugin;

import com.calvezo.player.ads.event.AdEventType;
import com.calvezo.player.ads.event.AdsPluginEvent;

import de.greenrobot.event.EventBus;

public abstract class AbstractAdsPlugin implements AdsPlugin {

    private final EventBus mEventBus;

    protected AbstractAdsPlugin(EventBus eventBus) {
        mEventBus = eventBus;
    }

    protected void fireAdEvent(AdEventType type) {
        mEventBus.post(new AdsPluginEvent.AdEvent(type));
    }
}
