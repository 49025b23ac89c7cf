// Stand-in for the Unity Ads SDK, which is not rebuilt here: it loads no ad, so no ad is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    private UnityAds() {
    }

    public static void initialize(Context context, String gameId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }

    public static void show(Activity activity, String placementId) {
    }
}
