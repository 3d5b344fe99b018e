package navigation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request to open a screen of the app: a path, such as "/event", and its query parameters. It
 * travels as a Uri (the "navigation" extra or argument) and is posted on the event bus to be
 * shown by the main screen, which finds the screen for the path in the route table.
 */
public class ActionClick implements NavDestination {

    /** Query keys */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_ID = "id";
    public static final String KEY_PARAM = "param";
    public static final String KEY_SERVER_ID = "server_id";
    public static final String KEY_TABLE = "table";
    public static final String KEY_TAB = "tab";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_VOICE_REPLY = "voice_reply";
    public static final String KEY_AUTO_OPEN = "auto_open";

    /**
     * Path to the class name of the fragment that shows it
     */
    private static final Map<String, String> ROUTES = new ConcurrentHashMap<>();

    private final String scheme;
    private final String authority;
    private final String path;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public ActionClick(Uri uri) {
        scheme = uri.getScheme();
        authority = uri.getEncodedAuthority();
        path = TextUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                parameters.put(name, uri.getQueryParameter(name));
            }
        }
    }

    /** Opens the object's page: its type's path and its id. */
    public ActionClick(com.selbero.azimov.model.DataObject object) {
        this("/" + object.getType());
        setItemId(String.valueOf(object.getId()));
    }

    /** The tab the screen opens on; null: its first. */
    public void setDefaultTab(String tab) {
        if (tab != null) {
            setParameter(KEY_TAB, tab);
        }
    }

    public ActionClick(String link) {
        this(Uri.parse(link));
    }

    /**
     * Shows the fragment class for a path; a later registration for the same path replaces the
     * earlier one.
     */
    public static void registerRoute(String path, String className) {
        ROUTES.put(path, className);
    }

    /**
     * @return the fragment class name registered for the path, or null
     */
    public static String getRoute(String path) {
        return path == null ? null : ROUTES.get(path);
    }

    /**
     * @return the code of this app, the "appCode" that links to it name
     */
    public static String currentAppCode() {
        return ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getAppCode();
    }

    /**
     * @return true when a screen is registered for this path
     */
    public boolean hasRoute() {
        return getRoute(path) != null;
    }

    /**
     * Builds the screen for this path, with this navigation as its "navigation" argument.
     *
     * @return the fragment, or null when no screen for the path is registered or in the app
     */
    public Fragment createFragment() {
        String className = getRoute(path);
        if (className == null) {
            return null;
        }
        Fragment fragment;
        try {
            fragment = new FragmentFactory().instantiate(getClass().getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            Log.w("ActionClick", "No screen " + className + " for " + path, e);
            return null;
        }
        Bundle arguments = new Bundle();
        // the link's parameters are the screen's arguments too (a session's polls read "details_session_id")
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            arguments.putString(entry.getKey(), entry.getValue());
        }
        arguments.putParcelable("navigation", toUri());
        fragment.setArguments(arguments);
        return fragment;
    }

    public Uri toUri() {
        Uri.Builder builder = new Uri.Builder().path(path);
        if (scheme != null) {
            builder.scheme(scheme);
        }
        if (authority != null) {
            builder.encodedAuthority(authority);
        }
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    public Uri getUri() {
        return toUri();
    }

    @Override
    public String url() {
        return getParameter(KEY_URL);
    }

    @Override
    public String title() {
        return getTitle();
    }

    @Override
    public com.selbero.azimov.model.DataObject entity() {
        return new app.detail.model.DetailAction(this).dataObject();
    }

    @Override
    public String urlString(boolean withQuery) {
        return withQuery ? toUri().toString() : path;
    }

    public String getPath() {
        return path;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public void setParameter(String name, String value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
    }

    public String getTitle() {
        return getParameter(KEY_TITLE);
    }

    public void setTitle(String title) {
        setParameter(KEY_TITLE, title);
    }

    public String getItemId() {
        return getParameter(KEY_ID);
    }

    public void setItemId(String id) {
        setParameter(KEY_ID, id);
    }

    public long getEventId() {
        return getLong(KEY_ID, -1L);
    }

    public void setEventId(long id) {
        setParameter(KEY_ID, String.valueOf(id));
    }

    public String getParameter() {
        return getParameter(KEY_PARAM);
    }

    public void setParams(String param) {
        setParameter(KEY_PARAM, param);
    }

    public void setParameter(String param) {
        setParams(param);
    }

    public void setServerId(String serverId) {
        setParameter(KEY_SERVER_ID, serverId);
    }

    public void setTable(String table) {
        setParameter(KEY_TABLE, table);
    }

    public String getServerId() {
        return getParameter(KEY_SERVER_ID);
    }

    public String getTable() {
        return getParameter(KEY_TABLE);
    }

    /**
     * @return the tab the screen opens on, -1 when none is requested
     */
    public int getTabPosition() {
        return (int) getLong(KEY_TAB, -1L);
    }

    public String getUsername() {
        return getParameter(KEY_USERNAME);
    }

    public String getPassword() {
        return getParameter(KEY_PASSWORD);
    }

    /**
     * @return true when the link carries a user name and a password to log in with
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getPassword());
    }

    public String getVoiceReply() {
        return getParameter(KEY_VOICE_REPLY);
    }

    /**
     * Carries the text the user replied from a notification.
     */
    public void setVoiceReply(String reply) {
        setParameter(KEY_VOICE_REPLY, reply);
    }

    public boolean isAutoOpen() {
        return Boolean.parseBoolean(getParameter(KEY_AUTO_OPEN));
    }

    /**
     * Asks the screen to open its single entry by itself.
     */
    public void setAutoOpen(Boolean autoOpen) {
        setParameter(KEY_AUTO_OPEN, autoOpen == null ? null : autoOpen.toString());
    }

    // Values carried in the query, each under its own key.

    /** What the screen is asked to do on opening, such as "send_feedback". */
    public String getAction() {
        return getParameter("action");
    }

    public String getType() {
        return getParameter("type");
    }

    public String getSource() {
        return getParameter("source");
    }

    public String getContextId() {
        return getParameter("context_id");
    }

    public String getVenueId() {
        return getParameter("venue_id");
    }

    public String getTargetUuid() {
        return getParameter("target_uuid");
    }

    public String getTargetUri() {
        return getParameter("target_uri");
    }

    public String getBackground() {
        return getParameter("background");
    }

    public String getAnchor() {
        return getParameter("anchor");
    }

    /** Which sessions a list shows by their times: "now" or "next"; null for all. */
    public String getTimeFilter() {
        return getParameter("time_filter");
    }

    public String getMediaSource() {
        return getParameter("media_source");
    }

    /** The file that the item shows: an image's URL, a bundled video's name. */
    public String getFileName() {
        return getParameter("file_name");
    }

    public String getImageUrl() {
        return getParameter("image_url");
    }

    public String getText() {
        return getParameter("text");
    }

    public String getUuid() {
        return getParameter("uuid");
    }

    public String getHostType() {
        return getParameter("host_type");
    }

    public String getQuery() {
        return getParameter("query");
    }

    public String getUrl() {
        return getParameter("url");
    }

    public String getBackupUrl() {
        return getParameter("backup_url");
    }

    public String getAssetName() {
        return getParameter("asset_name");
    }

    public String getPostBody() {
        return getParameter("post_body");
    }

    public String getWebViewMode() {
        return getParameter("web_view_mode");
    }

    public String getHtml() {
        return getParameter("html");
    }

    public String getContentType() {
        return getParameter("content_type");
    }

    public String getAdPage() {
        return getParameter("ad_page");
    }

    public String getPayload() {
        return getParameter("param");
    }

    public long getSerial() {
        return getLong("serial", -1L);
    }

    public long getEventSerial() {
        return getLong("event_serial", -1L);
    }

    public long getListId() {
        return getLong("list_id", -1L);
    }

    public long getContentId() {
        return getLong("content_id", -1L);
    }

    public int getIndex() {
        return (int) getLong("index", -1L);
    }

    public int getSelectedIndex() {
        return (int) getLong("selected_index", -1L);
    }

    public boolean getShowEndTime() {
        return Boolean.parseBoolean(getParameter("show_end_time"));
    }

    public boolean getFilterUpcoming() {
        return Boolean.parseBoolean(getParameter("filter_upcoming"));
    }

    public boolean requiresLogin() {
        return Boolean.parseBoolean(getParameter("requires_login"));
    }

    public boolean opensExternally() {
        return Boolean.parseBoolean(getParameter("external"));
    }

    public boolean hidesActionBar() {
        return Boolean.parseBoolean(getParameter("hide_action_bar"));
    }

    public boolean requestsLandscape() {
        return Boolean.parseBoolean(getParameter("landscape"));
    }

    public boolean isCustomMap() {
        return Boolean.parseBoolean(getParameter("custom_map"));
    }

    public void setTargetId(String value) {
        setParameter("target_uuid", value);
    }

    public void setHostType(String value) {
        setParameter("host_type", value);
    }

    public void setPayload(String value) {
        setParameter("param", value);
    }

    public String getParam(String name) {
        return getParameter(name);
    }

    /**
     * @return the parts of the type, split on "|"; null without a type
     */
    public List<String> getTypeParts() {
        String type = getType();
        return type == null ? null : Arrays.asList(type.split("\\|"));
    }

    /**
     * @return the display types of the detail screen, from the comma-separated "display_types"
     */
    public List<String> getDetailDisplayTypes() {
        String types = getParameter("display_types");
        return types == null || types.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(types.split(","));
    }

    /**
     * @return the tab types of a tabbed screen, from the comma-separated "tab_types"
     */
    public String[] getTabTypes() {
        String types = getParameter("tab_types");
        return types == null || types.isEmpty() ? new String[0] : types.split(",");
    }

    private long getLong(String name, long defaultValue) {
        String value = getParameter(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return toUri().toString();
    }
}
