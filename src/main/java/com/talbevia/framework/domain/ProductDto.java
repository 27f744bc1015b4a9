/*
 * Holds a product and its SKU list, where stock 0 means sold out. Each method derives a display
 * choice by scanning productSkuDto, weighing SKUs of type 1 against those of type 2.
 */
package com.talbevia.framework.domain;

import java.util.List;

public class ProductDto {
    public String id;
    public String name;
    public long price;
    public String description;
    public String coverImg;
    public String videoUrl;
    public String city;
    public String label;
    public int mold;
    public List<ProductSku> productSkuDto;
    public int status;

    /**
     * A type 1 discount wins and ends the scan; otherwise the last type 2 discount is kept, so
     * types 2,1,2 give the type 1 value. Returns null for a null list or when neither type is
     * present.
     */
    public String getDiscount() {
        if (productSkuDto == null) {
            return null;
        }
        String discountStr = null;
        for (ProductSku productSku : productSkuDto) {
            if (productSku.type == 1) {
                discountStr = productSku.discount;
                break;
            } else if (productSku.type == 2){
                discountStr = productSku.discount;
            }
        }
        return discountStr;
    }


    /**
     * Takes the first SKU not of type 0, then an in-stock type 1 replaces it, or an in-stock type
     * 2 replaces it when the current pick is sold out; type 1 at stock 0 followed by type 2 at
     * stock 5 yields the type 2. A pick still at stock 0 ends as null.
     */
    public ProductSku getPrimarySku() {
        if (productSkuDto == null) {
            return null;
        }
        ProductSku rst = null;
        for (ProductSku productSku : productSkuDto) {
            if (productSku.type == 0) {
                continue;
            }
            if (rst == null) {
                rst = productSku;
                continue;
            }
            if (productSku.type == 1 && productSku.stock != 0) {
                rst = productSku;
            } else if (productSku.type == 2 && rst.stock == 0 && productSku.stock != 0) {
                rst = productSku;
            }
        }
        if (rst != null && rst.stock == 0) {
            rst = null;
        }
        return rst;
    }

    /**
     * Needs at least two SKUs. The last type 1 and last type 2 seen set the flags, which are true
     * at stock 0, so the result is true when type 1 is sold out and type 2 is in stock or absent.
     */
    public boolean isStyleButton2() {
        if (productSkuDto == null) {
            return false;
        }
        boolean ele_enough = false;
        boolean col_enough = false;
        if (productSkuDto.size() >= 2) {
            for (ProductSku productSku : productSkuDto) {
                if (productSku.type == 1) {
                    ele_enough = productSku.stock == 0;
                } else if (productSku.type == 2) {
                    col_enough = productSku.stock == 0;
                }
            }
            return ele_enough && !col_enough;
        }
        return false;
    }


    /**
     * A null list gives true and an empty one false. With several SKUs any sold-out type 1 gives
     * true, and a single SKU of any type decides by its own stock.
     */
    public boolean showPrintIcon(){
        boolean result = false;
        if(this.productSkuDto == null){
          return  true;
        }
        if(this.productSkuDto.size()>1){
            for (ProductSku productSku : productSkuDto){
                if(productSku.type == 1){
                    if(productSku.stock == 0){
                        result  = true;
                        break;
                    }
                }
            }
        }else if (this.productSkuDto.size() == 1){
            result  = productSkuDto.get(0).stock ==0;
        }

        return result;
    }
}
