/*
 * Robolectric tests of the app's Retrofit client against the test back end started for each test.
 * The login test walks the full flow: photo captcha, SMS code, login, then a call authorised by
 * the tokens from the login result. The second test shows that tokens the server never issued are
 * refused with HTTP 401. The user held by BaseApplication supplies the tokens, so each test sets
 * it before calling.
 */
package app.network;

import android.graphics.BitmapFactory;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiService;
import app.device2.JsonUtils;
import backend.BackendServer;
import backend.TestBackend;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private static final String MOBILE = "13800000001";

    private BackendServer server;
    private ApiService api;

    @Before
    public void setUp() throws IOException {
        // The back end is started before the service is created from NetworkClient.
        server = TestBackend.start();
        api = NetworkClient.get().createService(ApiService.class);
        // An empty user means no tokens are sent until login stores real ones.
        BaseApplication.setUser(new User());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginGivesTokensThatLaterCallsCarry() throws IOException {
        server.addUser(MOBILE, "张师傅");
        byte[] png = api.getPhotoCode(MOBILE).blockingFirst().bytes();
        // The photo-code endpoint returns image bytes that must decode as a bitmap.
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", MOBILE);
        // The server reports the codes it issued, so the test can answer each step.
        sms.put("photoCode", server.photoCode(MOBILE));
        // A status of 1 is how the back end reports success.
        assertEquals(1, api.getSmsCode(sms).blockingFirst().status);
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", MOBILE);
        login.put("smsCode", server.smsCode(MOBILE));
        Result<Object> result = api.login(login).blockingFirst();

        // read as LoginResultConsumer reads it
        User user = JsonUtils.fromJson(result.data.toString(), User.class);
        assertEquals(server.userField(MOBILE, "userJwtToken"), user.getUserJwtToken());
        // From here on requests carry the tokens of the logged-in user.
        BaseApplication.setUser(user);

        Result<Object> info = api.getUserInfoByToken().blockingFirst();
        assertEquals(1, info.status);
        assertEquals("张师傅", ((Map<?, ?>) info.data).get("userName"));
    }

    @Test
    public void wrongTokenIsRefused() {
        server.addUser(MOBILE, "张师傅");
        User user = new User();
        user.setUserJwtToken("not-issued");
        user.setXyxJwtToken("not-issued");
        BaseApplication.setUser(user);

        // test() subscribes and waits up to ten seconds, then expects a Retrofit HttpException
        // with code 401.
        api.getUserInfoByToken().test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 401);
    }
}
