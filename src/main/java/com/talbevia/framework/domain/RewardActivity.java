/*
 * Holds a reward activity's state flags, image and jump address as public fields only, with no
 * accessors or behaviour.
 */
package com.talbevia.framework.domain;

@SuppressWarnings("unused")
public class RewardActivity {

    /**
     * 是否开启
     */
    public boolean isopen;
    /**
     * 是否已点击
     */
    public boolean isClicked;
    /**
     * 是否领奖
     */
    public boolean rewarded;
    /**
     * 领奖图片
     */
    public String rewardimg;
    /**
     * 领取跳转
     */
    public String rewardurl;
    /**
     * 是否首次领奖
     */
    public boolean isFirstReward;
}
