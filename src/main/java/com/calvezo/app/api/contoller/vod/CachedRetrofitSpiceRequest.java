/*
 * Wraps a Retrofit-backed RoboSpice request as a cached request whose network load first makes
 * sure an API session exists and then recovers once from an expired one. Subclasses implement
 * loadRetrofitData using the service injected through setService, and can supply a cache key,
 * which is versioned and hashed into the key RoboSpice stores results under. Session set-up and
 * reset go through one static semaphore, so across all instances one thread at a time performs
 * them while the others wait for it. Equality and hashing are built from the result type and the
 * cache key so that matching requests compare equal.
 */
package com.calvezo.app.api.contoller.vod;

import com.calvezo.app.api.API;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import retrofit.RetrofitError;

/**
 * Cached request, that restore api session automatically on some
 * network errors, like session expired (gone) etc.
 *
 * @see RetrofitSpiceRequest
 * 
 * @param <T> - result type
 * @param <R> - retrofit interface
 */
public abstract class CachedRetrofitSpiceRequest<T, R> extends CachedSpiceRequest<T> {
    /**
     * A single permit shared by every instance, guarding API session set-up and reset.
     */
    private static final Semaphore apiSemaphore = new Semaphore(1);
    
    /**
     * Holds the interface class and the injected service; its own loading is never used to produce
     * data.
     */
    private final EmptyRetrofitSpiceRequest<T, R> mRequest;
    
    public CachedRetrofitSpiceRequest(Class<T> clazz, Class<R> retrofittedInterfaceClass) {
        this(new EmptyRetrofitSpiceRequest<T, R>(clazz, retrofittedInterfaceClass));
    }
    
    @SuppressWarnings("unchecked")
    private CachedRetrofitSpiceRequest(SpiceRequest<T> request) {
        // Passes no key and a zero duration to the superclass; the overridden getters below supply
        // the values actually used.
        super(request, null, 0);
        mRequest = (EmptyRetrofitSpiceRequest<T, R>)request;
    }
    
    /**
     * @see RetrofitSpiceRequest#getRetrofitedInterfaceClass()
     */
    public Class<R> getRetrofitedInterfaceClass() {
        return mRequest.getRetrofitedInterfaceClass();
    }
    
    
    /**
     * @see RetrofitSpiceRequest#setService(Object)
     */
    public void setService(R service) {
        mRequest.setService(service);
    }
    
    /**
     * @see RetrofitSpiceRequest#getService()
     */
    public R getService() {
        return mRequest.getService();
    }
    
    /**
     * @see SpiceRequest#loadDataFromNetwork()
     */
    @Override
    public final T loadDataFromNetwork() throws Exception {
        // Creates a session first when the API reports that none is available.
        if (!API.isAvailable()) {
            initApiSession();
        }
        try {
            return loadRetrofitData();
        } catch (RetrofitError error) {
            // An HTTP 410 response is treated as an expired session: the session is reset and the
            // load is retried once, and any failure of the retry propagates to the caller.
            if (isStatusGone(error)) {
                resetApiSession();
                return loadRetrofitData();
            }
            throw error;
        }
    }
    
    private boolean isStatusGone(RetrofitError error) {
        return error != null && 
               error.getResponse() != null &&
               error.getResponse().getStatus() == 410;
    }
    
