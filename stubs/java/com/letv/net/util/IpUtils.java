/* Stand-in for the LeTV network library's IpUtils: tells whether a URL's host is an IP address. */
package com.letv.net.util;

import java.net.MalformedURLException;
import java.net.URL;

public final class IpUtils {

    private IpUtils() {
    }

    /** True when the host of url is an IPv4 address or a bracketed IPv6 address. */
    public static boolean isIpUrl(String url) {
        if (url == null) return false;
        try {
            String host = new URL(url).getHost();
            return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.startsWith("[");
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
