/*
 * Checked exception for a pay service that couldn't be bound or was lost during a request; it
 * carries only a message.
 */
package com.xiaomi.mitv.osspay.sdk.exception;

/**
 * The pay service could not be bound or went away during a request.
 */
public class PayServiceException extends Exception {

    public PayServiceException(String message) {
        super(message);
    }
}
