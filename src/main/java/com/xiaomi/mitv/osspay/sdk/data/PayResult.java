/*
 * Immutable outcome of a pay call that pairs a code with a message and an optional data object;
 * the two-argument constructor leaves data null for results that carry no data.
 */
package com.xiaomi.mitv.osspay.sdk.data;

/**
 * The outcome of a pay call: code 0 with its data, or an error code with a message.
 */
public class PayResult {

    private final int code;
    private final String message;
    private final Object data;

    public PayResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public PayResult(int code, String message) {
        this(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
