/*
 * One ranking-reward row: a user, a year and a week, the rank reached, and the prize with its
 * image.
 */
package com.talbevia.framework.domain;

public class PrizeRecord {
    public long id;
    public NestUser user;//用户数据
    public long userId;
    public int type;
    public int year;
    public int week;
    public int ranking;//排名
    public int flowerCount;//当前支持花集数
    public String prize;//奖品
    public int status;
    public String prizeImage;//奖品图片
    public String createTime;
}
