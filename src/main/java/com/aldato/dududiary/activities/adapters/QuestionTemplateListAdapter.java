/*
 * Lists question templates one per row, showing each template's sequence number, its description
 * and a summary of its answer type. setTemplates swaps in the caller's list and redraws; until it
 * is called the list has no rows.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDQuestionOption;
import com.aldato.dududiary.models.DDQuestionTemplate;

import java.util.ArrayList;

public class QuestionTemplateListAdapter extends RecyclerView.Adapter<QuestionTemplateListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.sequence_txt)
        TextView sequenceTxt;

        @Bind(R.id.question_title)
        TextView questionTitle;

        @Bind(R.id.question_options)
        TextView questionOptions;
    }

    private Context context;
    private ArrayList<DDQuestionTemplate> templates;

    public QuestionTemplateListAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show only after
     * another notify call.
     */
    public void setTemplates(ArrayList<DDQuestionTemplate> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.question_template_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DDQuestionTemplate template = templates.get(position);
        // A null entry still takes a row but binds nothing, leaving whatever text the reused
        // holder last showed.
        if (template != null) {
            holder.sequenceTxt.setText(String.valueOf(template.sequence) + ".");
            holder.questionTitle.setText(template.description);

            // Only three answerType strings are recognised. Any other value leaves questionOptions
            // with the text from an earlier bind.
            switch (template.answerType) {
                case "QuestionTemplate::Description":
                    holder.questionOptions.setText("文字输入");
                    break;
                case "QuestionTemplate::Scale":
                    // Scale questions list the description of each option, each followed by a run
                    // of spaces, trailing run included. options must be non-null for this loop.
                    StringBuilder builder = new StringBuilder();
                    for (final DDQuestionOption option : template.options) {
                        builder.append(String.format("%s      ", option.description));
                    }
                    holder.questionOptions.setText(builder);
                    break;
                case "QuestionTemplate::Selection":
                    holder.questionOptions.setText("选择题");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set.
        return templates != null ? templates.size() : 0;
    }
}
