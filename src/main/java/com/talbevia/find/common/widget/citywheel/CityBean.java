package com.talbevia.find.common.widget.citywheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province, with its districts.
 */
public class CityBean {

    public String name;
    public List<DistrictBean> districtList = new ArrayList<>();

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
