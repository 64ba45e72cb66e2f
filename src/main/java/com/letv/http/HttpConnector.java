/*
 * Sends GET and POST requests through HttpURLConnection and returns the body text, the
 * Last-Modified header and whether a cached body supplied by the caller was used instead. Each
 * call builds its URL with buildUrl, adds the headers and cookie, then branches on the status. A
 * 200 reads the body and unzips it if gzip; a 301 or 302 calls the same method again on the
 * Location target, up to maxRedirectCount times; a 304 falls back to the cache string; other codes
 * throw HttpStatusException. redirectCount and responseHeaders are instance fields, so a redirect
 * chain on one instance shares the counter, and the finally block sets it back to zero. A static
 * block sets the JVM-wide default TLS socket factory and hostname verifier for HTTPS.
 */
package com.letv.http;

import com.letv.core.util.IoUtils;
import com.letv.net.http.exception.HttpStatusException;
import com.letv.net.util.IpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 连接工具类, 操作Url获得网络数据
 *
 */
public class HttpConnector {
    /**
     * Header fields of the last call on this instance that returned a Response2; a call that
     * throws leaves the previous value in place.
     */
    public Map<String, List<String>> responseHeaders;
    /**
     * Limit on 301/302 hops per call. As an int field it starts at 0, so until a caller sets it,
     * the first 301 or 302 is treated as an error.
     */
    public int maxRedirectCount;
    /**
     * Counts the 301/302 hops followed by the current call; reset when the call ends.
     */
    private int redirectCount;
    static {
        // Builds a TLS context whose only trust manager is the platform's default X509 one, and
        // makes it and HttpsHostnameVerifier the defaults for every HttpsURLConnection opened
        // afterwards. On the three caught exceptions the stack trace is printed and the earlier
        // defaults stay in place. An AssertionError from defaultTrustManager is not caught here.
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. The IllegalStateException
            // that defaultTrustManager can throw is handled by the catch below.
            sc.init(null, new TrustManager[]{defaultTrustManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HttpsHostnameVerifier());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取输入流的内容
     *
     * @param stream 输入流
     * @return 内容
     * @throws IOException IOException
     */
    private static String readStream(InputStream stream) throws IOException {
        // A null stream, which getErrorStream returns when there is no error body, gives null
        // rather than an empty string.
        if (stream == null) return null;

        InputStreamReader reader = null;
        final int bufferSize = 100;
        try {
            StringBuilder sb = new StringBuilder();
            // No charset is given, so bytes are decoded with the platform default charset, which
            // may differ from the UTF-8 used for POST bodies.
            reader = new InputStreamReader(stream);
            char[] chars = new char[bufferSize];
            int count;
            // Reads up to 100 chars per pass and appends only the count actually read, so a short
            // last chunk adds no padding.
            while ((count = reader.read(chars)) != -1) {
                sb.append(chars, 0, count);
            }
            return sb.toString();
        } finally {
            // Closing the reader also closes the wrapped stream, so the caller's later close of
            // the same stream is a second close.
            IoUtils.closeQuietly(reader);
        }

    }

    /**
     * 格式化Url, 增加参数
     *
     * @param url    Url链接
     * @param retry  重试次数
     * @param ip     IP地址
     * @param simple 简单模式
     * @return 格式化后的Url
     */
    private static String buildUrl(String url, int retry, String ip, boolean simple) {
        // Simple mode returns the URL unchanged; redirect follow-ups use it so the Location target
        // is requested exactly as given.
        if (simple) {
            return url;
        }

        if (retry > 0 && url != null && !url.contains("__retry")) {
            url = url.contains("?") ? url + "&__retry=" + retry : url + "?__retry=" + retry;
        }

        if (ip != null && ip.length() > 0 && url != null && !url.contains("__ip")) {
            url = url.contains("?") ? url + "&__ip=" + ip : url + "?__ip=" + ip;
        }
        return url;
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory
                    trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only a single X509TrustManager is accepted. Anything else throws
            // IllegalStateException, which the static block catches.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    /**
     * 关闭网络连接
     *
     * @param connection HttpURLConnection
     * @param stream     输入流
     */
    private static void closeConnection(HttpURLConnection connection, InputStream stream) {
        if (connection != null) {
            try {
                // Any exception from disconnect is ignored so that the stream below is still
                // closed.
                connection.disconnect();
            } catch (Exception e) {
            }
        }
        IoUtils.closeQuietly(stream);
    }

    /**
     * 设置Cookie
     *
     * @param connection HttpURLConnection
     * @param Cookie     Url的Cookie
     */
    private static void setCookie(HttpURLConnection connection, String Cookie) {
        // setCookie runs after addHeaders in both callers, so a non-null cookie replaces any
        // Cookie entry from headers, and a null one leaves it in place.
        if (Cookie != null) {
            connection.setRequestProperty("Cookie", Cookie);
        }
    }

    /**
     * 给HttpURLConnection添加Http头
     *
     * @param connection HttpURLConnection
     * @param headers    用户定义的Url头
     */
    private static void addHeaders(HttpURLConnection connection, HashMap<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends, so these values are added to headers set earlier,
                // such as Accept-Encoding, rather than replacing them.
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 提交Url和参数
     *
     * @param url                Url链接
     * @param params             Url参数
     * @param proxy              HTTP代理
     * @param readTimeout        读取超时
     * @param connectionTimeout  连接超时
     * @param acceptGZipEncoding 使用GZip压缩模式
     * @param headers            Http头
     * @param cookie             Cookie
     * @param cache              缓存内容
     * @param retry              重试次数
     * @param ip                 网络IP地址
     * @param followRedirects    重定向
     * @param url_origin         是否使用原始URL(不加参数)
     * @param ua                        User-Agent
     * @return 得到的字符流和Last-Modified
     * @throws IOException IOException
     */
    protected final Response2 post(
            String url, String params, Proxy proxy,
            int readTimeout, int connectionTimeout,
            boolean acceptGZipEncoding, HashMap<String, String> headers, String cookie,
            String cache, int retry, String ip, boolean followRedirects, boolean url_origin, String ua) throws IOException {
        InputStream ins = null;
        HttpURLConnection connection = null;
        try {
            // When url_origin is true the URL is sent as given. Redirect follow-ups pass true so
            // that no __retry or __ip is added to the Location target.
            String fullUrl = buildUrl(url, retry, ip, url_origin);
            URL u = new URL(fullUrl);
            // A null proxy uses the connection route chosen by URL.openConnection.
            connection = proxy == null ? (HttpURLConnection) u.openConnection() : (HttpURLConnection) u.openConnection(proxy);
            //请求压缩格式
            if (acceptGZipEncoding) {
                connection.addRequestProperty("Accept-Encoding", "gzip");
            }
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "Close");
            addHeaders(connection, headers);
            setCookie(connection, cookie);
            connection.setRequestMethod("POST");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectionTimeout);
            connection.setDoOutput(true);
            connection.connect();

            String urlLog;
            if (retry > 0) {
                urlLog = url + "?" + params + "&__retry=" + retry;
            } else {
                urlLog = url + "?" + params;
            }
            if (ip != null && ip.length() > 0) {
                urlLog += "&__ip=" + ip;
            }
            HttpLog.log("POST  " + urlLog);

            OutputStream os = connection.getOutputStream();
            // params is written as UTF-8, matching the Charset header; a null params throws
            // NullPointerException here.
            os.write(params.getBytes("UTF-8"));
            // getResponseCode completes the request, so the whole body must be written before this
            // call.
            int responseCode = connection.getResponseCode();
            String lastModified = null;

            boolean fromCache = false;
            boolean error = false;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                ins = connection.getInputStream();
                // The body is unzipped whenever the server reports gzip in Content-Encoding,
                // whether or not gzip was requested.
                if ((connection.getHeaderField("Content-Encoding")) != null
                        && connection.getHeaderField("Content-Encoding").contains("gzip")) {
                    ins = new GZIPInputStream(ins);
                }
                lastModified = connection.getHeaderField("Last-Modified");
            } else if (responseCode >= 300 && responseCode < 400) {
                HttpLog.log("redirect: responseCode is " + responseCode + ", directCount = " + redirectCount + ", totalRedirectCount = " + maxRedirectCount);

                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    //重定向
                    if (redirectCount >= maxRedirectCount) {
                        HttpLog.log("error: redirect count is exceed max count");
                        error = true;
                    } else {
                        redirectCount++;
                        String oldUrl = fullUrl;
                        // Location is resolved against the current URL, so a relative value such
                        // as "/next" keeps the scheme and host of u.
                        url = new URL(u, connection.getHeaderField("Location")).toString();
                        HttpLog.log("oldUrl = " + oldUrl + "newUrl = " + url);
                        // The connection is closed and the locals are nulled before the nested
                        // call, so the finally block does not close them a second time.
                        closeConnection(connection, ins);
                        connection = null;
                        ins = null;
                        boolean isIpRedirect = IpUtils.isIpUrl(url);
                        // Unless IpUtils.isIpUrl accepts the new URL, a Host entry is removed from
                        // the caller's own map so it is not sent to the new target. The removal is
                        // still visible to the caller after return.
                        if (!isIpRedirect) {
                            HttpLog.log("newUrl is not ip redirect");
                            if (headers != null) {
                                headers.remove("Host");
                            }
                        }
                        // The nested call keeps retry and ip but passes url_origin true, and its
                        // result is returned unchanged.
                        return post(url, params, proxy, readTimeout, connectionTimeout, acceptGZipEncoding,
                                headers, cookie, cache, retry, ip, followRedirects, true, ua);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    //服务器返回304,表示服务器没有发现客户端传来的if-modified-since的值比数据库中最后更新记录还要新,仍然使用缓存数据
                    HttpLog.log("304: server no new data, will use cached data");
                    // A 304 with a cache string returns that string as the body, with fromCache
                    // true and lastModified null; without one it is an error.
                    if (cache != null) {
                        fromCache = true;
                    } else {
                        error = true;
                        HttpLog.log("error: no cache data");
                    }
                } else {
                    // For any other 3xx: if followRedirects is true it is an error. If it is
                    // false, the request is repeated with followRedirects true and url_origin
                    // false, so the repeat ends as an error instead of coming back here again.
                    if (followRedirects) {
                        HttpLog.log("error: unexpected responseCode: " + responseCode);
                        error = true;
                    } else {
                        HttpLog.log("will use followRedirects re request");
                        closeConnection(connection, null);
                        connection = null;
                        return post(url, params, proxy, readTimeout, connectionTimeout, acceptGZipEncoding, headers, cookie, cache, retry, ip, true, false, ua);
                    }
                }
            } else {
                // Every status outside 200 and 300–399, including other 2xx codes, is an error.
                error = true;
            }
            if (error) {
                // In debug mode the error body is logged first. The connection is still open here
                // because no error path nulls it.
                if (HttpConfig.debug) {
                    ins = connection.getErrorStream();
                    HttpLog.logError(readStream(ins));
                }
                throw new HttpStatusException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
            }
            String body;
            if (fromCache) {
                body = cache;
            } else {
                body = readStream(ins);
            }

            if (HttpConfig.logBody) {
                HttpLog.log(body);
            }
            // Headers are read before the finally block disconnects the connection.
            responseHeaders = connection.getHeaderFields();
            return new Response2(body, lastModified, fromCache);
        } finally {
            closeConnection(connection, ins);
            // The counter is zeroed when each call ends, whether normally or by exception, so the
            // next request starts from 0.
            redirectCount = 0;
        }
    }

    /**
     * 用GET方式访问Url链接得到服务器上面的内容
     *
     * @param url                Url链接
     * @param proxy              HTTP代理
     * @param readTimeout        读取超时
     * @param connectionTimeout  连接超时
     * @param acceptGZipEncoding 使用GZip压缩
     * @param headers            Http头
     * @param cookie             Cookie
     * @param cache              缓存内容
     * @param retry              重试次数
     * @param ip                 网络IP地址
     * @param followRedirects    重定向
     * @param url_orgin          是否使用原始URL(不加参数)
     * @param ua                     User-Agent
     * @return 得到的字符流和Last-Modified
     * @throws IOException IOException
     */
    protected final Response2 get(
            String url, Proxy proxy,
            int readTimeout, int connectionTimeout,
            boolean acceptGZipEncoding, HashMap<String, String> headers, String cookie,
            String cache, int retry, String ip, boolean followRedirects, boolean url_orgin, String ua) throws IOException {
        InputStream ins = null;
        HttpURLConnection connection = null;
        try {

            String fullUrl = buildUrl(url, retry, ip, url_orgin);
            // Unlike post, the log shows fullUrl, including any added __retry and __ip.
            HttpLog.log("GET  " + fullUrl);

            URL u = new URL(fullUrl);
            connection = proxy == null ? (HttpURLConnection) u.openConnection() : (HttpURLConnection) u.openConnection(proxy);
            //请求压缩格式
            if (acceptGZipEncoding) {
                connection.addRequestProperty("Accept-Encoding", "gzip");
            }
            addHeaders(connection, headers);
            setCookie(connection, cookie);
            // A null ua leaves the connection's default User-Agent in place.
            if (ua != null) {
                connection.setRequestProperty("User-Agent", ua);
            }
            // With true, HttpURLConnection may follow redirects itself, so the 3xx branch below is
            // reached mainly when this is false or a redirect was not followed automatically.
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestMethod("GET");
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectionTimeout);
            connection.connect();

            int responseCode = connection.getResponseCode();
            String lastModified = null;
            boolean fromCache = false;
            boolean error = false;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                ins = connection.getInputStream();

                if ((connection.getHeaderField("Content-Encoding")) != null
                        && connection.getHeaderField("Content-Encoding").contains("gzip")) {
                    ins = new GZIPInputStream(ins);
                }
                lastModified = connection.getHeaderField("Last-Modified");
            } else if (responseCode >= 300 && responseCode < 400) {
                HttpLog.log("redirect: responseCode is " + responseCode + ", directCount = " + redirectCount + ", totalRedirectCount = " + maxRedirectCount);

                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    //重定向
                    if (redirectCount >= maxRedirectCount) {//超过max重定向次数范围
                        HttpLog.log("error: redirect count is exceed max count");
                        error = true;
                    } else {
                        redirectCount++;
                        String oldUrl = fullUrl;
                        // Resolved against u, so a relative Location keeps the current scheme and
                        // host.
                        url = new URL(u, connection.getHeaderField("Location")).toString();
                        HttpLog.log("oldUrl = " + oldUrl + "\nnewUrl = " + url);
                        closeConnection(connection, null);
                        connection = null;
                        ins = null;
                        boolean isIpRedirect = IpUtils.isIpUrl(url);
                        if (!isIpRedirect) {
                            HttpLog.log("newUrl is not ip redirect");
                            if (headers != null) {
                                headers.remove("Host");
                            }
                        }
                        // Same follow-up as in post: url_origin true, the Host entry possibly
                        // removed from the caller's map, and the nested result returned as it is.
                        return get(url, proxy, readTimeout, connectionTimeout, acceptGZipEncoding, headers, cookie, cache, retry, ip, followRedirects, true, ua);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    //服务器返回304,表示服务器没有发现客户端传来的if-modified-since的值比数据库中最后更新记录还要新,仍然使用缓存数据
                    HttpLog.log("304: server no new data, will use cached data");
                    if (cache != null) {
                        fromCache = true;
                    } else {
                        HttpLog.log("error: no cache data");
                        error = true;
                    }
                } else {
                    if (followRedirects) {
                        HttpLog.log("error: unexpected responseCode: " + responseCode);
                        error = true;
                    } else {
                        HttpLog.log("will use followRedirects re request");
                        closeConnection(connection, null);
                        connection = null;
                        // Repeats once with followRedirects true and url_origin false; if the same
                        // 3xx comes back, that second call throws.
                        Response2 R = get(url, proxy, readTimeout, connectionTimeout, acceptGZipEncoding, headers, cookie, cache, retry, ip, true, false, ua);
                        closeConnection(null, null);
                        return R;
                    }
                }
            } else {
                error = true;
            }

            if (error) {
                if (HttpConfig.debug) {
                    ins = connection.getErrorStream();
                    HttpLog.logError(readStream(ins));
                }

                throw new HttpStatusException(responseCode, "responseCode is not 200, responseCode = " + responseCode);
            }
            String body;
            if (fromCache) {
                body = cache;
            } else {
                body = readStream(ins);
            }
            if (HttpConfig.logBody) {
                HttpLog.log(body);
            }
            // Read while the connection is still open; the finally block disconnects it
            // afterwards.
            responseHeaders = connection.getHeaderFields();
            return new Response2(body, lastModified, fromCache);
        } finally {
            closeConnection(connection, ins);
            redirectCount = 0;
        }
    }

    /**
     * Result of one request: the body text, the Last-Modified header of a 200 response (null
     * otherwise), and whether the body came from the cache passed in.
     */
    public final static class Response2 {

        public String body;
        public String lastModified;
        public boolean fromCache;

        public Response2(String body, String lastModified, boolean fromCache) {
            this.body = body;
            this.lastModified = lastModified;
            this.fromCache = fromCache;
        }
    }
}
