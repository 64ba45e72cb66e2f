/*
 * Subclasses supply only the address and the method. execute builds the parameter string from the
 * TaskParams, sends it through the inherited get or post with the fixed timeout and redirect
 * limit, and returns only the body of the Response2.
 */
package com.letv.http.core.task;

import com.letv.http.HttpConnector;

import java.io.IOException;
import java.util.HashMap;

/**
 * One request over HttpConnector: a subclass names the URL and whether it posts. The parameters
 * go in the query string for GET and in a form body for POST.
 */
public abstract class HttpTask extends HttpConnector {
    private static final int TIMEOUT = 15000;
    private static final int MAX_REDIRECTS = 3;

    protected final TaskParams params;

    public HttpTask(TaskParams params) {
        this.params = params;
        // Sets the inherited maxRedirectCount in the constructor, so every task starts with 3.
        maxRedirectCount = MAX_REDIRECTS;
    }

    /** The address of the request, without its parameters. */
    protected abstract String getUrl();

    /** True to POST the parameters; GET by default. */
    protected boolean isPost() {
        return false;
    }

    /**
     * Sends the request on the calling thread and returns the body.
     *
     * @throws IOException on a network fault, or HttpStatusException on a status other than 200
     */
    public String execute() throws IOException {
        // A TaskParams without parameters yields an empty string: a GET then goes to the bare URL
        // and a POST sends an empty form body.
        String query = params.getParams() == null ? "" : params.getParams().encode();
        String url = getUrl();
        Response2 response;
        if (isPost()) {
            HashMap<String, String> headers = new HashMap<String, String>();
            // The form content type matches the name=value&... text that RequestParams.encode
            // produces.
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            response = post(url, query, null, TIMEOUT, TIMEOUT, true, headers, null, null, 0, null, false, false, null);
        } else {
            if (query.length() > 0) {
                // Joins with & when the URL already has a query: 'a?x=1' plus 'b=2' gives
                // 'a?x=1&b=2', and 'a' gives 'a?b=2'.
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            response = get(url, null, TIMEOUT, TIMEOUT, true, null, null, null, 0, null, false, false, null);
        }
        return response.body;
    }
}
