/*
 * Public-field holder with no methods; productDto nests a full ProductDto object.
 */
package com.talbevia.framework.domain;

public class ZeroExpDto {
    public String id;
    public String colour;

    public ProductDto productDto;
    public int status;

    public String stage;
    public String videoUrl;

    public String coverImg;

    public String name;
}
