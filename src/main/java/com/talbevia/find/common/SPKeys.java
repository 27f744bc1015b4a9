/*
 * Key strings for values kept in shared preferences. Each key must stay unique, because two
 * constants with the same string would read and write the same stored value.
 */
package com.talbevia.find.common;

public interface SPKeys {
    String SHOW_DIALOG_TOPIC_ID = "n_topic_id"; // sp中第一次进入应用显示某个主题的状态
    String SHOW_DIALOG_FLOAT_ID = "n_float_id"; // sp中第一次进入应用显示某个悬浮窗的状态
    String SHOW_DIALOG_TOPIC_DIALOG_COUNT = "n_TopicCloseCount"; // sp中topic的dialog显示次数
    String SHOW_DIALOG_TOPIC_FLOAT_COUNT = "n_TopicFloatCloseCount"; // sp中topic悬浮窗dialog显示次数

    String PLAY_AUTO_4G = "4g_auto_play"; // 无wify 是否自动播放

    String THEME_ENTRANCE_RED_POINT = "theme_entrance_point"; // 专题入口上的红点

    String LOG_MAIN_THEME_ENTRANCE = "log_theme_entrance"; // 记录用户有没有点过专题入口
    String LOG_MAIN_RANK = "log_rank_entrance"; // 记录用户有没有点过排行入口
    String LOG_MAIN_REWARD = "log_reward_entrance"; // 记录用户有没有点过打赏赢花入口

    /**
     * Changing any of these strings orphans values already stored under the old key, so existing
     * users would read defaults.
     */
    String KEY_CHANNEL_SELECT = "channel_select";


    String GUIDE_PLAY_DETAIL = "guide_play_detail";
    String KEY_LAUNCH_FILE = "launch_file_key";

    // ad
    String KEY_LAUNCH_AD_DATA = "ad_data";
}
