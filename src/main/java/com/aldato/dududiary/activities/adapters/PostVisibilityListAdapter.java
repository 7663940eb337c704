/*
 * List adapter that shows one row per scope offered by a DDVisibility object. Each row shows the
 * scope's description; an arrow appears only for the selected-parents scope, and a checked circle
 * marks the scope currently chosen. The count and items are read from the visibility object on
 * every call, so changes to it appear on the next redraw.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDVisibility;

public class PostVisibilityListAdapter extends BaseAdapter {

    private final static String TAG = "PostVisibilityListAdapter";
    private Context context;
    private LayoutInflater inflater;

    private DDVisibility visibility;

    public PostVisibilityListAdapter(Context context, DDVisibility visibility) {
        this.context = context;
        this.visibility = visibility;
    }

    @Override
    public int getCount() {
        return visibility.getAvailableScopes().size();
    }

    @Override
    public Object getItem(int position) {
        return visibility.getAvailableScopes().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to the scope list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched lazily on the first getView and then reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VisibilityViewHolder holder;
        // A row is inflated, and its children are cached in a holder stored as the tag, only when
        // no recycled view is given. Otherwise the cached holder is reused, which avoids repeating
        // the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_post_visibility, null);

            holder = new VisibilityViewHolder();
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.visibility_item);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.visibility_description);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.arrow);
            holder.indicatorView = (ImageView) convertView
                    .findViewById(R.id.indicator);

            convertView.setTag(holder);
        } else {
            holder = (VisibilityViewHolder) convertView.getTag();
        }

        holder.descriptionView.setText(DDVisibility.getVisibilityDescription(context, visibility.getAvailableScopes().get(position)));
        // Both the arrow and the indicator are set on every call, because a recycled row still
        // carries the state of its previous scope. INVISIBLE, unlike GONE, keeps the arrow's space
        // in the row.
        if (visibility.getAvailableScopes().get(position) == DDVisibility.Scope.VISIBILITY_SELECTED_PARENTS) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // Identity comparison with the current scope. For example, with scopes [A,
        // VISIBILITY_SELECTED_PARENTS, C] and current scope C, row 1 shows the arrow and row 2 the
        // checked circle.
        if (visibility.getAvailableScopes().get(position) == visibility.getScope()) {
            holder.indicatorView.setImageResource(R.drawable.checked_circle);
        } else {
            holder.indicatorView.setImageResource(R.drawable.unchecked_circle);
        }

        return convertView;
    }


    private class VisibilityViewHolder {
        RelativeLayout itemLayout;
        TextView descriptionView;
        ImageView arrowView;
        ImageView indicatorView;
    }
}
