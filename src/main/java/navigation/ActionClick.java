package navigation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request to open a screen of the app: a path, such as "/event", and its query parameters. It
 * travels as a Uri (the "navigation" extra or argument) and is posted on the event bus to be
 * shown by the main screen, which finds the screen for the path in the route table.
 */
public class ActionClick {

    /** Query keys */
    public static final String KEY_TITLE = "title";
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

    /**
     * @param withQuery whether the query parameters are part of the text
     */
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

    public void setServerId(String serverId) {
        setParameter(KEY_SERVER_ID, serverId);
    }

    public void setTable(String table) {
        setParameter(KEY_TABLE, table);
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
