/*
 * City picker popup. It shows an indexed, sticky-header list of the cities in R.array.city_array,
 * topped by a GPS group and a group of hot cities, with a search box that filters the list. The
 * GPS entry starts from the "city" extra or a locating placeholder. It is renamed in place when a
 * CityChangedEvent arrives on the event bus, which is subscribed in onCreate and unsubscribed in
 * onDestroy. Tapping any entry except the unresolved placeholder returns its name under the "city"
 * key.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.CityChangedEvent;
import com.yokeyword.indexablelistview.IndexableStickyListView;
import com.yokeyword.indexablelistview.IndexBarAdapter;
import com.yokeyword.indexablelistview.IndexEntity;
import com.yokeyword.indexablelistview.IndexHeaderEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressV3Activity extends DDPopupActivity {
    @Bind(R.id.searchview) SearchView mSearchView;
    @Bind(R.id.index_listView) IndexableStickyListView mIndexListView;

    /**
     * Shown in this order in the hot cities group.
     */
    private String[] hotCities = new String[]{"北京市", "上海市", "广州市", "深圳市",
            "杭州市", "嘉兴市", "湖州市", "绍兴市", "衢州市"};


    private CityAdapter adapter;
    private List<IndexEntity> cities;
    private String currentCity;
    /**
     * The only entry in the GPS group. onCityChanged renames this same object, so a notify is
     * enough to show the new name.
     */
    private IndexEntity locatedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_v3);
        ButterKnife.bind(this);
        setTitle("所在地区");
        // Registered before the list is built. Events that arrive before locatedCity exists are
        // retried later.
        EventBus.getInstance().register(this);

        // May be missing or empty; initListViews then shows the locating placeholder.
        currentCity = getIntent().getStringExtra("city");

        initListViews();
    }

    @Subscribe
    public void onCityChanged(CityChangedEvent event) {
        String locatedCityString = event.city;
        // Events with an empty city name are ignored.
        if (!TextUtils.isEmpty(locatedCityString)) {
            if (locatedCity == null) {
                // 列表尚未初始化，稍后重试
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCityChanged(event);
                    }
                }, 500);
            } else {
                locatedCity.setName(locatedCityString);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initListViews() {
        loadCityList();

        adapter = new CityAdapter();

        IndexHeaderEntity<IndexEntity> locatedGroup = new IndexHeaderEntity<>();
        List<IndexEntity> gpsCities = new ArrayList<>();
        if (TextUtils.isEmpty(currentCity)) {
            // This exact placeholder text is checked in the click listener to block a choice while
            // locating.
            currentCity = "定位中...";
        }
        locatedCity = new IndexEntity(currentCity);
        gpsCities.add(locatedCity);
        locatedGroup.setHeaderTitle("GPS自动定位");

        // The index bar shows the single-character labels "定" and "热" for the two header groups.
        locatedGroup.setIndex("定");
        locatedGroup.setHeaderList(gpsCities);

        IndexHeaderEntity<IndexEntity> hotGroup = new IndexHeaderEntity<>();
        List<IndexEntity> hotCityEntities = new ArrayList<>();
        for (int i = 0; i < hotCities.length; i++) {
            IndexEntity hotCityEntity = new IndexEntity(hotCities[i]);
            hotCityEntities.add(hotCityEntity);
        }
        hotGroup.setHeaderTitle("热门城市");

        hotGroup.setIndex("热");
        hotGroup.setHeaderList(hotCityEntities);

        mIndexListView.setAdapter(adapter);
        // The full city list is bound together with the two header groups.
        mIndexListView.bindDatas(cities, locatedGroup, hotGroup);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the view's default.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // 根据关键字搜索
                mIndexListView.searchTextChange(newText);
                return true;
            }
        });

        // 设置索引Item点击事件
        mIndexListView.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity entity) {
                // Only the GPS entry is blocked, and only while it still shows the placeholder.
                // Identity comparison means a hot or listed city is never blocked.
                if (entity == locatedCity && "定位中...".equals(entity.getName())) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("city", entity.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    private void loadCityList() {
        // One entry per string in the resource array, kept in resource order.
        String[] cityList = getResources().getStringArray(R.array.city_array);
        cities = new ArrayList<>();
        for (String eachCity : cityList) {
            IndexEntity rawData = new IndexEntity(eachCity);
            cities.add(rawData);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    class CityAdapter extends IndexBarAdapter<IndexEntity> {

        public CityAdapter() {
        }

        @Override
        protected TextView onCreateTitleViewHolder(ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_grey_tv, parent, false);
            return (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        protected IndexBarAdapter<IndexEntity>.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_white_tv, parent, false);
            return new CityViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(IndexBarAdapter<IndexEntity>.ViewHolder holder, IndexEntity entity) {
            ((CityViewHolder) holder).cityText.setText(entity.getName());
        }


        class CityViewHolder extends IndexBarAdapter<IndexEntity>.ViewHolder {
            TextView cityText;

            public CityViewHolder(View itemView) {
                super(itemView);

                // The city name view comes from the inflated item_white_tv row.
                cityText = (TextView) itemView.findViewById(R.id.tv_city);
            }
        }
    }
}
