/*
 * Runs URLHttpClient against a JDK HttpServer on a free local port, which keeps the last request's
 * method, raw query, headers and body for the test thread. The tests cover GET params and header
 * edits, form and byte bodies, callbacks on the main looper, the order of interceptors and
 * listener events, refused connections, per-request timeouts, logging and the NullPointerException
 * messages. RecordingCallBack waits by idling the Robolectric main looper.
 */
package com.mitenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class URLHttpClientTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * These are written on the server's handler thread and read on the test thread, hence
     * volatile; each request overwrites them, so only the last request can be checked.
     */
    private volatile String method;
    private volatile String query;
    private volatile String body;
    private volatile Headers headers;

    /** "/error" answers 500 with "bad", "/slow" answers "ok" after half a second, anything else "ok". */
    @Before
    public void startServer() throws IOException {
        // Port 0 asks for any free port, which is read back below into baseUrl; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request is recorded before any reply is sent, so by the time execute returns in
            // the test, these fields hold this request.
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    // 500 ms is past the client's 100 ms read timeout in the timeout test but
                    // inside the request's own 5 s.
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] reply = (path.equals("/error") ? "bad" : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Reply", "yes");
            // Giving the exact byte count makes a fixed-length body; "ok" is 2 bytes, which the
            // listener later reports as responseBodyEnd 2.
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpConstant.isOpenLog = false;
    }

    @Test
    public void getSendsParamsAndHeadersAndReadsTheResponse() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        // Checks encoding: URLEncoder turns the space into + and the & into %26.
        params.put("b", "x y&z");
        // Two adds keep both values, two sets keep only the last, and an add followed by a remove
        // leaves nothing to send.
        Request request = new Request.Builder().url(baseUrl + "/get?k=v").get(params)
                .addHeader("X-Add", "1").addHeader("X-Add", "2")
                .setHeader("X-Set", "old").setHeader("X-Set", "new")
                .addHeader("X-Gone", "1").removeHeader("X-Gone")
                .build();

        Response response = new URLHttpClient.Builder().build().execute(request);

        assertEquals("GET", method);
        // The url already has a query, so the encoded params follow k=v after an & instead of a
        // second ?.
        assertEquals("k=v&a=1&b=x+y%26z", query);
        assertEquals(Arrays.asList("1", "2"), headers.get("X-Add"));
        assertEquals(Collections.singletonList("new"), headers.get("X-Set"));
        assertNull(headers.get("X-Gone"));
        assertEquals(200, response.code);
        assertEquals("OK", response.responseMessage);
        assertEquals(Collections.singletonList("yes"), response.headers.get("Reply"));
        assertEquals("ok", response.body);
    }

    @Test
    public void postSendsParametersAndPutSendsBytes() {
        URLHttpClient client = new URLHttpClient.Builder().build();
        // A name and value make a form body; each Chinese character becomes three %XX bytes and
        // the space becomes +.
        RequestBody params = new RequestBody.Builder().addParameter("a", 1).addParameter("b", "中 文").build();

        client.execute(new Request.Builder().url(baseUrl).post(params).build());

        assertEquals("POST", method);
        assertEquals("a=1&b=%E4%B8%AD+%E6%96%87", body);
        // No Content-Type was set on the request, so this value comes from the form body.
        assertEquals("text/plain; charset=UTF-8", headers.getFirst("Content-Type"));
        // Content-Length matches the body; length() counts chars, which equals bytes here because
        // the encoded form is all ASCII.
        assertEquals(String.valueOf(body.length()), headers.getFirst("Content-Length"));

        RequestBody bytes = new RequestBody.Builder().contentType("application/json")
                .addParameter("{\"k\":1}".getBytes(StandardCharsets.UTF_8)).build();
        client.execute(new Request.Builder().url(baseUrl).put(bytes).build());

        assertEquals("PUT", method);
        assertEquals("{\"k\":1}", body);
        assertEquals("application/json", headers.getFirst("Content-Type"));
    }

    @Test
    public void enqueueCallsBackOnTheMainThread() throws InterruptedException {
        URLHttpClient client = new URLHttpClient.Builder().build();
        RecordingCallBack ok = new RecordingCallBack();
        RecordingCallBack error = new RecordingCallBack();

        client.enqueue(new Request.Builder().url(baseUrl).build(), ok);
        client.enqueue(new Request.Builder().url(baseUrl + "/error").build(), error);

        assertEquals("ok", ((Response) ok.await()).body);
        assertTrue(ok.onMainThread);
        // A 500 goes to onFailure with its code and reason, since only 200 counts as success.
        assertEquals("500 Internal Server Error", error.await());
        assertTrue(error.onMainThread);
        // execute still returns the error body, so the "bad" of a 500 can be read without a
        // callback.
        assertEquals("bad", client.execute(new Request.Builder().url(baseUrl + "/error").build()).body);
    }

    @Test
    public void userInterceptorRunsFirstAndEventsFollowTheCall() {
        List<String> events = new ArrayList<>();
        URLHttpClient client = new URLHttpClient.Builder()
                .addInterceptor(chain -> {
                    events.add("intercept");
                    return chain.proceed(chain.request().newBuilder().setHeader("X-Token", "t").build());
                })
                .eventListenerFactory(call -> new RecordingListener(events))
                .build();

        client.execute(new Request.Builder().url(baseUrl).build());

        assertEquals("t", headers.getFirst("X-Token"));
        // callStart precedes the user interceptor and requestHeadersEnd follows it, so user
        // interceptors run before the request goes out; 2 is the byte count of "ok".
        assertEquals(Arrays.asList("callStart", "intercept", "requestHeadersEnd", "responseHeadersEnd",
                "responseBodyEnd 2", "callEnd"), events);
    }

    @Test
    public void refusedConnectionFailsTheCall() throws InterruptedException {
        // With the server stopped, a connection to its port is refused before any response.
        server.stop(0);
        List<String> events = new ArrayList<>();
        RecordingListener listener = new RecordingListener(events);
        URLHttpClient client = new URLHttpClient.Builder().eventListenerFactory(call -> listener).build();
        RecordingCallBack callBack = new RecordingCallBack();

        client.enqueue(new Request.Builder().url(baseUrl).build(), callBack);

        // No response arrived, so the code stays 0 and the null message prints as "null" in the
        // recorded text.
        assertEquals("0 null", callBack.await());
        assertTrue(callBack.throwable instanceof ConnectException);
        assertEquals("callFailed", events.get(events.size() - 1));
        assertEquals(callBack.throwable, listener.failure);
    }

    @Test
    public void requestTimeoutOverridesTheClientDefault() {
        URLHttpClient client = new URLHttpClient.Builder().readTimeOut(100, TimeUnit.MILLISECONDS).build();

        Response byDefault = client.execute(new Request.Builder().url(baseUrl + "/slow").build());
        Response ownTimeout = client.execute(new Request.Builder().url(baseUrl + "/slow")
                .readTimeOut(5, TimeUnit.SECONDS).build());

        // The timeout is carried on the Response with code 0 rather than thrown out of execute.
        assertTrue(byDefault.throwable instanceof SocketTimeoutException);
        assertEquals(0, byDefault.code);
        assertEquals("ok", ownTimeout.body);
    }

    @Test
    public void logsOnlyWhenLogIsOpen() {
        URLHttpClient client = new URLHttpClient.Builder().build();

        client.execute(new Request.Builder().url(baseUrl + "/quiet").build());
        assertTrue(ShadowLog.getLogsForTag(HttpConstant.LOG_TAG).isEmpty());

        HttpConstant.isOpenLog = true;
        client.execute(new Request.Builder().url(baseUrl + "/loud").post(
                new RequestBody.Builder().addParameter("a", "1").build()).build());
        String log = ShadowLog.getLogsForTag(HttpConstant.LOG_TAG).toString();
        // The three parts come from HttpLoggingInterceptor's request line, body line and response
        // line; the joined log is shown if the assertion fails.
        assertTrue(log, log.contains("POST " + baseUrl + "/loud") && log.contains("body: a=1")
                && log.contains(": 200 ok"));
    }

    @Test
    public void missingPartsThrowWithTheirMessage() {
        URLHttpClient client = new URLHttpClient.Builder().addInterceptor(chain -> null).build();

        assertEquals(HttpConstant.EXCEPTION_MSG_REQUEST_NULL,
                assertThrows(NullPointerException.class, () -> client.execute(null)).getMessage());
        assertEquals(HttpConstant.EXCEPTION_MSG_INTERCEPTOR_NULL, assertThrows(NullPointerException.class,
                () -> new URLHttpClient.Builder().addInterceptor(null)).getMessage());
        assertEquals(HttpConstant.EXCEPTION_MSG_INTERCEPTOR_RESPONSE_NULL, assertThrows(NullPointerException.class,
                () -> client.execute(new Request.Builder().url(baseUrl).build())).getMessage());
        assertEquals(HttpConstant.EXCEPTION_MSG_URL_NULL,
                assertThrows(NullPointerException.class, () -> new Request.Builder().build()).getMessage());
    }

    /**
     * Stores what a callback delivered, either the Response itself or "code message" for a
     * failure, along with the throwable and whether it ran on the main thread.
     */
    private static class RecordingCallBack implements CallBack {
        private final AtomicReference<Object> result = new AtomicReference<>();
        private boolean onMainThread;
        private Throwable throwable;

        @Override
        public void onResponse(Response response) {
            // This is true only when the Handler delivered the callback on the main Looper, which
            // under Robolectric happens inside the idle() calls in await.
            onMainThread = Looper.getMainLooper().isCurrentThread();
            result.set(response);
        }

        @Override
        public void onFailure(int code, String message, Throwable throwable) {
            onMainThread = Looper.getMainLooper().isCurrentThread();
            this.throwable = throwable;
            result.set(code + " " + message);
        }

        /** Runs the main looper until the call back arrives, for five seconds at most. */
        Object await() throws InterruptedException {
            // 500 rounds of 10 ms give the five seconds; each idle() runs whatever the pool has
            // posted to the main Looper so far.
            for (int i = 0; i < 500 && result.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return result.get();
        }
    }

    /**
     * Adds the name of each of these six events, in order, to the list it was given.
     */
    private static class RecordingListener extends EventListener {
        private final List<String> events;
        private Throwable failure;

        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void callStart(Call call) {
            events.add("callStart");
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            events.add("requestHeadersEnd");
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            events.add("responseHeadersEnd");
        }

        @Override
        public void responseBodyEnd(Call call, long n) {
            events.add("responseBodyEnd " + n);
        }

        @Override
        public void callEnd(Call call) {
            events.add("callEnd");
        }

        @Override
        public void callFailed(Call call, Throwable t) {
            failure = t;
            events.add("callFailed");
        }
    }
}
