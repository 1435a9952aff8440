/*
 * Background check for a newer release. doInBackground fetches the store page at STORE_URL plus
 * the package name and pulls the version text out of it. onPostExecute runs back on the main
 * thread and shows a non-cancelable dialog whose Update button opens that same page.
 */
package com.dornenix.travelzonedriverapp.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dornenix.travelzonedriverapp.Global_Class;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the latest version from the app's store listing and, when it differs from the installed
 * one, asks the driver to update there. Nothing is shown when the listing can't be read.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {
    private String currentVersion;
    private Context context;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // try-with-resources closes the stream on every path. Any exception, a network error
        // included, ends in null.
        try (InputStream in = new URL(Global_Class.STORE_URL + context.getPackageName()).openStream()) {
            // \A matches only at the start of the input, so next returns the whole page as one
            // token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Captures the text after the softwareVersion attribute up to the next tag, trimmed:
            // ">  2.1 <" yields "2.1".
            Matcher m = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<]+?)\\s*<").matcher(page);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            Log.d("ForceUpdateAsync", "" + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        super.onPostExecute(latestVersion);
        // Any mismatch triggers the prompt, whether the listed version is older or newer. The
        // Activity and isFinishing checks keep the dialog off a context that cannot host it.
        if (latestVersion != null && !latestVersion.equals(currentVersion)
                && context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle("Update Available")
                    .setMessage("A new version " + latestVersion + " is available. Please update the app to continue.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(Global_Class.STORE_URL + context.getPackageName())));
                        }
                    })
                    .show();
        }
    }
}
