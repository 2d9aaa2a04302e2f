/*
 * Holds static ad-network identifiers, some as single values and some as arrays of several unit
 * ids, plus a check that a given id string is usable.
 */
package com.renvaren.matchcube3d;

public class Var {
    public static final String ADMOB_Banner = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    public static final String[] FBInterstitials = {
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID"
    };
    public static final String[] AdmobInterstitials = {
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1",
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2",
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3"
    };

    public static final String[] AdmobVideoId = {
            "YOUR_ADMOB_VIDEO_UNIT_ID_1",
            "YOUR_ADMOB_VIDEO_UNIT_ID_2",
            "YOUR_ADMOB_VIDEO_UNIT_ID_3"
    };

    public static final String[] FacebookVideoId = {
            "YOUR_FB_VIDEO_PLACEMENT_ID",
    };

    public static final String UnityAdsID = "YOUR_UNITY_GAME_ID";

    /**
     * Returns false for null, the empty string or that exact literal; any other text passes, so
     * only those characters are compared and the id's format is never checked.
     */
    public static boolean IsValid(String code) {
        return code != null && !code.equals("") && !code.equals("XXXXXXXXXXXXXX");
    }
}
