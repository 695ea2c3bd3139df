package com.sydedex.planemissile;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no host for libGDX's Android natives: loading them is skipped. */
@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {
    /**
     * The body is empty, so no native library is loaded when the tests start.
     */
    @Implementation
    public static void load() {
    }
}
