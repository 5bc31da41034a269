/*
 * Checks how DLNA renderers found in the Cling registry become MediaRouter routes, and how
 * selecting or losing a route drives DlnaDeviceController. Tests add Devices to the Dlna
 * singleton's registry. The controller is expected to publish a remote route only for a
 * MediaRenderer that offers SetVolume. Selecting that route should complete the controller's
 * ControlPoint future. Errors are detected through log entries under the
 * AbstractOutputDeviceController tag, so setUp clears the log first. The router is one static
 * instance, so tearDown reselects its default route.
 */
package com.calvezo.player.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.media.MediaRouter;

import com.calvezo.player.dlna.controller.main.Dlna;
import com.calvezo.player.dlna.output.DlnaDeviceController;
import com.calvezo.player.output.OutputDeviceManager;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Future;

/**
 * The app has connected DLNA and started renderer discovery; a device added to the registry is a
 * device appearing on the network.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaOutputTest {

    /**
     * Device type of a UPnP media renderer. In these tests only devices of this type that also
     * offer SetVolume get routes.
     */
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    /**
     * getInstance keeps a single static router, so routes and the selection made in one test
     * remain until tearDown resets the selection.
     */
    private final MediaRouter mRouter = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
    private final DlnaDeviceController mController = new DlnaDeviceController();
    private Registry mRegistry;

    @Before
    public void setUp() {
        mRegistry = Dlna.getInstance().getUpnpServiceController().getServiceConnector().getRegistry();
        // Registers mController under its control category. The router notifies a callback only
        // when a route supports that callback's category.
        OutputDeviceManager.getInstance().registerController(DlnaDeviceController.CONTROL_CATEGORY, mController);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Index 0 is always the default local route, because the router adds it in its
        // constructor. Selecting it sends onRouteUnselected for a selected DLNA route, and does
        // nothing if the default is already selected.
        mRouter.selectRoute(mRouter.getRoutes().get(0));
    }

    /**
     * Route ids are expected to end with the device UID, in the form category + "/" + uid. Returns
     * null when no route matches, which tests use to assert that a route is absent.
     */
    private MediaRouter.RouteInfo routeOf(String uid) {
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            if (route.getId().endsWith(uid)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Friendly name is "TV " + uid. The device has an empty first service and a second service
     * listing the named actions.
     */
    private static Device device(String uid, String type, String... actions) {
        Action[] list = new Action[actions.length];
        for (int i = 0; i < actions.length; i++) {
            list[i] = new Action(actions[i]);
        }
        return new Device(uid, type, "TV " + uid, new Service(), new Service(list));
    }

    private static boolean errorLogged() {
        return !ShadowLog.getLogsForTag("AbstractOutputDeviceController").isEmpty();
    }

    @Test
    public void controllableRendererBecomesRemoteRoute() {
        // tv-1 has SetVolume and gets a remote route. tv-2 offers only Play, and nas-1 is a media
        // server, so neither gets a route.
        Device renderer = device("uuid:tv-1", RENDERER, "Play", "SetVolume");
        mRegistry.addDevice(renderer);
        mRegistry.addDevice(device("uuid:tv-2", RENDERER, "Play"));
        mRegistry.addDevice(device("uuid:nas-1", "urn:schemas-upnp-org:device:MediaServer:1", "SetVolume"));

        MediaRouter.RouteInfo route = routeOf("uuid:tv-1");
        assertEquals("TV uuid:tv-1", route.getName());
        assertEquals(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE, route.getPlaybackType());
        assertTrue(route.supportsControlCategory(DlnaDeviceController.CONTROL_CATEGORY));
        assertNull(routeOf("uuid:tv-2"));
        assertNull(routeOf("uuid:nas-1"));

        // Removing the device from the registry is expected to withdraw its route.
        mRegistry.removeDevice(renderer);
        assertNull(routeOf("uuid:tv-1"));
    }

    @Test
    public void selectingRouteGivesControlPoint() throws Exception {
        mRegistry.addDevice(device("uuid:tv-3", RENDERER, "SetVolume"));
        // The future is taken before selection. Its completing afterwards shows selection
        // completes the existing future rather than replacing it.
        Future<ControlPoint> future = mController.getControlPointFuture();

        mRouter.selectRoute(routeOf("uuid:tv-3"));

        assertTrue(future.isDone());
        assertTrue(future.get() instanceof ControlPoint);
        assertEquals("uuid:tv-3", mController.getRenderer().getUID());
        assertSame(routeOf("uuid:tv-3"), OutputDeviceManager.getInstance().getSelectedRoute());
        assertFalse(errorLogged());
    }

    @Test
    public void unknownRouteReportsError() {
        // A route in the controller's category whose UID has no device in the registry. Selecting
        // it is expected to log an error and leave the future pending and the renderer null.
        MediaRouter.RouteInfo stray = new MediaRouter.RouteInfo(DlnaDeviceController.CONTROL_CATEGORY + "/uuid:gone",
                "Gone", MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE, DlnaDeviceController.CONTROL_CATEGORY);
        // selectRoute ignores routes that are not in the router's list, so the route must be added
        // before it can be selected.
        mRouter.addRoute(stray);

        mRouter.selectRoute(stray);

        assertTrue(errorLogged());
        assertFalse(mController.getControlPointFuture().isDone());
        assertNull(mController.getRenderer());
        // The stray route is still selected, so removeRoute first selects the default route, which
        // unselects the stray route, and then drops it.
        mRouter.removeRoute(stray);
    }

    @Test
    public void unselectingTearsDown() {
        Device renderer = device("uuid:tv-4", RENDERER, "SetVolume");
        mRegistry.addDevice(renderer);
        mRouter.selectRoute(routeOf("uuid:tv-4"));
        Future<ControlPoint> used = mController.getControlPointFuture();

        // Losing the selected renderer is expected to log an error, clear the renderer, replace
        // the future with a new pending one, and leave a local route selected.
        mRegistry.removeDevice(renderer);

        assertTrue(errorLogged());
        assertNull(mController.getRenderer());
        assertNotSame(used, mController.getControlPointFuture());
        assertFalse(mController.getControlPointFuture().isDone());
        assertEquals(MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL,
                OutputDeviceManager.getInstance().getSelectedRoute().getPlaybackType());
    }
}
