/*
 * Wraps a Retrofit REST interface for the app's server in a lazily created singleton. Every
 * request passes an interceptor that adds the user agent, language, app id and secret, and the
 * session key once a session exists. The endpoint URL is resolved per request from the session,
 * falling back to the configured base. Calls turn RetrofitError into null, false or a log line.
 * The user and the last sent location sit in volatile fields, and session and authorization
 * changes are posted on the default EventBus.
 */
package com.calvezo.app.api;

import com.calvezo.app.api.model.Channel;
import com.calvezo.app.api.model.Group;
import com.calvezo.app.api.model.Location;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;
import com.calvezo.app.api.model.User;
import com.calvezo.app.api.util.GsonFactoryImpl;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.util.Log;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Client of the app's API server. Calls before a session go to the configured URL, later ones to
 * the URL the session names.
 */
public final class API {

    private static final String TAG = Log.makeLogTag(API.class);

    /**
     * Filled by App.onCreate from resources and read on each request, so they must be set before
     * the first call.
     */
    public static String androidApiUrl;
    public static String androidDeviceLanguage;
    public static String androidAppId;
    public static String androidAppSecret;
    public static String androidAffiliateId;

    private static API sInstance;

    private final Rest mRest;

    /**
     * volatile makes a value written on one thread visible to others without locking.
     */
    private volatile User mUser;
    private volatile Location mLocation;

    private API() {
        mRest = new RestAdapter.Builder()
                .setEndpoint(new SessionEndpoint())
                .setConverter(new GsonConverter(new GsonFactoryImpl().create()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("User-Agent", getUserAgent());
                        request.addHeader("Accept-Language", androidDeviceLanguage);
                        // The key is left out while no session exists, which is the case for the
                        // createSession call that opens one.
                        if (Session.getSession() != null) {
                            request.addQueryParam("session_key", Session.getSession());
                        }
                        request.addQueryParam("app_id", androidAppId);
                        request.addQueryParam("app_secret", androidAppSecret);
                    }
                })
                .build()
                .create(Rest.class);
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized API getInstance() {
        if (sInstance == null) {
            sInstance = new API();
        }
        return sInstance;
    }

    /**
     * True while a session is open.
     */
    public static boolean isAvailable() {
        return Session.getSession() != null;
    }

    public static String getUserAgent() {
        return "CalvezoTV/1.0 (Android)";
    }

    /**
     * Opens a session; posts SessionReady on success. A failure leaves the API unavailable.
     */
    public void init() {
        try {
            // Session.setCurrent runs before the event is posted, so SessionReady subscribers
            // already see the new session and its URL.
            Session.setCurrent(mRest.createSession());
            EventBus.getDefault().post(new ApiEvent.SessionReady());
        } catch (RetrofitError error) {
            Log.w(TAG, "Cannot open a session: " + error.getMessage());
        }
    }

    public void resetSession() {
        // Clearing first means the following createSession goes out without the old key and to the
        // configured base URL.
        Session.setCurrent(null);
        init();
    }

    public User login(String email, String password) {
        try {
            // The returned User is not stored here; isLoggedIn changes only through setUser.
            return mRest.login(email, password);
        } catch (RetrofitError error) {
            Log.w(TAG, "Login failed: " + error.getMessage());
            return null;
        }
    }

    public User loginFacebook(String token) {
        try {
            return mRest.loginFacebook(token);
        } catch (RetrofitError error) {
            Log.w(TAG, "Facebook login failed: " + error.getMessage());
            return null;
        }
    }

    public User register(String email, String password) {
        try {
            return mRest.register(email, password);
        } catch (RetrofitError error) {
            Log.w(TAG, "Registration failed: " + error.getMessage());
            return null;
        }
    }

    /**
     * True when the server knows the email and sends it a reminder.
     */
    public boolean remind(String email) {
        try {
            // Any response without a RetrofitError counts as sent, and its body is ignored.
            mRest.remind(email);
            return true;
        } catch (RetrofitError error) {
            Log.w(TAG, "Reminder failed: " + error.getMessage());
            return false;
        }
    }

    /**
     * Sends where the user watches from; gives the user, now located, or null on failure.
     */
    public User sendLocation(Location location) {
        try {
            User user = mRest.sendLocation(location.getLatitude(), location.getLongitude());
            // The location is remembered only after the server accepts it.
            mLocation = location;
            return user;
        } catch (RetrofitError error) {
            Log.w(TAG, "Location failed: " + error.getMessage());
            return null;
        }
    }

    public void logout() {
        try {
            mRest.logout();
        } catch (RetrofitError error) {
            Log.w(TAG, "Logout failed: " + error.getMessage());
        }
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        // AuthorizationChanged is posted for null too, so subscribers also learn of a logout.
        EventBus.getDefault().post(new ApiEvent.AuthorizationChanged(user));
    }

    public boolean isLoggedIn() {
        return mUser != null;
    }

    public boolean isVodDisabled() {
        return Session.isVodDisabled();
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * Unlike the calls above, these two let a RetrofitError reach the caller.
     */
    public List<Channel> getChannels() {
        return mRest.getChannels();
    }

    public List<Group> getGroups() {
        return mRest.getGroups();
    }

    /**
     * Back to the free subscription: low quality streams.
     */
    public void subscriptionReset() {
        Stream.setCurrentStreamQuality(false);
    }

    private static final class SessionEndpoint implements Endpoint {
        @Override
        public String getUrl() {
            String url = Session.getApiUrl();
            // With androidApiUrl set to a base B, requests go to B followed by "/api/" until the
            // session names its own URL.
            return url != null ? url : androidApiUrl + "/api/";
        }

        @Override
        public String getName() {
            return "api";
        }
    }

    /**
     * Paths are relative to the endpoint's URL, and the form-encoded posts send their annotated
     * fields URL-encoded in the body.
     */
    interface Rest {
        @GET("/session")
        Session createSession();

        @FormUrlEncoded
        @POST("/login")
        User login(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded
        @POST("/login/facebook")
        User loginFacebook(@Field("token") String token);

        @FormUrlEncoded
        @POST("/register")
        User register(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded
        @POST("/remind")
        Response remind(@Field("email") String email);

        @FormUrlEncoded
        @POST("/location")
        User sendLocation(@Field("latitude") double latitude, @Field("longitude") double longitude);

        @POST("/logout")
        Response logout();

        @GET("/channels")
        List<Channel> getChannels();

        @GET("/groups")
        List<Group> getGroups();
    }
}
