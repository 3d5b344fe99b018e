/*
 * Builds and sends one HTTP request through OkHttp using a fluent builder: the with*, as*, get and
 * delete calls only record settings on the instance, and nothing is built until run or execute.
 * run gets a lazily created client shared by every instance, buildRequest turns the recorded
 * method, params and body into an OkHttp Request, and the call is enqueued with this object as its
 * Callback. onResponse reads the body as a string and passes it to the ResponseCallback; the array
 * and object wrappers parse that string as JSON before handing it on. getParams writes into the
 * params map, so the body and the URL both see the version and pid entries.
 */
package app.api;

import android.content.Context;
import android.net.Uri;

import app.network.interceptors.ApiClient;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;
import com.selbero.azimov.model.AppPreferences;

import common.ResponseCallback;

import http.StatusFilter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import urls.UrlUtils;

import util.Logger;
import util.Timestamps;
import util.UiThread;

public class ApiRequest implements Runnable, Callback {

    /**
     * Created by getClient on first use and then reused by every ApiRequest; TokenApiRequest
     * builds its token client on top of it.
     */
    protected static OkHttpClient sharedClient;
    protected final Context context;
    protected final Uri url;
    /**
     * Supplies app information to the client builder and, when withPid was called, the profile id
     * sent as the pid parameter.
     */
    protected final AppInfoProvider event;

    /**
     * Collects the caller's headers; buildRequest later adds the Accept header, method, body and
     * URL to this same builder.
     */
    protected final Request.Builder headersBuilder;
    protected boolean pidRequired = false;
    protected boolean acceptsJson = false;
    /**
     * versionValue is read from the preference named by versionKey and sent under the parameter
     * name held in versionParam.
     */
    private String versionParam = "version",
        versionKey, versionValue;
    /**
     * When not empty, a successful response stores the current timestamp under this preference
     * key.
     */
    private String cacheKey;
    /**
     * When not empty, the JSON callbacks read the payload from this member of the top-level object
     * instead of using the whole body.
     */
    private String responseKey;
    /**
     * Defaults to POST; buildRequest throws for any value outside GET, HEAD, POST, PUT, PATCH and
     * DELETE.
     */
    protected String method = "POST";
    /**
     * Chooses how buildBody encodes the request: JSON, form, or a raw file or string typed with
     * this value; null leaves the choice to whichever body field is set.
     */
    private String contentType = null;
    protected ResponseCallback callback = null;
    private File bodyFile = null;
    private String bodyString = null;
    private RequestBody requestBody = null;
    private JSONObject jsonBody = null;
    /**
     * Starts as an empty map so getParams can always put into it; withParams replaces it with the
     * caller's map, which getParams then writes into.
     */
    private Map<String, Object> params = new HashMap<>();
    private StatusFilter statusFilter;

    /**
     * Receives the parsed array, or null when the body is empty or fails to parse; a parse error
     * also turns success false.
     */
    public interface ArrayCallback {
        void onResult(boolean success, ApiRequest request, JSONArray response);
    }
    public interface ObjectCallback {
        void onResult(boolean success, ApiRequest request, JSONObject response);
    }

    /**
     * The URL is parsed once here; buildUrl appends query parameters to a copy, so this Uri stays
     * as given.
     */
    protected ApiRequest(Context context, String url, AppInfoProvider eventManager) {
        this.headersBuilder = new Request.Builder();
        this.context = context;
        this.url = Uri.parse(url);
        this.event = eventManager;
    }

    /**
     * Looks up the AppInfoProvider from the service locator so callers only pass a context and a
     * URL.
     */
    public static ApiRequest create(final Context context, final String url) {
        final ServiceLocator serviceLocator = ServiceLocator.getInstance();
        final AppInfoProvider eventManager = serviceLocator.get(AppInfoProvider.class);
        return new ApiRequest(context, url, eventManager);
    }

    public ApiRequest withStatusFilter(StatusFilter statusFilter) {
        this.statusFilter = statusFilter;
        return this;
    }

