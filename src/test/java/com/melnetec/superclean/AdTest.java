/*
 * Robolectric tests of the ad behaviour against a stub backend. They cover what home shows after a
 * cold start, the ads shown before leaving the audio cleaner and a result page, and the splash for
 * a channel install. They also check how attribution answers pick a config, the SDK's error codes,
 * and how ad events are batched and retried. Shown ads are checked through the events the backend
 * received, which reported reads back.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.http.RetrofitFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.cleanaudio.AudioCleanActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.qb.adsdk.AdEventTracker;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.internal.keybehavior.KeyBehaviorAttribution;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adcallback.AdCallback;
import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

public class AdTest extends AppTestBase {
    /** Home for a user who agreed earlier; it sets up the ad SDK with the backend's policy. */
    /** A normal permission, which a device grants at install. */
    @Before
    public void grantNetworkState() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Calls agreed() before starting MainActivity, and returns it for the test to use.
     */
    private MainActivity home() {
        agreed();
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** The uploaded events of a kind, by position, in the order they were sent. */
    private List<String> reported(int event) {
        List<String> positions = new ArrayList<>();
        for (JsonElement report : backend.adReports) {
            // Each upload carries its events in a datas array; each event has an event code and an
            // adId.
            for (JsonElement e : report.getAsJsonObject().getAsJsonArray("datas")) {
                JsonObject data = e.getAsJsonObject();
                if (data.get("event").getAsInt() == event) {
                    // The adId holds the position; repeats are kept, so 50 events for x give 50
                    // entries.
                    positions.add(data.get("adId").getAsString());
                }
            }
        }
        return positions;
    }

    @Test
    public void afterAColdStartHomeShowsItsInterstitialThenItsFeedAd() {
        agreed();
        start(LaunchActivity.class, new Intent());
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class));
        idle(10_000);
        ViewGroup feed = home.findViewById(R.id.rl_205);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(1, feed.getChildCount());
        // The order is checked too: t201's show must come before l305's.
        assertEquals(Arrays.asList("t201", "l305"), reported(AdEventTracker.EVENT_SHOW));
    }

    @Test
    public void leavingTheAudioCleanerPlaysItsRewardedVideoFirst() {
        home();
        Activity audio = start(AudioCleanActivity.class, new Intent(app(), AudioCleanActivity.class));
        // The back press is the point where the test expects f38 to play.
        audio.findViewById(R.id.iv_back).performClick();
        settle();
        assertTrue(audio.isFinishing());
        idle(10_000);
        // contains, not equals, so other positions shown in the same run do not fail the check.
        assertTrue(reported(AdEventTracker.EVENT_SHOW).contains("f38"));
    }

    @Test
    public void leavingAResultPageShowsItsInterstitialFirst() {
        home();
        Activity result = start(ResultActivity.class, new Intent(app(), ResultActivity.class).putExtra("result_act", 121));
        result.findViewById(R.id.iv_back).performClick();
        // The page stays until its ad has closed.
        assertFalse(result.isFinishing());
        settle();
        assertTrue(result.isFinishing());
    }

    @Test
    public void anInstallFromAChannelGetsTheChannelsSplash() {
        // A non-organic answer that names a channel but no account.
        backend.attribution = "{\"info\":{\"result\":\"non_organic\",\"accountid\":\"\",\"channel\":\"今日头条\"}}";
        home();
        LaunchActivity launch = start(LaunchActivity.class, new Intent().putExtra("extra_launch_flag", true));
        View splash = ((ViewGroup) launch.findViewById(R.id.splash_container)).getChildAt(0);
        // The channel's splash is told apart by its solid background, RGB 2D 8C F0.
        assertEquals(Color.rgb(0x2D, 0x8C, 0xF0), ((ColorDrawable) splash.getBackground()).getColor());
        idle(3000);
        assertTrue(launch.isFinishing());
    }

    private int attributed(String answer) throws Exception {
        backend.attribution = answer;
        // commit writes at once, unlike apply, so each call starts from an empty store.
        app().getSharedPreferences("qb_ad_key_behaviors", 0).edit().clear().commit();
        KeyBehaviorAttribution attribution = new KeyBehaviorAttribution();
        // A one-element array, because a local variable that a lambda writes to cannot be a plain
        // local.
        JSONObject[] chosen = {null};
        attribution.setCallback(app(), config -> chosen[0] = config);
        // Three configs told apart by n: advertiserId_77, advertiserId_ks and the fallback
        // advertiserId_*.
        attribution.updateConfig(new JSONObject("{\"new_core_behavioral\":{\"advertiserId_77\":\"{n:1}\","
                + "\"advertiserId_ks\":\"{n:2}\",\"advertiserId_*\":\"{n:3}\"}}"));
        attribution.requestAttribution(app(), "key");
        // Waits at most 100 × 50 ms = 5 s; if no config arrives, chosen[0] stays null and getInt
        // below throws.
        for (int i = 0; i < 100 && chosen[0] == null; i++) {
            Thread.sleep(50);
        }
        return chosen[0].getInt("n");
    }

    @Test
    public void theAttributionPicksTheAccountThenTheChannelThenTheDefault() throws Exception {
        // Account 77 matches its own key, so n is 1 whatever the channel.
        assertEquals(1, attributed("{\"info\":{\"result\":\"x\",\"accountid\":\"77\",\"channel\":\"快手\"}}"));
        // An unmatched account falls back to the channel, here the advertiserId_ks key, giving 2.
        assertEquals(2, attributed("{\"info\":{\"result\":\"x\",\"accountid\":\"5\",\"channel\":\"快手\"}}"));
        // Neither the account nor the channel matches, so advertiserId_* gives 3.
        assertEquals(3, attributed("{\"info\":{\"result\":\"x\",\"accountid\":\"5\",\"channel\":\"百度\"}}"));
        // With result organic, the default wins even for account 77.
        assertEquals(3, attributed("{\"info\":{\"result\":\"organic\",\"accountid\":\"77\"}}"));
    }

    @Test
    public void unknownPositionsAndSpentAdsReachTheAppWithTheSdksCodes() {
        MainActivity home = home();
        // Codes start at 0, which stands for no error reported.
        int[] codes = new int[3];
        AdSdk.getInstance().showAd(home, "x404", true, new AdCallback() {
            @Override
            public void onError(String code, int errorCode, String message) {
                codes[0] = errorCode;
            }
        });
        AdSdk.getInstance().loadFullScreenAd(home, "t201", new AdSdk.FullScreenLoadCallback() {
            @Override
            public void onLoaded(AdSdk.FullScreenAd ad) {
                // The same loaded ad is shown twice; only the second show may report an error.
                ad.show(home, "t201", errorInto(codes, 1));
                ad.show(home, "t201", errorInto(codes, 2));
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        settle();
        assertEquals(Err.AD_PHY_NOT_FOUND.code, codes[0]);
        assertEquals(0, codes[1]);
        assertEquals(Err.AD_SHOW_NOT_VALID.code, codes[2]);
    }

    /**
     * Records the code of a show error into codes[index] and ignores every other event.
     */
    private static AdResponse.AdInteractionListener errorInto(int[] codes, int index) {
        return new AdResponse.AdInteractionListener() {
            @Override public void onAdShow() { }
            @Override public void onAdClick() { }
            @Override public void onAdDismiss() { }
            @Override public void onAdShowError(int code, String msg) { codes[index] = code; }
        };
    }

    @Test
    public void eventsWaitForTheIntervalOrAFullBatchAndAFailedUploadIsKept() throws Exception {
        home();
        idle(10_000);
        backend.adReports.clear();
        for (int i = 0; i < 49; i++) {
            AdEventTracker.report("x", AdEventTracker.EVENT_REQUEST);
        }
        settle();
        // 49 events are below a full batch, so nothing is sent yet.
        assertEquals(0, backend.adReports.size());
        AdEventTracker.report("x", AdEventTracker.EVENT_REQUEST);
        settle();
        // The 50th event fills the batch, and all 50 arrive.
        assertEquals(Collections.nCopies(50, "x"), reported(AdEventTracker.EVENT_REQUEST));
        backend.stop();
        AdEventTracker.report("y", AdEventTracker.EVENT_CLICK);
        settle();
        // With the backend stopped, the click upload fails once the interval has passed.
        idle(10_000);
        backend = new StubBackend();
        System.setProperty(RetrofitFactory.HOST_PROPERTY, backend.url());
        AdEventTracker.report("y", AdEventTracker.EVENT_CLICK);
        settle();
        idle(10_000);
        assertEquals(1, backend.adReports.size());
        // One upload holds both y clicks, so the failed event was kept and sent with the new one.
        assertEquals(Arrays.asList("y", "y"), reported(AdEventTracker.EVENT_CLICK));
    }
}
