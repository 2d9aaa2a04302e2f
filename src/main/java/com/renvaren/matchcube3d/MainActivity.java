/*
 * Runs the Unity game inside an Android activity and connects it to native services: ads, billing,
 * attribution, analytics, sharing, vibration, notifications and device probing. Public methods
 * either answer at once (ad readiness, device details, bonus state) or post a message to
 * MyHandler, so that showing ads, buying, toasts, rating and vibration run on the main thread.
 * Results go back to the Unity object named by UnityPlatformObjName through
 * UnityPlayer.UnitySendMessage, from the purchase, ad and attribution callbacks. onCreate has to
 * run before the rest: it measures the device, loads the static daily-bonus preferences, starts
 * attribution and analytics, reads the ads-free and notification flags, builds the store and asks
 * for consent before ads start. The lifecycle overrides then forward pause, resume, stop and
 * destroy to the ads helper, the store and analytics.
 */
package com.renvaren.matchcube3d;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dm.doodlestorelibrary.DoodleStore;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.flurry.android.FlurryAgent;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also acts as the DoodleAds listener: initAds passes this activity as that listener, so the
 * config getters and ad callbacks below are called on it.
 */
public class MainActivity extends UnityPlayerActivity implements
        DoodleAdsListener {
    private Vibrator vibrator;
    /**
     * Defaults for vibration, in milliseconds and amplitude; vibrate overwrites both before each
     * HANDLER_VIBRATE message reads them.
     */
    private long vibrateTime = 20;
    private int vibrateAmplitude = 20;

    /**
     * Filled only by getCPUABI: 0 for x86, 1 for armeabi-v7a, 2 for arm64-v8a, -1 when the probe
     * throws; an ABI matching none of them leaves the earlier value.
     */
    private int CPUABI;
    /**
     * Loaded from the "adsFree" preference in onCreate and changed only through setAdsFree; it
     * blocks banner and interstitial requests but not video ads.
     */
    private boolean adsFree;
    private RelativeLayout fakeLoading;
    /**
     * Set one second after the fake loading overlay is added; internalGetTimeLeft measures against
     * it.
     */
    private long endLoadingTime;
    private DoodleGood[] goods;
    private DoodleStore store; // google billing
    private SharedPreferences prefs;
    private final String ABTest_CurType_Key = "ABTest_TestCard";
    private final String ABTest_Prefs_Key = "ABTest";
    private final String Unity_PrefsCheck_Key = "IsFirstPlay";
    /**
     * startGda can reach initAds twice in one session, once right away and once from the consent
     * callback, so this flag lets only the first call through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled =
            new AtomicBoolean(false);


    /**
     * Group read by SetABTest: 0 or 1 for the random split, 2 for players who already had Unity
     * prefs; abTestPostfix is its label in the analytics version name.
     */
    private int CurABType = 0;
    private String abTestPostfix = "A";

    // handler message code
    private final int HANDLER_FAKE_LOADING_HIDE = 1;
    /**
     * Message codes switched on in MyHandler.handleMessage; MSG_CALL_BILLING shares that switch,
     * so every code must be distinct.
     */
    private final int HANDLER_ShowBanner = 2;
    private final int HANDLER_HideBanner = 3;
    private final int HANDLER_ShowInterstitial = 4;
    private final int HANDLER_ShowVideoAds = 5;
    private final int HANDLER_BILLING_CREATE = 8;
    private final int HANDLER_SHOW_TOAST_LONG = 9;
    private final int HANDLER_SHOW_TOAST_SHORT = 10;
    private final int HANDLER_MOREGAMES = 11;
    private final int HANDLER_RATING = 12;
    private final int HANDLER_VIBRATE = 15;
    private final int HANDLER_VIBRATE_NEW = 16;
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private String AppFlyersID;
    private boolean test = true;
    public static String UnityPlatformObjName = "Platform";

    public static final int MSG_CALL_BILLING = 100001;
    /**
     * Built during field initialisation with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread that creates the activity, which is the main thread.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Defaults that apply until onCreate fills in the real values; 921600 is 720 * 1280.
     */
    private int API_LEVEL = 8;
    private long ScreenHeightPixel = 1280;
    private long ScreenWidthPixel = 720;
    private long ScreenPixelCount = 921600;
    private long phoneMemory = 0;
    /**
     * Loaded from the "adsFree" preferences file under the key "notification"; it defaults to on.
     */
    private boolean isNotificationOn = true;

    /**
     * Chooses the test group once and stores it, so later calls and later launches only read it
     * back. Players whose Unity prefs file already holds IsFirstPlay get 2; everyone else gets 0
     * or 1 with equal odds.
     */
    private int SetABTest() {
        SharedPreferences prefs = this.getSharedPreferences(ABTest_Prefs_Key,
                Context.MODE_PRIVATE);
        if (!prefs.contains(ABTest_CurType_Key)) {
            // This preferences file is the one checked for the Unity key; its name is the package
            // name followed by ".v2.playerprefs".
            SharedPreferences unityPrefs = this.getSharedPreferences(getPackageName() + ".v2" + ".playerprefs",
                    Context.MODE_PRIVATE);
            if (unityPrefs.contains(Unity_PrefsCheck_Key)) {
                // commit writes synchronously, so the getInt at the end sees the group just
                // chosen.
                prefs.edit()
                        .putInt(ABTest_CurType_Key, 2)
                        .commit();
            } else if (Math.random() < 0.5) {
                prefs.edit()
                        .putInt(ABTest_CurType_Key, 0)
                        .commit();
            } else {
                prefs.edit()
                        .putInt(ABTest_CurType_Key, 1)
                        .commit();
            }
        }
        // The default of 0 only applies if no group could be stored, because each branch above
        // writes one.
        return prefs.getInt(ABTest_CurType_Key, 0);
    }

    /**
     * Builds the analytics version name from the group: VERSION_NAME with "-A" for 0, "-B" for 1
     * and "-Upgrade" for 2 or any other value. The name is set before the Flurry agent is built.
     */
    private void SetABTestFlurryName() {
        CurABType = SetABTest();
        abTestPostfix = "Upgrade";
        if (CurABType == 0) {
            abTestPostfix = "A";
        } else if (CurABType == 1) {
            abTestPostfix = "B";
        }
        Log.i("ABTest", "current ab type is " + CurABType + " " + abTestPostfix);
        String flurryVersionName = BuildConfig.VERSION_NAME + "-" + abTestPostfix;
        FlurryAgent.setVersionName(flurryVersionName);
        Log.i("ABTest", "current flurryVersionName is " + flurryVersionName);


        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, Var.FLURRY_ID);
    }

    private void SetNormalFlurryName() {
        try {
            String flurryVersionName = BuildConfig.VERSION_NAME;
            FlurryAgent.setVersionName(flurryVersionName);
        } catch (Exception e) {
            e.printStackTrace();
            FlurryAgent.setVersionName("Unkown");
        }
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, Var.FLURRY_ID);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The immersive flags are applied again each time the window gains focus, so the
        // navigation and status bars stay hidden when the player returns to the game.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View content = findViewById(android.R.id.content);
                content
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Memory, API level and screen size are read before super.onCreate; the quality methods
        // and the logs at the end of onCreate use them.
        try {
            phoneMemory = _GetPhoneMemory(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            API_LEVEL = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        GetScreenPixel();

        super.onCreate(savedInstanceState);
        // Loads the static bonus preferences; GetBonusCount and SetBonusCount use them and would
        // fail on a null preferences object without this call.
        init(this);
        AppsFlyeronCreate();

        // version name
        SetABTestFlurryName();

        flurryLogEventMap("Test", "Android", "onCreate");

        // This preferences file holds both the ads-free flag and the notification flag; setAdsFree
        // and setNotificationStatus write back to it through the prefs field.
        prefs = getSharedPreferences("adsFree", Context.MODE_PRIVATE);
        adsFree = prefs.getBoolean("adsFree", false);
        isNotificationOn = prefs.getBoolean("notification", true);
        // The store has to exist before onResume, onDestroy or purchase use it.
        CreateGoods();

        // Only failures go to Unity from this listener; the success method is empty, and
        // onPurchaseSuccess(int) further down is the path that sends OnPurchaseSuccess.
        DoodleStore.setPurchaseFinishedListener(new DoodleStore.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFail(String sku) {
                try {
                    UnityPlayer.UnitySendMessage(UnityPlatformObjName, "OnPurchaseFailure", "");
                    Log.v("Purchase", "call unity purchase fail");
                } catch (Exception e) {
                    Log.d("purchase e", e.getMessage());
                }
            }

            @Override
            public void onPurchaseSuccess() {
            }
        });

        // Ads start only after the consent flow allows them, so this call comes after billing and
        // analytics are set up.
        startGda();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Log.i("Vibrate", "has vibrate " + vibrator.hasVibrator());

        Log.i("ForQuality", "Phone Model android " + getModel());
        Log.i("ForQuality", "Phone Memeory " + getPhoneMemory());
        Log.i("ForQuality", "Android Version " + getAPILevel());
        Log.i("ForQuality", "Screen Pixel : " + ScreenWidthPixel + "*" + ScreenHeightPixel + " " + ScreenPixelCount);
    }

    private void startGda() {
        // Requests consent status with the under-age tag off. On success the consent form is
        // loaded and shown only if required, and after that initAds runs if ads may now be
        // requested. On failure the error is only logged.
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, parameters,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                        (FormError loadAndShowError) -> {
                            if (loadAndShowError != null) {
                                Log.w("doodle", String.format("%s: %s",
                                        loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                            }
                            if (consentInformation.canRequestAds()) {
                                initAds();
                            }
                        }),
                (FormError requestConsentError) -> Log.w("doodle", String.format("%s: %s",
                        requestConsentError.getErrorCode(), requestConsentError.getMessage())));
        // consent kept from an earlier session allows starting ads right away
        if (consentInformation.canRequestAds()) {
            initAds();
        }
    }

    private void initAds() {
        // ads are initialized only once
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // Sets the Unity Ads privacy consent metadata to true before DoodleAds.onCreate registers
        // this activity, which starts calls to the banner, interstitial and video config getters.
        MetaData metaData = new MetaData(this);
        metaData.set("privacy.consent", true);
        metaData.commit();
        DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
        DoodleAds.onCreate(this, this);
        BiddingKit.init(this.getApplication());
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        // Any exception from the Facebook SDK setup is swallowed, so a failure there leaves the
        // already started ad setup in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this.getApplication());
            } catch (Exception e) {
            }
        }
    }

    public void AppsFlyeronCreate() {
        // Both success callbacks log every attribute but forward only the value under the
        // "campaign" key to Unity, each under its own method name.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("fbg AppsFlyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    if (attrName.equals("campaign")) {
                        String campaign = conversionData.get("campaign").toString();
                        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "onConversionDataSuccess", campaign);
                    }
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                // no need for reporting here
                Log.d("fbg AppsFlyer", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("fbg AppsFlyer", "attribute: " + attrName + " = " + attributionData.get(attrName));
                    if (attrName.equals("campaign")) {
                        String campaign = attributionData.get("campaign");
                        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "onAppOpenAttribution", campaign);
                    }
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("fbg AppsFlyer", "error onAttributionFailure : " + errorMessage);
            }
        };
        // init registers the conversion listener, and start then sends the launch; on success the
        // AppsFlyer UID is kept in AppFlyersID.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, this);
        AppsFlyerLib.getInstance().start(this, AF_DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                AppFlyersID = AppsFlyerLib.getInstance().getAppsFlyerUID(MainActivity.this);
                Log.d("fbg AppsFlyer", "getAppsFlyerUID:" + AppFlyersID);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Log.d("fbg AppsFlyer", "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }
        });
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls return the newest launch intent,
        // not the one that first created the activity.
        setIntent(intent);
    }

    /**
     * Looks up the platform dimension "navigation_bar_height" and returns its size in pixels, or
     * -1 when the resource does not exist.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int result = 0;
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Inflates the loading layout, sizes and centres its logo for the current screen, and lays it
     * over the game content; internalHideFakeLoading removes it later through the handler.
     */
    void ShowFakeLoading() {
        LayoutInflater inflater = getLayoutInflater();
        final View fakeLoadingLayout = inflater.inflate(R.layout.main, null);

        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics includes the system bars, so the logo is placed against the whole
            // physical screen.
            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        // On Android P and later this is the top inset of the display cutout, or 0 without one;
        // any exception also leaves it at 0. On older versions the navigation bar height is used
        // instead.
        int safeheight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                safeheight = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null
                        ? getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop()
                        : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            safeheight = getNavigationBarHeight(this);
        }
        Log.i("screen", "onCreate: " + outMetrics.widthPixels + "*" + outMetrics.heightPixels + ":safeheight:" + safeheight);

        // logo is laid out for a 720x1280 reference screen
        float w = outMetrics.widthPixels;
        float h = outMetrics.heightPixels - safeheight;
        // The smaller ratio keeps the logo inside both dimensions. For example, on 1080x2340 with
        // safeheight 0: 1080/720 = 1.5 and 2340/1280 ≈ 1.83, so the scale is 1.5 and the logo
        // becomes 829x463.
        float scale = Math.min(w / 720f, h / 1280f);

        ImageView fakeLoadingImage = fakeLoadingLayout
                .findViewById(R.id.logo);
        int logoWidth = (int) (scale * 553f);
        int logoHeight = (int) (scale * 309f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                fakeLoadingImage.getLayoutParams());
        // Centres the logo horizontally and puts its centre at 26% of the height, with the bottom
        // margin measured from 74%. For the 1080x2340 example this gives x = 540 - 414 = 126, y1 =
        // 608 - 231 = 377 and y2 = 1731 - 231 = 1500.
        int x = (int) (w * 0.5f - (int) (logoWidth * 0.5f));
        int y1 = (int) (h * 0.26f - (int) (logoHeight * 0.5f));
        int y2 = (int) (h * 0.74f - (int) (logoHeight * 0.5f));
        lp.setMargins(x, y1, x, y2);
        lp.width = logoWidth;
        lp.height = logoHeight;
        fakeLoadingImage.setLayoutParams(lp);

        this.addContentView(fakeLoadingLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The overlay root is looked up after addContentView, because R.id.fake_loading only
        // appears in the hierarchy once the inflated layout is added.
        fakeLoading = findViewById(R.id.fake_loading);
        endLoadingTime = System.currentTimeMillis() + 1000;
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every case runs inside one try, so an exception in any of them, such as a null
            // fakeLoading or a bad vibration argument, is printed and the handler keeps running.
            try {
                switch (msg.what) {
                    case HANDLER_ShowBanner:
                        Log.d("doodleads", "show banner");
                        DoodleAds.showBanner(true);
                        break;
                    case HANDLER_HideBanner:
                        DoodleAds.showBanner(false);
                        break;
                    case HANDLER_ShowInterstitial:
                        Log.d("doodleads", "show interstitial");
                        DoodleAds.showInterstitial();
                        break;
                    case HANDLER_FAKE_LOADING_HIDE:
                        fakeLoading.setVisibility(View.GONE);
                        break;
                    // MOREGAMES and BILLING_CREATE are received but do nothing.
                    case HANDLER_MOREGAMES:
                        break;
                    case HANDLER_RATING:
                        // Opens the store page through the market: scheme; if no installed app
                        // handles it, startActivity throws and a long toast is shown instead.
                        String url = "market://details?id=" + getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Market Not Work",
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case HANDLER_SHOW_TOAST_SHORT:
                        // The posted text comes in msg.obj; a null text means no toast is shown.
                        if (msg.obj != null) {
                            Toast.makeText(MainActivity.this, (String) msg.obj,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case HANDLER_SHOW_TOAST_LONG:
                        if (msg.obj != null) {
                            Toast.makeText(MainActivity.this, (String) msg.obj,
                                    Toast.LENGTH_LONG).show();
                        }
                        break;
                    case HANDLER_BILLING_CREATE:
                        break;
                    case HANDLER_ShowVideoAds:
                        Log.d("doodleads", "show video ads");
                        DoodleAds.showVideoAds();
                        break;
                    case MSG_CALL_BILLING:
                        // internalBilling boxes the int type into an Integer in msg.obj, which is
                        // unboxed here.
                        purchase((Integer) msg.obj);
                        break;
                    case HANDLER_VIBRATE:
                        // Amplitude control needs API 26 and hardware support. Otherwise the
                        // vibration uses only the duration, and the amplitude is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && vibrator.hasAmplitudeControl()) {
                            // createOneShot throws for a duration of zero or less, or for an
                            // amplitude outside 1 to 255 other than the default constant; such an
                            // exception ends up in the catch below.
                            VibrationEffect effect =
                                    VibrationEffect.createOneShot(
                                            vibrateTime,
                                            vibrateAmplitude);
                            vibrator.vibrate(effect);
                        } else {
                            vibrator.vibrate(vibrateTime);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void internalCreateBilling(String ids) {
    }

    /**
     * goods[i] is built from skuIds[i] with id i, so an index into skuIds is also the purchase
     * type number that purchase and onPurchaseSuccess use.
     */
    private void CreateGoods() {
        goods = new DoodleGood[skuIds.length];
        for (int i = 0; i < skuIds.length; i++) {
            goods[i] = new DoodleGood(this, skuIds[i], i);
        }
        store = new DoodleStore(sPurchaseId, goods);
        store.onCreate(this);
        Log.v("DoodleStore", "store create");
    }

    public void onPurchaseSuccess(int type) {
        try {
            // The type travels as a decimal string, for example type 6 becomes "6".
            UnityPlayer.UnitySendMessage(UnityPlatformObjName, "OnPurchaseSuccess", "" + type);
        } catch (Exception e) {
            Log.d("purchase e", e.getMessage());
        }
    }

    public void purchase(int type) {
        try {
            // goods has the same length as skuIds, so valid types are 0 to 85; anything outside
            // that range returns without buying and without telling Unity.
            if (type < 0 || type >= goods.length)
                return;
            String sku = skuIds[type];
            // Looks the good up by SKU; given how CreateGoods fills the array, the match is
            // goods[type].
            for (int i = 0; i < goods.length; ++i) {
                if (goods[i].getSku().equals(sku)) {
                    store.buy(goods[i]);
                    Log.v("DoodleStore", "buy goods " + goods[i].getSku() + " " + goods[i].id);
                    // A nonzero billing report code right after buy reports failure to Unity at
                    // once, without waiting for the purchase listener.
                    final int reportCode = store.getBillingReportCode(goods[i]);
                    if (reportCode != 0) {
                        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "OnPurchaseFailure", "");
                        Log.v("Purchase", "call unity purchase fail");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.d("purchase e", e.getMessage());
        }
    }

    private final static String sPurchaseId = "YOUR_BASE64_PUBLIC_KEY";

    /**
     * The position in this array is the purchase type number, so reordering or inserting entries
     * changes which product every existing type number buys.
     */
    private static final String[] skuIds = new String[]{"master_bundle", // 0
            "super_bundle", // 1
            "mega_bundle", // 2
            "giant_bundle", // 3
            "legendary_bundle", // 4
            "im_rich", // 5
            "remove_ads", // 6
            "remove_ads_pack", // 7
            "gold_pig", // 8
            "coin_1", // 9
            "coin_2", // 10
            "coin_3", // 11
            "coin_4", // 12
            "coin_5", // 13
            "point_1", // 14
            "point_2", // 15
            "point_3", // 16
            "back_1", // 17
            "back_2", // 18
            "back_3", // 19
            "time_1", // 20
            "time_2", // 21
            "time_3", // 22
            "lives_1", // 23
            "lives_2", // 24
            "lives_3", // 25
            "value_box", // 26
            "special_offer", // 27
            "big_game_pack", // 28
            "daily_deals_box", // 29
            "hint_pack", // 30
            "special_pack", // 31
            "game_pack",// 32
            "special_offer_2",// 33
            "value_gold_pack",// 34
            "props_special_offer",// 35
            "pisces_special_offer",// 36
            "super_game_pack",// 37
            "items_special_pack",// 38
            "star_box",// 39
            "special_pack_2",// 40
            "game_pack_2",// 41
            "moon_box",// 42
            "gold_box",// 43
            "big_hint_pack",// 44
            "big_back_box",// 45
            "taurus_pack",// 46
            "crazy_game_offer",// 47
            "gemini_special_pack",// 48
            "big_game_pack_2",// 49
            "daily_special_pack",// 50
            "super_star_pack",// 51
            "sun_pack",// 52
            "challenge_special_pack",// 53
            "limited_time_special_pack",// 54
            "big_gold_pack",// 55
            "cancer_special_offer",// 56
            "super_moon_pack",// 57
            "super_gold_offer",// 58
            "super_hint_pack",// 59
            "super_back_pack",// 60
            "leo_special_box",// 61
            "game_pack_3",// 62
            "super_game_pack_2",// 63
            "crazy_game_pack_2",// 64
            "unlimited_props_special_offer",// 65
            "virgo_special_pack",// 66
            "super_sun_pack",// 67
            "crazy_gold_box",// 68
            "crazy_hint_offer",// 69
            "crazy_back_offer",// 70
            "libra_special_pack",// 71
            "big_game_pack_3",// 72
            "super_game_pack_3",// 73
            "scorpio_special_pack",// 74
            "sagittarius_special_pack",// 75
            "unlimited_items_pack",// 76
            "unlimited_game_pack",// 77
            "crazy_game_pack_3",// 78
            "never_give_up_box",// 79
            "never_give_up_box2",// 80
            "never_give_up_pack3",// 81
            "never_give_up_offer",// 82
            "never_say_no_pack",// 83
            "never_say_no_pack_2",// 84
            "never_say_no_pack_3"// 85 END
    };

    @Override
    protected void onStart() {
        // The Flurry session opens at each start and closes in onStop.
        super.onStart();
        // START FLURRY
        FlurryAgent.onStartSession(this, Var.FLURRY_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        DoodleAds.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DoodleAds.onResume();
        // store is created in onCreate, which runs before the first onResume.
        store.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The first-play event is logged before the session ends, so it falls inside the open
        // Flurry session.
        FlurryFirstPlayInfo();
        FlurryAgent.onEndSession(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoodleAds.onDestroy();
        store.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loading overlay is added each time the window is attached, and its one-second timer
        // restarts at that point.
        ShowFakeLoading();
    }

    public void internalBilling(int type) {
        // Posts the purchase to the handler so that purchase, and the store's buy flow, run on the
        // main thread.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, type));

    }

    public boolean internalBannerAdsReady() {
        // Read directly on the calling thread, not through the handler.
        boolean ready = DoodleAds.isBannerLoaded();

        Log.i("android platfrom", "internal banner ads ready call "
                + ready);
        return ready;
    }

    public void internalHideAdsBanner() {
        myHandler.sendEmptyMessage(HANDLER_HideBanner);
    }

    public boolean internalIsInterstitialAdsReady() {
        Log.i("android platfrom", "internal isinterstitial ready call");
        return DoodleAds.hasInterstitialAdsReady();
    }

    public void internalShowAdsInterstitial() {
        Log.i("tag", " adsFree=" + adsFree);
        // When ads are free no interstitial is shown and so no InterstitialClosedCallBack reaches
        // Unity.
        if (adsFree) {
            return;
        }
        myHandler.sendEmptyMessage(HANDLER_ShowInterstitial);
    }

    public void internalShowAdsBanner() {
        Log.i("tag", "show banner call; adsFree=" + adsFree);
        if (adsFree) {
            return;
        }
        myHandler.sendEmptyMessage(HANDLER_ShowBanner);
    }


    public void internalShowVideoAds() {
        // Not gated by adsFree, so video ads still play for players who bought ad removal.
        myHandler.sendEmptyMessage(HANDLER_ShowVideoAds);
    }

    public boolean internalIsVideoAdsReady() {
        boolean rs = DoodleAds.isVideoAdsReady();
        Log.d("doodleads test", "internal video is ready call " + rs);
        return rs;
    }

    public boolean internalIsAdsFree() {
        return adsFree;
    }

    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        ArrayList<BannerConfig> configs = new ArrayList<BannerConfig>();
        // A single Admob banner entry, using the unit id from Var and the standard banner size.
        configs.add(new BannerConfig(AdsType.Admob,
                Var.ADMOB_Banner, true,
                BannerSize.BANNER));
        return configs.toArray(new BannerConfig[0]);
    }

    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        ArrayList<DAdsConfig> configs = new ArrayList<DAdsConfig>();

        // Four interstitial sources in this order: one Facebook bidder and three Admob units. The
        // numeric arguments go to DAdsConfig unchanged.
        configs.add(new DAdsConfig(AdsType.FacebookBidder, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", 0f, -30f));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobInterstitials[0], null, 30f, 30f));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobInterstitials[1]));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobInterstitials[2]));
        return configs.toArray(new DAdsConfig[0]);
    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        ArrayList<DAdsConfig> configs = new ArrayList<DAdsConfig>();
        // Five video sources in this order: the Facebook bidder, three Admob units, and Unity Ads
        // with placement "Rewarded_Android" between the second and third Admob units.
        configs.add(new DAdsConfig(AdsType.FacebookBidder, "YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID", 0f, -50f));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobVideoId[0], null, 50f, 50f));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobVideoId[1]));
        configs.add(new DAdsConfig(AdsType.UnityAds, Var.UnityAdsID, "Rewarded_Android"));
        configs.add(new DAdsConfig(AdsType.Admob, Var.AdmobVideoId[2]));

        return configs.toArray(new DAdsConfig[0]);
    }

    @Override
    public int onAdaptiveBannerHeight(int screenWidthInDp) {
        // Always 0, whatever the screen width.
        return 0;
    }

    @Override
    public void onInterstitialAdLoadError(AdsType adsType, int errorcode) {

    }

    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdClosed() {
        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "InterstitialClosedCallBack", "");
    }

    @Override
    public void onVideoAdLoadError(AdsType adsType, int errorcode) {
    }


    @Override
    public void onVideoAdShowFailed(AdsType adsType) {
    }

    @Override
    public void onVideoAdsReady(AdsType adsType) {
        // The ad type reaches Unity as the string form of its AdsType value.
        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsReadyCallBack", "" + adsType);
    }

    @Override
    public void onVideoAdsClosed(AdsType adsType) {
        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsClosedCallBack", "" + adsType);
    }

    @Override
    public void onVideoAdsSkipped(AdsType adsType) {
        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsSkippedCallBack", "");
    }

    @Override
    public void onVideoShowStart(AdsType adsType) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }

    public void internalRating() {
        Log.i("tag", " rating game");
        myHandler.sendEmptyMessage(HANDLER_RATING);
    }

    public void flurryLogEvent(String s) {
        FlurryAgent.logEvent(s);
    }

    public void flurryLogEventMap(String event, String key, String value) {
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(key, value);
        FlurryAgent.logEvent(event, eventParams);
    }

    public long internalGetTimeLeft() {
        // Goes negative once the one-second window has passed; for example, 300 ms after
        // ShowFakeLoading it returns about 700.
        return endLoadingTime - System.currentTimeMillis();
    }

    public void internalHideFakeLoading() {
        Log.i("tag", "internalHideFakeLoading");
        myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
    }

    public int internalGetBonusCount() {
        return GetBonusCount(System.currentTimeMillis());
    }

    public int internalGetBonusAlreadyGet() {
        return GetBonusAlreadyGot();
    }

    public long internalGetServerTime() {
        // Always 0; no server time is fetched.
        return 0;
    }

    public void internalSetBonusCount() {
        SetBonusCount(System.currentTimeMillis());
    }

    /**
     * These statics are shared by every instance and stay null or zero until init runs. A
     * bonusCount of -1 means no bonus has ever been recorded, and a bonusTime of 0 means no time
     * is stored.
     */
    private static SharedPreferences preferences;
    private static int bonusCount;
    private static long bonusTime;
    private static final long XDAY = 24 * 3600 * 1000L;

    public static void init(Context mContext) {
        // The bonus count and time are kept in ".dmgames_prefs", a different file from the
        // ads-free preferences.
        preferences = mContext.getSharedPreferences(".dmgames_prefs",
                Context.MODE_PRIVATE);
        InitDailyBonus();
    }

    private static void InitDailyBonus() {
        bonusCount = preferences.getInt("BonusCount", -1);
        bonusTime = preferences.getLong("BonusTime", 0);
    }

    public static int GetBonusAlreadyGot() {
        return bonusCount;
    }

    /**
     * Returns 0 before any bonus has been recorded, the next count once a day boundary has passed,
     * and -1 on the same day or for a non-positive time. For example, count 3 stored on epoch day
     * 100 and checked on day 101 gives 4.
     */
    public static int GetBonusCount(long now) {
        if (now <= 0) {
            return -1;
        }
        // With no stored time, now is used as its own reference, so the difference is 0.
        long cur = bonusTime == 0 ? now : bonusTime;
        // The difference counts how many XDAY boundaries lie between the two times, not how much
        // time has passed. With XDAY = 86400000 ms, a stored time of 86399999 and a now of 86400000
        // give 1 - 0 = 1, although they are only one millisecond apart.
        long diff = now / XDAY - cur / XDAY;
        if (bonusCount == -1) {
            return 0;
        } else if (diff >= 1) {
            return bonusCount + 1;
        } else {
            return -1;
        }
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Records a claim under the same rules as GetBonusCount: the first call stores count 0 with
     * the current time, later calls add one only after a day boundary, and a second call on the
     * same day changes nothing.
     */
    public static void SetBonusCount(long now) {
        if (now <= 0) {
            return;
        }
        long cur = bonusTime == 0 ? now : bonusTime;
        // Dividing epoch milliseconds by XDAY gives UTC day numbers, so a new day starts at UTC
        // midnight and not at local midnight.
        long diff = now / XDAY - cur / XDAY;
        if (bonusCount == -1) {
            bonusCount = 0;
            bonusTime = now;
            preferences.edit().putInt("BonusCount", bonusCount)
                    .commit();
            preferences.edit().putLong("BonusTime", bonusTime)
                    .commit();
        } else if (diff > 0) {
            bonusCount++;
            bonusTime = now;
            preferences.edit().putInt("BonusCount", bonusCount)
                    .commit();
            preferences.edit().putLong("BonusTime", bonusTime)
                    .commit();
        }
    }

    public void shareImage(final String imagePath, final String msg, final int bestScore) {
        // Builds and starts the share chooser on the UI thread, so the method can be called from
        // any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);

                boolean shareText = false;
                // Shares plain text instead of an image when the path is null, empty, missing, or
                // names something other than a regular file.
                if (imagePath == null || imagePath.equals("")) {
                    shareText = true;
                } else {
                    File shareFile = new File(imagePath);
                    if (!shareFile.exists() || !shareFile.isFile())
                        shareText = true;
                }

                if (shareText) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, msg + "\"" + getString(R.string.app_name) + "\" This game is so AWESOME！My best score is " + bestScore
                            + ",come and beat me now！Download from Google Play! https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dshare");
                } else {
                    intent.setType("image/png");
                    // Receiving apps read the file through this app's FileProvider.
                    Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(imagePath));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // NEW_TASK is added so the chooser can start even though the intent is launched
                // from a Runnable.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                //创建分享的Dialog
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });
    }

    //显示提示
    public void showToastLong(String toastString) {
        try {
            // The toast is posted through the handler so it is shown on the main thread; a null
            // string is dropped there.
            myHandler.sendMessage(myHandler.obtainMessage(
                    HANDLER_SHOW_TOAST_LONG, toastString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToastShort(String toastString) {
        try {
            myHandler.sendMessage(myHandler.obtainMessage(
                    HANDLER_SHOW_TOAST_SHORT, toastString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAPILevel() {
        return API_LEVEL;
    }

    public long getPhoneMemory() {
        return phoneMemory;
    }

    public long getScreenPixelCount() {
        return ScreenPixelCount;
    }

    public int getCPUABI() {
        try {
            // Runs getprop on every call. A null first line makes contains throw, and the catch
            // then returns -1. "x86_64" also contains "x86", so it maps to 0.
            Process p = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String cputype = input.readLine();
            input.close();
            p.destroy();
            if (cputype.contains("x86")) {
                CPUABI = 0;
            } else if (cputype.contains("armeabi-v7a")) {
                CPUABI = 1;
            } else if (cputype.contains("arm64-v8a")) {
                CPUABI = 2;
            }
            Log.i("android CPUABI", Integer.toString(CPUABI));
        } catch (Exception e) {
            CPUABI = -1;
        }
        return CPUABI;
    }


    public void GetScreenPixel() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        ScreenHeightPixel = outMetrics.heightPixels;
        ScreenWidthPixel = outMetrics.widthPixels;
        // For example, 1080x2340 gives 2527200 pixels, which is above both thresholds used in
        // getPhoneQuality.
        ScreenPixelCount = ScreenHeightPixel * ScreenWidthPixel;
    }

    public int getPhoneQuality() {
        // The quality is the lowest of three scores. API level: under 21 is 0, under 24 is 100,
        // under 28 is 200, otherwise 300. Memory in MB: under 1000 is 0, under 2000 is 100, under
        // 4000 is 200, otherwise 300. Screen: under 921600 pixels is 100, otherwise 300. For
        // example, API 29, 3000 MB and 1080x2340 give min(300, 200, 300) = 200.
        int quality = Math.min(Math.min(getAPILevel() < 21 ? 0 : (getAPILevel() < 24 ? 100 : (getAPILevel() < 28 ? 200 : 300)),
                (getPhoneMemory() < 1000 ? 0 : (getPhoneMemory() < 2000 ? 100 : (getPhoneMemory() < 4000 ? 200 : 300)))),
                getScreenPixelCount() < 921600 ? 100 : 300);
        // A score of 100 drops to 0 on screens above 1920x1080 pixels. For example, API 23 with
        // 6000 MB at 1440x2560 gives 100 first and then 0.
        if (quality == 100 && (getScreenPixelCount() > 2073600)) {
            quality = 0;
            Log.i("ForQuality", "low => worst ");
        }
        Log.i("ForQuality", "" + quality);
        return quality;
    }

    public boolean isNotificationOn() {
        return isNotificationOn;
    }

    public void setNotificationStatus(boolean on) {
        isNotificationOn = on;
        try {
            // prefs is assigned in onCreate; a call before that throws, and the exception is only
            // printed while the in-memory flag is already changed.
            prefs.edit().putBoolean("notification", on).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNotification() {
        MyReceiver.cancelAll(this);
    }

    public void setNotificationAlarm() {
        Log.i("Platform", "android set notification call");
        Log.i("Platform", "is notification on" + isNotificationOn);
        // Existing notifications are cancelled first, and new ones are added only while the flag
        // is on, so turning notifications off followed by this call leaves none added.
        MyReceiver.cancelAll(this);
        if (isNotificationOn) {
            MyReceiver.add(this);
        }
    }

    public long _GetPhoneMemory(Context context) {
        long size = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            size = memoryInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Shifting right by 20 turns bytes into MiB, for example 4294967296 bytes becomes 4096;
        // any failure returns 0.
        return size >> 20;
    }

    public boolean CheckNetworkAccess() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Returns false when there is no active network, and also when any exception is
            // thrown.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setAdsFree(boolean free) {
        // An unchanged value returns early and skips the preference write.
        if (adsFree == free) {
            return;
        }
        adsFree = free;
        try {
            prefs.edit().putBoolean("adsFree", free).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vibrate(long time, int amplitude) {
        Log.e("unity", Float.toString(time));
        vibrateTime = time;
        vibrateAmplitude = amplitude;
        myHandler.sendEmptyMessage(HANDLER_VIBRATE);
    }

    public int getCurrentABType() {
        Log.i("ABTest", "Unity call; ABType " + CurABType);
        // Group 2 is reported to the caller as 0, so the caller only ever sees 0 or 1, while the
        // analytics name still uses "-Upgrade".
        if (CurABType == 2) return 0;
        return CurABType;

    }

    public float getScreenDensity() {
        Log.i("Banner", "get density ");
        return getResources().getDisplayMetrics().density;
    }


    public String getDeviceID() {
        return DeviceIDUtil.GetDeviceID(this);
    }

    public String getAppVersion() {
        String flurryVersionName = "Unkown";
        try {
            flurryVersionName = BuildConfig.VERSION_NAME;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flurryVersionName;
    }

    public int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void ShareInviteLink(String subject, String link) {
        Log.i("invite link ", "ShareInviteLink: link");
        // A null link does nothing; a null subject is still passed to the intent and the chooser.
        if (link != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //创建分享的Dialog
            startActivity(Intent.createChooser(intent, subject));
        }
    }

    private int px2dip(float pxValue, float scale) {
        // Adding 0.5 before truncating rounds to the nearest value; for example, 101 px at scale 2
        // gives 50.5 + 0.5 = 51.
        return (int) (pxValue / scale + 0.5);
    }

    private long playTime;
    private int playLevel;
    private boolean shouldFlurryPlayInfo = false;

    public void saveGameFirstPlayInfo(long time, int level) {
        playTime = time;
        playLevel = level;
        // The values are kept until the next onStop, which logs them once through
        // FlurryFirstPlayInfo.
        shouldFlurryPlayInfo = true;
    }

    /**
     * Runs on the first stop after saveGameFirstPlayInfo has been called, then clears the flag.
     * Times are bucketed. For example, 47 gives "45s-60s", 700 gives "690s-720s", 1500 gives
     * "25m", and anything over 1800 gives "30m+".
     */
    private void FlurryFirstPlayInfo() {
        if (!shouldFlurryPlayInfo) return;

        String timeStamp = "";
        if (playTime <= 600) { // up to 10 minutes: 15s buckets
            // Integer division floors to the bucket start, so exactly 600 gives t = 40 and
            // "600s-615s".
            int t = (int) (playTime / 15);
            timeStamp = (t * 15) + "s-" + ((t + 1) * 15) + "s";
        } else if (playTime <= 1200) { // up to 20 minutes: 30s buckets
            int t = (int) (playTime / 30);
            timeStamp = (t * 30) + "s-" + ((t + 1) * 30) + "s";
        } else if (playTime <= 1800) { // up to 30 minutes: 1m buckets
            int t = (int) (playTime / 60);
            // Only whole minutes are reported here, so 1201 to 1259 seconds all give "20m".
            timeStamp = t + "m";
        } else {
            timeStamp = "30m+";
        }
        Log.i("Flurry", "first time " + timeStamp);
        flurryLogEventMap("First", "Time", timeStamp);
        flurryLogEventMap("First", "Level", Integer.toString(playLevel));
        // Clearing the flag stops later stops from sending the same first-play event again.
        shouldFlurryPlayInfo = false;
    }
}
