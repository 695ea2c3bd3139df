/*
 * Ad contract: auto-load switch, showing, and activity lifecycle and back-button hooks.
 */
package com.sydedex.android.ads;

public interface FullAds {
    void setAutoLoad(boolean autoLoad);

    void show();

    void onResume();

    void onPause();

    void onStop();

    void onBackPressed();

    void onDestroy();
}
