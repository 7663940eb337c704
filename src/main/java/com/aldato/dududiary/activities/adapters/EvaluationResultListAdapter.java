/*
 * Shows a list of answered questions, one row per DDQuestionTemplate, and each row's layout
 * depends on the answer's answerType. setAnswers swaps in the list and refreshes. onBindViewHolder
 * hands off to bindAnswer, which writes the numbered description and then shows one of three
 * things: a scale choice with an icon, the text of the chosen option, or free text with an
 * optional nested strip of photos. A tap on a photo goes through onPhotoItemClick to the current
 * PhotoClickListener, which ignores clicks by default.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDQuestionTemplate;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDQuestionOption;
import com.aldato.dududiary.views.SpacingItemDecoration;

import java.util.ArrayList;

public class EvaluationResultListAdapter
        extends RecyclerView.Adapter<EvaluationResultListAdapter.ViewHolder>{

    /**
     * The three icon tables run from great to bad and are indexed by the 1-based answer minus one.
     * The table is picked by option count, so four options and answer "3" give fourChoiceIcons[2],
     * the not-good icon.
     */
    private static final int[] threeChoiceIcons = {R.drawable.quiz_great_choice_selected, R.drawable.quiz_ok_choice_selected, R.drawable.quiz_bad_choice_selected};
    private static final int[] fourChoiceIcons = {R.drawable.quiz_great_choice_selected, R.drawable.quiz_ok_choice_selected, R.drawable.quiz_not_good_choice_selected, R.drawable.quiz_bad_choice_selected};
    private static final int[] fiveChoiceIcons = {R.drawable.quiz_great_choice_selected, R.drawable.quiz_fine_choice_selected, R.drawable.quiz_ok_choice_selected, R.drawable.quiz_not_good_choice_selected, R.drawable.quiz_bad_choice_selected};

    public interface PhotoClickListener {
        void onPhotoClick(ImageView originImageView, ArrayList<DDPhoto> photos, int position);
    }

    private Context context;
    /**
     * Stays null until setAnswers is called, and getItemCount reports 0 until then.
     */
    ArrayList<DDQuestionTemplate> answers;
    /**
     * The static method reference fits PhotoClickListener's signature, so clicks do nothing until
     * a real listener is set.
     */
    private PhotoClickListener photoClickListener = EvaluationResultListAdapter::handlePhotoClick;

    public EvaluationResultListAdapter(Context context){
        this.context = context;
    }

    // Default listener: photo clicks are ignored until one is set
    static void handlePhotoClick(ImageView v, ArrayList photos, int position) {
    }

    /**
     * The listener must be non-null, because onPhotoItemClick calls it without checking.
     */
    public void setPhotoClickListener(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list only
     * appear after another notify call.
     */
    public void setAnswers(ArrayList<DDQuestionTemplate> newAnswers)
    {
        answers = newAnswers;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inflates against the parent so layout params apply, with attachToRoot false because the
     * RecyclerView attaches the view itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                context).inflate(R.layout.evaluation_result_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindAnswer(holder, position);
    }

    /**
     * A null entry returns early, so the reused holder keeps whatever an earlier row left in it.
     */
    public void bindAnswer(ViewHolder holder, int position) {
        DDQuestionTemplate answer = answers.get(position);
        if( answer == null )
            return;

        // For example, sequence 2 and description "Sleep" give "2.Sleep".
        holder.questionDesc.setText(answer.sequence + "." + answer.description);

        // 不同的问题展示不同的答案
        switch (answer.answerType)
        {
            // For Scale, the answer string is a 1-based index into options, so "2" reads
            // options.get(1). A non-numeric answer throws NumberFormatException, and an
            // out-of-range one throws IndexOutOfBoundsException.
            case "QuestionTemplate::Scale":
                holder.scaleOption.setVisibility(View.VISIBLE);
                holder.otherTypeOption.setVisibility(View.GONE);

                // 计算有几个选择项
                int choicesCount = answer.options.size();

                String answerDesc = answer.options.get(Integer.parseInt(answer.answer) -1).description;
                if( answerDesc != null )
                    holder.scaleOption.setText(answerDesc);

                // An icon is set only for 3, 4 or 5 options. Any other count keeps whatever top
                // drawable the recycled view already had.
                switch (choicesCount) {
                    case 3:
                        holder.scaleOption
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        ContextCompat.getDrawable(context, threeChoiceIcons[Integer.parseInt(answer.answer) - 1]),
                                        null,
                                        null);
                        break;
                    case 4:
                        holder.scaleOption
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        ContextCompat.getDrawable(context, fourChoiceIcons[Integer.parseInt(answer.answer) - 1]),
                                        null,
                                        null);
                        break;
                    case 5:
                        holder.scaleOption
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        ContextCompat.getDrawable(context, fiveChoiceIcons[Integer.parseInt(answer.answer) - 1]),
                                        null,
                                        null);
                        break;
                }

                // Hides the photo strip so a recycled holder does not keep showing an earlier
                // free-text row's photos.
                holder.imageList.setVisibility(View.GONE);
                break;

            // For Selection, the answer is matched against each option's sequence number, not its
            // list position. Answer "3" picks the option whose sequence is 3, wherever it sits in
            // the list.
            case "QuestionTemplate::Selection":
                holder.scaleOption.setVisibility(View.GONE);
                if (answer.options != null) {
                    holder.otherTypeOption.setVisibility(View.VISIBLE);

                    DDQuestionOption selectOption = null;
                    for(DDQuestionOption obj : answer.options)
                    {
                        if( obj.sequence == Integer.parseInt(answer.answer) )
                        {
                            selectOption = obj;
                            break;
                        }
                    }
                    // If no option matches, the text is left as it was, so a recycled view may
                    // still show an earlier row's selection.
                    if(selectOption != null)
                    {
                        holder.otherTypeOption.setText(context.getString(R.string.evaluation_option_answer, selectOption.description));
                    }

                }
                else
                {
                    holder.otherTypeOption.setVisibility(View.GONE);
                }

                holder.imageList.setVisibility(View.GONE);
                break;

            // Any other answerType shows the raw answer text, plus a photo strip when the answer
            // has at least one photo.
            default:
                holder.scaleOption.setVisibility(View.GONE);
                holder.otherTypeOption.setVisibility(View.VISIBLE);
                holder.otherTypeOption.setText(answer.answer);

                if (answer.photos != null && answer.photos.size() > 0)
                {
                    holder.imageList.setVisibility(View.VISIBLE);
                    // The decoration stays attached to the holder's RecyclerView across rebinds,
                    // so the flag ensures it is added once. Adding it on every bind would stack
                    // the spacing.
                    if (!holder.spacingAdded) {
                        holder.imageList.addItemDecoration(
                                new SpacingItemDecoration(context,
                                R.dimen.image_item_margin)
                        );
                        holder.spacingAdded = true;
                    }

                    // use this setting to improve performance if you know that changes
                    // in content do not change the layout size of the RecyclerView
                    holder.imageList.setHasFixedSize(true);

                    // Captured by the click lambda, so a tap reports this row's photos rather than
                    // those of a later row bound to the same holder.
                    final ArrayList<DDPhoto> photos = answer.photos;
                    TextEvalImageListAdapter evalImageListAdapter = new TextEvalImageListAdapter(
                            answer.photos, context);
                    // A fresh adapter is built on each bind, and its listener routes taps back
                    // through this adapter with the holder that owns the strip.
                    evalImageListAdapter.setListener(v -> onPhotoItemClick(holder, photos, v));

                    holder.imageList.setAdapter(evalImageListAdapter);
                }
                else
                    holder.imageList.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * getChildAdapterPosition returns the tapped photo's index inside the nested list, or
     * RecyclerView.NO_POSITION (-1) if v is not a current child. The cast requires photo item
     * views to be ImageViews.
     */
    final void onPhotoItemClick(ViewHolder holder, ArrayList photos, View v) {
        int itemPosition = holder.imageList.getChildAdapterPosition(v);
        photoClickListener.onPhotoClick((ImageView) v, photos, itemPosition);
    }

    @Override
    public int getItemCount() {
        return answers != null ? answers.size() : 0;
    }

    /**
     * Holds the row's views bound by ButterKnife. spacingAdded lives here because item decorations
     * persist on this holder's own image list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question_desc)
        TextView questionDesc;
        @Bind(R.id.scale_option)
        TextView scaleOption;
        @Bind(R.id.other_type_option)
        TextView otherTypeOption;
        @Bind(R.id.image_list)
        RecyclerView imageList;
        boolean spacingAdded;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
