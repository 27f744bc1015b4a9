/*
 * One product variant whose stock and type ProductDto inspects.
 */
package com.talbevia.framework.domain;

public class ProductSku {
    public long id;
    public String discount;
    public String buttonName;
    public int stock;//0则表示库存不足
    public int type;//商品sku类型
}
