/*
 * Plain holder of two flags and a LatestInfo, with no methods.
 */
package com.talbevia.framework.domain;

public class VersionInfo {
    public boolean enabled;
    // 是否弹框提示
    public boolean updateTip;
    // 最新版本信息
    public LatestInfo latest;
}
