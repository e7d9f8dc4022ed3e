/*
 * Launches the app as Android would: it asks the package manager for the launcher Intent, builds
 * that activity, lets the main looper run once, and prints every visible non-empty text in its
 * view tree.
 */
package com.gartelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the API stand-in, launches the app's MAIN/LAUNCHER activity under
 * Robolectric as Android would, and prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // The condition is true at once, so this only idles the main looper a single time and may
        // not wait for server replies.
        ApiServer.await(() -> true);
        System.out.println("Screen of " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    /**
     * The walk is depth-first in child order and skips any subtree that isn't shown.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
