/*
 * Runs InitCommand and LogoutCommand synchronously against the local ApiServer and checks the
 * static state they leave behind: API availability, the Session API URL, the logged-in user, the
 * stored credentials and the current stream quality. Credentials are set through AccountHelper
 * before init runs. saveAuth stores them in the context, and logout is expected to remove them.
 */
package com.calvezo.app.util.AsyncTaskManager.Command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Channel;
import com.calvezo.app.api.model.Group;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InitAndLogoutCommandTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startServer();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void initOpensSessionRestoresUserAndLoadsChannels() {
        // setAuthSetting sets the credentials and saveAuth stores them in mContext. InitCommand is
        // expected to log in with them and restore the user.
        AccountHelper.setAuthSetting("viewer@example.com", "secret");
        AccountHelper.saveAuth(mContext);

        // run returns a map whose "channels" and "groups" entries hold the lists loaded once the
        // session is open.
        Map<String, Object> data = (Map<String, Object>) new InitCommand(mContext).run();

        assertTrue(API.isAvailable());
        assertTrue(Session.getApiUrl().endsWith("/api/"));
        assertEquals("viewer@example.com", API.getInstance().getUser().getEmail());
        List<Channel> channels = (List<Channel>) data.get("channels");
        assertEquals(4, channels.size());
        assertEquals("World News", channels.get(0).getName());
        // Each channel carries several streams. The second stream of the first channel is expected
        // to be HIGH quality.
        assertEquals(Stream.StreamQuality.HIGH, channels.get(0).getStreams().get(1).getQuality());
        assertEquals(3, ((List<Group>) data.get("groups")).size());
    }

    @Test
    public void wrongStoredPasswordLeavesNoUser() {
        // A failed login does not fail init: run still returns data and the API becomes available,
        // but no user is set.
        AccountHelper.setAuthSetting("viewer@example.com", "wrong");

        assertNotNull(new InitCommand(mContext).run());

        assertTrue(API.isAvailable());
        assertNull(API.getInstance().getUser());
    }

    @Test
    public void withoutServerInitGivesNull() {
        // With the API URL pointing at port 1, where no server is expected, run returns null and
        // the API stays unavailable.
        API.androidApiUrl = "http://localhost:1";

        assertNull(new InitCommand(mContext).run());
        assertFalse(API.isAvailable());
    }

    @Test
    public void logoutClearsLoginAndQuality() {
        AccountHelper.setAuthSetting("viewer@example.com", "secret");
        AccountHelper.saveAuth(mContext);
        new InitCommand(mContext).run();
        // Raises the stream quality first, so that the reset to LOW after logout can be observed.
        Stream.setCurrentStreamQuality(true);

        new LogoutCommand(mContext).run();

        assertNull(AccountHelper.getAuthSetting(mContext));
        assertNull(API.getInstance().getUser());
        assertFalse(API.getInstance().isLoggedIn());
        assertEquals(Stream.StreamQuality.LOW, Stream.getCurrentStreamQuality());
    }
}
