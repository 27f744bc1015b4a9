/*
 * The settings are fixed once built because the constructor copies every public Builder field a
 * single time, so later edits to that Builder never reach an existing config. Builder defaults
 * give a title, 5 visible rows, all three wheels cyclic, all three levels shown, shadows on and a
 * null province.
 */
package app.module.main.common.widget.city;

/**
 * Settings of CityPicker, read once from a Builder.
 */
public class CityPickerConfig {

    /**
     * Which wheels are shown: province only, province and city, or all three.
     */
    public enum Level {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    public final String title;
    public final int visibleItems;
    public final String defaultProvince;
    public final boolean provinceCyclic;
    public final boolean cityCyclic;
    public final boolean districtCyclic;
    public final Level wheelType;
    public final boolean drawShadows;

    public CityPickerConfig(Builder builder) {
        title = builder.title;
        visibleItems = builder.visibleItems;
        defaultProvince = builder.defaultProvince;
        provinceCyclic = builder.provinceCyclic;
        cityCyclic = builder.cityCyclic;
        districtCyclic = builder.districtCyclic;
        wheelType = builder.wheelType;
        drawShadows = builder.drawShadows;
    }

    public static class Builder {
        public String title = "选择地区";
        public int visibleItems = 5;
        /**
         * Null unless set; CityPicker passes it to the picker unchanged.
         */
        public String defaultProvince;
        public boolean provinceCyclic = true;
        public boolean cityCyclic = true;
        public boolean districtCyclic = true;
        public Level wheelType = Level.PRO_CITY_DIS;
        public boolean drawShadows = true;
    }
}
