// Stand-in for the welcome-tour library's page: an image, a title and a text.
package com.stephentuso.welcome;

public class BasicPage {

    final int drawableResId;
    final String title;
    final String description;

    public BasicPage(int drawableResId, String title, String description) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.description = description;
    }
}
