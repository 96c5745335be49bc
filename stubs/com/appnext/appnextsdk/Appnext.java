package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Stand-in for the Appnext ad SDK, which no package registry serves: it loads and shows no ad,
 * it only keeps whether its bubble is shown.
 */
public class Appnext {

    private boolean bubbleVisible;

    public Appnext(Context context) {
    }

    public void setAppID(String appId) {
    }

    public void cacheAd() {
    }

    public void showBubble() {
        bubbleVisible = true;
    }

    public void hideBubble() {
        bubbleVisible = false;
    }

    public boolean isBubbleVisible() {
        return bubbleVisible;
    }
}
