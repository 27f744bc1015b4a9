/*
 * Plain answer summary, Serializable so it can travel inside the proAnswerDtos list of NestUser.
 */
package com.talbevia.framework.domain;

import java.io.Serializable;

public class ProAnswer implements Serializable {
    public long id;
    public long questionId;
    public String title;
    public int contentType;
    public String content;
    public int flowerCount;
    public int admiredFlowerCount;
    public String channels;
    public String answerDate;
    public int isBest;// 是否被采纳为最佳
}
