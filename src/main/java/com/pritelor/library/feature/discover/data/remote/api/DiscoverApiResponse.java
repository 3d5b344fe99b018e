package com.pritelor.library.feature.discover.data.remote.api;

import java.util.List;

/** Body of the discover service's screens response: {@code {"screens": [...]}}. */
public class DiscoverApiResponse {
    public List<DiscoverApiScreen> screens;
}
