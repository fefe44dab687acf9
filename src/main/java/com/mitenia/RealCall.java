/*
 * Runs one Request through the interceptor chain, either on the calling thread or as a task on
 * httpClient.connectionPool. Start and end are reported to the call's EventListener. The async
 * path also hands the result to a CallBack by posting through httpClient.handler. Both paths catch
 * IOException and store it in Response.throwable instead of throwing it.
 */
package com.mitenia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class RealCall extends Call {

    /**
     * The listener is created here with this call as argument. With no factory, eventListener
     * stays null and every event helper does nothing.
     */
    protected RealCall(URLHttpClient httpClient, Request request) {
        this.httpClient = httpClient;
        this.request = request;
        EventListener.Factory factory = httpClient.eventListenerFactory;
        if (factory != null) {
            this.eventListener = factory.create(this);
        }
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public EventListener getEventListener() {
        return eventListener;
    }

    @Override
    protected void enqueue(CallBack callBack) {
        // callStart fires on the enqueuing thread before the task is queued. The exchange and
        // callEndOrFailed run on a connectionPool thread.
        callStart();
        Runnable runnable = () -> {
            Response response = new Response();
            try {
                response = getResponseWithInterceptorChain();
            } catch (IOException ex) {
                ex.printStackTrace();
                // After an IOException the response is the fresh Response from above, so its code
                // is whatever Response defaults to, and throwable carries the cause to callFailed
                // and onFailure.
                response.throwable = ex;
            }
            callEndOrFailed(response);
            mainThreadCallBack(httpClient, response, callBack);
        };
        httpClient.connectionPool.execute(runnable);
    }

    @Override
    protected Response execute() {
        callStart();
        Response response = new Response();
        try {
            response = getResponseWithInterceptorChain();
        } catch (IOException ex) {
            ex.printStackTrace();
            response.throwable = ex;
        }
        callEndOrFailed(response);
        return response;
    }

    /**
     * Order matters: user interceptors run first, then BridgeInterceptor, then
     * HttpLoggingInterceptor, then CallServerInterceptor. The last one does the network exchange
     * and does not proceed further. Index 0 starts the chain at the first user interceptor.
     */
    private Response getResponseWithInterceptorChain() throws IOException {
        List<Interceptor> interceptors = new ArrayList<>();
        List<Interceptor> userInterceptors = httpClient.interceptors;
        if (userInterceptors != null) {
            interceptors.addAll(userInterceptors);
        }
        interceptors.add(new BridgeInterceptor());
        interceptors.add(new HttpLoggingInterceptor());
        interceptors.add(new CallServerInterceptor());
        RealInterceptorChain realInterceptorChain = new RealInterceptorChain(this,
                request, interceptors, 0);
        return realInterceptorChain.proceed(request);
    }

    private void mainThreadCallBack(URLHttpClient httpClient, Response
            response, CallBack callBack) {
        // The same HttpUtil.isSucceedRequestWithCode test decides here and in callEndOrFailed, so
        // the listener and the callback see the same outcome. A null callback skips both methods.
        Runnable mainRunnable = () -> {
            if (callBack != null) {
                if (HttpUtil.isSucceedRequestWithCode(response.code)) {
                    callBack.onResponse(response);
                } else {
                    callBack.onFailure(response.code,
                            response.responseMessage, response.throwable);
                }
            }
        };
        httpClient.handler.post(mainRunnable);
    }

    private void callStart() {
        if (eventListener != null) {
            eventListener.callStart(this);
        }
    }

    private void callEndOrFailed(Response response) {
        if (eventListener == null) {
            return;
        }
        if (HttpUtil.isSucceedRequestWithCode(response.code)) {
            eventListener.callEnd(this);
        } else {
            eventListener.callFailed(this, response.throwable);
        }
    }

    private final Request request;
    private final URLHttpClient httpClient;
    private EventListener eventListener;
}
