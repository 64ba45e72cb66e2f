/*
 * Stand-in for the TV firmware's DeviceInfo: the device's licence type (e.g. "cibn"), read here
 * from the system property "device.license_type"; unset, as on this machine, it is null.
 */
package com.device.info;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getLicenseType() {
        return System.getProperty("device.license_type");
    }
}
