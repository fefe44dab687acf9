/*
 * Walks a list of interceptors: each chain holds an index, and proceed runs the interceptor at
 * that index with a chain one step further on, so the last interceptor must answer without calling
 * proceed.
 */
package com.mitenia;

import java.io.IOException;
import java.util.List;

class RealInterceptorChain implements Interceptor.Chain {

    private final Call call;
    private final Request request;
    private final List<Interceptor> interceptors;
    private final int index;

    RealInterceptorChain(Call call, Request request, List<Interceptor> interceptors, int index) {
        this.call = call;
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
    }

    Call call() {
        return call;
    }

    @Override
    public Request request() {
        return request;
    }

    /**
     * Runs the interceptor at this chain's index with a chain for the next one, which carries the
     * given request.
     */
    @Override
    public Response proceed(Request request) throws IOException {
        // For example, with [A, B], proceed at index 0 runs A holding chain 1, and the proceed of
        // chain 1 runs B.
        RealInterceptorChain next = new RealInterceptorChain(call, request, interceptors, index + 1);
        Response response = interceptors.get(index).intercept(next);
        // A null response fails here with HttpConstant's message.
        HttpUtil.checkThrowNullPointException(response, HttpConstant.EXCEPTION_MSG_INTERCEPTOR_RESPONSE_NULL);
        return response;
    }
}
