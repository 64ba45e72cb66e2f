/*
 * One-shot holder that connects the service connection with the order task. The connection
 * completes it once with setResult, setException or a cancel. getResult blocks until that happens
 * and turns a cancel, a failure or an interruption into a PayErrorException with a fixed code.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import com.xiaomi.mitv.osspay.sdk.data.PayResult;
import com.xiaomi.mitv.osspay.sdk.exception.PayErrorException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Completed once by the service connection (result, exception or cancel) and read by the order
 * task.
 */
class PayFuture extends CompletableFuture<Object> implements PayResultFuture {

    /** The pay service's cancel code. */
    static final int ERROR_CANCELLED = 4;
    /** The pay service could not be bound, went away or failed the call. */
    static final int ERROR_SERVICE = 10000;

    void setResult(PayResult result) {
        // complete has effect only on the first call, so a later result or exception for the same
        // request is ignored.
        complete(result);
    }

    void setException(Exception e) {
        completeExceptionally(e);
    }

    @Override
    public Object getResult() throws PayErrorException {
        try {
            return get();
        } catch (CancellationException e) {
            throw new PayErrorException(ERROR_CANCELLED, "pay cancelled");
        } catch (ExecutionException e) {
            // The stored exception's message, for example a PayServiceException's text, becomes
            // the error message under ERROR_SERVICE.
            throw new PayErrorException(ERROR_SERVICE, e.getCause().getMessage());
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a service error, not as a cancel.
            throw new PayErrorException(ERROR_SERVICE, "interrupted");
        }
    }
}
