// Stand-in for Google Play services (not served by any registry here): only what this game calls.
package com.google.android.gms.games;

import android.app.Activity;

public class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = Activity.RESULT_FIRST_USER + 10000;
}
