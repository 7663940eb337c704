package com.aldato.dududiary.activities.join_class;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The districts of a city, listed as ProvinceListFragment lists the provinces; a tap hands the
 * district to the host activity, which must implement OnDistrictSelectedListener.
 */
public class DistrictFragment extends ProvinceListFragment {

    public static DistrictFragment newInstance(ArrayList<String> districts) {
        DistrictFragment fragment = new DistrictFragment();
        fragment.setArguments(ProvinceListFragment.newInstance(districts).getArguments());
        return fragment;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnDistrictSelectedListener) getActivity()).onDistrictSelected((String) l.getItemAtPosition(position));
    }

    public interface OnDistrictSelectedListener {
        void onDistrictSelected(String district);
    }
}
