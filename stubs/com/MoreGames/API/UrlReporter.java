package com.MoreGames.API;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the counter service: keeps the URLs it is given and sends nothing. */
public class UrlReporter
{
    public static final List<String> reported = new ArrayList<>();

    public static void report(Activity activity, String url)
    {
        // The activity argument is ignored.
        reported.add(url);
    }
}
