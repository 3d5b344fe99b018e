/*
 * Extends ApiRequest with token and signature handling for endpoints described by a
 * DiscoverIntent. When the endpoint needs an auth token, getClient returns a second shared client
 * layered on the base one with session interceptors, getParams adds the token as a parameter, and
 * buildUrl also puts it in the query for POST. buildUrl further appends a role when withAuth was
 * called and, for secure endpoints while online, a random id, the body length and a signature over
 * the URL built so far.
 */
package app.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.network.interceptors.ApiClient;

import auth.RoleSet;
import auth.TokenProvider;
import auth.UserRole;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;
import com.pritelor.core.user.AuthToken;
import com.pritelor.core.user.UserSession;
import com.selbero.azimov.Controller;

import endpoints.DiscoverIntent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import urls.UrlUtils;

import util.Logger;
import util.NetworkUtil;
import util.UiThread;

public class TokenApiRequest extends ApiRequest {

    /**
     * Built from the base client's builder the first time a request needs a token, then shared by
     * all such requests.
     */
    protected static OkHttpClient sharedTokenClient;
    private final DiscoverIntent requestSpec;
    private final UserSession userSession;
    private boolean authRequired = false;

    protected TokenApiRequest(Context context, DiscoverIntent requestSpec) {
        this(context, ServiceLocator.getInstance().get(AppInfoProvider.class), ServiceLocator.getInstance().get(UserSession.class), requestSpec, requestSpec.getUrl());
    }

    protected TokenApiRequest(Context context, AppInfoProvider event, UserSession userSession, DiscoverIntent requestSpec, String url) {
        super(context, url, event);
        this.requestSpec = requestSpec;
        this.userSession = userSession;
    }

    public static TokenApiRequest create(final DiscoverIntent requestSpec) {
        return new TokenApiRequest(Controller.getAppContext(), requestSpec);
    }

    /**
     * The signature covers the path and query present when it is computed, so it includes the id
     * and cl values but nothing appended later. For POST, cl is the body length, or -1 when there
     * is no body or its length can't be read.
     */
    private void appendAuthParams(Uri.Builder builder) {
        if (requestSpec.isSecure() && NetworkUtil.isOnline()) {
            final String id = UUID.randomUUID().toString();
            builder.appendQueryParameter("id", id);
            if ("POST".equals(method)) {
                long size = -1;
                // buildBody keeps its first result, so this is the same body buildRequest sends.
                RequestBody body = buildBody();
                if (body != null) {
                    try {
                        size = body.contentLength();
                    } catch (IOException ex) {
                        // ignored
                    }
                }
                builder.appendQueryParameter("cl", String.valueOf(size));
            }
            try {
                // getFile returns the path plus query without scheme or host, so only that part is
                // signed.
                final String url = new URL(builder.toString()).getFile();
                final String signedUrl = NetworkUtil.signUrl(url);
                builder.appendQueryParameter("auth", signedUrl);
            } catch (MalformedURLException ex) {
                Logger.error("EbApiRequest", ex.getMessage());
            }
        }
    }

    protected boolean requiresAuth() {
        return requestSpec.needsAuthToken();
    }

    public TokenApiRequest withAuth() {
        authRequired = true;
        return this;
    }

    @Override
    protected OkHttpClient getClient() {
        final OkHttpClient defaultClient = super.getClient();
        // Requests that don't need a token use the base client unchanged.
        if (requiresAuth()) {
            if (sharedTokenClient == null) {
                sharedTokenClient =
                    new ApiClient.Builder(defaultClient.newBuilder())
                        .withUserManager(userSession)
                        .withDefaultInterceptors(userSession, event, DiscoverIntent.getBaseUrl(), new AuthFailureHandler())
                        .withHttpsRedirect()
                        .build();
            }
            return sharedTokenClient;
        }
        return defaultClient;
    }

    @Override
    protected Map<String, Object> getParams() {
        final Map<String, Object> params = super.getParams();
        // Throws rather than send a request without a token; execute turns the exception into a
        // failed callback.
        if (requiresAuth()) {
            String authToken = null;
            final AuthToken token = TokenProvider.getAuthToken(userSession);
            if (token != null) {
                authToken = token.getToken();
            }
            if (TextUtils.isEmpty(authToken)) {
                throw new IllegalStateException("Request (" + UrlUtils.toLogString(url) + ") needs a token but no token is set");
            }
            params.put("token", authToken);
        }
        return params;
    }

    @Override
    public Uri buildUrl() {
        final Uri result = super.buildUrl();
        final Uri.Builder builder = result.buildUpon();
        // For POST the token goes into the query string as well as into the body through
        // getParams.
        if (getMethod().equals("POST")) {
            if (requiresAuth()) {
                String tokenValue = null;
                final AuthToken token = TokenProvider.getAuthToken(userSession);
                if (token != null) {
                    tokenValue = token.getToken();
                }
                if (TextUtils.isEmpty(tokenValue)) {
                    throw new IllegalStateException("Request (" + UrlUtils.toLogString(result) + ") needs a token but no token is set");
                }
                builder.appendQueryParameter("token", tokenValue);
            }
        }
        // A saved role is used first; without one, a user with exactly one role sends that role,
        // and with none or several no role parameter is added.
        if (authRequired) {
            String role = (String) SyncPreferences.getValue("Sync_user_game_role", "");
            if (TextUtils.isEmpty(role)) {
                // if there is just one role, set it
                final RoleSet roleSet = userSession.getUserRoles();
                if (roleSet != null) {
                    final List<UserRole> roles = roleSet.getRoles();
                    if (roles.size() == 1) {
                        role = roles.get(0).getName();
                    }
                }
            }
            if (UiThread.isNotEmpty(role)) {
                builder.appendQueryParameter("role", role);
            }
        }
        appendAuthParams(builder);
        return builder.build();
    }
}
