/*
 * Runs the video-on-demand catalogue against a local ApiServer. setUp starts the server,
 * initialises the API singleton and binds a Robolectric-built VodService, so that DemandActivity
 * can reach the service when it is created. The screen tests then read the rows from the adapter
 * that the activity puts on its list. The remaining tests check CatalogueRequest cache keys and
 * equality, and a JSON round trip of ContentItem lists through the app's Gson factory.
 */
package com.calvezo.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.app.R;
import com.calvezo.app.activity.DemandActivity;
import com.calvezo.app.api.contoller.vod.CatalogueRequest;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.app.api.model.vod.Movie;
import com.calvezo.app.api.model.vod.Series;
import com.calvezo.app.api.util.GsonFactoryImpl;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VodCatalogueTest {

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ApiTestSupport.startServer();
        API.getInstance().init();
        Application application = RuntimeEnvironment.getApplication();
        VodService service = Robolectric.setupService(VodService.class);
        // Robolectric does not perform real service binding. Registering the binder returned by
        // onBind means any bindService call for VodService's component gets this in-process
        // service instance.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, VodService.class),
                service.onBind(new Intent(application, VodService.class)));
    }

    /**
     * Builds DemandActivity through its full lifecycle, then polls until the list has an adapter,
     * because the rows only appear once the catalogue has arrived. Returns that adapter so tests
     * can read the rows.
     */
    private ListAdapter showCatalogue() {
        final DemandActivity activity = Robolectric.buildActivity(DemandActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.demand_list);
        ApiTestSupport.await(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void demandScreenListsTitlesWithGenres() {
        ListAdapter rows = showCatalogue();

        // The server's catalogue is expected to give two rows. Each row item is a map of display
        // strings keyed "title" and "genres", with several genres joined by ", ".
        assertEquals(2, rows.getCount());
        Map<String, String> movie = (Map<String, String>) rows.getItem(0);
        assertEquals("The Long Road", movie.get("title"));
        assertEquals("Drama, Adventure", movie.get("genres"));
        assertEquals("Harbour Lights", ((Map<String, String>) rows.getItem(1)).get("title"));
    }

    @Test
    public void goneSessionIsRenewedOnce() {
        String oldSession = Session.getSession();
        // Makes the server reject the current session. The screen still loading two rows, together
        // with a different session id afterwards, shows the client got a new session and repeated
        // the request.
        mServer.expireSessions();

        assertEquals(2, showCatalogue().getCount());
        assertNotEquals(oldSession, Session.getSession());
    }

    @Test
    public void cacheKeyFollowsCacheVersion() {
        CatalogueRequest request = new CatalogueRequest();
        // The anonymous subclass changes only getCacheVersion, to 3. Two default requests must
        // give equal keys and be equal to each other, while a different version must change the
        // key.
        CatalogueRequest nextVersion = new CatalogueRequest() {
            @Override
            public int getCacheVersion() {
                return 3;
            }
        };

        assertEquals(new CatalogueRequest().getRequestCacheKey(), request.getRequestCacheKey());
        assertNotEquals(request.getRequestCacheKey(), nextVersion.getRequestCacheKey());
        assertTrue(request.equals(new CatalogueRequest()));
    }

    @Test
    public void contentItemsRoundTripThroughJson() {
        Gson gson = new GsonFactoryImpl().create();
        // type_id 0 is expected to parse as a Movie and 1 as a Series. The preview logo comes from
        // the nested thumb_220p url "t", not from the poster's own url "p". The series' first
        // episode is the first entry of episodes, 7.
        ContentItem.List items = gson.fromJson("[{\"type_id\":0,\"id\":1,\"title\":\"M\",\"genres\":[{\"name\":\"Drama\"}],"
                + "\"poster\":{\"url\":\"p\",\"thumbs\":{\"thumb_220p\":{\"url\":\"t\"}}},\"parent_id\":3},"
                + "{\"type_id\":1,\"id\":2,\"title\":\"S\",\"genres\":[],\"episodes\":[7,8]}]", ContentItem.List.class);

        // Serialising and parsing again checks that toJson writes type_id and the nested fields
        // back, so the second parse rebuilds the same subclasses with the same values.
        ContentItem.List again = gson.fromJson(gson.toJson(items), ContentItem.List.class);

        Movie movie = (Movie) again.get(0);
        assertEquals("M", movie.getTitle());
        assertEquals("Drama", movie.getGenresAsCommaString());
        assertEquals("t", movie.getPreviewLogoAsString());
        assertEquals(3, movie.getParentId());
        assertEquals(7, ((Series) again.get(1)).getFirstEpisode());
    }
}