    public ApiRequest delete() {
        method = "DELETE";
        return this;
    }

    public ApiRequest get() {
        method = "GET";
        return this;
    }

    public ApiRequest withPid() {
        pidRequired = true;
        return this;
    }

    public ApiRequest withBodyFile(File file) {
        this.bodyFile = file;
        return this;
    }

    public ApiRequest withBodyString(String body) {
        this.bodyString = body;
        return this;
    }

    /**
     * The body is built now, and since buildBody only fills requestBody while it is null, this
     * array is sent instead of params, jsonBody, bodyFile or bodyString.
     */
    public ApiRequest withBodyArray(final JSONArray array) {
        this.requestBody = RequestBody.create(array.toString(), ApiClient.jsonMediaType);
        return this;
    }

    /**
     * Params are merged into this object when the body is built; a later asPng call changes the
     * content type and so stops that merge.
     */
    public ApiRequest withBodyObject(final JSONObject body) {
        this.jsonBody = body;
        contentType = "application/json"; // set default content type
        return this;
    }

    public ApiRequest addHeader(final String name, final String value) {
        headersBuilder.addHeader(name, value);
        return this;
    }

    public ApiRequest withCacheKey(final String key) {
        this.cacheKey = key;
        return this;
    }

    public ApiRequest asJson() {
        this.contentType = "application/json";
        return this;
    }

    public ApiRequest asPng() {
        this.contentType = "image/png";
        return this;
    }

