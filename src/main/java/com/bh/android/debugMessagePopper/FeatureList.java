package com.bh.android.debugMessagePopper;

public class FeatureList {
    /**
     * Switch for debug messages.
     */
    public static final boolean DBG = BuildConfig.DEBUG;

}
