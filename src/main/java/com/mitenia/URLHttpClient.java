/*
 * Holds what every call of one client shares: timeouts in milliseconds, the added interceptors, an
 * optional listener factory, a cached thread pool for enqueued calls and a Handler on the main
 * Looper. The Builder gathers the settings, starting from HttpConstant's timeouts. execute and
 * enqueue check the request for null and then pass the client to it.
 */
package com.mitenia;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends requests: {@link #execute(Request)} on the caller's thread, {@link #enqueue(Request,
 * CallBack)} on the client's pool, with the callback posted to the main thread.
 */
public class URLHttpClient {

    /**
     * An AtomicLong, so the pool's threads and callers can advance it without a lock.
     */
    protected final AtomicLong requestIdAtomic = new AtomicLong();
    protected final int connectTimeOutMillis;
    /**
     * A Request's own read timeout overrides this one, as the /slow test shows.
     */
    protected final int readTimeOutMillis;
    /**
     * Null when the Builder never set a factory.
     */
    protected final EventListener.Factory eventListenerFactory;
    /**
     * This is the Builder's list itself, not a copy, so interceptors added to that Builder after
     * build() reach this client too.
     */
    protected final List<Interceptor> interceptors;
    protected final ExecutorService connectionPool = Executors.newCachedThreadPool();
    /**
     * Posting through it runs callbacks on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private URLHttpClient(Builder builder) {
        this.connectTimeOutMillis = builder.connectTimeOutMillis;
        this.readTimeOutMillis = builder.readTimeOutMillis;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.interceptors = builder.interceptors;
    }

    /**
     * Blocks the caller; a failure such as a timeout comes back as a Response with code 0 and a
     * throwable, not as an exception.
     */
    public Response execute(Request request) {
        HttpUtil.checkThrowNullPointException(request, HttpConstant.EXCEPTION_MSG_REQUEST_NULL);
        return request.execute(this);
    }

    /**
     * Returns at once; the CallBack later gets onResponse for 200, or onFailure, for example 500
     * with its reason, or 0 with a ConnectException.
     */
    public void enqueue(Request request, CallBack callBack) {
        HttpUtil.checkThrowNullPointException(request, HttpConstant.EXCEPTION_MSG_REQUEST_NULL);
        request.enqueue(this, callBack);
    }

    public static class Builder {
        private int connectTimeOutMillis = HttpConstant.CONNECT_TIME_OUT;
        private int readTimeOutMillis = HttpConstant.READ_TIME_OUT;
        private EventListener.Factory eventListenerFactory;
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * Stored as int milliseconds, so 5 SECONDS becomes 5000.
         */
        public Builder connectTimeOut(int connectTimeout, TimeUnit timeUnit) {
            this.connectTimeOutMillis = HttpUtil.toMillis(connectTimeout, timeUnit);
            return this;
        }

        public Builder readTimeOut(int readTimeout, TimeUnit timeUnit) {
            this.readTimeOutMillis = HttpUtil.toMillis(readTimeout, timeUnit);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            HttpUtil.checkThrowNullPointException(interceptor, HttpConstant.EXCEPTION_MSG_INTERCEPTOR_NULL);
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder eventListenerFactory(EventListener.Factory eventListenerFactory) {
            this.eventListenerFactory = eventListenerFactory;
            return this;
        }

        public URLHttpClient build() {
            return new URLHttpClient(this);
        }
    }
}
