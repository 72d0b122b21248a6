/*
 * Wraps ad SDKs for screens: Google Mobile Ads banners and interstitials, Cauly banners and
 * interstitials, and the Adpopcorn offer wall. A banner call builds an ad view and swaps it into
 * the given container. When the ad arrives, it registers resume, pause and destroy actions with
 * the caller's AdLifecycleHost so the view follows the screen. The AdMob interstitial is preloaded
 * into interstitialAdMob, shown at most once, then replaced by a fresh load, and INTERSTITIAL
 * shows it on every other call. The static keys are read through AppHelper.context when the class
 * first loads, so that context must already be set.
 */
package kr.co.weltetia.cheongchun.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import java.util.Arrays;
import java.util.List;

import kr.co.weltetia.cheongchun.R;

/**
 * 애드몹 + 카울리 배너
 */

public class AdUtil {

    /**
     * Flips on every INTERSTITIAL call; starts true so the first call is the one allowed to show.
     */
    private boolean isAdMobIntersToggle = true;

    /**
     * The single loaded interstitial; null until a load succeeds and null again right after it is
     * shown.
     */
    private InterstitialAd interstitialAdMob;

    /**
     * Static initialisers run at class load and dereference AppHelper.context, so a null context
     * there fails initialisation of the whole class.
     */
    private static final String AD_CAULY_KEY = AppHelper.context.getString(R.string.ad_cauly_key);

    private static final String NAS_ITEM_ID = AppHelper.context.getString(R.string.nas_item_id);

    /**
     * Passing true starts loading the AdMob interstitial at once so INTERSTITIAL has an ad ready
     * later; false leaves interstitialAdMob null and INTERSTITIAL then shows nothing.
     */
    public AdUtil(boolean interAdmobInit) {

        if (interAdmobInit) {
            INTERSTITIAL_ADMOB_INIT();
        }
    }

    public AdUtil(boolean interVideoAdmobInit, boolean isVideo) {

        if (interVideoAdmobInit) {
            INTERSTITIAL_VIDEO_ADMOB_INIT();
        }
    }

