/*
 * Re-exports R.styleable.SleepRoundView as a constant reachable through ResourceIds.Styleables.
 */
package com.dorlebex.fitness;

/**
 * Styleable arrays read by the app's custom views.
 */
public final class ResourceIds {

    public static final class Styleables {
        public static final int[] SleepRoundView = R.styleable.SleepRoundView;
    }
}
