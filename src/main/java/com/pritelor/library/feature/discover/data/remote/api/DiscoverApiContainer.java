/*
 * Plain field holder for one container, with no logic. title starts empty rather than null;
 * maxVisibleCount is a boxed Integer, so it stays null when unset.
 */
package com.pritelor.library.feature.discover.data.remote.api;

/** One container (welcome, featured_sessions, up_next, recommendations) of a discover screen. */
public class DiscoverApiContainer {
    public String id;
    public String type;
    public int sortOrder;
    public String title = "";
    public String subtitle;
    public String bgColor;
    public Integer maxVisibleCount;
    public String objectType;
    public String objectSubtype;
    public String detailsDisplayType;
    public String source;
    public String timeframe;
    public DiscoverApiAction action;
    public DiscoverApiImage image;
}
