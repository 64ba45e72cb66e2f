/*
 * Application class that sets up third-party SDKs when the process starts and builds ExoPlayer
 * data source factories backed by a disk cache. onCreate optionally initializes a channel-specific
 * SDK, configures analytics from manifest meta-data, stores the static instance, installs the
 * logger and computes the player user agent. Activities register through addActivity and
 * removeActivity so that exitApp can finish them before killing the process.
 * buildDataSourceFactory reads from a lazily created download cache and goes to HTTP for anything
 * not cached, and it relies on userAgent having been set in onCreate.
 */
package com.evrirex.ott;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evrirex.ott.util.DeviceUtils;

import java.io.File;
import java.util.HashSet;

public class App extends Application {

    private static final String TAG = "App";
    /**
     * Stays null until the first addActivity call. Because it is a set, adding the same activity
     * twice keeps a single entry.
     */
    private HashSet<Activity> allActivities;
    // 屏幕宽、高、密度率、密度值
    public static int SCREEN_WIDTH = -1, SCREEN_HEIGHT = -1;
    public static float DIMEN_RATE = -1.0f;
    public static int DIMEN_DPI = -1;
    public static String mUid = "";
    public static String mDeviceid = "";

    protected String userAgent;

    private File downloadDirectory;
    private Cache downloadCache;

    private static App instance;

    /**
     * Returns null until onCreate has reached the assignment of instance.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    @Override
    public void onCreate() {
        super.onCreate();

        // The intermodal SDK is initialized only when the CHANNEL meta-data value is exactly
        // "letv". Other channels and a missing value skip it.
        if ("letv".equals(DeviceUtils.getMetaData(this, "CHANNEL"))) {
            LeIntermodalSdk.getInstance().setDebug(false);
            LeIntermodalSdk.getInstance().init(this);
            Log.i(TAG, "onCreate: Letv init");
        }

        // A missing meta-data bundle or a failed lookup is caught and printed. Analytics setup is
        // then skipped, but the rest of onCreate still runs.
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String umk = appInfo.metaData.getString("UMENGAPPKEY");
            String ch = appInfo.metaData.getString("CHANNEL");
            Log.i(TAG, "umeng_app_key =" + umk+ " channel=" + ch);
            UMConfigure.init(this, umk, ch, UMConfigure.DEVICE_TYPE_BOX, null);
            MobclickAgent.setCatchUncaughtExceptions(true);

            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            //友盟禁用默认的页面统计方式，这样将不会再自动统计Activity
            MobclickAgent.openActivityDurationTrack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assigned after SDK setup, so code run by those SDK calls still sees a null
        // getInstance().
        instance = this;

        initLogger();
        // buildHttpDataSourceFactory passes this value to every HTTP source it creates, so player
        // factories must be built after onCreate.
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        MiStatInterface.initialize(this,"YOUR_MI_APP_ID","YOUR_MI_APP_KEY","xiaomi_tv_store");
        MiStatInterface.setUploadPolicy(0,0L);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in the secondary dex files can be loaded by any later
        // startup code.
        MultiDex.install(this);
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("evrirex-ott")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 获取屏幕宽、高，处理好横、竖屏的关系。即取得的width、height是基于竖屏模式的
     */
    @SuppressWarnings("deprecation")
    private void getScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        DIMEN_RATE = metrics.density / 1.0F;
        DIMEN_DPI = metrics.densityDpi;

        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;

        // Values are normalized to portrait. For example, 1920x1080 becomes SCREEN_WIDTH 1080 and
        // SCREEN_HEIGHT 1920, while 720x1280 stays unchanged.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            int temp = SCREEN_HEIGHT;
            SCREEN_HEIGHT = SCREEN_WIDTH;
            SCREEN_WIDTH = temp;
        }
    }

    public void addActivity(Activity activity) {
        if (allActivities == null) {
            allActivities = new HashSet<Activity>();
        }
        allActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (allActivities != null) {
            allActivities.remove(activity);
        }
    }

    /**
     * 完全退出
     */
    public void exitApp() {
        if (allActivities != null) {
            synchronized (allActivities) {
                for (Activity act : allActivities) {
                    act.finish();
                }
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Builds a cache source over a default source that handles HTTP as well as local and asset
     * URIs. Cached spans are served from disk and the rest is fetched upstream.
     */
    public DataSource.Factory buildDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Returns false, because it compares two different literals.
     */
    public boolean useExtensionRenderers() {
        return "withExtensions".equals("dangbei");
    }

    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        // A null write sink means upstream data is never written into the cache, so the cache is
        // read-only. FLAG_IGNORE_CACHE_ON_ERROR makes a read bypass the cache after a cache read
        // error.
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }

    /**
     * Synchronized so that concurrent callers share one SimpleCache, since ExoPlayer permits only
     * one instance per directory. NoOpCacheEvictor never removes cached content.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache =
                    new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, and internal storage
     * is then used instead. The chosen directory is remembered for later calls.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }
}
