/*
 * Mutable static credentials, empty until assigned; in this code only appId is read, by
 * BaseDataManager.putCommonParams.
 */
package com.ralveria.xesdatamanager;

public class AppConfig {
    public static String appId = "";
    public static String appKey = "";
    public static String appSecret = "";
}
