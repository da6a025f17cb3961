package app.push;

import android.app.Application;
import android.content.Context;

import com.quaviza.common.BaseApplication;
import com.quaviza.common.bean.Result;
import com.quaviza.common.bean.User;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.api.ApiService;
import app.device2.JsonUtils;
import app.network.NetworkClient;
import backend.BackendServer;
import backend.TestBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private static final String MOBILE = "13800000002";

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in on the stand-in as the login screen does and keeps the user. */
    private User logIn() {
        server.addUser(MOBILE, "李师傅");
        ApiService api = NetworkClient.get().createService(ApiService.class);
        api.getPhotoCode(MOBILE).blockingFirst();
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("photoCode", server.photoCode(MOBILE));
        api.getSmsCode(sms).blockingFirst();
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", MOBILE);
        login.put("smsCode", server.smsCode(MOBILE));
        Result<Object> result = api.login(login).blockingFirst();
        User user = JsonUtils.fromJson(JsonUtils.toJson(result.data), User.class);
        User.saveUser(app, user);
        BaseApplication.setUser(user);
        return user;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private Set<String> pushAccounts() {
        return app.getSharedPreferences("tpush_standin", Context.MODE_PRIVATE)
                .getStringSet("accounts", new HashSet<>());
    }

    @Test
    public void configureBindsLoggedInUserAndReportsToken() throws InterruptedException {
        User user = logIn();

        PushHelper.configure(app, false);

        await(() -> server.pushBindings(user.userUuid).containsKey(BaseApplication.device_id));
        assertEquals(XGPushConfig.getToken(app), server.pushBindings(user.userUuid).get(BaseApplication.device_id));
        assertTrue(pushAccounts().contains(user.userUuid));
    }

    @Test
    public void logoutDeletesTheAlias() throws InterruptedException {
        User user = logIn();
        PushHelper.configure(app, false);
        await(() -> pushAccounts().contains(user.userUuid));

        User.logout(app);

        await(() -> pushAccounts().isEmpty());
    }
}
