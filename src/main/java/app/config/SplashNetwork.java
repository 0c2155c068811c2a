package app.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SplashNetwork {

    /**
     * Base of the splash/exit server, ending in "/". A plain mutable static like AppConstants',
     * so a run can point it at this machine.
     */
    public static String baseUrl = "http://api.examplestudio.example/";

    /**
     * Receives the outcome of makeRequest on the calling thread.
     */
    public interface SplashResponseListener {
        void onSuccess(int statusCode, String responseBody);

        void onFailure(int statusCode, String responseBody);
    }

    /**
     * Synchronous, so callers run it on a background thread. GET appends non-empty params as the
     * query; POST sends them as a form body. A 2xx status goes to onSuccess, any other to
     * onFailure; an I/O error gives onFailure(-1, its message).
     */
    public static void makeRequest(String params, String path, boolean post, SplashResponseListener listener) {
        String url = baseUrl + path;
        if (!post && !params.isEmpty()) {
            url += "?" + params;
        }
        StringBuilder body = new StringBuilder();
        int statusCode;
        try {
            statusCode = send(url, post ? params : null, body);
        } catch (IOException e) {
            listener.onFailure(-1, e.getMessage());
            return;
        }
        if (statusCode >= 200 && statusCode < 300) {
            listener.onSuccess(statusCode, body.toString());
        } else {
            listener.onFailure(statusCode, body.toString());
        }
    }

    /**
     * Sends one request to a full URL: a GET, or a form POST when formBody is not null. Appends
     * the UTF-8 response body (or error body) to body and returns the status code.
     */
    static int send(String url, String formBody, StringBuilder body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int statusCode = connection.getResponseCode();
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    char[] buffer = new char[4096];
                    for (int n; (n = reader.read(buffer)) != -1; ) {
                        body.append(buffer, 0, n);
                    }
                }
            }
            return statusCode;
        } finally {
            connection.disconnect();
        }
    }
}
