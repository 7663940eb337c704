/*
 * bindDatas keeps the entities and headers and rebuilds the list through searchTextChange. That
 * rebuild clears the adapter's rows and the index bar, then refills both through addGroup: header
 * groups first (only when there is no search text), then entities bucketed by firstLetter in A to
 * Z order, then "#". Each label scrolls to the row where its group title landed. setAdapter must
 * come before bindDatas, because the rebuild writes into the adapter's rows. Clicks on title rows
 * reach no listener.
 */
package com.yokeyword.indexablelistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for IndexableStickyListView (me.yokeyword:indexablestickylistview, not served by any
 * registry): a list of entities grouped by the first letter of their name (of its pinyin for a
 * Chinese name), A to Z and then "#", after the header groups, with an index bar whose labels
 * scroll to their group, and a search that keeps only the entities whose name holds the text.
 */
public class IndexableStickyListView extends FrameLayout implements AdapterView.OnItemClickListener {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final ListView listView;
    private final LinearLayout indexBar;
    private IndexBarAdapter<?> adapter;
    private OnItemContentClickListener listener;
    private List<? extends IndexEntity> datas = Collections.emptyList();
    private IndexHeaderEntity<?>[] headers = new IndexHeaderEntity<?>[0];

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setAdapter(IndexBarAdapter<?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    @SafeVarargs
    public final <T extends IndexEntity> void bindDatas(List<T> datas, IndexHeaderEntity<T>... headers) {
        this.datas = datas;
        this.headers = headers;
        searchTextChange(null);
    }

    /**
     * An empty text shows the header groups and every entity again.
     */
    public void searchTextChange(String text) {
        boolean searching = !TextUtils.isEmpty(text);
        adapter.rows.clear();
        indexBar.removeAllViews();
        if (!searching) {
            for (IndexHeaderEntity<?> header : headers) {
                addGroup(header.index, header.headerTitle, header.headerList);
            }
        }
        Map<String, List<IndexEntity>> groups = new HashMap<>();
        for (IndexEntity entity : datas) {
            if (searching && !entity.getName().contains(text)) {
                continue;
            }
            String letter = firstLetter(entity.getName());
            if (!groups.containsKey(letter)) {
                groups.put(letter, new ArrayList<IndexEntity>());
            }
            groups.get(letter).add(entity);
        }
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            if (groups.containsKey(letter)) {
                addGroup(letter, letter, groups.get(letter));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addGroup(String index, String title, List<? extends IndexEntity> entities) {
        final int position = adapter.rows.size();
        adapter.rows.add(title);
        adapter.rows.addAll(entities);
        TextView label = new TextView(getContext());
        label.setText(index);
        label.setOnClickListener(v -> listView.setSelection(position));
        indexBar.addView(label);
    }

    static String firstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = adapter.getItem(position);
        if (row instanceof IndexEntity && listener != null) {
            listener.onItemClick(view, (IndexEntity) row);
        }
    }

    public interface OnItemContentClickListener {
        void onItemClick(View v, IndexEntity entity);
    }
}
