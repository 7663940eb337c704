package com.aldato.dududiary.activities.evaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldato.dududiary.R;

/**
 * Health step: the weight in kg, 25 to begin with, as the host activity's default. Each change
 * goes to the host.
 */
public class WeightEvaluationFragment extends Fragment implements TextWatcher {

    private OnWeightChangedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnWeightChangedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_value, container, false);
        ((TextView) view.findViewById(R.id.health_unit)).setText(R.string.health_unit_weight);
        EditText value = (EditText) view.findViewById(R.id.health_value);
        value.setText("25");
        value.addTextChangedListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.setWeight(s.toString());
    }

    public interface OnWeightChangedListener {
        void setWeight(String weight);
    }
}
