/*
 * Builds and shows the picker dialog from a place list read once from a raw JSON resource. init
 * must run before showCityPicker, because it stores the context and fills allProvinces, which
 * showCityPicker filters into provinces on every call. The wheels are chained: the province
 * wheel's value picks the city list and the city wheel's value picks the district list, so
 * changing an upper wheel refills those below it. On confirm the listener gets the beans under the
 * current wheel values, with null for hidden or empty levels.
 */
package com.talbevia.find.common.widget.citywheel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.talbevia.find.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province / city / district picker shown as a dialog with up to three wheels. The places come
 * from res/raw/city_data.json. NumberPicker shows a fixed number of rows, so
 * CityConfig.visibleItemsCount is kept but not applied.
 */
public class CityPickerView {

    /**
     * Names left out when CityConfig.showGAT is false.
     */
    public static final List<String> GAT_NAMES = Arrays.asList("香港特别行政区", "澳门特别行政区", "台湾省");

    public Context context;
    public CityConfig config = new CityConfig.Builder().build();
    public OnCityItemClickListener listener;
    /**
     * Parsed place data kept across calls; init only loads it while it is still null.
     */
    public List<ProvinceBean> allProvinces;

    public NumberPicker provincePicker, cityPicker, districtPicker;
    /**
     * The provinces of the current dialog after the GAT filter; wheel values index this list, not
     * allProvinces.
     */
    public List<ProvinceBean> provinces = new ArrayList<>();

    public void init(Context context) {
        this.context = context;
        if (allProvinces == null) {
            allProvinces = loadData(context);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        provinces = new ArrayList<>();
        for (ProvinceBean p : allProvinces) {
            if (config.showGAT || !GAT_NAMES.contains(p.name)) {
                provinces.add(p);
            }
        }
        if (provinces.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        provincePicker = new NumberPicker(context);
        layout.addView(provincePicker, lp);
        boolean showCity = config.wheelType != CityConfig.WheelType.PRO;
        // A district wheel only comes with a city wheel, so updateDistricts can read cityPicker
        // whenever districtPicker is set.
        boolean showDistrict = config.wheelType == CityConfig.WheelType.PRO_CITY_DIS;
        // Reset so that a dialog with fewer wheels than an earlier one does not refill that
        // earlier dialog's pickers.
        cityPicker = null;
        districtPicker = null;
        if (showCity) {
            cityPicker = new NumberPicker(context);
            layout.addView(cityPicker, new LinearLayout.LayoutParams(lp));
        }
        if (showDistrict) {
            districtPicker = new NumberPicker(context);
            layout.addView(districtPicker, new LinearLayout.LayoutParams(lp));
        }

        int p = indexOfProvince(provinces, config.defaultProvince);
        setValues(provincePicker, names(provinces), p, config.provinceCyclic);
        // Defaults apply top-down: the province first, then its city by name, then the district by
        // name within that city.
        updateCities(indexOfCity(provinces.get(p).cityList, config.defaultCity), config.defaultDistrict);

        // A new province, or below it a new city, resets the wheels underneath to their first
        // item.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateCities(0, null));
        if (cityPicker != null) {
            cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDistricts(null));
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(layout)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        ProvinceBean province = provinces.get(provincePicker.getValue());
                        // A province without cities gives null for city and district even where
                        // those wheels are shown.
                        CityBean city = cityPicker != null && !province.cityList.isEmpty()
                                ? province.cityList.get(cityPicker.getValue()) : null;
                        DistrictBean district = districtPicker != null && city != null && !city.districtList.isEmpty()
                                ? city.districtList.get(districtPicker.getValue()) : null;
                        listener.onSelected(province, city, district);
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
    }

    private void updateCities(int cityIndex, String defaultDistrict) {
        if (cityPicker == null) {
            return;
        }
        List<CityBean> cities = provinces.get(provincePicker.getValue()).cityList;
        setValues(cityPicker, names(cities), cityIndex, config.cityCyclic);
        updateDistricts(defaultDistrict);
    }

    private void updateDistricts(String defaultDistrict) {
        if (districtPicker == null) {
            return;
        }
        List<CityBean> cities = provinces.get(provincePicker.getValue()).cityList;
        // With no cities the district wheel is emptied rather than indexing into an empty list.
        List<DistrictBean> districts = cities.isEmpty() ? new ArrayList<>() : cities.get(cityPicker.getValue()).districtList;
        List<String> names = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < districts.size(); i++) {
            names.add(districts.get(i).name);
            // There is no break, so with a repeated name the last match is selected; no match, or
            // a null default, leaves index 0.
            if (districts.get(i).name.equals(defaultDistrict)) {
                index = i;
            }
        }
        setValues(districtPicker, names, index, config.districtCyclic);
    }

    private static void setValues(NumberPicker picker, List<String> names, int value, boolean cyclic) {
        // Displayed values are cleared first, so a shorter list never meets an old, larger range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.size() - 1));
        if (!names.isEmpty()) {
            picker.setDisplayedValues(names.toArray(new String[0]));
        }
        // Clamps to the list, e.g. value 5 on three names selects 2, and any value on an empty
        // list selects 0.
        picker.setValue(Math.max(0, Math.min(value, names.size() - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }

    private static List<String> names(List<?> beans) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            // Anything that is not a ProvinceBean is cast to CityBean, so only those two types may
            // be passed.
            names.add(bean instanceof ProvinceBean ? ((ProvinceBean) bean).name : ((CityBean) bean).name);
        }
        return names;
    }

    private static int indexOfProvince(List<ProvinceBean> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            // name.equals(null) is false, so a null default falls through to 0; with repeated
            // names the first one wins.
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static int indexOfCity(List<CityBean> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads [{name, city: [{name, area: [district names]}]}] from res/raw/city_data.json.
     */
    private static List<ProvinceBean> loadData(Context context) {
        List<ProvinceBean> result = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.city_data)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded in one piece after the whole resource is read, so multi-byte characters
            // split across buffer reads stay intact.
            JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJson = provinceArray.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(provinceJson.getString("name"));
                // optJSONArray gives null for a missing key, so a province without "city" or a
                // city without "area" ends up with an empty list.
                JSONArray cityArray = provinceJson.optJSONArray("city");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject cityJson = cityArray.getJSONObject(j);
                    CityBean city = new CityBean(cityJson.getString("name"));
                    JSONArray areaArray = cityJson.optJSONArray("area");
                    for (int k = 0; areaArray != null && k < areaArray.length(); k++) {
                        city.districtList.add(new DistrictBean(areaArray.getString(k)));
                    }
                    province.cityList.add(city);
                }
                result.add(province);
            }
        } catch (Exception e) {
            // Any read or parse failure, including a missing "name", surfaces as this unchecked
            // exception from init.
            throw new IllegalStateException("city data unreadable", e);
        }
        return result;
    }
}
