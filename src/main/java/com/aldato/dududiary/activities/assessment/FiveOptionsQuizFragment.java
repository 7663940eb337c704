/*
 * Quiz page for one question answered with one of five graded images. newInstance packs the
 * question template and total count into arguments, and onCreateView reads them back and restores
 * any saved choice. onResume highlights either that choice or the server's stored answer. Every
 * choice, tapped or restored, goes through selectOption. selectOption reports a DDSubmitAnswer to
 * answerListener and redraws all five images and tips. The client uses indexes 0–4 while the
 * server stores "1"–"5".
 */
package com.aldato.dududiary.activities.assessment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDQuestionTemplate;
import com.aldato.dududiary.models.DDSubmitAnswer;

import java.util.List;

public class FiveOptionsQuizFragment extends BaseQuizFragment {

    private DDQuestionTemplate questionTemplate;
    private int totalCount;
    /**
     * -1 means nothing chosen yet; kept across recreation through onSaveInstanceState.
     */
    private int selectedOption = -1;

    private final String savedAnswerKey = "key_saved_answer";

    @Bind(R.id.question_desc) TextView mQuestionDesc;
    @Bind(R.id.question_index) TextView mQuestionIdx;

    @Bind({R.id.great_option_iv, R.id.fine_option_iv, R.id.ok_option_iv,
            R.id.not_good_option_iv, R.id.bad_option_iv})
    List<ImageView> optionImageViews;

    @Bind({R.id.great_option_tip, R.id.fine_option_tip, R.id.ok_option_tip,
            R.id.not_good_option_tip, R.id.bad_option_tip})
    List<TextView> optionTips;

    /**
     * Indexed in the same order as optionImageViews, so entry i is the look of option i.
     */
    private final int[] selectedDrawables = {
            R.drawable.quiz_great_choice_selected,
            R.drawable.quiz_fine_choice_selected,
            R.drawable.quiz_ok_choice_selected,
            R.drawable.quiz_not_good_choice_selected,
            R.drawable.quiz_bad_choice_selected
    };

    private final int[] unselectedDrawables = {
            R.drawable.quiz_great_choice_unselected,
            R.drawable.quiz_fine_choice_unselected,
            R.drawable.quiz_ok_choice_unselected,
            R.drawable.quiz_not_good_choice_unselected,
            R.drawable.quiz_bad_choice_unselected
    };

    public static FiveOptionsQuizFragment newInstance(DDQuestionTemplate evaluationQuestion, int totalCount) {
        Bundle args = new Bundle();
        args.putSerializable("extras_key_evaluation_question", evaluationQuestion);
        args.putInt("extras_total_count", totalCount);

        FiveOptionsQuizFragment fragment = new FiveOptionsQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_five_choice_quiz, container, false);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            // Restored here so onResume can prefer it over the server answer.
            selectedOption = savedInstanceState.getInt(savedAnswerKey);
        }

        questionTemplate = (DDQuestionTemplate) getArguments().getSerializable("extras_key_evaluation_question");
        totalCount = getArguments().getInt("extras_total_count");

        mQuestionDesc.setText(questionTemplate.description);
        // Example: sequence 3 with a total of 10 shows "3/10".
        mQuestionIdx.setText(questionTemplate.sequence + "/" + totalCount);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(savedAnswerKey, selectedOption);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A local choice wins over the server answer, so a change survives pausing; either path
        // reports the answer again on every resume.
        if (selectedOption >= 0) {
            selectOption(selectedOption);
        } else if (questionTemplate.answer != null) {
            // A non-numeric answer throws NumberFormatException; "5" becomes 4 (bad), and values
            // outside 1–5 are ignored.
            int choice = Integer.parseInt(questionTemplate.answer);
            choice -= 1;  // Server side starts from 1, while client side start from 0.

            if (choice >= 0 && choice <= 4) {
                selectOption(choice);
            }
        }
    }

    @OnClick(R.id.great_option_iv)
    void onGreatOptionClick() {
        selectOption(0);
    }

    @OnClick(R.id.fine_option_iv)
    void onFineOptionClick() {
        selectOption(1);
    }

    @OnClick(R.id.ok_option_iv)
    void onOkOptionClick() {
        selectOption(2);
    }

    @OnClick(R.id.not_good_option_iv)
    void onNotGoodOptionClick() {
        selectOption(3);
    }

    @OnClick(R.id.bad_option_iv)
    void onBadOptionClick() {
        selectOption(4);
    }

    private void selectOption(int index) {
        selectedOption = index;

        DDSubmitAnswer answer = new DDSubmitAnswer();
        answer.sequence = questionTemplate.sequence;
        // Index 2 (ok) is sent as "3".
        answer.answer = String.valueOf(index + 1);  // store option from 1-5
        answerListener.onAnswerChanged(answer);

        // The chosen image and tip are set first; the loop then resets every other position.
        optionImageViews.get(index).setImageResource(selectedDrawables[index]);
        optionTips.get(index).setVisibility(View.VISIBLE);
        for (int i = 0; i < optionImageViews.size(); ++i) {
            if (i != index) {
                optionImageViews.get(i).setImageResource(unselectedDrawables[i]);
                optionTips.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are null after this, so selectOption must not run until the view is rebuilt.
        ButterKnife.unbind(this);
    }
}
