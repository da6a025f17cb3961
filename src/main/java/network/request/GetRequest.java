package network.request;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.net.URI;

/**
 * GET requests.
 */
public final class GetRequest extends HttpRequestBase {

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
