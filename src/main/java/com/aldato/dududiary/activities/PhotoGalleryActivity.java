/*
 * Builds albums from a MediaStore query at start, shows one album's photos in a grid and toggles a
 * photo's selection on each tap, up to a limit, with the title showing the count. loadPhotos fills
 * albums and albumPhotos, keyed by album name, and seeds shownPhotos, which the adapter displays.
 * Choosing an album copies that album's list into shownPhotos and refreshes the grid.
 * selectedPhotos is shared by the adapter, which draws check marks from it, and by the tap
 * handler, and both finishing paths return it.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.imagechoose.AlbumItem;
import com.aldato.dududiary.imagechoose.AlbumPicker;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks up to max_photo_limit photos from the device's gallery, from all photos or one album.
 * The photos chosen before come in and go back under extras_key_photos (ImageItems); the camera
 * button ends with extras_take_photo, so that the caller takes a photo instead.
 */
public class PhotoGalleryActivity extends DDActionBarActivity
        implements AdapterView.OnItemClickListener, AlbumPicker.OnAlbumSelectedListener {

    /**
     * Maximum number of selectable photos. The intent extra wins; otherwise it is 50 or 9,
     * depending on DududiaryApp.allowsMorePhotos().
     */
    private int limit;
    /**
     * Starts as the caller's list, so earlier picks stay chosen. contains and remove use
     * ImageItem.equals, so incoming items show as checked only when they compare equal to the
     * items built from the query.
     */
    private ArrayList<ImageItem> selectedPhotos;
    /**
     * The adapter holds this reference, so only its contents are replaced; the field is final and
     * never reassigned.
     */
    private final ArrayList<ImageItem> shownPhotos = new ArrayList<>();
    /**
     * Index 0 is always the all-photos album, because loadPhotos adds it before reading the query.
     */
    private final ArrayList<AlbumItem> albums = new ArrayList<>();
    /**
     * Photos per album name. The display name is the only key, so two buckets with the same name
     * merge into one album.
     */
    private final HashMap<String, ArrayList<ImageItem>> albumPhotos = new HashMap<>();
    private BaseListAdapter<ImageItem> adapter;
    private TextView albumButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        // With no extra and allowsMorePhotos() false, limit is 9.
        limit = getIntent().getIntExtra("max_photo_limit", DududiaryApp.allowsMorePhotos() ? 50 : 9);
        // A missing extra gives null, which is replaced by an empty list below.
        selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extras_key_photos");
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        // Runs the MediaStore query synchronously in onCreate, on the main thread, filling albums,
        // albumPhotos and shownPhotos before the grid is set up.
        loadPhotos();

        adapter = new BaseListAdapter<ImageItem>(this, shownPhotos, R.layout.item_photo_gallery) {
            @Override
            public void bindItemView(ViewHolder holder, int position) {
                ImageItem item = getItem(position);
                holder.setImage(R.id.photo, item.path);
                // The check state is recomputed from selectedPhotos on every bind, which is why a
                // tap only needs notifyDataSetChanged.
                holder.getView(R.id.photo_check).setSelected(selectedPhotos.contains(item));
            }
        };
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        albumButton = (TextView) findViewById(R.id.album_button);
        albumButton.setText(R.string.all_photos);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each click from the same albums list; its selection
                // comes back through onAlbumSelected.
                AlbumPicker picker = new AlbumPicker(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, albums, v);
                picker.setListener(PhotoGalleryActivity.this);
                picker.showAsDropDown(v);
            }
        });
        findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button also returns RESULT_OK, but with extras_take_photo true.
                finishWith(true);
            }
        });
        updateTitle();
    }

    /**
     * The gallery's photos, newest first, in the album of all photos and in their own albums.
     */
    private void loadPhotos() {
        // The all-photos album is registered before the query, so it exists and sits first even
        // when the query returns nothing or null.
        String allName = getString(R.string.all_photos);
        addAlbum(allName);
        // Sorting by DATE_TAKEN in descending order makes the first photo added to each album its
        // newest one, and that photo becomes the album's cover.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // query may return null; then only the empty all-photos album exists.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 data path, 1 bucket name, 2
                    // date taken, 3 width, 4 height.
                    String path = cursor.getString(0);
                    ImageItem item = ImageItem.fromPath(path);
                    item.dateTaken = cursor.getLong(2);
                    item.width = cursor.getInt(3);
                    item.height = cursor.getInt(4);
                    // Every photo goes into the all-photos album and, when it has a bucket name,
                    // into that album too, so the same ImageItem object sits in two lists.
                    addToAlbum(allName, item);
                    if (cursor.getString(1) != null) {
                        addToAlbum(cursor.getString(1), item);
                    }
                }
            } finally {
                // The finally block closes the cursor even when building an item throws.
                cursor.close();
            }
        }
        albums.get(0).setSelected(true);
        // The grid starts on the all-photos album, matching the selected flag set on
        // albums.get(0).
        shownPhotos.addAll(albumPhotos.get(allName));
    }

    /**
     * Registers an empty album with its own photo list. Callers use the returned item to update
     * its count and cover.
     */
    private AlbumItem addAlbum(String name) {
        AlbumItem album = new AlbumItem();
        album.name = name;
        albums.add(album);
        albumPhotos.put(name, new ArrayList<ImageItem>());
        return album;
    }

    private void addToAlbum(String name, ImageItem item) {
        AlbumItem album = null;
        // Searches the albums by name once per photo, so the cost grows with albums times photos.
        for (AlbumItem a : albums) {
            if (a.name.equals(name)) {
                album = a;
            }
        }
        if (album == null) {
            album = addAlbum(name);
        }
        // The cover is set only once, from the first and therefore newest photo added.
        if (album.coverPath == null) {
            album.coverPath = item.path;
        }
        album.count++;
        albumPhotos.get(name).add(item);
    }

    @Override
    public void onAlbumSelected(AlbumItem albumItem) {
        albumButton.setText(albumItem.getName());
        // Replaces only the shown photos. selectedPhotos is untouched, so picks made in other
        // albums remain.
        shownPhotos.clear();
        shownPhotos.addAll(albumPhotos.get(albumItem.getName()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = shownPhotos.get(position);
        // Tapping a chosen photo always unselects it, even at the limit; only adding is blocked.
        // With limit 9 and 9 chosen, a new tap shows the toast and changes nothing.
        if (selectedPhotos.contains(item)) {
            selectedPhotos.remove(item);
        } else if (selectedPhotos.size() >= limit) {
            DDUtils.showToast(this, "最多只能选取" + limit + "张照片哦...");
        } else {
            selectedPhotos.add(item);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        // Passes the chosen count and the limit, for example 3 and 9, to the
        // gallery_selected_count format. It runs after every tap and once at start.
        setTitle(getString(R.string.gallery_selected_count, selectedPhotos.size(), limit));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The done action returns the selection with extras_take_photo false.
            finishWith(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chosen photos go back in both cases, so a caller that takes a photo adds it to them.
     */
    private void finishWith(boolean takePhoto) {
        Intent data = new Intent();
        data.putExtra("extras_key_photos", selectedPhotos);
        // The caller tells the two exits apart by this flag, since both use RESULT_OK.
        data.putExtra("extras_take_photo", takePhoto);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
