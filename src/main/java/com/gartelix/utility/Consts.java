/*
 * Holds app-wide settings and helpers: a lazily created shared instance carries endpoint strings
 * built on one base string, request values and a mutable counter, while static methods check
 * connectivity and adjust view margins. The two static strings are shared state that any caller
 * can overwrite.
 */
package com.gartelix.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

public class Consts {
    private static Consts mInstance = null;

    public Consts() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each see null and create separate
     * instances. Callers need an instance to reach the non-static fields below.
     */
    public static synchronized Consts getInstance() {
        if (mInstance == null) {
            mInstance = new Consts();
        }
        return mInstance;
    }

    /**
     * Check for internet
     */
    public static boolean isNetworkAvailable(Context context) {
        {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            // The null check must come first. With no active network the later calls are skipped
            // and the method returns false; true needs all four conditions.
            if (activeNetworkInfo != null
                    && activeNetworkInfo.isConnectedOrConnecting()
                    && connMgr.getActiveNetworkInfo().isAvailable()
                    && connMgr.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left unchanged. The requestLayout call
        // makes the new margins take effect on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static String chk_lang = "";
    public static String side_menu = "";

    public final String BASE_URL = "https://203.0.113.10/api/user/";
    /**
     * Each endpoint is the base string plus a path, so changing the base moves all seven endpoints
     * together.
     */
    public final  String Get_category = BASE_URL + "get_category";
    public final  String Get_history = BASE_URL + "get_history";
    public final  String Get_activities = BASE_URL + "get_activities";
    public final  String Get_news = BASE_URL + "get_news";
    public final  String Get_wishlist = BASE_URL + "get_wishlist";
    public final  String add_wishlist = BASE_URL + "add_wishlist";
    public final  String get_contact = BASE_URL + "get_contact";
    public final String SecretKey = "YOUR_SECRET_KEY";
    public final String deviceType = "Android";
    public final String DEVICE_ID = "0";

    /**
     * Not final, so the count is shared only among callers that use the same instance from
     * getInstance.
     */
    public int cart_counter = 0;
    public final int CHECK_BOX_CHECKED_TRUE = 1;
    public final int CHECK_BOX_CHECKED_FALSE = 0;
    public final String RESPONSE_TRUE = "True";
}
