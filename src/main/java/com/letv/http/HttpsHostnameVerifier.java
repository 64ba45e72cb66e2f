/*
 * Delegates every check to the verifier that was the default when this instance was created, so
 * each host gets that earlier decision.
 */
package com.letv.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Installed process-wide by HttpConnector. It checks each name with the verifier that was the
 * default before it, so host names are still verified as the platform does.
 */
public class HttpsHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once per instance, at construction, not at each verify call.
     */
    private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }
}
