package com.renvalix.sinhalaquoteimage;

import android.app.AppGlobals;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version that the store publishes for this app from its listing page, whose address is
 * the store_listing_url string. The result is null when the page can't be had or states no
 * version.
 */
public class versionChecker extends AsyncTask<String, String, String> {

    private static final String TAG = "versionChecker";
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version</div>\\s*<span[^>]*>([^<]+)</span>");

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(AppGlobals.getInitialApplication().getString(R.string.store_listing_url));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder page = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    page.append(line).append('\n');
                }
            }
            Matcher matcher = CURRENT_VERSION.matcher(page);
            return matcher.find() ? matcher.group(1).trim() : null;
        } catch (Exception e) {
            Log.d(TAG, "doInBackground: store version not found " + e);
            return null;
        }
    }
}
