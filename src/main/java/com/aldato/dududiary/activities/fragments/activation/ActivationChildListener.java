package com.aldato.dududiary.activities.fragments.activation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldato.dududiary.models.DDStudent;

/**
 * The step of ActivationActivity for one child (the extras_key_student argument). Nothing starts
 * that activity, so the step has no content; its host goes on to the next child.
 */
public class ActivationChildListener extends Fragment {

    public interface ChildListListener {
        void goToNextStudent(DDStudent student);
    }

    public static ActivationChildListener newInstance(DDStudent student) {
        Bundle args = new Bundle();
        args.putSerializable("extras_key_student", student);
        ActivationChildListener fragment = new ActivationChildListener();
        fragment.setArguments(args);
        return fragment;
    }
}
