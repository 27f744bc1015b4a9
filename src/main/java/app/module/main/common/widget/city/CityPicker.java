/*
 * Holds the picker settings and a click listener, and on each show() copies them into a new
 * CityConfig for the CityPickerView before opening it. init(context) has to run before show(),
 * since that is where the view is set up. config and listener can be replaced between shows and
 * take effect at the next show.
 */
package app.module.main.common.widget.city;

import android.content.Context;

import com.talbevia.find.common.widget.citywheel.CityConfig;
import com.talbevia.find.common.widget.citywheel.CityPickerView;

import app.module.main.CityPickListener;

/**
 * Province / city / district picker of the test screen, shown through CityPickerView with the
 * settings in config (drawShadows is not applied there).
 */
public class CityPicker {

    public CityPickerConfig config = new CityPickerConfig(new CityPickerConfig.Builder());
    public CityPickListener listener;
    public final CityPickerView pickerView = new CityPickerView();

    public void init(Context context) {
        pickerView.init(context);
    }

    public void setListener(CityPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // valueOf by name maps Level onto the picker's own wheel type, so each Level constant
        // needs a same-named constant there; otherwise valueOf throws IllegalArgumentException.
        CityConfig.WheelType wheelType = CityConfig.WheelType.valueOf(config.wheelType.name());
        pickerView.setConfig(new CityConfig.Builder()
                .title(config.title)
                .visibleItemsCount(config.visibleItems)
                .province(config.defaultProvince)
                .provinceCyclic(config.provinceCyclic)
                .cityCyclic(config.cityCyclic)
                .districtCyclic(config.districtCyclic)
                .setCityWheelType(wheelType)
                .build());
        // Set again on every show, so a listener replaced since the last show is picked up here.
        pickerView.setOnCityItemClickListener(listener);
        pickerView.showCityPicker();
    }
}
