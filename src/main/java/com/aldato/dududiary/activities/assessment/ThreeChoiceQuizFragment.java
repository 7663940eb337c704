/*
 * Shows one quiz question with three picture options and reports the chosen one to the host
 * through answerListener. onCreate reads the question and total count from the arguments that
 * newInstance packs, and onCreateView shows them. Each option handler records its code as
 * savedAnswer, sends a new DDSubmitAnswer and redraws all three options, so exactly one shows as
 * selected. onResume replays a saved or server answer through the same handlers.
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

public class ThreeChoiceQuizFragment extends BaseQuizFragment {
    @Bind(R.id.question_desc) TextView _questionDesc;
    @Bind(R.id.great_option_iv) ImageView _greatOptionIv;
    @Bind(R.id.great_option_tip) TextView _greatOptionTip;
    @Bind(R.id.ok_option_iv) ImageView _okOptionIv;
    @Bind(R.id.ok_option_tip) TextView _okOptionTip;
    @Bind(R.id.bad_option_iv) ImageView _badOptionIv;
    @Bind(R.id.bad_option_tip) TextView _badOptionTip;
    @Bind(R.id.question_index)
    TextView mQuestionIdx;

    private final String savedAnswerKey = "key_saved_answer";
    private String savedAnswer;
    private int totalCount;

    protected DDQuestionTemplate question;

    public static ThreeChoiceQuizFragment newInstance(DDQuestionTemplate question,int totalCount) {
        Bundle args = new Bundle();
        args.putSerializable("extras_key_evaluation_question",question);
        args.putInt("extras_total_count", totalCount);

        ThreeChoiceQuizFragment fragment = new ThreeChoiceQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read here, before any view exists, so question is set by the time onCreateView
     * and getQuestion use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        question = (DDQuestionTemplate) getArguments().getSerializable("extras_key_evaluation_question");
        totalCount = getArguments().getInt("extras_total_count");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the choice code is restored here; the options are redrawn later, in onResume.
        if (savedInstanceState != null) {
            savedAnswer = savedInstanceState.getString(savedAnswerKey);
        }

        View rootView = inflater.inflate(R.layout.fragment_evaluation_mutilple_choice_quiz, container, false);
        ButterKnife.bind(this, rootView);

        _questionDesc.setText(question.description);
        mQuestionIdx.setText(question.sequence + "/" + totalCount);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(savedAnswerKey,savedAnswer);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The choice made in this session wins over the answer stored on the question.
        if (savedAnswer != null) {
            restoreSelection(savedAnswer);
        } else if (question.answer != null) {
            restoreSelection(question.answer);
        }
    }

    /**
     * Maps the codes "1", "2" and "3" to the great, ok and bad options; any other value leaves the
     * views untouched. Calling the click handlers means that a restore also reports the answer to
     * the host, just as a tap does.
     */
    private void restoreSelection(String answer) {
        switch (answer) {
            case "1":
                onGreatOptionClick();
                break;
            case "2":
                onOKOptionClick();
                break;
            case "3":
                onBadOptionClick();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.great_option_iv)
    void onGreatOptionClick() {
        // savedAnswer is updated before anything else, so the choice survives recreation even if
        // nothing else changes.
        savedAnswer = "1";
        submitChoice(1);

        _greatOptionIv.setImageResource(R.drawable.quiz_great_choice_selected);
        _greatOptionTip.setVisibility(View.VISIBLE);
        _okOptionIv.setImageResource(R.drawable.quiz_ok_choice_unselected);
        _okOptionTip.setVisibility(View.GONE);
        _badOptionIv.setImageResource(R.drawable.quiz_bad_choice_unselected);
        _badOptionTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.ok_option_iv)
    void onOKOptionClick() {
        savedAnswer = "2";
        submitChoice(2);

        _okOptionIv.setImageResource(R.drawable.quiz_ok_choice_selected);
        _okOptionTip.setVisibility(View.VISIBLE);

        _greatOptionIv.setImageResource(R.drawable.quiz_great_choice_unselected);
        _greatOptionTip.setVisibility(View.GONE);
        _badOptionIv.setImageResource(R.drawable.quiz_bad_choice_unselected);
        _badOptionTip.setVisibility(View.GONE);
    }

    @OnClick(R.id.bad_option_iv)
    void onBadOptionClick() {
        savedAnswer = "3";
        submitChoice(3);

        _badOptionIv.setImageResource(R.drawable.quiz_bad_choice_selected);
        _badOptionTip.setVisibility(View.VISIBLE);

        _greatOptionIv.setImageResource(R.drawable.quiz_great_choice_unselected);
        _greatOptionTip.setVisibility(View.GONE);
        _okOptionIv.setImageResource(R.drawable.quiz_ok_choice_unselected);
        _okOptionTip.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh answer on each call, holding only the question's sequence and the option as a
     * string; for example, option 2 gives "2".
     */
    private void submitChoice(int option) {
        DDSubmitAnswer answer = new DDSubmitAnswer();
        answer.sequence = question.sequence;
        answer.answer = String.valueOf(option);

        answerListener.onAnswerChanged(answer);
    }

    /**
     * Returns the question read in onCreate; before onCreate it is null.
     */
    public DDQuestionTemplate getQuestion() {
        return question;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
