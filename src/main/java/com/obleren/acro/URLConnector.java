package com.obleren.acro;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one URL with an HTTP GET on its own thread, then posts done to the main thread. There,
 * getResult holds the body, or null when the request failed.
 */
public class URLConnector extends Thread {
    private final String url;
    private final Runnable done;
    private String result;

    public URLConnector(String url, Runnable done) {
        this.url = url;
        this.done = done;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            result = body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(done);
    }

    public String getResult() {
        return result;
    }
}
