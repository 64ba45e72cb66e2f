package com.quadatec.accountauthsdk.config;

import com.device.info.DeviceInfo;

public final class ServerUrls {

    /** Points the SDK at another sign-in server (tests set a loopback one); null keeps the hosts below. */
    public static String baseUrl;

    public static String getBaseUrl() {
        if (baseUrl != null) return baseUrl;
        // Any license type other than "cibn" (case-insensitive), including null, selects the
        // primary host.
        return !(DeviceInfo.getLicenseType() != null && "cibn".equalsIgnoreCase(DeviceInfo.getLicenseType()))
                ? "https://sso.auth-primary.example"
                : "https://sso.auth-partner.example";
    }
}
