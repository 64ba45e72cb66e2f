/*
 * Checked exception for a pay request that ended without a result; it keeps the numeric error code
 * so callers can tell a cancel from a service failure.
 */
package com.xiaomi.mitv.osspay.sdk.exception;

/**
 * A pay request that ended without a result, with its error code.
 */
public class PayErrorException extends Exception {

    private final int errorCode;

    public PayErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
