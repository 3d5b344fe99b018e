package com.pritelor.library.feature.discover.data.remote.api;

import java.util.List;

/** One discover screen as the discover service sends it. */
public class DiscoverApiScreen {
    public String id;
    public String name;
    public List<DiscoverApiContainer> containers;
}
