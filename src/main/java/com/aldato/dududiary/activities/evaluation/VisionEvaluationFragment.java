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

import com.aldato.dududiary.R;

/**
 * Health step: the vision of the left and the right eye, as typed. Each change goes to the host
 * activity.
 */
public class VisionEvaluationFragment extends Fragment implements TextWatcher {

    private OnVisionChangedListener listener;
    private EditText leftVision;
    private EditText rightVision;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnVisionChangedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_vision, container, false);
        leftVision = (EditText) view.findViewById(R.id.left_vision);
        rightVision = (EditText) view.findViewById(R.id.right_vision);
        leftVision.addTextChangedListener(this);
        rightVision.addTextChangedListener(this);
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
        listener.setLeftVision(leftVision.getText().toString());
        listener.setRightVision(rightVision.getText().toString());
    }

    public interface OnVisionChangedListener {
        void setLeftVision(String vision);

        void setRightVision(String vision);
    }
}
