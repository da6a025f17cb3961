/*
 * Checks that showSocketConsole toggles the console button on the main page. With the console
 * open, the link's frames and a location fix must appear as rows of the activity's logAdapter. log
 * joins every row's mLog text so a single contains check can look for each step.
 */
package app.ui.listener;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** appbusiness.showSocketConsole and the JT808 console on the main page. */
@RunWith(RobolectricTestRunner.class)
public class SocketConsoleTest {

    @Rule
    public final DriverPage page = new DriverPage();

    private String log() {
        StringBuilder log = new StringBuilder();
        page.activity.logAdapter.getItems().forEach(row -> log.append(row.mLog).append('\n'));
        return log.toString();
    }

    @Test
    public void consoleListsTheFramesOfTheLink() throws Exception {
        page.bridge.showSocketConsole(page.input("{\"show\":true}"));
        page.reply(0);
        assertEquals(View.VISIBLE, page.activity.testJt808Btn.getVisibility());
        page.activity.testJt808Btn.performClick();
        assertEquals(View.VISIBLE, page.activity.layoutTest.getVisibility());

        // The switch is set before start, and the checks below expect location rows such as
        // latitude=31.230416 in the log.
        page.activity.swLocation.setChecked(true);
        page.bridge.startLocationUpload(page.input("{\"mobile\":\"13800000000\",\"terminalID\":\"YL00148\",\"orderNO\":\"\"}"));
        page.reply(0);
        page.feedFix(31.230416, 121.473701);
        // The upload row is the last one expected, so the other rows are checked only after it
        // appears.
        await(() -> log().contains("发送 -- 单次位置上报"));
        for (String row : new String[]{"连接成功", "发送 -- 注册", "收到注册的应答", "发送 -- 鉴权", "定位结果", "latitude=31.230416"}) {
            assertTrue(log(), log().contains(row));
        }

        page.bridge.showSocketConsole(page.input("{\"show\":false}"));
        page.reply(0);
        // Hiding sets the button to GONE rather than INVISIBLE.
        assertEquals(View.GONE, page.activity.testJt808Btn.getVisibility());
    }
}
