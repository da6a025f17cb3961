package network.request;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.net.URI;

/**
 * DELETE requests.
 */
public final class DeleteRequest extends HttpRequestBase {

    /** Hold the name of this HTTP method */
    public final static String METHOD_NAME = "DELETE";

    /**
     * Create a DELETE request without a target URI.
     */
    public DeleteRequest() {
    }

    /**
     * Create a DELETE request for a given URI.
     *
     * @param uri Target URI for the DELETE request
     */
    public DeleteRequest(final URI uri) {
        setURI(uri);
    }

    /**
     * Create a DELETE request for a given URI.
     *
     * @param uri Target URI for the DELETE request
     */
    public DeleteRequest(final String uri) {
        // URI.create throws IllegalArgumentException for a malformed string, so a bad address
        // fails while the request is built rather than when it is sent.
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

}
