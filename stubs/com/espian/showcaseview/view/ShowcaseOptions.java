/*
 * Stand-in for the showcase library's options (the library is not served): the builder with the
 * setters the drawer calls; ShowcaseManager shows the showcase itself.
 */
package com.espian.showcaseview.view;

public final class ShowcaseOptions {

    private ShowcaseOptions() {
    }

    public static final class Builder {
        public Builder setShowcaseId(int id) {
            return this;
        }

        public Builder setShotType(int shotType) {
            return this;
        }

        public Builder setFadeInDuration(long duration) {
            return this;
        }

        public Builder setFadeOutDuration(long duration) {
            return this;
        }

        public Builder setScale(float scale) {
            return this;
        }

        public ShowcaseOptions create() {
            return new ShowcaseOptions();
        }
    }
}
