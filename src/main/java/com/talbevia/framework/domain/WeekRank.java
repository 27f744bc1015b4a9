/*
 * Gson-mapped weekly ranking payload with plain getters and setters. It carries this week's prize
 * info, two banner strings and four lists in ADD/LOSE pairs: the thisWeek lists hold NestUser
 * entries, and the other two hold PrizeRecord entries. Getters return the stored objects
 * themselves, and a key absent from the JSON leaves its field null.
 */
package com.talbevia.framework.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekRank {

    @SerializedName(value = "thisWeekPrizes")
    public PrizeInfo thisWeekPrizes;
    @SerializedName(value = "thisWeekBanner")
    public String thisWeekBanner;
    @SerializedName(value = "weekBanner")
    public String weekBanner;

    public String getThisWeekBanner() {
        return thisWeekBanner;
    }

    public void setThisWeekBanner(String thisWeekBanner) {
        this.thisWeekBanner = thisWeekBanner;
    }

    public String getWeekBanner() {
        return weekBanner;
    }

    public void setWeekBanner(String weekBanner) {
        this.weekBanner = weekBanner;
    }

    /**
     * Gson matches these keys case-sensitively, so the JSON must spell ADD and LOSE in capitals as
     * written here.
     */
    @SerializedName(value = "thisWeekDataADD")
    public List<NestUser> thisWeekDataADD;
    /**
     * This list holds PrizeRecord entries while thisWeekDataLOSE below holds NestUser, so the two
     * LOSE lists are not interchangeable.
     */
    @SerializedName(value = "weekDataLOSE")
    public List<PrizeRecord> weekDataLOSE;
    @SerializedName(value = "thisWeekDataLOSE")
    public List<NestUser> thisWeekDataLOSE;
    @SerializedName(value = "weekDataADD")
    public List<PrizeRecord> weekDataADD;

    public List<NestUser> getThisWeekDataADD() {
        return thisWeekDataADD;
    }

    public void setThisWeekDataADD(List<NestUser> thisWeekDataADD) {
        this.thisWeekDataADD = thisWeekDataADD;
    }

    public List<PrizeRecord> getWeekDataLOSE() {
        return weekDataLOSE;
    }

    public void setWeekDataLOSE(List<PrizeRecord> weekDataLOSE) {
        this.weekDataLOSE = weekDataLOSE;
    }

    public List<NestUser> getThisWeekDataLOSE() {
        return thisWeekDataLOSE;
    }

    public void setThisWeekDataLOSE(List<NestUser> thisWeekDataLOSE) {
        this.thisWeekDataLOSE = thisWeekDataLOSE;
    }

    public List<PrizeRecord> getWeekDataADD() {
        return weekDataADD;
    }

    public void setWeekDataADD(List<PrizeRecord> weekDataADD) {
        this.weekDataADD = weekDataADD;
    }

    public PrizeInfo getThisWeekPrizes() {
        return thisWeekPrizes;
    }

    public void setThisWeekPrizes(PrizeInfo thisWeekPrizes) {
        this.thisWeekPrizes = thisWeekPrizes;
    }


}
