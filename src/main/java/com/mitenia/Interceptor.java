package com.mitenia;

import java.io.IOException;

/**
 * One step of a call. An interceptor hands the request on with {@link Chain#proceed(Request)} and
 * returns the response that comes back, which must not be null.
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
