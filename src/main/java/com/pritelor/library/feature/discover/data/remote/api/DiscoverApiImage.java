package com.pritelor.library.feature.discover.data.remote.api;

/** Image of a container with its size in pixels. */
public class DiscoverApiImage {
    public String url;
    public int width;
    public int height;
}
