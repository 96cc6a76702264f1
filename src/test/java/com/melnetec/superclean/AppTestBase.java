package com.melnetec.superclean;

import android.app.Activity;
import android.content.Intent;

import com.common.android.library_common.http.RetrofitFactory;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.PrivacyState;
import com.common.android.library_common.util_common.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in backend on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new StubBackend();
        System.setProperty(RetrofitFactory.HOST_PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty(RetrofitFactory.HOST_PROPERTY);
        backend.stop();
    }

    /** The state after the user agreed to the privacy policy on an earlier start. */
    protected void agreed() {
        new SpHelper(RuntimeEnvironment.getApplication(), "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        CommonConfig.agreePrivate = true;
        PrivacyState.agreed = true;
    }

    /** Lets background work and the main looper run until both are quiet. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void tapDialog(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
