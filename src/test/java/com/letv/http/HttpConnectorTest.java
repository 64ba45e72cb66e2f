/*
 * Drives HttpConnector and HttpTask against a loopback HttpServer that is started fresh for each
 * test. The server's contexts echo the request, redirect to a gzip body, serve a Last-Modified
 * resource that answers 304 to a matching If-Modified-Since, and let unregistered paths fall to
 * 404. The tests check how params are placed for GET and POST, that redirects and gzip decoding
 * work on repeated calls, that a 304 is answered from the caller's cached body, and that error
 * statuses raise HttpStatusException.
 */
package com.letv.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.letv.http.params.RequestParams;
import com.letv.net.http.exception.HttpStatusException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class HttpConnectorTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, so base can only be built after start, from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Replies with method, raw query and body joined by single spaces, so a GET with no
            // body ends in a trailing space and a POST with no query prints null.
            reply(ex, 200, (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body).getBytes(StandardCharsets.UTF_8), null);
        });
        server.createContext("/moved", ex -> {
            // Reads base when the request arrives, which is after setUp has set it, so the
            // redirect points back at this same server.
            ex.getResponseHeaders().add("Location", base + "/gz");
            reply(ex, 302, null, null);
        });
        server.createContext("/gz", ex -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write("unzipped".getBytes(StandardCharsets.UTF_8));
            }
            reply(ex, 200, zipped.toByteArray(), "gzip");
        });
        server.createContext("/cached", ex -> {
            // The 304 is sent only when the client repeats exactly the date this context hands out
            // as Last-Modified; any other or missing header gets 200 with body v1.
            boolean fresh = "Mon, 01 Jan 2024 00:00:00 GMT".equals(ex.getRequestHeaders().getFirst("If-Modified-Since"));
            ex.getResponseHeaders().add("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
            reply(ex, fresh ? 304 : 200, fresh ? null : "v1".getBytes(StandardCharsets.UTF_8), null);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String encoding) throws IOException {
        if (encoding != null) ex.getResponseHeaders().add("Content-Encoding", encoding);
        // A length of -1 tells HttpServer that no body follows, which is what the bodiless 302 and
        // 304 replies need.
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /**
     * Both tasks send name "a b" and id 7, which the echo shows encoded as name=a+b&id=7, in the
     * query for GET and in the body for POST.
     */
    private HttpTask task(final boolean post) {
        RequestParams params = new RequestParams();
        params.put("name", "a b");
        params.put("id", "7");
        return new HttpTask(new TaskParams(params)) {
            @Override
            protected String getUrl() {
                return base + "/echo";
            }

            @Override
            protected boolean isPost() {
                return post;
            }
        };
    }

    private HttpConnector.Response2 get(HttpConnector connector, String path, String cache, String ifModifiedSince) throws IOException {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        if (ifModifiedSince != null) headers.put("If-Modified-Since", ifModifiedSince);
        // The cache argument carries the body the caller already holds, and the header map carries
        // If-Modified-Since only when one is given.
        return connector.get(base + path, null, 5000, 5000, true, headers, null, cache, 0, null, false, false, null);
    }

    @Test
    public void getSendsParamsInQueryAndPostInBody() throws IOException {
        assertEquals("GET name=a+b&id=7 ", task(false).execute());
        assertEquals("POST null name=a+b&id=7", task(true).execute());
    }

    @Test
    public void followsRedirectToGzipBodyOnEveryCall() throws IOException {
        HttpConnector connector = new HttpConnector();
        // One redirect is enough for the single hop from /moved to /gz.
        connector.maxRedirectCount = 1;
        // the same connector follows a redirect on each call, not only on the first
        for (int i = 0; i < 2; i++) {
            HttpConnector.Response2 response = get(connector, "/moved", null, null);
            assertEquals("unzipped", response.body);
        }
    }

    @Test
    public void notModifiedIsServedFromCache() throws IOException {
        // Separate connectors are used, so the second call gets the cached body only from its
        // arguments, not from state kept in the connector.
        HttpConnector.Response2 first = get(new HttpConnector(), "/cached", null, null);
        assertEquals("v1", first.body);
        assertFalse(first.fromCache);

        HttpConnector.Response2 second = get(new HttpConnector(), "/cached", first.body, first.lastModified);
        assertEquals("v1", second.body);
        assertTrue(second.fromCache);
    }

    @Test
    public void statusErrorsThrow() throws IOException {
        // /missing has no context, so HttpServer answers 404, and the matching date on /cached
        // yields a 304 with no cached body to fall back on.
        String[][] cases = {{"/missing", null}, {"/cached", "Mon, 01 Jan 2024 00:00:00 GMT"}}; // 404; 304 with no cache
        for (String[] c : cases) {
            try {
                get(new HttpConnector(), c[0], null, c[1]);
                fail(c[0]);
            } catch (HttpStatusException expected) {
            }
        }
        // A connector left at its default maxRedirectCount must throw on /moved instead of
        // following the 302.
        HttpConnector noRedirects = new HttpConnector();
        try {
            get(noRedirects, "/moved", null, null);
            fail("redirect past maxRedirectCount");
        } catch (HttpStatusException expected) {
        }
    }
}