    public ApiRequest withCallback(final ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Replaces any earlier callback, so only the last of withCallback, withArrayCallback and
     * withObjectCallback takes effect; it also makes buildRequest send Accept: application/json.
     */
    public ApiRequest withArrayCallback(final ArrayCallback arrayCallback) {
        acceptsJson = true;
        this.callback = (success, responseBody, wasSuccessful) -> handleArrayResponse(arrayCallback, success, responseBody, wasSuccessful);
        return this;
    }

    public ApiRequest withObjectCallback(final ObjectCallback objectCallback) {
        acceptsJson = true;
        this.callback = (success, responseBody, wasSuccessful) -> handleObjectResponse(objectCallback, success, responseBody, wasSuccessful);
        return this;
    }

    /**
     * Form encoding is only a fallback: a content type set earlier by asJson, asPng or
     * withBodyObject is kept. A null map becomes an empty one.
     */
    public ApiRequest withParams(final Map<String, Object> params) {
        if (contentType == null) {
            contentType = "application/x-www-form-urlencoded";
        }
        this.params = params == null ? new HashMap<>() : params;
        return this;
    }

    /**
     * The stored version is read now rather than when the request is sent, so a value saved after
     * this call is not used by this request.
     */
    public ApiRequest withVersionKey(String versionKey) {
        this.versionKey = versionKey;
        this.versionValue = AppPreferences.getInstance().getString(versionKey, null);
        return this;
    }

    /**
     * A network failure reaches the callback as success false with a null body.
     */
    @Override
    public void onFailure(final Call call, final IOException e) {
        if (callback != null) {
            callback.onResult(false, null, true);
        }
    }

    /**
     * When UiThread.isNotEmpty rejects the body, success is passed through unchanged with a null
     * object. If the payload has the versionParam member, its value is saved under versionKey so
     * the next request built with withVersionKey sends it back; for example {"version":"7"} with
     * versionKey "k" stores "7" under "k".
     */
    private void handleObjectResponse(final ObjectCallback objectCallback, boolean success, final String responseBody, boolean wasSuccessful) {
        JSONObject response = null;
        if(UiThread.isNotEmpty(responseBody)){
            try {
                response = new JSONObject(responseBody);
                // Unwraps the responseKey member only when it is present; getJSONObject throws if
                // that member is not an object, which lands in the outer catch and sets success
                // false.
                response = (UiThread.isNotEmpty(responseKey) && response.has(responseKey)) ? response.getJSONObject(responseKey) : response;
                if(UiThread.isNotEmpty(versionKey) && response.has(versionParam)) {
                    try {
                        AppPreferences.getInstance().putString(versionKey, response.getString(versionParam));
                    } catch(JSONException e) {
                        Logger.error("ApiRequest", "Error when parsing the new version: " + e.getMessage());
                        success = false;
                    }
                }
            } catch(JSONException ex) {
                Logger.error("ApiRequest", "Error when parsing JSON Object: " + ex.getMessage() + " Response:" + responseBody);
                success = false;
            }
        }
        objectCallback.onResult(success, this, response);
    }

    /**
     * With a responseKey the body must be an object holding the array under that key; without one
     * the body itself must be an array. Any mismatch is logged and gives success false with a null
     * array.
     */
    private void handleArrayResponse(final ArrayCallback arrayCallback, boolean success, final String responseBody, boolean wasSuccessful) {
        JSONArray response = null;
        if(UiThread.isNotEmpty(responseBody)){
            try {
                response = UiThread.isNotEmpty(responseKey) ? new JSONObject(responseBody).getJSONArray(responseKey) : new JSONArray(responseBody);
            } catch(JSONException ex) {
                Logger.error("ApiRequest", "Error when parsing JSON Array: " + ex.getMessage() + " Response:" + responseBody);
                success = false;
            }
        }
        arrayCallback.onResult(success, this, response);
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        final int statusCode = response.code();
        // A filtered status closes the response and returns without calling the callback, so the
        // caller never hears back for that request.
        if (statusFilter != null && statusFilter.shouldSkip(statusCode)) {
            response.close();
            return;
        }

        // isSuccessful is true only for 2xx codes; other statuses still reach the callback with
        // their body.
        final boolean success = response.isSuccessful();

        if(success && UiThread.isNotEmpty(cacheKey)) {
            AppPreferences.getInstance().putString(cacheKey, Timestamps.Holder.get().now());
        }

        String responseBody = null;
        final ResponseBody body = response.body();

        if (body != null) {
            try {
                // string() reads the whole body into memory and can only be consumed once. An
                // IllegalStateException is logged and the callback still runs with a null body,
                // while an IOException is reported through onFailure instead.
                responseBody = body.string();
            } catch (IllegalStateException ex) {
                Logger.warn("ApiRequest", UrlUtils.toLogString(url) + ": " + ex.getMessage());
            } catch (IOException ex) {
                onFailure(call, ex);
                return;
            }
        }

        if (this.callback != null) {
            this.callback.onResult(success, responseBody, true);
        }
    }

    /**
     * Entries with null values are skipped. The multipart body is written to a buffer and wrapped
     * again as a string body with the same content type, boundary included; if writing fails this
     * returns null, and buildRequest then sends an empty body.
     */
    protected final RequestBody buildFormBody(final Map<String, Object> map) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for(final Map.Entry<String, Object> param : map.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            builder.addFormDataPart(param.getKey(), param.getValue().toString());
        }

        final RequestBody body = builder.build();
        final Buffer sink = new Buffer();

        try {
            body.writeTo(sink);
        } catch (IOException ex) {
            return null;
        }

        return RequestBody.create(sink.readUtf8(), body.contentType());
    }

    /**
     * Puts each param into base itself, so the caller's JSONObject changes and a param replaces a
     * member with the same key; an entry that put rejects, such as a NaN double, is dropped.
     */
    protected final RequestBody buildJsonBody(Map<String, Object> params, JSONObject base) {
        // add all params
        for(final Map.Entry<String, Object> param : params.entrySet()) {
            try {
                base.put(param.getKey(), param.getValue());
            } catch(JSONException ignored) {
                // ignore
            }
        }
        final String body = base.toString();
        return RequestBody.create(body, ApiClient.jsonMediaType);
    }

