/*
 * Stand-in for the support library's media router (mediarouter-v7 is not served): the routes that
 * the app's output manager publishes, beside this device's own default route, and the selected
 * one. Selecting a route is the system route chooser's part. A callback is added for one control
 * category (the stand-in's form of a route selector) and hears only of routes in it.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {

    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", RouteInfo.PLAYBACK_TYPE_LOCAL, null);
    private final List<RouteInfo> mRoutes = new ArrayList<>();
    private final Map<Callback, String> mCallbacks = new LinkedHashMap<>();
    private RouteInfo mSelectedRoute = mDefaultRoute;

    private MediaRouter() {
        mRoutes.add(mDefaultRoute);
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public synchronized List<RouteInfo> getRoutes() {
        return new ArrayList<>(mRoutes);
    }

    public synchronized RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    public synchronized void addCallback(String controlCategory, Callback callback) {
        mCallbacks.put(callback, controlCategory);
    }

    /** Publishes a route, as a route provider would. */
    public synchronized void addRoute(RouteInfo route) {
        mRoutes.add(route);
    }

    /** Withdraws a route; if it was selected, the default route is selected first. */
    public synchronized void removeRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            selectRoute(mDefaultRoute);
        }
        mRoutes.remove(route);
    }

    public synchronized void selectRoute(RouteInfo route) {
        RouteInfo previous = mSelectedRoute;
        if (route == previous || !mRoutes.contains(route)) {
            return;
        }
        mSelectedRoute = route;
        for (Map.Entry<Callback, String> entry : new ArrayList<>(mCallbacks.entrySet())) {
            if (previous.supportsControlCategory(entry.getValue())) {
                entry.getKey().onRouteUnselected(this, previous);
            }
            if (route.supportsControlCategory(entry.getValue())) {
                entry.getKey().onRouteSelected(this, route);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final String mId;
        private final String mName;
        private final int mPlaybackType;
        private final String mControlCategory;

        public RouteInfo(String id, String name, int playbackType, String controlCategory) {
            mId = id;
            mName = name;
            mPlaybackType = playbackType;
            mControlCategory = controlCategory;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getPlaybackType() {
            return mPlaybackType;
        }

        public boolean supportsControlCategory(String category) {
            return category != null && category.equals(mControlCategory);
        }
    }
}
