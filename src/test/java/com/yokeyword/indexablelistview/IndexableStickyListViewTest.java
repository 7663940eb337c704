package com.yokeyword.indexablelistview;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexableStickyListViewTest {

    static class Adapter extends IndexBarAdapter<IndexEntity> {
        @Override
        protected TextView onCreateTitleViewHolder(ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new ViewHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, IndexEntity entity) {
            ((TextView) holder.itemView).setText(entity.getName());
        }
    }

    @Test
    public void groupsByFirstPinyinLetterAfterTheHeadersAndSearchKeepsOnlyMatches() {
        IndexableStickyListView view = new IndexableStickyListView(RuntimeEnvironment.getApplication(), null);
        Adapter adapter = new Adapter();
        view.setAdapter(adapter);
        IndexHeaderEntity<IndexEntity> hot = new IndexHeaderEntity<>();
        hot.setHeaderTitle("热门城市");
        hot.setIndex("热");
        hot.setHeaderList(Arrays.asList(new IndexEntity("北京市")));
        List<IndexEntity> cities = new ArrayList<>();
        for (String name : new String[]{"上海市", "湖州市", "123", "Zurich", "北京市", "杭州市"}) {
            cities.add(new IndexEntity(name));
        }

        view.bindDatas(cities, hot);
        assertEquals(Arrays.asList("热门城市", "北京市", "B", "北京市", "H", "湖州市", "杭州市", "S", "上海市",
                "Z", "Zurich", "#", "123"), rows(adapter));

        view.searchTextChange("州");
        assertEquals(Arrays.asList("H", "湖州市", "杭州市"), rows(adapter));

        view.searchTextChange("");
        assertEquals(13, adapter.getCount());
    }

    private static List<String> rows(Adapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            rows.add(row instanceof IndexEntity ? ((IndexEntity) row).getName() : (String) row);
        }
        return rows;
    }
}
