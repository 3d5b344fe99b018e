package com.pritelor.library.feature.discover.data.remote.api;

/** Error body the discover service sends with a failed response. */
public class DiscoverApiError {
    public String message = "";
    public String title = "";
    public int code;
    public String details = "";
}
