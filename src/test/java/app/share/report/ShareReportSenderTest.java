/*
 * Checks that ResultMessageSender, run directly on the test thread, writes exactly one line under
 * the ShareReport log tag, carrying its event code and the JSON fields of a failed QQ share.
 */
package app.share.report;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareReportSenderTest {

    @Test
    public void resultReportIsDispatchedUnderItsEventCode() {
        new ResultMessageSender(SHARE_MEDIA.QQ, "qq-key", "fail", "QQ not installed",
                RuntimeEnvironment.getApplication()).run();

        // ShadowLog captures Log calls, so the report is read back as the single line written
        // under this tag. Each check then looks for a quoted JSON key and value in it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareReport");
        assertEquals(1, logs.size());
        String line = logs.get(0).msg;
        assertTrue(line, line.contains("event 24581"));
        assertTrue(line, line.contains("\"type\":\"result_message\""));
        assertTrue(line, line.contains("\"platform\":\"QQ\""));
        assertTrue(line, line.contains("\"message\":\"QQ not installed\""));
    }
}
