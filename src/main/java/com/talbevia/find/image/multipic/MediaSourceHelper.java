/*
 * Static slots that pass a photo list and a scan result between screens.
 */
package com.talbevia.find.image.multipic;

import java.util.List;

public class MediaSourceHelper {

    public static List<Photo> sAllMedias;

    public static ScanResult sScanResult;

    /**
     * Nulls the shared photo list so the next screen must set it again.
     */
    public static void reset() {
        if (sAllMedias != null) {
            sAllMedias = null;
        }
    }

    public static void resetScanResult() {
        if (sScanResult != null) {
            sScanResult = null;
        }
    }
}
