package com.talbevia.find.common.widget.citywheel;

/**
 * Result of CityPickerView. With WheelType.PRO city and district are null, with PRO_CITY the
 * district is.
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
