/*
 * Global mutable flags, both off unless set at runtime.
 */
package com.letv.http;

/**
 * Switches of the http package: debug turns on HttpLog and the logging of error bodies, logBody
 * also logs every body that is read.
 */
public class HttpConfig {
    public static boolean debug = false;
    public static boolean logBody = false;
}
