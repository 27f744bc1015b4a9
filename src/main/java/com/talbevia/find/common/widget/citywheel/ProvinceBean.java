package com.talbevia.find.common.widget.citywheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (or municipality, or special region), with its cities.
 */
public class ProvinceBean {

    public String name;
    public List<CityBean> cityList = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
