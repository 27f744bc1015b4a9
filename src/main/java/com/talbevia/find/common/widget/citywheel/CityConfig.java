/*
 * Holds the options that CityPickerView reads when it builds its dialog. Builder starts from
 * defaults: all three wheels, every wheel cyclic, Hong Kong, Macao and Taiwan listed, five visible
 * items and no preselected names. Each setter returns the builder for chaining, and build copies
 * the current values into a new CityConfig, so later setter calls do not alter a config already
 * built.
 */
package com.talbevia.find.common.widget.citywheel;

/**
 * Settings of CityPickerView, made with CityConfig.Builder.
 */
public class CityConfig {

    /**
     * Which wheels are shown: province only, province and city, or all three.
     */
    public enum WheelType {
        /**
         * PRO leaves CityPickerView without city and district wheels, and PRO_CITY without the
         * district wheel; the picker then reports null for each level it does not show.
         */
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    public String title;
    public int visibleItemsCount;
    /**
     * Names selected when the picker opens; null selects the first item.
     */
    public String defaultProvince;
    /**
     * Matched by exact name inside the default province's cities, and the district inside that
     * city; when nothing matches, the first item is selected.
     */
    public String defaultCity;
    public String defaultDistrict;
    /**
     * Each flag decides whether that wheel wraps from its last item back to its first.
     */
    public boolean provinceCyclic;
    public boolean cityCyclic;
    public boolean districtCyclic;
    public WheelType wheelType;
    /**
     * Whether Hong Kong, Macao and Taiwan are listed.
     */
    public boolean showGAT;

    public CityConfig(Builder builder) {
        title = builder.title;
        visibleItemsCount = builder.visibleItemsCount;
        defaultProvince = builder.province;
        defaultCity = builder.city;
        defaultDistrict = builder.district;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        wheelType = builder.wheelType;
        showGAT = builder.showGAT;
    }

    public static class Builder {
        public String title = "选择地区";
        public int visibleItemsCount = 5;
        public String province;
        public String city;
        public String district;
        public boolean provinceCyclic = true;
        public boolean cityCyclic = true;
        public boolean districtCyclic = true;
        /**
         * The default shows all three wheels, so a builder left untouched asks for a district as
         * well.
         */
        public WheelType wheelType = WheelType.PRO_CITY_DIS;
        public boolean showGAT = true;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItemsCount = count;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            this.showGAT = showGAT;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
