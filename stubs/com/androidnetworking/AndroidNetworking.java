/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * serves: only the calls this app makes. A GET runs off the main thread through the JDK's
 * HttpURLConnection, and its listener is answered on the main thread.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndroidNetworking {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private interface Parser {
        Runnable parse(String body) throws Exception;
    }

    public static Request get(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /** Requests are not queued, so every priority is served alike. */
        public Request setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return this;
        }

        public void getAsJSONArray(final JSONArrayRequestListener listener) {
            fetch(body -> {
                JSONArray response = new JSONArray(body);
                return () -> listener.onResponse(response);
            }, listener::onError);
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            fetch(body -> {
                JSONObject response = new JSONObject(body);
                return () -> listener.onResponse(response);
            }, listener::onError);
        }

        /** Downloads and parses off the main thread, then hands the answer to the main thread. */
        private void fetch(final Parser parser, final Consumer<ANError> onError) {
            EXECUTOR.execute(() -> {
                Runnable answer;
                try {
                    answer = parser.parse(download());
                } catch (Exception e) {
                    answer = () -> onError.accept(new ANError(e));
                }
                new Handler(Looper.getMainLooper()).post(answer);
            });
        }

        /** The body of a GET of url; a null url, a failed connection or an HTTP error throws. */
        private String download() throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            // Error bodies are dropped here, while the library hands them to onError.
            if (code >= 400) {
                conn.disconnect();
                throw new Exception("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        }
    }
}
