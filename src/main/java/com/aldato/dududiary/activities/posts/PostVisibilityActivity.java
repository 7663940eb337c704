package com.aldato.dududiary.activities.posts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.PostVisibilityListAdapter;
import com.aldato.dududiary.models.DDVisibility;

/**
 * Lets the user choose who may see a post or a sticker: one row for each scope that the
 * visibility in "extras_key_visibility" offers. A tap takes that scope and returns the
 * visibility under the same key.
 */
public class PostVisibilityActivity extends DDActionBarActivity implements AdapterView.OnItemClickListener {

    private DDVisibility visibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_visibility);
        visibility = (DDVisibility) getIntent().getSerializableExtra("extras_key_visibility");
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new PostVisibilityListAdapter(this, visibility));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        visibility.setScope(visibility.getAvailableScopes().get(position));
        Intent data = new Intent();
        data.putExtra("extras_key_visibility", visibility);
        setResult(RESULT_OK, data);
        finish();
    }
}
