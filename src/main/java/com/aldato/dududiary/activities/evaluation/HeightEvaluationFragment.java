package com.aldato.dududiary.activities.evaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Health step: the height, metres and centimetres on two wheels, 1 m 10 cm to begin with. Each
 * choice goes to the host activity.
 */
public class HeightEvaluationFragment extends Fragment {

    private OnMeterSelectedListener meterListener;
    private OnCentimeterSelectedListener centimeterListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        meterListener = (OnMeterSelectedListener) context;
        centimeterListener = (OnCentimeterSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_height, container, false);
        WheelView meters = (WheelView) view.findViewById(R.id.wheel_meter);
        meters.setItems(numbers(0, 1));
        meters.setSeletion(1);
        meters.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                meterListener.onMeterSelected(Integer.parseInt(item));
            }
        });
        WheelView centimeters = (WheelView) view.findViewById(R.id.wheel_centimeter);
        centimeters.setItems(numbers(0, 99));
        centimeters.setSeletion(10);
        centimeters.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                centimeterListener.onCentimeterSelected(Integer.parseInt(item));
            }
        });
        return view;
    }

    /** "from" to "to" as the wheels' items. */
    static List<String> numbers(int from, int to) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    public interface OnMeterSelectedListener {
        void onMeterSelected(int meter);
    }

    public interface OnCentimeterSelectedListener {
        void onCentimeterSelected(int cm);
    }
}
