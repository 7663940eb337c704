/*
 * Loads the current class's work collections from the API and shows them in a two-column staggered
 * grid; a tap on a card opens ArtworkContentActivity for that collection. The activity owns the
 * list the adapter reads, so each load refills that list in place and then notifies the adapter.
 * LoadDataView shows progress, an empty message or the error, and its retry runs the same load
 * that onCreate starts.
 */
package com.aldato.dududiary.activities.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.ArtworkCollectionAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDWorkCollection;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The current class's artworks in two columns, each with its student; a tap opens the artwork.
 */
public class ArtWorkCollectionActivity extends DDActionBarActivity implements ArtworkCollectionAdapter.OnItemClickListener,
        LoadDataView.OnRetryListener {

    /**
     * The adapter reads this same list and the field is final, so it is cleared and refilled,
     * never replaced; the positions passed to onItemClick index into it.
     */
    private final ArrayList<DDWorkCollection> collections = new ArrayList<>();
    private ArtworkCollectionAdapter adapter;
    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artwork_collection);
        setTitle(R.string.title_artwork_collection);
        adapter = new ArtworkCollectionAdapter(this);
        adapter.setCollections(collections);
        adapter.setClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.recy);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        loadDataView = (LoadDataView) findViewById(R.id.view_load_data);
        loadDataView.setOnRetryListener(this);
        // The first load goes through the retry path, with no view.
        onRetry(null);
    }

    @Override
    public void onRetry(View view) {
        loadDataView.showLoading();
        // Filters by class_id, the remote id of the session's class record, sent as a string.
        DDApiClient.getService(this).getWorkCollections(
                Collections.singletonMap("class_id", String.valueOf(AppSession.getClassRecord(this).remoteId)),
                new Callback<ArrayList<DDWorkCollection>>() {
                    @Override
                    public void success(ArrayList<DDWorkCollection> result, Response response) {
                        // Clearing first keeps a retry from appending to the old list.
                        collections.clear();
                        collections.addAll(result);
                        adapter.notifyDataSetChanged();
                        // An empty result keeps the load view up with the empty message; any other
                        // result hides it.
                        if (result.isEmpty()) {
                            loadDataView.showTipMessage(getString(R.string.artwork_collection_empty));
                        } else {
                            loadDataView.hideLoadView();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The list keeps its previous items; only the load view changes to the
                        // error.
                        loadDataView.showErrorFor(error);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, ArtworkContentActivity.class);
        // Passes the collection's remote id as extra_id, the key ArtworkContentActivity reads.
        intent.putExtra("extra_id", collections.get(position).remoteId);
        startActivity(intent);
    }
}