    /** @ 애드몹 배너 광고 */
    private void BANNER_ADMOB(
            final ViewGroup output, final lifecycle.AdLifecycleHost adHost, final AdResultListener resultListener)
    {

        try {

            // The view is built with the application context held in AppHelper, not with an
            // activity.
            final AdView adView = new AdView(AppHelper.context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppHelper.context.getString(R.string.admob_banner_unit_id));

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    resultListener.onResult(true);



                    // Lifecycle actions are registered only after an ad loads, so a banner that
                    // never loads is never resumed, paused or destroyed through adHost.
                    adHost.setOnResume( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.resume(); }
                    });
                    adHost.setOnPause( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.pause(); }
                    });
                    adHost.setOnDestroy( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.destroy(); }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load only reports false; the empty AdView stays inside output.
                    resultListener.onResult(false);
                }
            });

            // Full width and content height, with 5 dp above and below converted to pixels by
            // ToastUtil.dpToPx.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int top    = ToastUtil.dpToPx(5);
            int bottom = ToastUtil.dpToPx(5);

            params.setMargins(0, top, 0, bottom);
            // Clears whatever output held, including an earlier banner, so the container shows a
            // single ad.
            output.removeAllViews();
            output.addView(adView, params);

            AdRequest request = new AdRequest.Builder().build();

            // 테스트 디바이스 세팅
            List<String> testDeviceIds = Arrays.asList(
                    AppHelper.context.getString(R.string.admob_test_device1),
                    AppHelper.context.getString(R.string.admob_test_device2),
                    AppHelper.context.getString(R.string.admob_test_device3),
                    AppHelper.context.getString(R.string.admob_test_device4),
                    AppHelper.context.getString(R.string.admob_test_device5),
                    AppHelper.context.getString(R.string.admob_test_device6),
                    "B3EEABB8EE11C2BE770B684D95219ECB");

            // The test device list is installed globally through MobileAds.setRequestConfiguration
            // before loadAd, so it applies to this request and to later ones.
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            adView.loadAd(request);

        } catch (Exception e) {
            // Any exception while building or loading the banner is reported as a failed result.
            e.printStackTrace();
            resultListener.onResult(false);
        }
    }

    /** @ 카울리 배너 광고 */
    private void BANNER_CAULY(
            final ViewGroup output,
            final lifecycle.AdLifecycleHost adHost,
            final AdResultListener resultListener)
    {
        try {

            CaulyAdInfo adInfo = new CaulyAdInfoBuilder(AD_CAULY_KEY)
                    .effect("None")             // 광고 전환 애니메이션
                    .reloadInterval(15)         // 15초마다 광고 갱신
                    .enableDefaultBannerAd(false)       // 디폴트 광고 사용 안 함
                    .build();

            final CaulyAdView adView = new CaulyAdView(AppHelper.context);
            adView.setAdInfo(adInfo);

            adView.setAdViewListener(new CaulyAdViewListener() {

                @Override
                public void onReceiveAd(CaulyAdView adView, boolean isFailed) {

                    // Registered on every receive callback, whether or not isFailed is set, so
                    // adHost drives resume, pause and destroy from the first response on.
                    adHost.setOnResume( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.resume(); }
                    });
                    adHost.setOnPause( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.pause(); }
                    });
                    adHost.setOnDestroy( new lifecycle.AdLifecycleHost.AdLifecycleAction() {
                        public void run() { adView.destroy(); }
                    });
                }

                @Override
                public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg) {

                    // This failure callback is the only place the Cauly banner reports a result; a
                    // received ad reports nothing.
                    resultListener.onResult(false);
                }

                @Override
                public void onShowLandingScreen(CaulyAdView caulyAdView) {
                }

                @Override
                public void onCloseLandingScreen(CaulyAdView caulyAdView)
                {

                }
            });

            // Added with default layout params, unlike the AdMob banner, so no margins are
            // applied.
            output.removeAllViews();
            output.addView(adView);

        } catch (Exception e) {
            // Exceptions are only logged here; resultListener is not called.
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /** @ 애드몹 전면 광고 */
    private boolean INTERSTITIAL_ADMOB(final Activity activity) {

        try {

            // With nothing loaded the call returns false, shows nothing and does not start a new
            // load.
            if (interstitialAdMob == null) { return false; }

            if (interstitialAdMob != null) {
                // The field is cleared right after show so the same ad object is never shown
                // twice; the replacement load refills it from its callback when ready.
                interstitialAdMob.show(activity);
                interstitialAdMob = null;
                requestNewInterstitial();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /** @ 인터스티셜 초기화 등록하라 꼭꼭*/
    private void INTERSTITIAL_ADMOB_INIT() {

        try {

            // This load and the one in requestNewInterstitial both write interstitialAdMob on
            // success, so whichever finishes last is the ad kept.
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(AppHelper.context,
                    AppHelper.context.getString(R.string.admob_interstitial_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    interstitialAdMob = interstitialAd;

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves interstitialAdMob as it was, null at startup, and
                    // nothing retries from here.
                    super.onAdFailedToLoad(loadAdError);
                }
            });

            requestNewInterstitial();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void INTERSTITIAL_VIDEO_ADMOB_INIT() {

    }

    /**
     * Reinstalls the global test device configuration, then loads one interstitial whose success
     * callback stores it in interstitialAdMob.
     */
    private void requestNewInterstitial() {

        List<String> testDeviceIds = Arrays.asList(
                AppHelper.context.getString(R.string.admob_test_device1),
                AppHelper.context.getString(R.string.admob_test_device2),
                AppHelper.context.getString(R.string.admob_test_device3),
                AppHelper.context.getString(R.string.admob_test_device4),
                AppHelper.context.getString(R.string.admob_test_device5),
                AppHelper.context.getString(R.string.admob_test_device6),
                "B3EEABB8EE11C2BE770B684D95219ECB");   // 디버그 테스트 디바이스

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        final AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(AppHelper.context,
                AppHelper.context.getString(R.string.admob_interstitial_unit_id), adRequest,
                new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAdMob = interstitialAd;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /** @ 애드팝콘 **/

    public static void showOfferWall_AdPopcorn(Activity activity, String uid, final OfferWallListener offerWallListener) {

        // Sets the Adpopcorn user id first, then registers the reward and event listeners, then
        // opens the wall, so the listeners are in place before the wall is shown.
        Adpopcorn.setUserId(activity, uid);

        AdpopcornExtension.setClientRewardCallbackListener(
                AppHelper.context, new IAPClientRewardCallbackListener() {
                    @Override
                    public void onGetRewardInfo(boolean isSuccess, String resultMsg, APClientRewardItem[] items) {

                        for (APClientRewardItem item : items) {
                            String campaignKey = item.getCampaignKey(); //캠페인 고유키
                            String campaignName = item.getCampaignTitle(); //캠페인 제목
                            String RTID = item.getRTID();   // 보상 요청 ID
                            int rewardQuantity = item.getRewardQuantity(); //리워드 수량
                            String quantity_unit = item.getCampaignKey();

                            campaignKey = item.getCampaignTitle();
                            campaignName = item.getRTID();

                            boolean didGiveRewardItem = item.didGiveRewardItem();
                        }
                    }

                    @Override
                    public void onDidGiveRewardItemResult(boolean isSuccess,
                                                          String pubRewardID, int resultCode, String resultMsg)
                    {

                    }
                });

        // EventListener 설정
        Adpopcorn.setEventListener(activity,
                new IAdPOPcornEventListener() {
                    @Override
                    public void OnAgreePrivacy() {

                    }

                    @Override
                    public void OnClosedOfferWallPage() {

                    }

                    @Override
                    public void OnDisagreePrivacy() {

                    }
                });

        AdpopcornExtension.openLegacyOfferWall(activity);

    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /** @ 애드몹 배너 광고 */
    public void BANNER(ViewGroup output, lifecycle.AdLifecycleHost adHost) {

        // The public banner entry uses AdMob only and discards the load result.
        BANNER_ADMOB(output, adHost, new AdResultListener() {
            @Override
            public void onResult(boolean isSuccess) {

            }
        });
    }

    /** @ 애드몹 전면 광고 Page Toggle 1:1 */

    public void INTERSTITIAL(Activity activity, boolean skipShow) {

        // Worked sequence with skipShow false each time: call 1 shows (toggle true to false), call
        // 2 skips (false to true), call 3 shows. A call with skipShow true still flips the toggle,
        // so it uses up a turn.
        if (!skipShow) {
            if (isAdMobIntersToggle) {
                INTERSTITIAL_ADMOB(activity);
            }
        }

        // The flip happens whether or not an interstitial was actually loaded and shown.
        isAdMobIntersToggle = !isAdMobIntersToggle;
    }

    /** @ 카울리 전면 광고 */
    public void INTERSTITIAL_CAULY(final Activity activity) {

        try {

            // Each call builds a fresh Cauly interstitial from the key alone, requests it for
            // activity, and shows it as soon as the receive callback fires.
            CaulyAdInfo adInfo = new CaulyAdInfoBuilder(AD_CAULY_KEY).build();
            final CaulyInterstitialAd interstitialAd = new CaulyInterstitialAd();
            interstitialAd.setAdInfo(adInfo);

            interstitialAd.setInterstialAdListener(new CaulyInterstitialAdListener() {
                @Override
                public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isFailed) {
                    caulyInterstitialAd.show();
                }

                @Override
                public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg) {

                }

                @Override
                public void onClosedInterstitialAd(CaulyInterstitialAd ad) {

                }

                @Override
                public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {

                }
            });

            interstitialAd.requestInterstitialAd(activity);

        } catch (Exception e) {
            // Only errors thrown while building or requesting land here; load failures arrive
            // through onFailedToReceiveInterstitialAd, which does nothing.
            e.printStackTrace();
        }

    }

    /**
     * Internal callback telling the caller whether a banner loaded; BANNER passes a no-op
     * implementation.
     */
    private interface AdResultListener {
        void onResult(boolean isSuccess);
    }

    public interface OfferWallListener {
    }

}