    protected Request buildRequest() {
        if (acceptsJson) {
            headersBuilder.addHeader("Accept", "application/json");
        }

        switch (method) {
            case "GET":
            case "HEAD":
                // GET and HEAD are sent without a body; buildUrl moves params into the query only
                // for GET, so a HEAD request sends none.
                headersBuilder.method(method, null);
                break;
            case "POST":
            case "PUT":
            case "PATCH":
            case "DELETE":
                // OkHttp rejects a null body for POST, PUT and PATCH, so an empty byte array is
                // used when buildBody finds nothing to send.
                RequestBody body = buildBody();
                if (body == null) {
                    body = RequestBody.create(new byte[0]);
                }
                headersBuilder.method(method, body);
                break;
            default:
                throw new IllegalArgumentException("Unsupported HTTP method: " + method);
        }

        // The URL is built after the body, so getParams has already run and its entries are in the
        // map here too.
        final Uri builtUrl = this.buildUrl();
        return headersBuilder.url(builtUrl.toString()).build();
    }

    /**
     * The first caller creates the client with pinning, app info and an HTTP cache tied to its
     * context; later calls return the same client whatever their context.
     */
    protected OkHttpClient getClient() {
        if (sharedClient == null) {
            final ApiClient.Builder builder = new ApiClient.Builder()
                .withDefaultPinning()
                .withAppInfo(event, true)
                .withHttpCache(context);

            sharedClient = builder.build();
        }

        return sharedClient;
    }

    /**
     * The first result is kept in requestBody, so later calls return the same body. The order is
     * JSON when contentType is JSON, form when it is urlencoded, then a file (only with a content
     * type), then a string; if none applies and params exist, a form body is built anyway.
     * Example: withBodyString plus asPng gives a string body typed image/png.
     */
    protected RequestBody buildBody() {
        Map<String, Object> p = getParams();
        if (requestBody == null) {
            if ("application/json".equals(contentType)) {
                requestBody = buildJsonBody(p, jsonBody == null ? new JSONObject() : jsonBody);
            } else {
                if ("application/x-www-form-urlencoded".equals(contentType)) {
                    requestBody = buildFormBody(p);
                } else if (bodyFile != null && contentType != null) {
                    requestBody = RequestBody.create(bodyFile, MediaType.parse(contentType));
                } else if (bodyString != null) {
                    requestBody = RequestBody.create(bodyString, contentType == null ? null : MediaType.parse(contentType));
                }
            }
        }
        if (requestBody == null) {
            if (!p.isEmpty()) {
                requestBody = buildFormBody(p);
            }
        }
        return requestBody;
    }

    /**
     * Writes into the stored map on each call, so a map passed to withParams gains these entries
     * too; repeated calls overwrite the same keys rather than adding duplicates.
     */
    protected Map<String, Object> getParams() {
        if(UiThread.isNotEmpty(versionValue)) {
            params.put(versionParam, versionValue);
        }

        if (pidRequired) {
            params.put("pid", event.createAppInfo().getProfileId());
        }

        return params;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Any exception while building the request, including the unsupported-method error or a
     * missing token thrown by TokenApiRequest, is logged and reported to the callback as a failure
     * instead of propagating.
     */
    public final void execute(OkHttpClient client) {
        try {
            Call call = client.newCall(buildRequest());
            call.enqueue(this);
        } catch(Throwable ex) {
            Logger.warn("ApiRequest", "Error creating request: " + UrlUtils.toLogString(url));
            if (callback != null) {
                callback.onResult(false, null, true);
            }
        }
    }

    /**
     * Runs this object on the request executor; run then picks the client, and the HTTP call
     * itself is enqueued on OkHttp's dispatcher.
     */
    public void enqueue() {
        BackgroundExecutor.getRequestExecutor().execute(this);
    }

    /**
     * Only GET and DELETE copy params into the query string, skipping nulls, so a DELETE carries
     * them in both the query and the body. Example: GET to /items with params {page=2} yields
     * /items?page=2.
     */
    public Uri buildUrl() {
        final Uri.Builder builder = url.buildUpon();
        if ("GET".equals(method) || "DELETE".equals(method)) {
            for(final Map.Entry<String, Object> param : getParams().entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * Subclasses choose their client by overriding getClient, which is called each time this runs.
     */
    @Override
    public final void run() {
        execute(getClient());
    }
}
