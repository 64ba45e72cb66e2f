package com.xiaomi.mitv.osspay.sdk.service;

import com.xiaomi.mitv.osspay.sdk.exception.PayErrorException;

/**
 * The reading side of a pay request's future.
 */
interface PayResultFuture {

    /**
     * Blocks until the request ends; a cancelled or failed request throws.
     */
    Object getResult() throws PayErrorException;
}
