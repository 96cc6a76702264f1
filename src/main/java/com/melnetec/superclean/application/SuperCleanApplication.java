/*
 * Base Application that runs early device-specific set-up and then privacy-gated SDK start-up.
 * attachBaseContext stops the finalizer watchdog on some older devices. onCreate reads the stored
 * consent flag into CommonConfig.agreePrivate and pre-initialises Umeng in the main process and in
 * any process whose name ends in :channel. Only in the main process does it configure Umeng, fully
 * start Umeng and AccelerateLogger when consent is stored, preload libraries on a background
 * thread and reset stored state. initAdSdk is a separate entry point that takes its channel from
 * the caller.
 */
package com.melnetec.superclean.application;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.android.library_common.application.CommonApplication;
import com.common.android.library_common.fragment.utils.CommonConstants;
import com.common.android.library_common.logutil.Logger;
import com.common.android.library_common.util_common.AppInfoUtil;
import com.common.android.library_common.util_common.CommonConfig;
import com.common.android.library_common.util_common.LogUtil;
import com.common.android.library_common.util_common.SpHelper;
import com.melnetec.superclean.utils.AccelerateLogger;
import com.melnetec.superclean.utils.AdUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.ProcessUtils;
import com.melnetec.superclean.utils.StatisticsUtils;
import com.melnetec.superclean.utils.UmengInitHelper;
import com.qb.adsdk.AdConfig;
import com.qb.adsdk.AdSdk;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SuperCleanApplication extends CommonApplication implements AudioManager.OnAudioFocusChangeListener {

	private static final String TAG = "BtApplication";
	/**
	 * Set in onCreate, so getInstance returns null before then, for example from code that runs
	 * during attachBaseContext.
	 */
	private static SuperCleanApplication instance;
	/**
	 * Wraps the sugarBean preferences file, the same file App writes its start-up flag into.
	 */
	private SpHelper sugarBeanStore;
	private String umengChannel;

	/**
	 * Runs only when Build.BRAND matches the checked value, ignoring case, and the API level is
	 * below N (24). Reflection loads the hidden Daemons$FinalizerWatchdogDaemon class, takes the
	 * stop method declared on its superclass and invokes it on the static INSTANCE. That daemon
	 * ends the process when a finalize() call runs too long, so stopping it removes the timeout.
	 * Any reflective failure is printed and ignored, which leaves the watchdog running.
	 */
	private void fixOppoFinalizerWatchdog() {
		if (Build.BRAND.equalsIgnoreCase("oppo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			try {
				Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
				Method method = clazz.getSuperclass().getDeclaredMethod("stop");
				method.setAccessible(true);
				Field field = clazz.getDeclaredField("INSTANCE");
				field.setAccessible(true);
				method.invoke(field.get(null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void logBuildInfo() {
		// Writes fixed literals under the BaseInfo tag; nothing is read from the build, so these
		// must be kept in step by hand with the literals in initAdSdk.
		Logger.d("BaseInfo", "VERSION_NAME:2.2.1");
		Logger.d("BaseInfo", "VERSION_CODE:221");
		Logger.d("BaseInfo", "QB_APP_ID:YOUR_QB_APP_ID");
		Logger.d("BaseInfo", "UMENG_KEY:YOUR_UMENG_KEY");
		Logger.d("BaseInfo", "BUGLY_ID:YOUR_BUGLY_ID");
		Logger.d("BaseInfo", "BUGLY_APP_KEY:YOUR_BUGLY_APP_KEY");
		Logger.d("BaseInfo", "TRACKING_KEY:");
		Logger.d("BaseInfo", "TA_APP_ID:");
		Logger.d("BaseInfo", "ADSDK_VERSION:3.6.2");
		Logger.d("BaseInfo", "REPORT_SDK_VERSION:2.1.3");
		Logger.d("BaseInfo", "SDK_QB_ADAPTER_VERSION:2.1.3");
		Logger.d("BaseInfo", "WX_APP_ID:");
		Logger.d("BaseInfo", "USER_AGREEMENT_URL:https://www.app.example/protocol/ttqljshg/user.html");
		Logger.d("BaseInfo", "PRIVACY_AGREEMENT_URL:https://www.app.example/protocol/ttqljshg/privacy.html");
		Logger.d("BaseInfo", "PAY_PRIVACY_URL:https://www.app.example/protocol/ttqljshg/privacy_zzfwgm.html");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext is the earliest application hook, so the daemon is stopped before
		// onCreate and any SDK start-up.
		fixOppoFinalizerWatchdog();
	}

	/**
	 * Starts the ad SDK with a fixed app id, package name and version name, log level 4, and debug
	 * and test mode off. It adds the caller's channel, the AdUtils user id and the device id. Both
	 * callbacks only log, so a failed init is not retried here.
	 */
	public void initAdSdk(String channel) {
		AdSdk adSdk = AdSdk.getInstance();
		adSdk.init(this, new AdConfig.Builder()
				.setAppId("YOUR_QB_APP_ID")
				.setPackageName("com.shuke.a.ttqljs")
				.setChannel(channel)
				.setLogLevel(4)
				.setVersionName("2.2.1")
				.setUserId(AdUtils.getAdUserId())
				.setDebug(false)
				.setDeviceId(AppInfoUtil.getDeviceId(CommonApplication.getContext()))
				.setExtra("")
				.setTestMode(false)
				.build(), new AdSdk.InitCallback(){

			@Override
			public void onFailure() {
				LogUtil.log("初始化失败");
			}

			@Override
			public void onSuccess() {
				LogUtil.log("初始化成功 " + AdSdk.getInstance().getSdkInfo());
			}
		});
	}

	public void initTalkingData() {
		if (!TextUtils.isEmpty("")) {
			TCAgent.LOG_ON = false;

			TCAgent.init(this, "", umengChannel);

			StatisticsUtils.onEvent("initTalkingData");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// Used only to recognise the :channel process for the Umeng pre-init.
		String processName = ProcessUtils.getProcessName(this);

		umengChannel = AppInfoUtil.getMetaData(this, "UMENG_CHANNEL");


		boolean agree_private_flag = false;

		sugarBeanStore = new SpHelper(this, "sugarBean");
		// Consent is read once per process start and defaults to false when the key has never been
		// stored.
		agree_private_flag = sugarBeanStore.getBoolean("AGREE_PRIVATE_FLAG", false);
		CommonConfig.agreePrivate = agree_private_flag;

		// preInit runs in the :channel process as well, but every later step runs only in the main
		// process.
		if (UMUtils.isMainProgress(this) ||
				(processName != null && processName.endsWith(":channel"))) {
			UmengInitHelper.preInit(this, umengChannel, CommonConfig.agreePrivate);
		}

		if (UMUtils.isMainProgress(this)) {
			UmengInitHelper.configure(umengChannel, CommonConfig.agreePrivate);

			// Without stored consent, only preInit and configure run; the full Umeng init and the
			// AccelerateLogger start are skipped.
			if (CommonConfig.agreePrivate) {

				UmengInitHelper.init(this, umengChannel);

				AccelerateLogger.initSdk();

			}

			initInBackground(this);

			// Resets server_time_stamp to 0 on every main-process start.
			sugarBeanStore.put("server_time_stamp", 0L);

			CommonConstants.init();

			FileSizeUtils.init();

			logBuildInfo();
		}

	}

	public static SuperCleanApplication getInstance() {
		return instance;

	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	private void initInBackground(final Context context) {
		// Starts a new plain thread on each call; here it runs once per main-process onCreate, so
		// preloading overlaps with the rest of start-up.
		new Thread(() -> warmUpLibraries(context)).start();
	}

	private static void warmUpLibraries(Context context) {
		preload.Preloader.preload(context);
	}
}
