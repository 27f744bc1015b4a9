/*
 * Turns a city-wheel selection into space-separated place names and shows them as a toast;
 * cancelling does nothing.
 */
package app.module.main;

import com.talbevia.find.MainActivity;
import com.talbevia.find.common.widget.citywheel.CityBean;
import com.talbevia.find.common.widget.citywheel.DistrictBean;
import com.talbevia.find.common.widget.citywheel.OnCityItemClickListener;
import com.talbevia.find.common.widget.citywheel.ProvinceBean;

import app.toast.Toaster;

/**
 * Test-screen city picker result: shows the picked place, e.g. "北京市 北京市 东城区".
 */
public class CityPickListener implements OnCityItemClickListener {

    public MainActivity activity;

    public CityPickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        // The province is required because its name opens the text; the city and district are
        // appended only when non-null, so a null district gives "北京市 北京市".
        StringBuilder text = new StringBuilder(province.getName());
        if (city != null) {
            text.append(' ').append(city.getName());
        }
        if (district != null) {
            text.append(' ').append(district.getName());
        }
        Toaster.show(text);
    }

    @Override
    public void onCancel() {
    }
}
