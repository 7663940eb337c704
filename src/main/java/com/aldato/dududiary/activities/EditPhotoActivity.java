/*
 * Shows the photos passed in the launching intent as swipeable pages, lets the user delete the
 * current photo after a confirmation, and hands the remaining list back as the activity result.
 * onCreate reads the list and the starting index, builds one shared ImageFetcher, and connects the
 * ViewPager to PhotoPagerAdapter, whose pages read directly from the photos field. A delete
 * changes that same list, then tells the adapter to rebuild and refreshes the title. The fetcher
 * follows the activity lifecycle: its work stops and its cache is flushed in onPause, work
 * restarts in onResume, and the cache is closed in onDestroy.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.PhotoPreviewFragment;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.utilities.ImageUtils.ImageCache;
import com.aldato.dududiary.utilities.ImageUtils.ImageFetcher;

import java.util.ArrayList;

public class EditPhotoActivity extends DDPopupActivity {
    private final static String tag = "EditPhotoActivity";
    private final static String postPhotosKey = "post_photos";

    public final static String extraSelected = "extra_selected";

    /**
     * Shared by the adapter, the title and the delete handler. It starts as the intent's list, or
     * as an empty list when none is passed, and it is returned as the result.
     */
    private ArrayList<ImageItem> photos;

    private com.aldato.dududiary.views.ViewPager viewPager;
    private ImageFetcher imagePicker;

    private PhotoPagerAdapter pagerAdapter;

    /**
     * Only onPageSelected does anything, which keeps the title's position count in step with every
     * page change, whether it comes from a swipe or from setCurrentItem.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        photos = (ArrayList)getIntent().getSerializableExtra("extras_key_photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int selected = getIntent().getIntExtra(extraSelected, 0);
        setupImagePicker();
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (com.aldato.dududiary.views.ViewPager)findViewById(com.aldato.dududiary.R.id.viewpager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selected);
        // ViewPager fires onPageSelected only when the index changes, so without this direct call,
        // starting on page 0 would leave the title unset.
        updateTitle();
    }

    /**
     * Builds the one ImageFetcher that every page uses. Its memory cache is capped with
     * setMemCacheSizePercent(0.25f), and it is sized to the display's width and height in pixels,
     * for example 1080 by 1920.
     */
    private void setupImagePicker() {
        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(this, postPhotosKey);
        cacheParams.setMemCacheSizePercent(0.25f);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        imagePicker = new ImageFetcher(this, dm.widthPixels, dm.heightPixels);
        imagePicker.addImageCache(getSupportFragmentManager(), cacheParams);
    }

    /**
     * Shows the 1-based page number against the list size. For example, the third of five photos
     * passes 3 and 5 to count_string.
     */
    private void updateTitle() {
        this.setTitle(getString(R.string.count_string, viewPager.getCurrentItem() + 1,
                photos.size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_photos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_photo_title);
            builder.setMessage(R.string.delete_photo_message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Traced with three photos: deleting the last one (index 2) leaves size 2, so
                    // position moves back to 1. Deleting the middle one keeps index 1, which now
                    // holds the photo that followed it. Removing the only photo ends the activity
                    // and hands back an empty list.
                    int position = viewPager.getCurrentItem();
                    photos.remove(position);
                    if (photos.size() == 0) {
                        finish();
                    } else {
                        if (position == photos.size()) {
                            position = photos.size() - 1;
                        } else if (position == 0){
                            viewPager.setCurrentItem(0);
                        }
                        // Must come after the remove so the pages are built again from the
                        // shortened list.
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(position);
                        updateTitle();
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every finish, including the one after the last delete, so the caller always gets
     * RESULT_OK with the list under the same extra key that onCreate read it from.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("extras_key_photos", photos);
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        imagePicker.setExitTasksEarly(false);
    }

    /**
     * Stops image work while the screen is hidden and writes the cache out. onResume clears the
     * early-exit flag, and the cache itself is closed only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        imagePicker.setPauseWork(false);
        imagePicker.setExitTasksEarly(true);
        imagePicker.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagePicker.closeCache();
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        /**
         * Each page fragment gets the activity's shared fetcher, so all pages load through one
         * cache.
         */
        @Override
        public Fragment getItem(int position) {
            PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance(photos.get(position));
            fragment.setImageFetcher(imagePicker);
            return fragment;
        }

        /**
         * FragmentStatePagerAdapter keeps its fragments by position, so after a delete every page
         * returns POSITION_NONE and the pager builds its pages again from the shortened list.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public String getPageName() {
        return "图片浏览删除页面";
    }
}
