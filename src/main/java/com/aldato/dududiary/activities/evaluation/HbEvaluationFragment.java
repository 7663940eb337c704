/*
 * Shows a value field with the hemoglobin unit and reports every edit to the host activity, which
 * must implement OnHemoglobinChangedListener. The text is passed on unparsed after each change,
 * and an emptied field is reported as null.
 */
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
 * Health step: the hemoglobin in g/L, as typed; the host checks that it is a number before it
 * sends the record. Left empty, none is sent.
 */
public class HbEvaluationFragment extends Fragment implements TextWatcher {

    private OnHemoglobinChangedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener throws ClassCastException here.
        listener = (OnHemoglobinChangedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_value, container, false);
        ((TextView) view.findViewById(R.id.health_unit)).setText(R.string.health_unit_hb);
        ((EditText) view.findViewById(R.id.health_value)).addTextChangedListener(this);
        return view;
    }

    /**
     * Only afterTextChanged is needed, so the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. Clearing the field sends null rather than an empty string.
        listener.setHemoglobin(s.length() == 0 ? null : s.toString());
    }

    public interface OnHemoglobinChangedListener {
        void setHemoglobin(String hb);
    }
}