    private void initApiSession() throws Exception {
        executeAndWait(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                API.getInstance().init();
                return null;
            }
        });
    }
    
    private void resetApiSession() throws Exception {        
        executeAndWait(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                API.getInstance().resetSession();
                return null;
            }
        });
    }
    
    /**
     * The thread that gets the permit runs the callable. Any thread arriving while it runs blocks
     * until the permit is released, then returns without running the callable itself. Releasing
     * again at once passes the permit on so that further waiters wake as well. A null callable
     * does nothing.
     */
    private void executeAndWait(Callable<Void> callable) throws Exception {
        if (callable != null) {
            if (apiSemaphore.tryAcquire()) {
                try {
                    callable.call();
                } finally {
                    apiSemaphore.release();
                }
            } else {
                apiSemaphore.acquire(); // wait for release
                apiSemaphore.release(); // repost back for other waiters
            }
        }
    }

    /**
     * Load data from retrofit service.
     * @return request result.
     * @throws Exception Any exception that occurred during loading data from
     *             network. The exception will be transferred to the listener.
     */
    abstract public T loadRetrofitData() throws Exception;

    
    /**
     * @see CachedSpiceRequest#getCacheDuration()
     */
    @Override
    public long getCacheDuration() {
        // Returned as this request's cache duration, in place of the zero given to the superclass.
        return -1L;
    }

    
    /**
     * @see CachedSpiceRequest#getRequestCacheKey()
     */
    @Override
    public Object getRequestCacheKey() {
        // A null from createCacheKey means the request has no cache key; an empty key fails the
        // precondition with an IllegalArgumentException.
        String cacheKey = createCacheKey();
        if (cacheKey == null) {
            return null;
        }
        Preconditions.checkArgument(!Strings.isNullOrEmpty(cacheKey));
        // The version is appended before hashing; for example, "movies" becomes "movies|2" and
        // then its 32-character hex MD5. Raising getCacheVersion therefore makes entries stored
        // under the old version unreachable.
        String key = cacheKey + "|" + getCacheVersion();
        return Hashing.md5().hashUnencodedChars(key).toString();
    }
    
    
    /**
     * Override it to create own cache key
     */
    protected String createCacheKey() {
        return null;
    }
    
    public int getCacheVersion() {
        // Part of every cache key, so changing it changes all keys.
        return 2;
    }
    
    
    @Override
    public String toString() {
        // Recomputes the hashed cache key on each call.
        return "CachedRetrofitSpiceRequest [requestCacheKey=" + getRequestCacheKey() + 
                        ", cacheDuration=" + getCacheDuration() + 
                        ", spiceRequest=" + getSpiceRequest() + "]";
    }
    
    
    @Override
    public int hashCode() {
        SpiceRequest<T> request = getSpiceRequest();
        final int prime = 31;
        int result = 1;
        // Combines the result type and the cache key, which equal requests share, so equal
        // requests get equal hash codes.
        result = prime * result
                + ((request.getResultType() == null) ? 0 : request.getResultType().hashCode());
        result = prime * result + ((getRequestCacheKey() == null) ? 0 : getRequestCacheKey().hashCode());
        return result;
    }

    
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && obj instanceof CachedSpiceRequest) {
            @SuppressWarnings("unchecked")
            CachedSpiceRequest<T> another = (CachedSpiceRequest<T>) obj;
            SpiceRequest<T> request = getSpiceRequest();
            SpiceRequest<T> anotherRequest = another.getSpiceRequest();
            // Requests match only with the same result type, the same aggregatable flag and equal
            // non-null cache keys; a request without a key is equal only to itself.
            if ((request.getResultType() == null ? anotherRequest.getResultType() == null : request.getResultType().equals(
                    anotherRequest.getResultType())) && request.isAggregatable() == anotherRequest.isAggregatable()) {
                Object cacheKey = getRequestCacheKey();
                if (cacheKey != null && cacheKey.equals(another.getRequestCacheKey())) {
                    // A request that is not cancelled is not treated as equal to one that is.
                    if (!isCancelled() && another.isCancelled()) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    
    private static class EmptyRetrofitSpiceRequest<T, R> extends RetrofitSpiceRequest<T, R> {
        private EmptyRetrofitSpiceRequest(Class<T> clazz, Class<R> retrofittedInterfaceClass) {
            super(clazz, retrofittedInterfaceClass);
        }
        
        /**
         * @see com.octo.android.robospice.request.SpiceRequest#loadDataFromNetwork()
         */
        @Override
        public T loadDataFromNetwork() throws Exception {
            // Returns null; the data comes from loadRetrofitData in the outer class.
            return null;
        }
    }
}
