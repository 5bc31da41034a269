/*
 * Checks RecommendationsService against the local ApiServer, which is reached by setting the JVM's
 * HTTP proxy properties instead of changing the service's host. Covers the blocking calls for all
 * recommendations and for one item's related recommendations, the callback form of the related
 * call, a null result when the connection fails, and the content URI of the recommended media
 * table. The proxy properties are JVM-wide, so tearDown clears them after each test.
 */
package com.calvezo.app.api.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary;
import com.calvezo.mediainfo.model.media.MediaType;
import com.calvezo.mediainfo.model.recomendation.RecommendedMediaInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The service's fixed host is reached through the JVM's HTTP proxy setting, which points at the
 * stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {

    /**
     * http.proxyHost and http.proxyPort are the standard system properties that Java's URL
     * connections consult when no explicit proxy is given, so requests to the service's host are
     * routed to this port on localhost.
     */
    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void returnsServerRecommendations() throws Exception {
        proxyTo(ApiTestSupport.startServer().getPort());
        RecommendationsService service = new RecommendationsService();

        List<RecommendedMediaInfo> all = service.getRecommendedMedia();
        // The server is expected to list three recommendations, the third of which is a series.
        assertEquals(3, all.size());
        assertEquals(MediaType.SERIES, all.get(2).getType());

        List<RecommendedMediaInfo> related = service.getRecommendedMediaSpecific(MediaType.MOVIE, "101");
        assertEquals(1, related.size());
        assertEquals("Night Train", related.get(0).getTitle());

        final AtomicReference<List<RecommendedMediaInfo>> received = new AtomicReference<>();
        // Only success writes to received; failure is empty. The await below therefore ends with a
        // value only after a successful callback has delivered the list.
        service.getRecommendedMediaSpecific(MediaType.SERIES, "999", new Callback<List<RecommendedMediaInfo>>() {
            @Override
            public void success(List<RecommendedMediaInfo> media, Response response) {
                received.set(media);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        ApiTestSupport.await(() -> received.get() != null);
        assertEquals("Harbour Lights", received.get().get(0).getTitle());
    }

    @Test
    public void failedCallGivesNull() {
        // Points the proxy at port 1, where no server is expected, so the request fails. The
        // service is expected to return null rather than throw.
        proxyTo(1);

        assertNull(new RecommendationsService().getRecommendedMedia());
    }

    @Test
    public void contentUriNamesProviderAndTable() {
        assertEquals("content://com.live.stream.tv.provider.MediaInfoProvider/recommended_media",
                MediaInfoDictionary.RecommendedMediaTable.CONTENT_URI.toString());
    }
}
