/* Stand-in for the LeTV network library's HttpStatusException: a reply whose HTTP status is not usable. */
package com.letv.net.http.exception;

import java.io.IOException;

public class HttpStatusException extends IOException {

    public HttpStatusException(int statusCode, String message) {
        super(message);
    }
}
