/*
 * Sets up app-wide static state once at startup. init records the key and version, hands the
 * Application to AppContextHolder and Toaster, and points the media and image caches at folders
 * under the storage root with fixed size limits. It then installs one TaskRunner error handler and
 * registers an activity lifecycle tracker. The error handler reads exceptionProcessor when each
 * error arrives, so setExceptionProcessor can be called before or after init. objectStore,
 * topActivity and currentUser are plain public statics that other code reads and writes directly.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.framework.domain.User;

import java.io.File;
import java.util.HashMap;

import app.core.AppContextHolder;
import app.http.HttpStatusException;
import app.image.ImageLoader;
import app.log.Logger;
import app.network.ApiException;
import app.player.MediaCache;
import background.worker.TaskCallback;
import background.worker.TaskRunner;
import app.toast.Toaster;

/**
 * 应用框架启动时，进行一系列初始化操作
 * <p/>
 */
public class AppInitializer {

    /** 当前应用的appkey **/
    public static String appKey;

    /** 当前应用的版本号 **/
    public static int versionCode;


    // 异常处理
    public static ExceptionProcessor exceptionProcessor;

    /*当前顶层的activity*/
    @SuppressLint("StaticFieldLeak")
    public static Activity topActivity;

    /**
     * Unsynchronized shared key-value store, read through getObject.
     */
    public static HashMap<String, Object> objectStore = new HashMap<>();

    /** 当前登录用户 **/
    public static User currentUser = null;

    public static void init(Application app, String appKey, int versionCode) {
        AppInitializer.appKey = appKey;
        AppInitializer.versionCode = versionCode;
        // 提供application
        AppContextHolder.application = app;
        // The same Application instance serves as application, context and appContext, so all
        // three are set before anything below reads them.
        AppContextHolder.context = AppContextHolder.appContext = app;

        // Toast扩展
        Toaster.context = app;

        // 初始化MediaCache
        String userAgent = DensityUtils.getUserAgent();
        // StoragePaths.getRootDir throws a RuntimeException when no external storage path can be
        // resolved, and that exception propagates out of init here.
        File videoDir = StoragePaths.getVideoDir();
        MediaCache.userAgent = userAgent;
        MediaCache.cacheDir = videoDir;
        // 300MB
        MediaCache.cacheSize = 314572800L;

        // 初始化ImageLoader
        File cacheDir = new File(StoragePaths.getRootDir(), "image");
        // The mkdirs result is ignored, so the cache may point at a folder that was not created;
        // this is the same path StoragePaths.getImageDir returns.
        if (!cacheDir.exists()) cacheDir.mkdirs();
        ImageLoader.cacheDir = cacheDir;
        // 200MB
        ImageLoader.cacheSize = 209715200L;

        // 错误处理回调
        TaskRunner.errorCallback = new TaskCallback() {
            @Override
            public void onError(Throwable e) {

                // Every error is logged first, whatever its type.
                Logger.log("business-framework", e);

                // An HTTP status failure only shows a generic network-error toast, while an
                // ApiException is passed on by code and any other throwable is just logged.
                if (e instanceof HttpStatusException) {
                    Toaster.showWhenForeground("网络异常，请稍后重试");
                } else if (e instanceof ApiException) {
                    int errorCode = ((ApiException) e).errorCode;
                    // 处理异常
                    ExceptionProcessor processor = AppInitializer.exceptionProcessor;
                    // With no processor set, the error code is dropped after logging.
                    if (processor != null) {
                        processor.processHttpCode(errorCode);
                    }
                }
            }
        };

        // 当前实例activity管理
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * Returns null for a key that was never stored.
     */
    public static Object getObject(String dataKey) {
        return objectStore.get(dataKey);
    }

    /**
     * 设置异常处理
     */
    public static void setExceptionProcessor(ExceptionProcessor exceptionProcessor) {
        AppInitializer.exceptionProcessor = exceptionProcessor;
    }
}
