/*
 * Three linked pickers for province, city and district, plus a street text field, filled from a
 * JSON asset of provinces. onFinishInflate finds the children, loads the asset and fills the
 * province list, then sets the hint texts. After that, updateChoiceView refills the city list and
 * empties the district list when a province is chosen, and refills the district list when a city
 * is chosen. recoverData restores a saved address level by level, isInfoValid checks that every
 * part is filled, and expandRequestMultiParts adds the four values as UTF-8 form parts.
 */
package com.evtanix.plat.android.meigukaihu.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.SelectView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetUtils;

public class LocationSelector extends LinearLayout implements SelectView.SwitchListener {
    /**
     * The asset content must parse as a JSON array of province objects, or loading throws.
     */
    public static final String LOCATIONJSONPATH = "mgkh/location.json";
    public static final String KEY_LOCATION_NAME = "name";
    public static final String KEY_CITY = "city";
    /**
     * Each province object holds a name and a "city" array. Each city object holds a name and an
     * "area" array of plain district strings.
     */
    public static final String KEY_DISTRICT = "area";

    private SelectView provinceSelector;
    private SelectView citySelector;
    private SelectView districtSelector;
    private EditText streetInput;
    /**
     * Parsed once on inflate; every lookup below indexes into it using the selectors' positions.
     */
    private JSONArray locationData;

    public LocationSelector(Context context) {
        super(context);
    }

