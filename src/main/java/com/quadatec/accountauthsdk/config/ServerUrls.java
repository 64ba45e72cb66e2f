package com.quadatec.accountauthsdk.config;

import com.device.info.DeviceInfo;

public final class ServerUrls {

    public static String getBaseUrl() {
        // Any license type other than "cibn" (case-insensitive), including null, selects the
        // primary host.
        return !(DeviceInfo.getLicenseType() != null && "cibn".equalsIgnoreCase(DeviceInfo.getLicenseType()))
                ? "https://sso.auth-primary.example"
                : "https://sso.auth-partner.example";
    }
}
