/*
 * Stand-in for ironSource's placement (the SDK is not served): the placement a rewarded video was
 * shown for, as the IronSource stand-in hands it to onRewardedVideoAdRewarded.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mPlacementName;

    public Placement(String placementName) {
        mPlacementName = placementName;
    }

    @Override
    public String toString() {
        return "Placement " + mPlacementName;
    }
}
