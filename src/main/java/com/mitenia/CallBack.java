package com.mitenia;

/**
 * Called on the client's main thread: onResponse for a 200 code, onFailure for anything else.
 */
public interface CallBack {

    void onResponse(Response response);

    void onFailure(int code, String message, Throwable throwable);
}
