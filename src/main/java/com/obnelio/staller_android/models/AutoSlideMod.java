package com.obnelio.staller_android.models;

/**
 * One slide of the home screen slideshow: an image resource with its title and text.
 */
public class AutoSlideMod {
    private int image;
    private String title;
    private String content;

    public AutoSlideMod(int image, String title, String content) {
        this.image = image;
        this.title = title;
        this.content = content;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
