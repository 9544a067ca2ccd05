// Stand-in for the welcome-tour library's configuration: the pages and how the tour shows them.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {

    int backgroundColorResId;
    String titleTypefacePath;
    String headerTypefacePath;
    final List<BasicPage> pages = new ArrayList<>();
    boolean canSkip = true;
    boolean swipeToDismiss;

    int pageCount() {
        return pages.size();
    }

    public static class Builder {
        private final WelcomeConfiguration configuration = new WelcomeConfiguration();

        /**
         * The context is ignored here, while the library's builder keeps it to look up resources.
         */
        public Builder(Context context) {
        }

        public Builder defaultBackgroundColor(int colorResId) {
            configuration.backgroundColorResId = colorResId;
            return this;
        }

        public Builder defaultTitleTypefacePath(String path) {
            configuration.titleTypefacePath = path;
            return this;
        }

        public Builder defaultHeaderTypefacePath(String path) {
            configuration.headerTypefacePath = path;
            return this;
        }

        public Builder page(BasicPage page) {
            configuration.pages.add(page);
            return this;
        }

        public Builder canSkip(boolean canSkip) {
            configuration.canSkip = canSkip;
            return this;
        }

        public Builder swipeToDismiss(boolean swipeToDismiss) {
            configuration.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public WelcomeConfiguration build() {
            return configuration;
        }
    }
}
