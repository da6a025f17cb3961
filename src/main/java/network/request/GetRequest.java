package network.request;

import http.methods.BaseHttpRequest;

import java.net.URI;

/**
 * GET requests.
 */
public final class GetRequest extends BaseHttpRequest {

    /** Hold the name of this HTTP method */
    public final static String METHOD_NAME = "GET";

    /**
     * Create a GET request without a target URI.
     */
    public GetRequest() {
    }

    /**
     * Create a GET request for a given URI.
     *
     * @param uri Target URI for the GET request
     */
    public GetRequest(final URI uri) {
        setURI(uri);
    }

    /**
     * Create a GET request for a given URI.
     *
     * @param uri Target URI for the GET request
     */
    public GetRequest(final String uri) {
        // A malformed string makes URI.create throw IllegalArgumentException here, before any
        // connection is attempted, instead of failing at send time.
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

}
