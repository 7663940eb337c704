package com.aldato.dududiary.activities.assessment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.aldato.dududiary.models.DDSubmitAnswer;

/**
 * One question page of EvaluationQuizActivity. Each answer the page takes is handed to the hosting
 * activity through answerListener.
 */
public class BaseQuizFragment extends Fragment {

    protected AnswerListener answerListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        answerListener = (AnswerListener) context;
    }

    public interface AnswerListener {
        void onAnswerChanged(DDSubmitAnswer answer);
    }
}
