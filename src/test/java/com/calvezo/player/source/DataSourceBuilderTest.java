/*
 * Checks how DataSourceBuilder chooses between QualityDataSource and SingleDataSource from the
 * streams it is given. Two or more streams with distinct quality labels are expected to give a
 * quality source that keeps the first stream for each label. A lone stream, or a set that includes
 * an unlabelled stream, gives a single source holding the first stream. A builder with no usable
 * stream throws IllegalArgumentException. Two Stream classes appear: the app's model Stream held
 * in the fields, and the player's Stream, whose StreamQuality enum selects the quality.
 */
package com.calvezo.player.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvezo.app.api.model.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataSourceBuilderTest {

    /**
     * The "sd" and "hd" labels are expected to map to LOW and HIGH quality. mPlain has no label.
     */
    private final Stream mSd = new Stream("http://localhost/sd", "sd");
    private final Stream mHd = new Stream("http://localhost/hd", "hd");
    private final Stream mPlain = new Stream("http://localhost/plain");

    @Test
    public void buildsQualitySourceAndSwitchesQuality() {
        // setActiveStream(HIGH) selects mHd. setQuality(LOW) then switches to mSd and also returns
        // it.
        DataSource source = new DataSourceBuilder(Arrays.asList(mSd, mHd))
                .setLive(true)
                .setActiveStream(com.calvezo.player.source.Stream.StreamQuality.HIGH)
                .build();

        QualityDataSource quality = (QualityDataSource) source;
        assertSame(mHd, quality.getStream());
        assertEquals(Arrays.asList(mSd, mHd), quality.getStreamList());
        assertSame(mSd, quality.setQuality(com.calvezo.player.source.Stream.StreamQuality.LOW));
        assertSame(mSd, quality.getStream());
    }

    @Test
    public void oneStreamMakesBasicSource() {
        assertSame(mPlain, ((SingleDataSource) new DataSourceBuilder(mPlain).build()).getStream());
        // a lone quality stream is basic too
        assertTrue(new DataSourceBuilder(mHd).build() instanceof SingleDataSource);
    }

    @Test
    public void rejectsMixedExtraAndRepeatedStreams() {
        // A labelled stream followed by an unlabelled one gives a single source holding the first
        // stream added, mSd.
        DataSource mixed = new DataSourceBuilder().add(mSd).add(mPlain).build();
        assertTrue(mixed instanceof SingleDataSource);
        assertSame(mSd, mixed.getStream());

        DataSource basic = new DataSourceBuilder().add(mPlain).add(new Stream("http://localhost/2")).build();
        assertSame(mPlain, basic.getStream());

        // The second "sd" and second "hd" streams are dropped, keeping the first stream of each
        // label in the order they were added.
        QualityDataSource quality = (QualityDataSource) new DataSourceBuilder()
                .add(mSd).add(new Stream("http://localhost/sd2", "sd")).add(mHd)
                .add(new Stream("http://localhost/hd2", "hd")).build();
        assertEquals(Arrays.asList(mSd, mHd), quality.getStreamList());
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyBuilderThrows() {
        // Adding only a null stream leaves nothing to build from, so build throws.
        new DataSourceBuilder().add((com.calvezo.player.source.Stream) null).build();
    }

    @Test
    public void unknownOrAbsentQualityKeepsSelection() {
        QualityDataSource source = (QualityDataSource) new DataSourceBuilder()
                .add(mSd).add(mHd).build();
        // With no active quality set, the first stream added is selected. A null or UNKNOWN
        // quality leaves that selection unchanged and returns it.
        assertSame(mSd, source.getStream());
        assertSame(mSd, source.setQuality(null));
        assertSame(mSd, source.setQuality(com.calvezo.player.source.Stream.StreamQuality.UNKNOWN));

        QualityDataSource onlyHd = (QualityDataSource) new DataSourceBuilder()
                .add(mHd).add(mSd).setActiveStream(com.calvezo.player.source.Stream.StreamQuality.UNKNOWN).build();
        assertSame(mHd, onlyHd.getStream());
    }
}
