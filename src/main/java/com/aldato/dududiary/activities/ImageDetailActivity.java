/*
 * Shows photos, a video, album files or one local video path full screen in a swipeable pager,
 * taking its data from intent extras that the static start methods fill in. onCreate merges those
 * extras into one items list, and PhotoPagerAdapter turns each entry into an image or video
 * fragment. Each page change updates the counter and, in album mode, the post text; outside album
 * mode it also fetches the tags for the current photo or video from the API. The tag button adds
 * or removes the current student's tag on the server, then updates the local tag list, the adapter
 * and the button. A download popup saves the current image with Ion, or copies the cached video
 * file to external storage.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.ImageDetailFragment;
import com.aldato.dududiary.activities.fragments.VideoDetailFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPhotoTag;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDRemoteFile;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDVideo;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ViewStateUtils;
import com.aldato.dududiary.views.PopupContainer;
import com.aldato.dududiary.views.ViewPager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImageDetailActivity extends DDActionBarActivity implements View.OnClickListener, ImageDetailFragment.OnImageClickListener, VideoDetailFragment.Callbacks {
    private static final String TAG = "ImageDetailsActivity";

    public static final String EXTRA_PHOTO_INDEX = "extra_photo_index";
    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_POSTS = "extra_posts";
    public static final String EXTRA_VIDEO = "extra_video";
    public static final String EXTRA_REMOTE_FILES = "extra_remote_files";
    public static final String EXTRA_DISABLE_TAGGING = "extra_disable_tagging";
    private static final String EXTRA_IS_ALBUM_MODE = "extra_is_album_mode";
    private static final String EXTRA_VIDEO_PATH = "extra_video_path";
    private static final String EXTRA_IS_VIDEO_PATH = "extra_is_video_path";

    /**
     * Sentinel returned by findStudentTagId when the current photo or video has no tag for the
     * current student; toggleTag compares against it to choose between creating and deleting a
     * tag.
     */
    private static final int NO_TAG_ID = Integer.MIN_VALUE;
    /**
     * True when launched through startAlbum; items then come from remote files, and each page is
     * mapped back to its post by findPostAt.
     */
    private boolean albumMode;
    private boolean disableTagging;
    private ProgressBar loadingSpinner;
    private TextView pageCounter;
    private ArrayList<DDPhoto> photos;
    private ArrayList<DDPost> posts;
    private ArrayList<DDRemoteFile> remoteFiles;
    private DDVideo video;
    /**
     * Pager source list, filled only in onCreate: photos first, then the video, then remote files,
     * so adapter positions index straight into it.
     */
    private ArrayList<DDRemoteFile> items = new ArrayList<>();
    /**
     * True when the file being tagged is a video, not a photo. onCreate sets it when a video extra
     * is present, and getItem resets it each time it creates a page fragment. It selects between
     * the photo and video branches in the tag methods.
     */
    private boolean videoShown = false;
    /**
     * When true, the pager shows a single page built from videoPath, and counter, post and tag
     * handling are skipped.
     */
    private boolean videoPathMode = false;
    private boolean taggingUnavailable;
    /**
     * Written by showDownloadMenu just before the popup opens, so the download callback reads the
     * URL of the page that was current at that moment.
     */
    private String largeUrl = "";
    private String videoPath = "";
    private View tagPanel;
    private TextView tagChildText;
    private TextView tagButton;
    private LinearLayout postPanel;
    private TextView postBody;
    private FragmentManager fragmentManager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Position of the previously selected page, or -1 before any selection, so the video fragment
     * on that page can be told it was left.
     */
    private int lastPage = -1;
    /**
     * Page the screen opened on; getItem passes a flag to the video fragment created for this
     * position.
     */
    private int initialIndex = -1;
    private ViewPager pager;
    private DDStudent student;
    private UMSocialService shareService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        albumMode = getIntent().getBooleanExtra(EXTRA_IS_ALBUM_MODE, false);
        tagPanel = findViewById(R.id.tag_panel);
        loadingSpinner = (ProgressBar) findViewById(R.id.loading_spinner);
        loadingSpinner.setVisibility(View.GONE);
        pageCounter = (TextView) findViewById(R.id.page_counter);

        photos = (ArrayList<DDPhoto>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        posts = (ArrayList<DDPost>) getIntent().getSerializableExtra(EXTRA_POSTS);
        disableTagging = getIntent().getBooleanExtra(EXTRA_DISABLE_TAGGING, false);

        video = (DDVideo) getIntent().getSerializableExtra(EXTRA_VIDEO);
        remoteFiles = (ArrayList<DDRemoteFile>) getIntent().getSerializableExtra(EXTRA_REMOTE_FILES);

        videoPathMode = getIntent().getBooleanExtra(EXTRA_IS_VIDEO_PATH, false);
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);

        // With no photos, video, remote files or video path there is nothing to page through, so
        // the screen closes before any view setup.
        if (photos == null && video == null && remoteFiles == null && videoPath == null) {
            finish();
            return;
        }

        if (photos != null) {
            items.addAll(photos);
        }

        if (video != null) {
            videoShown = true;
            items.add(video);
        }

        if (remoteFiles != null) {
            items.addAll(remoteFiles);
        }

        fragmentManager = getSupportFragmentManager();

        // Path mode always has exactly one page, even though items stays empty in that mode.
        if (videoPathMode) {
            pagerAdapter = new PhotoPagerAdapter(fragmentManager, 1);
        } else {
            pagerAdapter = new PhotoPagerAdapter(fragmentManager, items.size());
        }

        // A counter is only useful when swiping between several media of one set, so it is hidden
        // for a single item, for albums and for path mode.
        if (items.size() == 1 || albumMode || videoPathMode) {
            pageCounter.setVisibility(View.INVISIBLE);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin((int) getResources().getDimension(R.dimen.horizontal_page_margin));
        // Keeps one page on each side alive, so the fragment cache also holds the neighbours of
        // the current page.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // no op
            }

            @Override
            public void onPageSelected(int position) {
                updatePageCounter(position);
                // On the first selection there is no previous page. After that, the video fragment
                // on the page just left is told it is deselected before the new page's fragment is
                // told it is selected.
                if (lastPage != -1) {
                    // getFragmentAt only knows instantiated pages, so it returns null if that page
                    // has already been destroyed; the instanceof check then skips it.
                    Fragment lastFragment = pagerAdapter.getFragmentAt(lastPage);
                    if (lastFragment instanceof VideoDetailFragment) {
                        ((VideoDetailFragment) lastFragment).onDeselected();
                    }
                }
                lastPage = position;
                Fragment fragment = pagerAdapter.getFragmentAt(position);
                if (fragment instanceof VideoDetailFragment) {
                    ((VideoDetailFragment) fragment).onSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no op
            }
        });

        tagChildText = (TextView) findViewById(R.id.tag_child_tv);
        tagButton = (TextView) findViewById(R.id.tag_btn);

        student = AppSession.getCurrentStudent(this);
        taggingUnavailable = student == null;

        // Tagging needs a signed-in student and a single-media view, so the whole panel is hidden
        // otherwise, and the click listener is attached only when it stays visible.
        if (taggingUnavailable || albumMode || disableTagging || videoPathMode) {
            tagPanel.setVisibility(View.GONE);
        } else {
            tagButton.setOnClickListener(this);
        }

        postPanel = (LinearLayout) findViewById(R.id.post_panel);
        postBody = (TextView) findViewById(R.id.post_body);
        // The post text panel is only meaningful when pages belong to posts, that is in album
        // mode.
        postPanel.setVisibility(albumMode ? View.VISIBLE : View.GONE);

        initialIndex = getIntent().getIntExtra(EXTRA_PHOTO_INDEX, -1);
        // A negative or missing index leaves the pager on its first page without filling in
        // counter or tags.
        if (initialIndex >= 0) {
            pager.setCurrentItem(initialIndex);
            lastPage = initialIndex;
            // Index 0 is already the current page, so setting it reports no page change, and
            // onPageSelected never runs. The counter, post body and tags are filled in directly
            // instead.
            if (initialIndex == 0) {
                updatePageCounter(initialIndex);
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The low-profile flag in the system UI visibility decides whether the action bar is
        // shown; it starts hidden below.
        pager.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        });

        actionBar.hide();
    }

    /**
     * Called for every page selection. For example, position 2 of five items passes 3 and 5 to
     * count_string. Tags are loaded only outside album mode, since album pages have no photo list
     * to tag.
     */
    private void updatePageCounter(int position) {
        if (!videoPathMode) {
            pageCounter.setText(getString(R.string.count_string, position + 1, items.size()));
            showPostBody(position);
            if (!albumMode) {
                loadTags();
            }
        }
    }

    private void showPostBody(int position) {
        // Only albums carry posts. If no post covers the position, the previous post text stays on
        // screen.
        if (albumMode) {
            DDPost post = findPostAt(position);
            if (post != null) {
                postBody.setText(post.getPostBody());
            }
        }
    }

    /**
     * Posts a RefreshEvent on every call, which includes every tag load and every tag change. It
     * then picks the photo or video wording, and shows the untag style when the current student
     * already has a tag, or the tag style otherwise. It reads student.fullName, so callers reach
     * it only when a student exists.
     */
    private void updateTagButton() {
        EventBus.getInstance().post(new RefreshEvent(true));

        if (!disableTagging) {
            if (!videoShown) {
                if (hasStudentTag()) {
                    tagChildText.setText(getString(R.string.view_image_detail_untag_desc, student.fullName));
                    tagButton.setBackgroundResource(R.drawable.btn_half_circle_grey);
                    tagButton.setTextColor(getResources().getColor(R.color.text_dark_black));
                    tagButton.setText(R.string.view_image_detail_untag_btn);
                } else {
                    tagChildText.setText(getString(R.string.view_image_detail_tag_desc, student.fullName));
                    tagButton.setBackgroundResource(R.drawable.default_btn_bg);
                    tagButton.setTextColor(Color.WHITE);
                    tagButton.setText(getString(R.string.view_image_detail_tag_btn, student.fullName));
                }
            } else {
                if (hasStudentTag()) {
                    tagChildText.setText(getString(R.string.view_video_detail_untag_desc, student.fullName));
                    tagButton.setBackgroundResource(R.drawable.btn_half_circle_grey);
                    tagButton.setTextColor(getResources().getColor(R.color.text_dark_black));
                    tagButton.setText(R.string.view_image_detail_untag_btn);
                } else {
                    tagChildText.setText(getString(R.string.view_video_detail_tag_desc, student.fullName));
                    tagButton.setBackgroundResource(R.drawable.default_btn_bg);
                    tagButton.setTextColor(Color.WHITE);
                    tagButton.setText(getString(R.string.view_video_detail_tag_btn, student.fullName));
                }
            }
        }
    }

    private void loadTags() {
        // The button and hint are hidden until the server list arrives, so they never show the tag
        // state of the page just left. On failure they stay hidden and only a toast appears.
        if (!taggingUnavailable && !disableTagging) {
            if (!videoShown) {
                // Indexes photos by pager position, which matches items only because photos are
                // added to items first.
                final DDPhoto photo = photos.get(pager.getCurrentItem());
                tagButton.setVisibility(View.INVISIBLE);
                tagChildText.setVisibility(View.INVISIBLE);
                DDApiClient.getService(this).getPhotoTags(photo.remoteId, new Callback<ArrayList<DDPhotoTag>>() {
                    @Override
                    public void success(ArrayList<DDPhotoTag> photoTags, Response response) {
                        // Replaces the model's tag list with the server's, so findStudentTagId
                        // reads fresh data.
                        photo.photoTags = photoTags;
                        tagButton.setVisibility(View.VISIBLE);
                        tagChildText.setVisibility(View.VISIBLE);
                        updateTagButton();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(ImageDetailActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                tagButton.setVisibility(View.INVISIBLE);
                tagChildText.setVisibility(View.INVISIBLE);
                DDApiClient.getService(this).getVideoTags(video.remoteId, new Callback<ArrayList<DDPhotoTag>>() {
                    @Override
                    public void success(ArrayList<DDPhotoTag> photoTags, Response response) {
                        video.studentTags = photoTags;
                        tagButton.setVisibility(View.VISIBLE);
                        tagChildText.setVisibility(View.VISIBLE);
                        updateTagButton();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(ImageDetailActivity.this, R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * The button is disabled and the spinner shown until the request finishes. Each success and
     * failure path calls hideProgress to undo both.
     */
    private void toggleTag() {
        tagButton.setEnabled(false);
        loadingSpinner.setAlpha(1f);
        loadingSpinner.setVisibility(View.VISIBLE);

        if (student != null) {
            final int studentTagId = findStudentTagId();
            // No existing tag means this tap adds one; otherwise the existing tag is deleted by
            // its id.
            if (studentTagId == NO_TAG_ID) {
                if (!videoShown) {
                    final DDPhoto photo = photos.get(pager.getCurrentItem());
                    DDApiClient.getService(this).tagStudentInPhoto(photo.remoteId, student.remoteId, new Callback<DDPhotoTag>() {
                        @Override
                        public void success(DDPhotoTag tag, Response response) {
                            // The new tag is appended locally instead of reloading, and
                            // notifyDataSetChanged asks the adapter to re-check positions through
                            // getItemPosition.
                            photo.photoTags.add(tag);
                            pagerAdapter.notifyDataSetChanged();
                            updateTagButton();
                            hideProgress();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            DDUtils.showFailureToast(ImageDetailActivity.this);
                            hideProgress();
                        }
                    });
                } else {
                    DDApiClient.getService(this).tagStudentInVideo(video.remoteId, student.remoteId, new Callback<DDPhotoTag>() {
                        @Override
                        public void success(DDPhotoTag tag, Response response) {
                            video.studentTags.add(tag);
                            pagerAdapter.notifyDataSetChanged();
                            updateTagButton();
                            hideProgress();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            DDUtils.showFailureToast(ImageDetailActivity.this);
                            hideProgress();
                        }
                    });
                }
            } else {
                // The photo is captured before the request, so the callback edits the photo that
                // was current when the button was tapped, even if the user swipes meanwhile. A
                // null value routes the callback to the video's tag list.
                final DDPhoto taggedPhoto = videoShown ? null : photos.get(pager.getCurrentItem());
                DDApiClient.getService(this).deleteStudentTag(studentTagId, new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject result, Response response) {
                        DDPhotoTag removedTag = null;
                        if (taggedPhoto != null) {
                            DDPhoto photo = taggedPhoto;
                            for (DDPhotoTag tag : photo.photoTags) {
                                if (tag.remoteId == studentTagId) {
                                    removedTag = tag;
                                    break;
                                }
                            }
                            // If no tag with that id is found, removedTag stays null and
                            // remove(null) leaves the list unchanged.
                            photo.photoTags.remove(removedTag);
                        } else {
                            for (DDPhotoTag tag : video.studentTags) {
                                if (tag.remoteId == studentTagId) {
                                    removedTag = tag;
                                    break;
                                }
                            }
                            video.studentTags.remove(removedTag);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        updateTagButton();
                        hideProgress();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DDUtils.showFailureToast(ImageDetailActivity.this);
                        hideProgress();
                    }
                });
            }
        }
    }

    private boolean hasStudentTag() {
        return findStudentTagId() != NO_TAG_ID;
    }

    /**
     * Returns the id of the first tag on the current photo (or on the video) whose student has the
     * current student's remote id. Tags without a student are skipped. It needs student to be
     * non-null.
     */
    private int findStudentTagId() {
        int id = NO_TAG_ID;

        if (!videoShown) {
            DDPhoto photo = photos.get(pager.getCurrentItem());
            for (DDPhotoTag tag : photo.photoTags) {
                if (tag.student != null && tag.student.remoteId == student.remoteId) {
                    id = tag.remoteId;
                    break;
                }
            }
        } else {
            for (DDPhotoTag tag : video.studentTags) {
                if (tag.student != null && tag.student.remoteId == student.remoteId) {
                    id = tag.remoteId;
                    break;
                }
            }
        }

        return id;
    }

    // ####################################################################
    //
    // Creation
    //
    // ####################################################################

    public static void startAlbum(Activity startingActivity, ImageView thumbnailView, ArrayList<DDRemoteFile> files, int initialIndex, ArrayList<DDPost> posts) {
        // Album mode: pages come from the files list, and posts are used to look up the post text
        // for each page.
        Intent intent = new Intent();
        intent.setClass(startingActivity, ImageDetailActivity.class);
        intent.putExtra(EXTRA_PHOTO_INDEX, initialIndex);
        intent.putExtra(EXTRA_IS_ALBUM_MODE, true);
        intent.putExtra(EXTRA_POSTS, posts);
        intent.putExtra(EXTRA_REMOTE_FILES, files);
        launchWithTransition(startingActivity, thumbnailView, intent);
    }

    /**
     * Tagging stays on unless disableTagging is set, and it also needs a signed-in student at
     * runtime.
     */
    public static void startPhotos(Activity startingActivity, ImageView thumbnailView, ArrayList<DDPhoto> photos, int initialIndex, boolean disableTagging) {
        Intent intent = new Intent();
        intent.setClass(startingActivity, ImageDetailActivity.class);
        intent.putExtra(EXTRA_PHOTO_INDEX, initialIndex);
        intent.putExtra(EXTRA_IS_ALBUM_MODE, false);
        intent.putExtra(EXTRA_IMAGES, photos);
        intent.putExtra(EXTRA_DISABLE_TAGGING, disableTagging);
        launchWithTransition(startingActivity, thumbnailView, intent);
    }

    public static void startVideo(Activity startingActivity, ImageView thumbnailView, DDVideo video, boolean disableTagging) {
        // The video screen is launched only when the thumbnail already holds a bitmap; otherwise
        // the call does nothing.
        if (thumbnailView.getDrawable() instanceof BitmapDrawable) {
            Intent intent = new Intent();
            intent.setClass(startingActivity, ImageDetailActivity.class);
            intent.putExtra(EXTRA_IS_ALBUM_MODE, false);
            intent.putExtra(EXTRA_VIDEO, video);
            intent.putExtra(EXTRA_PHOTO_INDEX, 0);
            intent.putExtra(EXTRA_DISABLE_TAGGING, disableTagging);
            launchWithTransition(startingActivity, thumbnailView, intent);
        }
    }

    /**
     * A local path gives one page with tagging forced off. Path mode is set through
     * EXTRA_IS_VIDEO_PATH, and the path itself travels in EXTRA_VIDEO_PATH.
     */
    public static void startVideoPath(Activity startingActivity, ImageView thumbnailView, String videoPath) {
        Intent intent = new Intent();
        intent.setClass(startingActivity, ImageDetailActivity.class);
        intent.putExtra(EXTRA_IS_ALBUM_MODE, false);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_PHOTO_INDEX, 0);
        intent.putExtra(EXTRA_IS_VIDEO_PATH, true);
        intent.putExtra(EXTRA_DISABLE_TAGGING, true);
        launchWithTransition(startingActivity, thumbnailView, intent);
    }

    private static void launchWithTransition(Activity startingActivity, ImageView thumbnailView, Intent intent) {
        // The scale-up animation needs the thumbnail's bitmap. Any other drawable, or none, falls
        // back to a plain start without a transition.
        if (thumbnailView.getDrawable() instanceof BitmapDrawable) {
            Bitmap thumbnailBitmap = ((BitmapDrawable)(thumbnailView.getDrawable())).getBitmap();

            ActivityOptionsCompat options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(
                    thumbnailView, thumbnailBitmap, 0, 0);
            ActivityCompat.startActivity(startingActivity, intent, options.toBundle());
        } else {
            startingActivity.startActivity(intent);
        }
    }

    /**
     * Same as startPhotos with tagging left enabled.
     */
    public static void startPhotosAt(Activity startingActivity, ImageView thumbnailView, ArrayList<DDPhoto> photos, int initialIndex) {
        startPhotos(startingActivity, thumbnailView, photos, initialIndex, false);
    }

    // ####################################################################
    //
    // Transitions
    //
    // ####################################################################

    @Override
    public void onImageClick(View v) {
        // Tapping the image closes the screen through the overridden finish, so the exit animation
        // plays.
        finish();
    }

    @Override
    public void onCloseRequested() {
            // Lets the video fragment close the screen with the same exit animation.
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Must run right after super.finish() to replace the default exit transition with hold and
        // shrink_fade_out.
        this.overridePendingTransition(R.anim.hold, R.anim.shrink_fade_out);
    }

    private void hideProgress() {
        ViewStateUtils.crossfade(null, loadingSpinner);
        // Re-enables the tag button that toggleTag disabled, once the request ends either way.
        tagButton.setEnabled(true);
    }

    // ####################################################################
    //
    // Interaction
    //
    // ####################################################################

    @Override
    public void onClick(View view) {
        // Only the tag button has its own action; any other view routed to this listener closes
        // the screen.
        switch (view.getId()) {
            case R.id.tag_btn:
                toggleTag();
                break;

            default:
                finish();
                break;
        }

    }

    /**
     * Maps a pager position to its post by walking posts in order and adding up each post's file
     * count. A post with a video counts as one file and its photos are ignored; posts with neither
     * are skipped. For example, with A holding 3 photos, B a video and C 2 photos, position 3
     * gives B and position 4 gives C. Positions past the total give null. The result lines up with
     * the pager only if the album's files follow the same order and counting rule.
     */
    private DDPost findPostAt(int position) {
        if (albumMode && posts == null) {
            return null;
        }

        int totalCount = 0;
        for (DDPost post : posts) {
            if (post.photos != null || post.video != null) {
                ArrayList<DDRemoteFile> remoteFiles = new ArrayList<>();

                if (post.photos != null && post.video == null) {
                    remoteFiles.addAll(post.photos);
                }

                if (post.video != null) {
                    remoteFiles.add(post.video);
                }

                if (remoteFiles.size() + totalCount > position) {
                    return post;
                } else {
                    totalCount += remoteFiles.size();
                }
            }
        }

        return null;
    }

    /**
     * isVideo must match the type of the current page in album mode, because the item is cast to
     * DDPhoto or DDVideo accordingly. Empty lists or a missing video return before any popup is
     * shown.
     */
    public void showDownloadMenu(View view, final boolean isVideo) {
        initShareSdk();
        int position = pager.getCurrentItem();
        if (!isVideo) {

            if (albumMode) {
                if (items == null || items.size() <= 0) return;
                largeUrl = ((DDPhoto) items.get(position)).getLargeUrl();
            } else {
                if (photos == null || photos.size()<=0) return;
                largeUrl = photos.get(position).getLargeUrl();
            }
            ShareImagePopup sharePopup = new ShareImagePopup(this, shareService, largeUrl, new ShareImagePopup.ShareImageCallback() {
                @Override
                public void onDownloadRequested() {
                    final File targetFile = DDUtils.createImageDownloadFile(ImageDetailActivity.this);
                    // Ion writes the remote image straight into the target file. The callback gets
                    // a non-null exception on failure, and its message is appended to the error
                    // toast.
                    Ion.with(ImageDetailActivity.this).load(largeUrl).write(targetFile).setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            if(e== null){
                                DDUtils.showToast(ImageDetailActivity.this,getString(R.string.Image_Downloaded_Toast_Text)+ targetFile.getParent());
                                /** 通知图库更新 */
                                MediaScannerConnection.scanFile(ImageDetailActivity.this, new String[] { targetFile.getPath() }, null, null);
                            }else{
                                DDUtils.showErrorToast(ImageDetailActivity.this,getString(R.string.downloaded_failed_Toast_Text)+"\n错误原因:"+e.getLocalizedMessage());
                            }
                        }
                    });
                }
            });
            new PopupContainer(this,sharePopup).showAt(Gravity.BOTTOM,0,0);
        } else {
            String url;
            if (albumMode) {
                if (items == null || items.size() <= 0) return;
                url = ((DDVideo) items.get(position)).remoteUrl;
            } else {
                if (video == null) return;
                url = video.remoteUrl;
            }
            // The video target name uses the time at which the menu opened, not the time of the
            // download tap, so two downloads from one popup use the same file.
            final String sdcard = Environment.getExternalStorageDirectory().toString();
            final File sourceFile = DDUtils.getVideoCacheFile(this, url);
            final File targetFile = new File(sdcard+getString(R.string.Download_path_string01)+ (new Date().getTime())+".mp4");
            ShareBoardPopup shareBoardPopup = new ShareBoardPopup(this, shareService, url, new ShareBoardPopup.ShareBoardCallback() {
                @Override
                public void onDownloadRequested() {
                    // Only a video already in the local cache can be saved; if the cache file is
                    // missing, the tap does nothing and no toast is shown.
                    if (sourceFile.exists()){
                        try {
                            FileUtils.copyFile(sourceFile,targetFile);
                            DDUtils.showToast(ImageDetailActivity.this,getString(R.string.video_Downloaded_Toast_Text)+ targetFile.getParent());
                            /** 通知图库更新 */
                            MediaScannerConnection.scanFile(ImageDetailActivity.this, new String[] { targetFile.getPath() }, null, null);
                        } catch (FileNotFoundException e) {
                            DDUtils.showToast(ImageDetailActivity.this,getString(R.string.downloaded_failed_Toast_Text));
                            e.printStackTrace();
                        } catch (IOException e) {
                            DDUtils.showToast(ImageDetailActivity.this,getString(R.string.downloaded_failed_Toast_Text));
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Passes an empty list to setHiddenItems.
            ArrayList<Integer> itemsHiddenIndex =  new ArrayList<Integer>();
            shareBoardPopup.setHiddenItems(itemsHiddenIndex);
            new PopupContainer(this,shareBoardPopup).showAt(Gravity.BOTTOM,0,0);
        }
    }

    private void initShareSdk() {

        // The first call registers the share platforms. configureShare runs on every call.
        if (shareService == null) {
            // The service is kept in a field, so later calls reuse the registered handlers instead
            // of adding them again.
            shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
            shareService.getConfig().closeToast();

            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            qqSsoHandler.addToSocialSDK();

            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            qZoneSsoHandler.addToSocialSDK();

            UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            wxHandler.addToSocialSDK();
            wxHandler.showCompressToast(false);

            UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            // A second WeChat handler is registered with the circle target, so both the WeChat and
            // circle share options are available.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            wxCircleHandler.showCompressToast(false);

        }
        configureShare();
    }

    /**
     * Gives each platform a fresh, empty content object before every popup, so no content from an
     * earlier share carries over.
     */
    private void configureShare() {
        QQShareContent qqShareContent = new QQShareContent();
        shareService.setShareMedia(qqShareContent);

        QZoneShareContent qzoneContent = new QZoneShareContent();
        shareService.setShareMedia(qzoneContent);

        SinaShareContent sinaShareContent = new SinaShareContent();
        shareService.setShareMedia(sinaShareContent);


        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        shareService.setShareMedia(weixinShareContent);


        CircleShareContent circleShareContent = new CircleShareContent();
        shareService.setShareMedia(circleShareContent);

        shareService.setShareContent("");
    }
    // ####################################################################
    //
    // Adapter to generate pages
    //
    // ####################################################################

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed when the adapter is created: items.size(), or 1 in path mode. items is not changed
         * after that point in this class.
         */
        private final int pageCount;

        /**
         * Holds the fragments currently instantiated by the pager, keyed by position, so
         * onPageSelected can reach the video fragments to select or deselect them.
         */
        private SparseArray<Fragment> fragmentCache = new SparseArray<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager, final int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;

            // In path mode every position builds the same video fragment from videoPath; items is
            // not consulted.
            if (videoPathMode) {
                fragment = VideoDetailFragment.newInstanceForPath(videoPath, true);
            } else {
                DDRemoteFile file = items.get(i);

                if (file instanceof DDPhoto) {
                    // Updates the shared videoShown flag as a side effect, so it follows whichever
                    // page fragment was created last.
                    videoShown = false;
                    fragment = ImageDetailFragment.newInstance((DDPhoto) file);
                } else if (file instanceof DDVideo) {
                    videoShown = true;
                    // The flag is true only for the fragment on the page the screen opened on.
                    fragment = VideoDetailFragment.newInstance((DDVideo) file, i == initialIndex);
                }
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            if (videoPathMode) {
                return 0; // the single video page always stays at position 0
            }

            // After notifyDataSetChanged, each live fragment is found again by identity in items.
            // Its index keeps it in place, while POSITION_NONE tells FragmentStatePagerAdapter to
            // destroy it and create a new one.
            DDRemoteFile searchFile = null;

            if (object instanceof ImageDetailFragment) {
                searchFile = ((ImageDetailFragment) object).getPhoto();
            } else if (object instanceof VideoDetailFragment) {
                searchFile = ((VideoDetailFragment) object).getVideo();
            }

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == searchFile) {
                    return i;
                }
            }

            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a restored fragment instead of calling getItem; both cases
            // are cached here by position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base class destroys the fragment, so getFragmentAt never returns
            // a destroyed page.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragmentAt(int position) {
            return fragmentCache.get(position);
        }
    }

}
