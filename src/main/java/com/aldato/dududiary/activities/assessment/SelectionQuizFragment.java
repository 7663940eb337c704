/*
 * Shows one single-choice question and reports the chosen option. newInstance stores the question
 * and the total count as arguments. onCreateView reads them, fills the description and an
 * "n/total" label, and inflates one row per option; each row's click handler records the index and
 * calls selectOption. selectOption sends the answer through answerListener and repaints every row.
 * onResume reapplies a choice by simulating a click, using the saved index first and otherwise the
 * question's stored answer, so the listener receives the answer again on each resume.
 */
package com.aldato.dududiary.activities.assessment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDQuestionTemplate;
import com.aldato.dududiary.models.DDSubmitAnswer;

import java.util.ArrayList;

public class SelectionQuizFragment extends BaseQuizFragment {

    @Bind(R.id.question_desc) TextView mQuestionDesc;
    @Bind(R.id.options_container) LinearLayout mOptionsContainer;
    @Bind(R.id.question_index) TextView mQuestionIdx;

    private DDQuestionTemplate question;
    /**
     * -1 means no option is chosen. It is written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private int selectedIndex = -1;
    /**
     * Position i holds the row for option i. onResume and selectOption both index rows by option
     * position.
     */
    private ArrayList<View> optionViews;

    private int totalCount;

    private final String SAVED_ANSWER_KEY = "key_saved_answer";


    public SelectionQuizFragment() {}

    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, which is why the
     * question and total travel in the Bundle.
     */
    public static SelectionQuizFragment newInstance(DDQuestionTemplate question, int total) {
        Bundle args = new Bundle();
        args.putSerializable("extras_key_evaluation_question", question);
        args.putInt("extras_total_count", total);
        SelectionQuizFragment fragment = new SelectionQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selection_quiz, container, false);
        ButterKnife.bind(this, rootView);
        // restore answer
        if (savedInstanceState != null) {
            // Restored before the rows exist. The choice is applied to a row later, in onResume.
            selectedIndex = savedInstanceState.getInt(SAVED_ANSWER_KEY, -1);
        }

        question = (DDQuestionTemplate) getArguments().getSerializable("extras_key_evaluation_question");
        totalCount = getArguments().getInt("extras_total_count");

        mQuestionDesc.setText(question.description);
        final int childCount = question.options.size();
        // With sequence 3 and a total of 10, the label reads "3/10".
        mQuestionIdx.setText(question.sequence + "/" + totalCount);

        optionViews = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            final View optionView = inflater.inflate(R.layout.selection_quiz_option, mOptionsContainer, false);
            TextView optionTxt = (TextView)optionView.findViewById(R.id.quiz_option);
            optionTxt.setText(question.options.get(i).description);

            optionView.setTag(i);
            // A final copy of i lets the listener remember which row it belongs to.
            final int index = i;
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = index;
                    selectOption(index, optionView, optionViews);
                }
            });

            // Rows go into the container and into optionViews in the same order, which keeps the
            // index-to-row mapping.
            mOptionsContainer.addView(optionView);
            optionViews.add(i, optionView);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_ANSWER_KEY, selectedIndex);
    }

    @Override
    public void onResume() {
        super.onResume();

        // performClick runs the row's own listener, so selectedIndex is set and selectOption
        // reports the answer exactly as a real tap would.
        if (selectedIndex >= 0) {
            optionViews.get(selectedIndex).performClick();
        } else {
            if (question.answer != null) {
                // The stored answer is 1-based: "2" selects index 1. parseInt throws if the answer
                // is not numeric.
                int idx = Integer.parseInt(question.answer) - 1;
                optionViews.get(idx).performClick();
            }
        }
    }

    /**
     * The reported answer is the option's own sequence, not the row index: row 0 whose option has
     * sequence 1 sends "1". The chosen row gets the selected background and orange circle, and
     * every other row is reset to the unselected background and white circle.
     */
    private void selectOption(int selected, View selectedView, ArrayList<View> options) {
        DDSubmitAnswer a = new DDSubmitAnswer();
        a.sequence = question.sequence;
        a.answer = String.valueOf(question.options.get(selected).sequence);
        // answerListener is inherited from BaseQuizFragment and is called on every selection,
        // including the simulated clicks from onResume.
        answerListener.onAnswerChanged(a);
        selectedView.findViewById(R.id.quiz_option).setBackgroundResource(R.drawable.selection_quiz_option_selected_bg);
        selectedView.findViewById(R.id.quiz_select).setBackgroundResource(R.drawable.orange_circle);
        for (int i = 0; i < options.size(); i++) {
            if (i != selected) {
                options.get(i).findViewById(R.id.quiz_option).setBackgroundResource(R.drawable.selection_quiz_option_unselected_bg);
                options.get(i).findViewById(R.id.quiz_select).setBackgroundResource(R.drawable.white_circle);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is destroyed. The next onCreateView rebuilds
        // optionViews.
        ButterKnife.unbind(this);
    }
}
