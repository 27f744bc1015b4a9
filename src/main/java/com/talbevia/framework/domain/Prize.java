/*
 * Holds one reward's image and name as plain public fields.
 */
package com.talbevia.framework.domain;

public class Prize {
    public String image;//奖品图片
    public String name;//奖品名称
}
