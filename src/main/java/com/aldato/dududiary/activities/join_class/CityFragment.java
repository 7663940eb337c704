package com.aldato.dududiary.activities.join_class;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The cities of a province, listed as ProvinceListFragment lists the provinces; a tap hands the
 * city to the host activity, which must implement OnCitySelectedListener.
 */
public class CityFragment extends ProvinceListFragment {

    public static CityFragment newInstance(ArrayList<String> cities) {
        CityFragment fragment = new CityFragment();
        fragment.setArguments(ProvinceListFragment.newInstance(cities).getArguments());
        return fragment;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnCitySelectedListener) getActivity()).onCitySelected((String) l.getItemAtPosition(position));
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String city);
    }
}
