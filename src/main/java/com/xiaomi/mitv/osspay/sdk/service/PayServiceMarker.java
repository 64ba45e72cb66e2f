/*
 * Public class with no members or behavior.
 */
package com.xiaomi.mitv.osspay.sdk.service;

public class PayServiceMarker {
}
