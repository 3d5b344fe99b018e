package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

/**
 * Makes the links of the event's data whole: a path ("/media/guide.html") or a scheme-relative
 * link ("//host/page") gets the event server's address or scheme; other links stay as they are.
 */
public class UrlResolver {

    public String resolve(Context context, String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        Uri base = ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getBaseUrl();
        if (base == null || base.getScheme() == null) {
            return url;
        }
        if (url.startsWith("//")) {
            return base.getScheme() + ":" + url;
        }
        return base.buildUpon().encodedPath(url.startsWith("/") ? url : "/" + url).build().toString();
    }
}
