/*
 * Two prize lists, bound by Gson to JSON keys that differ from the field names.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrizeInfo {
    @SerializedName("reapalculat")
    public List<Prize> flowerPrizeList;//花集周排行奖励
    @SerializedName("give")
    public List<Prize> adoptPrizeList;//采纳周排行奖励
}
