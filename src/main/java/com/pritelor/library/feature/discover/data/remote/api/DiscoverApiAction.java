package com.pritelor.library.feature.discover.data.remote.api;

/** Call to action of a container: its label and the link it opens. */
public class DiscoverApiAction {
    public String title = "";
    public String link = "";
}
