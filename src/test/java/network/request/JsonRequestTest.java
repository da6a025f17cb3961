/*
 * Tests the request side and the parsing side separately. GetRequest is executed against a local
 * HttpServer, and JsonParserRunnable then feeds bodies to a JsonHttpResponseHandler subclass that
 * records which callback fired. Synchronous mode makes the handler call back on the current
 * thread, so every run() has delivered its result before the next line. The second test takes one
 * handler through both settings of RFC 5179 compatibility mode.
 */
package network.request;

import android.app.Application;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonRequestTest {

    /**
     * One entry per callback: the status, the kind of result, then its text.
     */
    private final List<String> delivered = new ArrayList<>();

    private final JsonHttpResponseHandler client = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            delivered.add(statusCode + " object " + response.optString("state"));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Plain text lands here only while compatibility mode is off. "ok" is the example in
            // the second test.
            delivered.add(statusCode + " text " + responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // With compatibility mode on, a body that is neither JSON nor broken JSON comes here,
            // as "plain words" does.
            delivered.add(statusCode + " not json " + responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // A body that starts like a JSON object but does not parse, such as "{broken".
            delivered.add(statusCode + " parse error");
        }
    };

    @Test
    public void getResponseIsParsedAndDelivered() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            // The body starts with the request method plus a colon, so "GET:" is four characters.
            // The test can then check the method and cut the prefix off.
            byte[] body = (exchange.getRequestMethod() + ":{\"state\":\"loading\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpResponse response = new DefaultHttpClient().execute(
                    new GetRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/order"));
            String body = EntityUtils.toString(response.getEntity());
            // Without synchronous mode, the handler would post its callback to a looper, and the
            // list would still be empty at the assertion.
            client.setUseSynchronousMode(true);
            // substring(4) drops the "GET:" prefix, so only the JSON object reaches the parser,
            // and optString("state") gives "loading".
            new JsonParserRunnable(client, 200, response.getAllHeaders(), body.substring(4).getBytes()).run();
            assertEquals("GET:", body.substring(0, 4));
        } finally {
            server.stop(0);
        }
        assertEquals("[200 object loading]", delivered.toString());
    }

    @Test
    public void nonJsonBodyDependsOnCompatibilityMode() {
        client.setUseSynchronousMode(true);
        client.setUseRFC5179CompatibilityMode(false);
        new JsonParserRunnable(client, 200, null, "ok".getBytes()).run();
        client.setUseRFC5179CompatibilityMode(true);
        new JsonParserRunnable(client, 200, null, "plain words".getBytes()).run();
        new JsonParserRunnable(client, 200, null, "{broken".getBytes()).run();
        // A null body still reaches the object callback, whose optString yields an empty state,
        // hence the trailing space in the last entry.
        new JsonParserRunnable(client, 200, null, null).run();
        assertEquals("[200 text ok, 200 not json plain words, 200 parse error, 200 object ]", delivered.toString());
    }
}
