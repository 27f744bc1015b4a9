/*
 * Receives a Weibo share's outcome: cancelled, failed with a message, or succeeded.
 */
package com.talbevia.find.thirdparty.weibo;

public interface IShareCallback {
    void shareCancel();

    void shareFailed(String errMsg);

    void shareSuccess();
}
