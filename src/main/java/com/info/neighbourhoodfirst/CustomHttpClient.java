package com.info.neighbourhoodfirst;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Plain HTTP calls to the app's handlers; every call returns the response body as text.
 * Bodies are built with Apache HttpClient's entity classes, but sent over HttpURLConnection: the
 * Apache connection classes clash with the older copies in Android's own class path.
 */
public class CustomHttpClient {

    private static final int TIMEOUT_MS = 30 * 1000;

    /** Form-encoded (UTF-8) POST of params; a null list posts an empty form. */
    public static String executeHttpPost(String url, ArrayList<NameValuePair> params) throws Exception {
        return execute(url, new UrlEncodedFormEntity(params == null ? new ArrayList<NameValuePair>() : params, "UTF-8"));
    }

    /** POSTs the entity, or GETs the URL when entity is null, and returns the body (UTF-8) of any status. */
    static String execute(String url, HttpEntity entity) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (entity != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                long length = entity.getContentLength();
                if (length >= 0 && length <= Integer.MAX_VALUE) {
                    connection.setFixedLengthStreamingMode((int) length);
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
