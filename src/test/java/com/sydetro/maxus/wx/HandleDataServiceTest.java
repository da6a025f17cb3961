/*
 * Creates HandleDataService under Robolectric and calls onStartCommand and onBind directly with
 * empty intents. It then destroys the service so that its teardown runs as well.
 */
package com.sydetro.maxus.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The service starts sticky and does not bind. */
@RunWith(RobolectricTestRunner.class)
public class HandleDataServiceTest {

    @Test
    public void startsStickyWithoutBinding() {
        ServiceController<HandleDataService> controller = Robolectric.buildService(HandleDataService.class).create();
        // Flags 0 and start id 1, as for a first ordinary start.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        assertNull(controller.get().onBind(new Intent()));
        controller.destroy();
    }
}
