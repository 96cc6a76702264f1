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
    /**
     * A new StubBackend is made for every test, so request counts and paid marks never carry over
     * from an earlier test.
     */
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The app's process-wide state outlives one test in Robolectric's sandbox: start each
        // test as a fresh process would.
        set(startup.AppInitializer.class, null, "initialized", false);
        // The ad SDK is a process-wide singleton: its policy, attribution flag and platform sets
        // are emptied so each test meets it unconfigured.
        com.qb.adsdk.AdSdkCore ads = com.qb.adsdk.AdSdkCore.getInstance();
        set(ads.getClass(), ads, "policy", null);
        set(ads.getClass(), ads, "attributionRequested", false);
        ((java.util.Map<?, ?>) get(ads, "platforms")).clear();
        ((java.util.Set<?>) get(ads, "startedPlatforms")).clear();
        set(com.qb.adsdk.db.DbMgr.class, null, "instance", null);
        // Screens of earlier tests stay registered: a fresh bus keeps their events apart.
        set(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
        // ClickUtils keeps earlier taps in a static map; it is emptied so taps from earlier tests
        // carry no weight in this one.
        java.lang.reflect.Field clicks = com.common.android.library_common.util_common.ClickUtils.class.getDeclaredField("lastClicks");
        clicks.setAccessible(true);
        ((java.util.Map<?, ?>) clicks.get(null)).clear();
        com.melnetec.superclean.manager.CacheScanManager scans = com.melnetec.superclean.manager.CacheScanManager.Companion.getInstance();
        // A scan left running by an earlier test gets up to 200 × 50 ms = 10 s to finish before
        // its state is reset; after that the reset goes ahead anyway.
        for (int i = 0; i < 200 && scans.isScanning(); i++) {
            Thread.sleep(50);
        }
        set(scans.getClass(), scans, "lastScanTime", 0L);
        scans.getInstalledApps().clear();
        scans.getFileScanner().reset();
        // The app keeps the storage root once per process, so every test uses the same one.
        java.io.File storage = new java.io.File("target/test-storage").getAbsoluteFile();
        // The folder is emptied and made again, so each test starts on empty storage at the same
        // path.
        deleteTree(storage);
        storage.mkdirs();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Both consent flags start off, as on a first launch; agreed() turns them on again.
        CommonConfig.agreePrivate = false;
        PrivacyState.agreed = false;
        com.melnetec.superclean.base.CleanDataManager.getInstance().setUserEntity(null);
        backend = new StubBackend();
        // The backend's address reaches RetrofitFactory through this property, so it must be set
        // before any screen starts.
        System.setProperty(RetrofitFactory.HOST_PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the backend stops, so nothing after this test is pointed
        // at a stopped server.
        System.clearProperty(RetrofitFactory.HOST_PROPERTY);
        backend.stop();
    }

    /**
     * Depth first, because a folder must be empty before it can be deleted. listFiles gives null
     * for a plain file or a missing path, and a failed delete is ignored.
     */
    private static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        for (java.io.File child : children == null ? new java.io.File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }

    private static Object get(Object target, String field) throws Exception {
        // The field is looked up on the runtime class of target only, so it must be declared there
        // and not on a superclass.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * For a static field, pass null as target; type names the class that declares the field.
     */
    protected static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The state after the user agreed to the privacy policy on an earlier start. */
    protected void agreed() {
        agreedStatic();
    }

    private static void agreedStatic() {
        // The stored flag is written along with the two static ones, so code that reads either
        // source sees consent.
        new SpHelper(RuntimeEnvironment.getApplication(), "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        CommonConfig.agreePrivate = true;
        PrivacyState.agreed = true;
    }

    /** Lets background work and the main looper run until both are quiet. */
    protected static void settle() {
        // ButterKnife re-enables clicks by a post to the first test's main looper, which later
        // tests in this process never run: do its part here.
        try {
            set(butterknife.internal.DebouncingOnClickListener.class, null, "enabled", true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Each of the 20 rounds sleeps 50 ms so background threads can post, then runs 100 ms of
        // the main looper. That is about 1 s of wall time and 2 s of looper time.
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
        // setup() takes the activity through create, start, resume and visible before settling.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    protected static void tapDialog(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Lets the app read and write the shared storage, its Android/data folder included. */
    protected static void grantStorage() {
        StorageDocuments.install();
        app().getContentResolver().takePersistableUriPermission(android.net.Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file of the given size on the shared storage, by its path below the storage root. */
    protected static java.io.File file(String path, long size) throws java.io.IOException {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // Only the length is set and no data is written, so large sizes cost nothing to
            // create.
            out.setLength(size);
        }
        return file;
    }

    /** A user app installed on the device. */
    protected static void installApp(String packageName, String label) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Makes the device's user VIP through the backend, as a paid order would. */
    protected void vip() {
        // The paid mark is keyed by the device's Android ID, so the backend can match it to this
        // device.
        backend.markPaid(com.common.android.library_common.util_common.DeviceIdUtils.getAndroidId());
    }

    /** Taps the view with this id inside the dialog on screen. */
    protected static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Home after the privacy consent, with storage granted and its scan finished. */
    protected static com.melnetec.superclean.activity.main.MainActivity scannedHome() {
        agreedStatic();
        grantStorage();
        com.melnetec.superclean.activity.main.MainActivity home = start(com.melnetec.superclean.activity.main.MainActivity.class,
                new Intent(app(), com.melnetec.superclean.activity.main.MainActivity.class));
        // Settles up to 20 more times while the scan runs or has expired. Home is returned even if
        // it never finishes.
        for (int i = 0; i < 20 && com.melnetec.superclean.manager.CacheScanManager.Companion.getInstance().isScanningOrExpired(); i++) {
            settle();
        }
        return home;
    }

    /** Taps a home button and starts the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int button) throws ClassNotFoundException {
        from.findViewById(button).performClick();
        settle();
        return follow(next(from));
    }

    /** Lays out the list and taps its row at position. */
    protected static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Rows exist only once laid out. The 5000 px height makes room for many rows, and a
        // position that is not laid out yields null here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The activity the intent names, started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked: a wrong T fails with a ClassCastException in the caller, not
        // here.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Moves the clock on by millis and runs what falls due. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        settle();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue, and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
