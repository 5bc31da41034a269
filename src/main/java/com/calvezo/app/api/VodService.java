/*
 * Runs the RoboSpice background service that carries out video-on-demand API requests through the
 * Retrofit interface registered in onCreate. An interceptor adds client headers, the session key,
 * application credentials and the device position, when known, to each outgoing request. Responses
 * are converted with a Gson instance from GsonFactoryImpl and cached on disk under a size limit,
 * or not cached at all when no cache folder can be created. The server base URL comes from the
 * current session when one is present, so requests follow whichever API host the session names.
 */
package com.calvezo.app.api;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calvezo.app.R;
import com.calvezo.app.api.contoller.vod.VodController;
import com.calvezo.app.api.model.Location;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.util.GsonFactoryImpl;
import com.calvezo.app.util.robospice.LimitedRetrofitObjectPersisterFactory;
import com.calvezo.util.FileUtils;
import com.calvezo.util.Log;
import com.calvezo.util.NetworkUtils;
import com.google.gson.Gson;
import com.octo.android.robospice.networkstate.DefaultNetworkStateChecker;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class VodService extends RetrofitGsonSpiceService {
    private static final String TAG = Log.makeLogTag(VodService.class);

    /**
     * Subfolder of the external cache directory that holds the response cache when an SD card is
     * available.
     */
    private static final String DEFAULT_API_CACHE_DIR = "vod/api";
    /**
     * Number of worker threads RoboSpice uses to run requests at the same time.
     */
    private static final int DEFAULT_REQUEST_THREAD_COUNT = 3;
    /**
     * The size limit, in bytes, handed to the file persister.
     */
    private static final int DEFAULT_MAX_FILE_CACHE_SIZE = 32 * 1024 * 1024; // 32Mb
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the controller interface so that requests declared on it can be created
        // against this service's RestAdapter.
        addRetrofitInterface(VodController.class);
    }
    
    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        RestAdapter.Builder adapter = super.createRestAdapterBuilder();
        // The interceptor runs for every request, so the session and location it reads reflect
        // their state when each request is sent, not when the adapter was built.
        adapter.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("User-Agent", API.getUserAgent());
                request.addHeader("Accept-Charset", "UTF-8");
                request.addHeader("Accept-Language", API.androidDeviceLanguage);

                String session = Session.getSession();
                // The session key is left out until a session exists, for example on the requests
                // that establish one.
                if (!TextUtils.isEmpty(session)) {
                    request.addQueryParam("session_key", session);
                }
                
                request.addQueryParam("app_id", API.androidAppId);
                request.addQueryParam("app_secret", API.androidAppSecret);
                // The affiliate parameter is optional and is sent only when an id is set.
                if (!TextUtils.isEmpty(API.androidAffiliateId)) {
                    request.addQueryParam("affid", API.androidAffiliateId);
                }
                final Location location = API.getInstance().getLocation();
                // Position is sent as "latitude;longitude", and only when a location is present
                // and reports itself valid.
                if (location != null && location.isValid()) {
                    request.addHeader("Geo-Position", location.getLatitude() + ";" + location.getLongitude());
                }
            }
        });
        
        return adapter;
    }

    
    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager;
        final File cacheFolder = getCacheFolder();
        // Falls back to a cache manager that stores nothing when there is no folder, or when the
        // folder is missing and cannot be created; requests still run but always go to the
        // network.
        if (cacheFolder == null || (!cacheFolder.exists() && !cacheFolder.mkdirs())) {
            Log.w(TAG, "Cache dir not exists, cache will disabled for robospice requests.");
            cacheManager = new DisabledCacheManager();
        } else {
            cacheManager = new CacheManager();
            // Stores converted responses as files in the cache folder, bounded by the byte limit
            // above.
            cacheManager.addPersister(new LimitedRetrofitObjectPersisterFactory(
                application, getConverter(), getCacheFolder(), DEFAULT_MAX_FILE_CACHE_SIZE));
        }
        return cacheManager;
    }

    @Override
    public Notification createDefaultNotification() {
        // No notification is supplied for this service.
        return null;  // dont show notification
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        // Uses a checker that can wait for connectivity on background threads instead of failing
        // at once.
        return new WaitingNetworkStateChecker();
    }
    
    @Override
    public int getThreadCount() {
        return DEFAULT_REQUEST_THREAD_COUNT;
    }
    
    @Override
    protected Converter createConverter() {
        Gson gson = new GsonFactoryImpl().create();
        return new GsonConverter(gson);
    }

    @Override
    protected String getServerUrl() {
        String sessionApiUrl = Session.getApiUrl();
        if (TextUtils.isEmpty(sessionApiUrl)) {
            // Without a session URL, the base is the configured api_url resource followed by
            // "/api/vod".
            return getString(R.string.api_url) + "/api/vod";
        }
        // The session URL is joined to "vod" with no separator, so it needs to end with a slash; a
        // value ending in "/api/" gives a base ending in "/api/vod".
        return sessionApiUrl + "vod"; 
    }
    
    @Override
    public File getCacheFolder() {
        // Uses the subfolder of the external cache dir when an SD card is available, and otherwise
        // the app's internal cache dir itself.
        return FileUtils.isSdCardAvailable() ? 
                new File(this.getExternalCacheDir(), DEFAULT_API_CACHE_DIR) : getCacheDir();
    }
    
    private final class WaitingNetworkStateChecker extends DefaultNetworkStateChecker {
        private static final long NETWORK_WAIT_TIMEOUT = 3000; //ms, check internet availability with timeout 
        @Override
        public boolean isNetworkAvailable(Context context) {
            // On the main thread it only checks the current state, because blocking there would
            // stall the UI; worker threads wait up to the timeout for a connection.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return NetworkUtils.isNetworkAvailable(context);
            }
            return NetworkUtils.waitForNetwork(context, NETWORK_WAIT_TIMEOUT);
        }
    }
    
    
    /**
     * Each override returns the data unchanged, reports a miss, returns an empty list or does
     * nothing, so no response is ever read from or written to storage.
     */
    private final class DisabledCacheManager extends CacheManager {

        @Override
        public <T> T saveDataToCacheAndReturnData(T data, Object requestCacheKey) 
                throws CacheSavingException, CacheCreationException {
            // Hands back the freshly loaded data so the request still completes with its result.
            return data;
        }

        @Override
        public boolean isDataInCache(Class<?> clazz, Object requestCacheKey, long cacheDuration)
                throws CacheCreationException {
            return false;
        }

        @Override
        public <T> T loadDataFromCache(Class<T> clazz, Object requestCacheKey, long maxTimeInCacheBeforeExpiry) 
                throws CacheLoadingException, CacheCreationException {
            return null;
        }

        @Override
        public <T> List<Object> getAllCacheKeys(Class<T> clazz) {
            return new ArrayList<Object>();
        }

        @Override
        public <T> List<T> loadAllDataFromCache(Class<T> clazz)
                throws CacheLoadingException, CacheCreationException {
            return new ArrayList<T>();
        }

        @Override
        public boolean removeDataFromCache(Class<?> clazz, Object contentCriteria) {
            return false;
        }

        @Override
        public void removeAllDataFromCache(Class<?> clazz) { }

        @Override
        public void removeAllDataFromCache() { }
    }
}
