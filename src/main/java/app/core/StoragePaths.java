/*
 * Resolves an "adventure" folder on external storage and hands out subfolders beneath it, creating
 * each one on demand. The root path is computed in the static initializer, and getRootDir computes
 * it again if that attempt left it empty. Every subfolder getter except getConfigDir goes through
 * getRootDir, so it throws the same RuntimeException when storage is unavailable. getConfigDir
 * uses the Application's private storage instead, and needs AppContextHolder.application to be set
 * first.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.core.AppContextHolder;

/**
 * 存储目录
 * <p/>
 * 目录结构：
 * 根目录
 * <pre>
 *      - adventure
 *          - cache 缓存目录
 *          - image 图片缓存目录
 *          - resource 资源目录
 *          - video 视频缓存目录
 * </pre>
 * <p/>
 */
public class StoragePaths {

    public static String rootDir;

    static {
        // Any failure is swallowed here, leaving rootDir null, and getRootDir retries it later.
        try {
            rootDir = new File(Environment.getExternalStorageDirectory(), "adventure")
                    .getAbsolutePath();
        } catch (Exception e) {
        }
    }

    /**
     * 获取app的根目录路径
     */
    public static String getRootDir() {
        // This is a lazy retry of the static initializer's lookup, for cases where storage could
        // not be read at class load.
        if (TextUtils.isEmpty(rootDir)) {
            try {
                rootDir = new File(Environment.getExternalStorageDirectory(), "adventure").getAbsolutePath();
            } catch (Exception e) {
            }
        }
        // When both attempts failed, callers get an unchecked exception rather than a null path.
        if (TextUtils.isEmpty(rootDir)) {
            throw new RuntimeException("应用无法读取外存储卡");
        }
        return rootDir;
    }

    /**
     * 获取缓存目录
     */
    public static File getCacheDir() {
        File cacheDir = new File(getRootDir(), "cache");
        // The mkdirs result is ignored, so the returned File may not exist when creation fails;
        // the same applies to the other getters.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取app的资源目录
     */
    public static File getResourceDir() {
        File resourceDir = new File(getRootDir(), "resource");
        if (!resourceDir.exists()) {
            resourceDir.mkdirs();
        }
        return resourceDir;
    }

    /**
     * 获取应用配置存放目录
     */
    public static File getConfigDir() {
        // Context.getDir creates the folder itself, so the existence check is only a fallback.
        File configDir = AppContextHolder.application.getDir("config", Context.MODE_PRIVATE);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return configDir;
    }

    /**
     * 获取图片目录
     */
    public static File getImageDir() {
        File imageDir = new File(getRootDir(), "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }

    /**
     * Video cache folder, used by AppInitializer for MediaCache.
     */
    public static File getVideoDir() {
        File videoDir = new File(getRootDir(), "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }
}
