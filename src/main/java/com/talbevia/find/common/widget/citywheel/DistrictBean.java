package com.talbevia.find.common.widget.citywheel;

/**
 * A district of a city.
 */
public class DistrictBean {

    public String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
