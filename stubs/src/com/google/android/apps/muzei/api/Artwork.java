/*
 * Holds an artwork's title, byline, image URI, token and view intent, set only through the nested
 * Builder, whose build returns the instance it filled.
 */
package com.google.android.apps.muzei.api;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Muzei API's Artwork (the API is not served): what an art source publishes, with
 * only the members that GlazeRemoteSource and the host's part call.
 */
public class Artwork {

    private String title;
    private String byline;
    private Uri imageUri;
    private String token;
    private Intent viewIntent;

    public String getTitle() {
        return title;
    }

    public String getByline() {
        return byline;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getToken() {
        return token;
    }

    public Intent getViewIntent() {
        return viewIntent;
    }

    public static class Builder {

        private final Artwork artwork = new Artwork();

        public Builder title(String title) {
            artwork.title = title;
            return this;
        }

        public Builder byline(String byline) {
            artwork.byline = byline;
            return this;
        }

        public Builder imageUri(Uri imageUri) {
            artwork.imageUri = imageUri;
            return this;
        }

        public Builder token(String token) {
            artwork.token = token;
            return this;
        }

        public Builder viewIntent(Intent viewIntent) {
            artwork.viewIntent = viewIntent;
            return this;
        }

        public Artwork build() {
            return artwork;
        }
    }
}
