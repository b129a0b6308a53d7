/*
 * Opens outside screens from a Context: a developer page, this app's store listing and a share
 * chooser. Each is built from string resources and started at once, with no state kept between
 * calls.
 */
package com.galvivik.cameraugly.jiancelian.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvivik.cameraugly.jiancelian.R;

public class Common {

    public static void moreApps(Context context){
        String url = context.getString(R.string.developer_google);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Lets a context that is not an Activity start the view.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void rate(Context context){
        // The package name is appended straight to the prefix, so the resource must end exactly
        // where the package name starts.
        String url = context.getString(R.string.market_google_url)+context.getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void share(Context context){
        // Any failure while building or starting the share intent is caught and dropped, which
        // leaves no visible result.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String url = context.getString(R.string.web_google_url)+context.getPackageName();
            StringBuffer compartir = new StringBuffer();
            compartir.append("\n" + context.getString(R.string.app_name) + " \n");
            compartir.append("\n" + context.getString(R.string.fb_description) + " \n");
            compartir.append(url + "\n");
            i.putExtra(Intent.EXTRA_TEXT, compartir.toString());
            context.startActivity(Intent.createChooser(i, context.getString(R.string.app_name)));
        } catch (Exception e) {

        }
    }
}
