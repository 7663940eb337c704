/*
 * Three-step picker that walks province, then city, then district from the area data that
 * AreaLoader reads from area.json. Each list fragment reports its choice through a listener
 * interface. The activity stores the choice and swaps in the next level's list, filtered by the
 * earlier choices. After the district is chosen, all three names are returned as result extras. A
 * back-stack listener keeps the address header in step when the user goes back.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.widget.TextView;

import butterknife.Bind;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.utilities.AreaLoader;

import java.io.IOException;

public class SelectAddressActivity extends DDPopupActivity implements
        FragmentManager.OnBackStackChangedListener,
        CityFragment.OnCitySelectedListener, DistrictFragment.OnDistrictSelectedListener,
        ProvinceListFragment.ProvinceSelectedListener{

    AreaLoader areaLoader;

    /**
     * Filled in order by the three selection callbacks. city is used only after a province has
     * been chosen.
     */
    private String province, city, district;

    @Bind(R.id.address_view)
    TextView mAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        areaLoader = new AreaLoader(this, "area.json");

        // A load failure is only printed. The province list is still built from whatever the
        // loader holds.
        try {
            areaLoader.load();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The province list is added without a back-stack entry, so it is the base level.
        getSupportFragmentManager().beginTransaction()
                                   .add(R.id.content_view,
                                                    ProvinceListFragment.newInstance(areaLoader.getProvinces()))
                                   .commit();
        getSupportFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu for this popup.
        return false;
    }

    @Override
    public void onProvinceSelected(String p) {
        province = p;
        // The city list holds only the cities of the chosen province.
        replaceFragmentInto(CityFragment.newInstance(areaLoader.getCities(province)),
        R.id.content_view);
    }

    @Override
    public void onCitySelected(final String c) {
        city = c;
        // The district list is looked up by both stored names, so province must already be set.
        replaceFragmentInto(DistrictFragment.newInstance(areaLoader.getDistricts(province, city)), R.id.content_view);
    }

    @Override
    public void onDistrictSelected(String d) {
        district = d;
        // Shows the full address briefly, then returns it under the keys "province", "city" and
        // "district" and closes.
        mAddressView.setText(province + " " + city + " " + district);

        Intent data = new Intent();
        data.putExtra("province", province);
        data.putExtra("city", city);
        data.putExtra("district", district);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackStackChanged() {
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        // A count of 1 shows only the province, and 2 shows the province and city. Any other count
        // leaves the header unchanged.
        switch (stackCount) {
            case 1:
                mAddressView.setText(province);
                break;
            case 2:
                mAddressView.setText(province + " " + city);
                break;
            default:
                break;
        }
    }
}
