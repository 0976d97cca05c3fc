/*
 * Three-level area chooser: a row of province, city and county tabs sits above one RecyclerView
 * whose adapter is refilled with the list for the current level. Provinces are read once during
 * construction, while city and county lists are fetched from AreaDataManager the first time they
 * are needed and kept in an AreaCache keyed by parent id. Picking an item stores it, clears every
 * lower level and moves level down. Tapping a tab goes back to that level if its parent is chosen,
 * and the data manager is closed when the view leaves the window.
 */
package com.cysaria.health.common.widget.pickerview.area;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.dao.AreaDataManager;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;

import java.util.List;
import java.util.Map;

/**
 * 省/市/区三级地区选择控件
 */
public class AreaPickerView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView provinceView;
    private TextView cityView;
    private TextView countyView;
    private RecyclerView recyclerView;
    private AreaAdapter adapter;
    private AreaDataManager areaDao;
    private Area province;
    private Area city;
    private Area county;
    /**
     * Which list the adapter is showing, and so which selection a tapped item sets: 1 for
     * province, 2 for city, 3 for county.
     */
    private int level = 1;
    private final int levelProvince = 1;
    private final int levelCity = 2;
    private final int levelCounty = 3;
    private AreaCache cache;

    public AreaPickerView(Context context) {
        this(context, null);
    }

    public AreaPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getAreaDao().close();
    }

    /**
     * Created on first use; the construction path through loadAreas is the first caller.
     */
    private AreaDataManager getAreaDao() {
        if (areaDao == null) {
            areaDao = new AreaDataManager();
        }
        return areaDao;
    }

    /**
     * Deepest level chosen so far, or null when no province has been picked.
     */
    public Area getSelectArea() {
        return county != null ? county : city != null ? city : province;
    }

    public Area getProvinceArea() {
        return province;
    }

    public Area getCityArea() {
        return city;
    }

    public Area getCountyArea() {
        return county;
    }

    /**
     * Order matters: loadAreas inside initAdapter fills cache before the adapter reads the
     * provinces, and bindListeners needs the adapter to exist.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.widget_area_picker_view, this);
        findViews();
        initAdapter();
        bindListeners();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        countyView = (TextView) findViewById(R.id.tv_county);
    }

    public void initAdapter() {
        provinceView.setCompoundDrawablePadding(10);
        cityView.setCompoundDrawablePadding(10);
        countyView.setCompoundDrawablePadding(10);

        loadAreas();
        adapter = new AreaAdapter(context, cache.getProvinces());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new NormalDividerDecoration(context));
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        countyView.setOnClickListener(this);

        adapter.setItemPickerListen(new Processor() {
            @Override
            public void handleObject(Object object) {
                onAreaClicked((Area) object);
            }
        });
    }

    /**
     * Routes an item tap by level; any other level value is ignored.
     */
    private void onAreaClicked(Area area) {
        switch (level) {
            case levelProvince:
                selectProvince(area);
                break;
            case levelCity:
                selectCity(area);
                break;
            case levelCounty:
                selectCounty(area);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The city and county tabs do nothing until their parent area is chosen, because there is
        // no list to show for them.
        if (v.getId() == R.id.tv_province) {
            showProvinces();
            level = levelProvince;
        } else if (v.getId() == R.id.tv_city && province != null) {
            showCities();
            level = levelCity;
        } else if (v.getId() == R.id.tv_county && city != null) {
            showCounties();
            level = levelCounty;
        }
    }

    /**
     * County is the last level, so the list stays on counties and only the highlight moves to the
     * tapped id.
     */
    private void selectCounty(Area county) {
        this.county = county;
        countyView.setText(county.getName());
        adapter.setSelectedId(county.getId());

        level = levelCounty;
    }

    /**
     * Changing the city invalidates any county, so the county tab is blanked and the county list
     * for the new city is shown.
     */
    private void selectCity(Area city) {
        this.city = city;
        this.county = null;

        cityView.setText(city.getName());
        resetTextView(countyView);

        showCounties();

        level = levelCounty;
    }

    /**
     * Choosing a province clears city and county in both state and tab text before switching to
     * that province's cities.
     */
    private void selectProvince(Area province) {
        this.province = province;
        this.city = null;
        this.county = null;

        provinceView.setText(province.getName());
        resetTextView(cityView);
        resetTextView(countyView);

        showCities();
        level = levelCity;
    }

    private void resetTextView(TextView textView) {
        // Also removes the tab's compound drawables, not just its text.
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void showProvinces() {
        // Highlights the current province when the user returns to this tab; -1 highlights
        // nothing.
        int selectedId = province != null ? province.getId() : -1;
        adapter.updateData(cache.getProvinces(), selectedId);
    }

    private void showCities() {
        if (province == null) {
            return;
        }

        int provinceId = province.getId();
        Map<Integer, List<Area>> citiesByProvince = cache.getCitiesByProvince();
        // Whatever getChildAreas returns is stored, so each province id is queried at most once
        // per cache.
        if (!citiesByProvince.containsKey(provinceId)) {
            List<Area> cities = getAreaDao().getChildAreas(provinceId);
            cache.putCities(provinceId, cities);
        }

        int selectedId = city != null ? city.getId() : -1;
        // Reads back through the same map instance that putCities wrote to, so a freshly fetched
        // list is found.
        adapter.updateData(citiesByProvince.get(provinceId), selectedId);
    }

    private void showCounties() {
        if (city == null) {
            return;
        }

        // Same fetch-once pattern as showCities, keyed by city id in the county map.
        int cityId = city.getId();
        Map<Integer, List<Area>> countiesByCity = cache.getCountiesByCity();
        if (!countiesByCity.containsKey(cityId)) {
            List<Area> cities = getAreaDao().getChildAreas(cityId);
            cache.putCounties(cityId, cities);
        }

        int selectedId = county != null ? county.getId() : -1;
        adapter.updateData(countiesByCity.get(cityId), selectedId);
    }

    private void loadAreas() {
        List<Area> provinces = getAreaDao().getRootAreas();
        cache = new AreaCache(provinces);
    }
}
