/*
 * Sends one POST per call. encode joins the params into a form body, run writes it and reads the
 * whole answer as text, and makeHttpRequestpost parses that text into JSON. run throws its
 * failures, while makeHttpRequestpost turns any failure into null.
 */
package com.raldera.travellerbucketlist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Posts form-encoded parameters to the web services and reads their answers.
 */
public class geturl {

    /**
     * Returns the answer as a JSONObject, or null when there is none or it is not JSON.
     */
    public JSONObject makeHttpRequestpost(String url, ArrayList<param> params) {
        try {
            // An IOException from run and a JSONException from parsing both end in the catch.
            return new JSONObject(run(url, params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the body of the answer. Throws when the server cannot be reached or answers with an
     * error status.
     */
    public String run(String url, ArrayList<param> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Getting the output stream starts the request, so the method and headers must be set
        // before this.
        OutputStream out = connection.getOutputStream();
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        // Throws an IOException for an error status, such as 404 or 500, before any body is read.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // Decodes as UTF-8, whatever charset the server names.
        return body.toString("UTF-8");
    }

    private static String encode(ArrayList<param> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (param p : params) {
            // Puts '&' only between pairs, so ("action","getPlaces") and ("country","2") give
            // action=getPlaces&country=2.
            if (form.length() > 0) {
                form.append('&');
            }
            // Both name and value are form-encoded, so a space becomes '+' and '&' becomes %26.
            form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
