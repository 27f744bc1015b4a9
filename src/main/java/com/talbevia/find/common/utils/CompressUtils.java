/*
 * Compresses imgPath into dirExt through CompressStrategy and returns the output path, or null
 * when anything throws, including when compress itself returns null.
 */
package com.talbevia.find.common.utils;

import app.log.Logger;

import java.io.File;

public class CompressUtils {
    /**
     * 压缩图片
     * @param imgPath 原图路径
     * @param dirExt 压缩后图片的保存路径
     * @return 压缩后图片路径，失败时为null
     */
    public static String compressImage(String imgPath, String dirExt) {
        try {
            return CompressStrategy
                    .build(new File(imgPath))
                    .dest(dirExt)
                    .compress()
                    .getAbsolutePath();
        } catch (Exception e) {
            Logger.error("business-framework", e);
        }
        return null;
    }
}
