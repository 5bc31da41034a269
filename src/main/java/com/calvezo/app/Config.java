package com.calvezo.app;

public final class Config {

    public static final class Demand {
        /**
         * When true every stream plays TEST_VIDEO_STUB_URL instead of its own url.
         */
        public static final boolean USE_TEST_VIDEO_STUB = false;
        public static final String TEST_VIDEO_STUB_URL = "http://localhost:8086/stub/video.mp4";
    }
}
