/*
 * Integer codes that pick the moment the caller's action runs relative to showing an interstitial.
 */
package com.mivorio.dev741887.app958977;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public class AdState {
    public static final int CONTINUE_BEFORE_SHOW = 0;
    public static final int CONTINUE_AFTER_SHOW = 1;
    public static final int CONTINUE_ON_CLOSE = 2;
    public static final int CONTINUE_ON_FINISH = 3;
}
