/*
 * Base for the analytics tests: it starts the test back end once per test class, before any test
 * creates the application, and stops it when the class ends. After each test it closes the shared
 * database helper and clears its singleton, so the next test's getInstance opens a new helper for
 * that test's new application.
 */
package app.event.tracking;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.database.DatabaseHelper;
import backend.BackendServer;
import backend.TestBackend;

/** For the analytics tests: the stand-in back end for the class, and the rows' database closed after each test. */
public abstract class AnalyticsTestBase {

    /**
     * Static so the one server started before the class serves every test in it.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        // before App is created, so its start reads the stand-in's upload URL
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @After
    public void closeDatabase() {
        db().close();
        // Without clearing the singleton, the next test would reuse a closed helper bound to the
        // previous application.
        DatabaseHelper.instance = null;
    }

    /**
     * getInstance creates the helper again after the reset above.
     */
    protected static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }
}
