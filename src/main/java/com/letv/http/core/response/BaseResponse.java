package com.letv.http.core.response;

/**
 * Base of the beans a reply body is parsed into; each subclass holds the fields of its reply.
 */
public abstract class BaseResponse {
}