    public LocationSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: the selectors must be found before the data fills the province list, and
        // hints are applied last.
        initViews();
        loadLocationData();
        applyTheme();
    }

    private void initViews() {
        provinceSelector = (SelectView) findViewById(R.id.sv_province);
        citySelector = (SelectView) findViewById(R.id.sv_city);
        districtSelector = (SelectView) findViewById(R.id.sv_district);
        streetInput = (EditText) findViewById(R.id.sv_street);
        // Only province and city report changes, since a district choice has no lower level to
        // refill.
        provinceSelector.setSwitchLister(this);
        citySelector.setSwitchLister(this);

        provinceSelector.hideLabel();
        citySelector.hideLabel();
        districtSelector.hideLabel();
    }

    private void loadLocationData() {
        String data = AssetUtils.readAssetFile(getContext(), LOCATIONJSONPATH);
        try {
            // Invalid JSON is rethrown as IllegalArgumentException, so a broken asset fails
            // inflation of this view.
            locationData = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("File " + LOCATIONJSONPATH + "content isn't valid JsonArray format");
        }
        String[] province = getProvinceNames();
        provinceSelector.setItemsAndSelect(province);
    }

    private String[] getProvinceNames() {
        int length = locationData.length();
        String[] provinceNames = new String[length];
        // One name per province, in asset order, so a selector position equals the index
        // getProvince uses. A missing name becomes an empty string through optString.
        for (int i = 0; i < length; ++i) {
            JSONObject province = getProvince(i);
            provinceNames[i] = province.optString(KEY_LOCATION_NAME);
        }
        return provinceNames;
    }

    private JSONObject getProvince(int index) {
        JSONObject province = locationData.optJSONObject(index);
        // optJSONObject returns null for an out-of-range index or a non-object entry, which is
        // reported as a NullPointerException naming the index.
        if (province == null) {
            throw new NullPointerException("province JsonObject is null, index:" + index);
        }
        return province;
    }

    private void applyTheme() {
        Resources res = getContext().getResources();
        int hintColor = ThemeManager.getColor(getContext(), R.color.meiguKaihu_edit_hint_text_color);
        provinceSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_province_title));
        citySelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_city_title));
        districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));

        streetInput.setHintTextColor(hintColor);
        streetInput.setTextColor(ThemeManager.getColor(getContext(), R.color.meiguKaihu_edit_text_color));

        int splitLineColor = ThemeManager.getColor(getContext(), R.color.new_happy_color);
        findViewById(R.id.ll_middle_split_line).setBackgroundColor(splitLineColor);
        findViewById(R.id.ll_bottom_split_line).setBackgroundColor(splitLineColor);
    }

    @Override
    public void updateChoiceView(View view) {
        // A new province resets the lower levels: the city list comes from that province, the
        // district list is set to null, and both show their hints again.
        if (view.equals(provinceSelector)) {
            int pro = provinceSelector.getSelectedPosition();
            JSONObject province = getProvince(pro);
            String[] cityNames = getCityNames(province);
            citySelector.setItems(cityNames);

            districtSelector.setItems(null);

            Resources res = getContext().getResources();
            int hintColor = ThemeManager.getColor(getContext(), R.color.meiguKaihu_edit_hint_text_color);
            citySelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_city_title));
            districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));
        } else if (view.equals(citySelector)) {
            // The city is found by reading the selected province again, then taking the selected
            // city index within that province's city array.
            int pro = provinceSelector.getSelectedPosition();
            JSONObject province = getProvince(pro);
            JSONArray cityArray = getCityArray(province);
            int index = citySelector.getSelectedPosition();
            JSONObject city = cityArray.optJSONObject(index);
            // An entry that is not an object throws, naming the province and the index.
            if (city == null) {
                throw new NullPointerException("city JsonObject in province" + province.optString(KEY_LOCATION_NAME)
                        + "is null, index:" + index);
            }
            String[] districtNames = getDistrictNames(city);
            districtSelector.setItems(districtNames);

            Resources res = getContext().getResources();
            int hintColor = ThemeManager.getColor(getContext(), R.color.meiguKaihu_edit_hint_text_color);
            districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));
        }
    }

    private String[] getCityNames(JSONObject province) {
        // A null province gives a null list instead of throwing.
        if (province == null) {
            return null;
        }
        JSONArray cityArray = getCityArray(province);
        int length = cityArray.length();
        String[] cityNames = new String[length];
        // Each entry must be an object, and its name becomes the item at the same index, keeping
        // selector positions aligned with cityArray.
        for (int i = 0; i < length; ++i) {
            JSONObject city = cityArray.optJSONObject(i);
            if (city == null) {
                throw new NullPointerException("city JsonObject in province" + province.optString(KEY_LOCATION_NAME)
                        + "is null, index:" + i);
            }
            cityNames[i] = city.optString(KEY_LOCATION_NAME);
        }
        return cityNames;
    }

    private JSONArray getCityArray(JSONObject province) {
        // A province without a city array throws NullPointerException naming the province.
        JSONArray cityArray = province.optJSONArray(KEY_CITY);
        if (cityArray == null) {
            throw new NullPointerException("city JsonArray in province" + province.optString(KEY_LOCATION_NAME)
                    + "is null");
        }
        return cityArray;
    }

    private String[] getDistrictNames(JSONObject city) {
        JSONArray districtArray = city.optJSONArray(KEY_DISTRICT);
        if (districtArray == null) {
            throw new NullPointerException("district JsonArray in city" + city.optString(KEY_LOCATION_NAME)
                     + "is null");
        }
        int length = districtArray.length();
        String[] districtNames = new String[length];

        for (int i = 0; i < length; ++i) {
            // optString converts non-string values to text and turns a missing value into an empty
            // string.
            districtNames[i] = districtArray.optString(i);
        }
        return districtNames;
    }

    /**
     * Restores an address object with keys province, city, district and street. The street is set
     * at once, then each level is matched by name and selected. Matching stops at the first name
     * not found, which shows hints for that level and every level below it. A null argument
     * changes nothing.
     */
    public void recoverData(JSONObject selectData) {
        if (selectData != null) {
            Resources res = getContext().getResources();
            int hintColor = ThemeManager.getColor(getContext(), R.color.meiguKaihu_edit_hint_text_color);

            streetInput.setText(selectData.optString("street"));
            String selectProvinceName = selectData.optString("province");
            // A negative position means the saved name is not among the current items.
            int proPos = provinceSelector.getItemPosition(selectProvinceName);
            if (proPos < 0) {
                provinceSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_province_title));
                citySelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_city_title));
                districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));
                return;
            }
            provinceSelector.setPosition(proPos);

            String selectCityName = selectData.optString("city");
            // The search covers whatever items citySelector holds after the province position has
            // been set.
            int cityPos = citySelector.getItemPosition(selectCityName);
            if (cityPos < 0) {
                citySelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_city_title));
                districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));
                return;
            }
            citySelector.setPosition(cityPos);

            String selectDistrictName = selectData.optString("district");
            int districtPos = districtSelector.getItemPosition(selectDistrictName);
            if (districtPos < 0) {
                districtSelector.setHintText(hintColor, res.getString(R.string.perfect_personaldata_select_district_title));
                return;
            }
            districtSelector.setPosition(districtPos);
        }

    }

    public boolean isInfoValid() {

        // Each selector must show non-empty text that is not its hint, and the street must be
        // non-empty. A street of only spaces passes, since only emptiness is checked.
        return !TextUtils.isEmpty(provinceSelector.getShowingString())
                && !provinceSelector.isShowingHint()
                && !TextUtils.isEmpty(citySelector.getShowingString())
                && !citySelector.isShowingHint()
                && !TextUtils.isEmpty(streetInput.getText().toString())
                && !TextUtils.isEmpty(districtSelector.getShowingString())
                && !districtSelector.isShowingHint();
    }

    /**
     * Puts four parts keyed province, city, district and street, replacing any parts already
     * stored under those keys. The values are the texts the selectors currently show, with no
     * check made here.
     */
    public void expandRequestMultiParts(HashMap<String, ContentBody> parts) throws UnsupportedEncodingException {
        parts.put("province", new StringBody(provinceSelector.getShowingString(), Charset.forName("UTF-8")));
        parts.put("city", new StringBody(citySelector.getShowingString(), Charset.forName("UTF-8")));
        parts.put("district", new StringBody(districtSelector.getShowingString(), Charset.forName("UTF-8")));
        parts.put("street", new StringBody(streetInput.getText().toString(), Charset.forName("UTF-8")));
    }

}
