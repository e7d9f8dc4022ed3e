/*
 * The Application subclass keeps a static reference to itself, set in onCreate. It also builds a
 * single Volley request queue lazily, on first use.
 */
package com.gartelix.utility;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    /**
     * Setting that points the API at another server: requests made to Consts' BASE_URL are sent there.
     */
    public static final String BASE_URL_SETTING = "gartelix.base_url";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on the first call and reused afterwards. BASE_URL_SETTING is therefore
     * read only once, and changing it later has no effect.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String baseUrl = Consts.getInstance().BASE_URL;
            // When the property is unset, the target equals baseUrl and the rewrite changes
            // nothing.
            final String target = System.getProperty(BASE_URL_SETTING, baseUrl);
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Only the prefix is swapped. For example, baseUrl + "news" becomes target +
                    // "news", while URLs that don't start with baseUrl pass through unchanged.
                    return originalUrl.startsWith(baseUrl) ? target + originalUrl.substring(baseUrl.length()) : originalUrl;
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
