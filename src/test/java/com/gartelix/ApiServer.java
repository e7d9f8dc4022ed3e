package com.gartelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartelix.utility.AppController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in in stubs/api once, points the app's base-address setting at it, and waits on replies. */
public final class ApiServer {
    private static String baseUrl;

    public static synchronized void start() throws IOException {
        if (baseUrl == null) {
            Process process = new ProcessBuilder("python3", "stubs/api/server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            baseUrl = "http://127.0.0.1:" + line.substring("PORT ".length()) + "/api/user/";
        }
        System.setProperty(AppController.BASE_URL_SETTING, baseUrl);
    }

    /** Runs the main looper, its clock going on, until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
