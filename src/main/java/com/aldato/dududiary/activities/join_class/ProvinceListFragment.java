/*
 * Shows a plain list of province names and reports the tapped name to its host activity. The names
 * travel through the fragment arguments set by newInstance. onCreate reads them back to build an
 * ArrayAdapter, and onListItemClick looks up the tapped position in that same list. The host is
 * captured as the listener in onAttach and released in onDetach.
 */
package com.aldato.dududiary.activities.join_class;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ProvinceListFragment extends ListFragment {
    private static final String ARG_PROVINCES = "provinces";
    private ProvinceSelectedListener listener;

    private ArrayList<String> provinces;

    /**
     * The list is kept in the arguments Bundle rather than only in a field, so it is still there
     * when the system recreates the fragment and onCreate runs again.
     */
    public static ProvinceListFragment newInstance(ArrayList<String> provinces) {
        ProvinceListFragment fragment = new ProvinceListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PROVINCES, provinces);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            provinces = getArguments().getStringArrayList(ARG_PROVINCES);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, provinces);
        setListAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement ProvinceSelectedListener; any other host fails here
            // with a ClassCastException as soon as the fragment is attached.
            listener = (ProvinceSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach is ignored by the null check in
        // onListItemClick instead of reaching a detached activity.
        listener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (null != listener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            listener.onProvinceSelected(provinces.get(position));
        }

    }


    public static interface ProvinceSelectedListener {
        public void onProvinceSelected(String provinceName);
    }

}
