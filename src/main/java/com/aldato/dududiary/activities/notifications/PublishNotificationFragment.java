/*
 * Lets the user compose a class notification with a title, body and up to four photos, then submit
 * it. Photos come from the gallery, the camera or the photo editor through startActivityForResult,
 * and each result replaces or extends selectedImages before the thumbnails are redrawn. On submit,
 * selected images are uploaded first and the returned ids go with the text in one create request.
 * A processing dialog covers the whole submit. Success posts a PublishSuccessEvent and closes the
 * host activity.
 */
package com.aldato.dududiary.activities.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditPhotoActivity;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.PublishSuccessEvent;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ImageUtils.ImageCache;
import com.aldato.dududiary.utilities.ImageUtils.ImageFetcher;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.EditPostThumbImagesContainer;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class PublishNotificationFragment extends BaseSupportFragment implements EditPostThumbImagesContainer.ThumbActionCallback {
    /**
     * Cache name for thumbnails; setupViews passes the same text as a literal.
     */
    private static final String POST_THUMBS_KEY = "post_thumbs";
    private ImageFetcher imageFetcher;
    /**
     * Target file for the camera capture, kept from openCamera until the request code 3 result,
     * which reads this field rather than the result intent.
     */
    private Uri photoUri;
    @Bind(R.id.container_post_imgs) EditPostThumbImagesContainer mContainerPostImgs;
    @Bind(R.id.et_content) EditText mEtContent;
    @Bind(R.id.et_title) EditText mEtTitle;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    /**
     * Current selection in display order. It is created in the constructor, so it outlives the
     * view, and setupViews redraws it whenever the view is rebuilt.
     */
    private ArrayList<ImageItem> selectedImages;

    public PublishNotificationFragment() {
        super();
        this.selectedImages = new ArrayList<>();
    }

    public static PublishNotificationFragment newInstance() {
        Bundle args = new Bundle();
        PublishNotificationFragment fragment = new PublishNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_notification, container, false);
        // Fields must be bound before setupViews, which reads the toolbar and the image container.
        ButterKnife.bind(this, view);
        this.setupViews();
        return view;
    }

    private void setupViews() {
        this.mToolbar.setTitle("发布通知");
        this.setupToolbar(this.mToolbar);
        this.mToolbar.inflateMenu(R.menu.menu_publish);
        // Any menu item submits, since the listener does not check the item id.
        this.mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PublishNotificationFragment.this.submitNotification();
                return true;
            }
        });
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this._mActivity, "post_thumbs");
        cacheParams.setMemCacheSizePercent(0.25F);
        this.imageFetcher = new ImageFetcher(this._mActivity, 70);
        this.imageFetcher.setLoadingImage(R.drawable.empty_photo);
        this.imageFetcher.addImageCache(this.getFragmentManager(), cacheParams);
        this.mContainerPostImgs.setCallback(this);
        this.mContainerPostImgs.setImageFetcher(this.imageFetcher);
        // 4 is the photo cap used throughout: here, as the gallery limit, and in every redraw
        // after a result.
        this.mContainerPostImgs.setImagesWithLimit(this._mActivity, this.selectedImages, 4);
    }

    /**
     * Validates, then either uploads images before sending or sends at once with an empty id list.
     */
    private void submitNotification() {
        String title = this.mEtTitle.getText().toString();
        String content = this.mEtContent.getText().toString();
        // The title is trimmed before the check, so a title of only spaces is rejected. The
        // content is checked untrimmed, so whitespace-only content passes.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showToast(this._mActivity, "通知主题不能为空!");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this._mActivity, "通知内容不能为空!");
        } else {
            // Gets one remote id per selected image once the upload succeeds, and stays empty when
            // there are no images.
            ArrayList<String> remoteIds = new ArrayList<>();
            // Shown before either branch. The finallyDo in sendNotification dismisses it, or
            // onUploadComplete does when the upload fails.
            this.showProcessingDialog();
            if (!this.selectedImages.isEmpty()) {
                // The callback captures the id list and both texts so onUploadComplete can finish
                // the send without reading the fields again.
                DDApiClient.uploadImages(this._mActivity, this.selectedImages).setCallback(PublishUploadCallback.create(this, remoteIds, title, content));
            } else {
                this.sendNotification(title, content, remoteIds);
            }
        }
    }

    // Called once the image upload has finished; sends the notification with the uploaded images.
    final void onUploadComplete(ArrayList remoteIds, String title, String content, Exception e, ArrayList remoteUrls) {
        // A null url list marks a failed upload.
        if (remoteUrls != null) {
            // Copies urls by index, once per selected image. With three images, remoteUrls entries
            // 0, 1 and 2 are appended in that order, matching the thumbnail order.
            int i = 0;
            while (i < this.selectedImages.size()) {
                remoteIds.add(remoteUrls.get(i));
                i++;
            }
            this.sendNotification(title, content, remoteIds);
        } else {
            if (e != null) {
                e.printStackTrace();
            }
            // No request is started on this path, so the dialog is dismissed directly.
            this.dismissProgressDialog();
            this.showToast("发送通知失败,请重试!");
        }
    }

    private void sendNotification(String title, String content, ArrayList<String> imageIds) {
        // Fixed category and action strings go with the title, the content, the current class's
        // remote id and the image ids. Results are observed on the main thread so the callbacks
        // can touch views. The subscription is registered with the base fragment.
        this.addSubscription(DDApiClient.getService(this._mActivity).createDuduNotification("班级通知", "DuduNotificationActions::ViewClassNotification", title, content, AppSession.getCurrentClass(this._mActivity).remoteId, imageIds).observeOn(AndroidSchedulers.mainThread()).finallyDo(PublishFinallyAction.create(this)).subscribe(PublishSuccessAction.create(this), PublishErrorAction.create(this)));
    }

    final void onRequestFinished() {
        this.dismissProgressDialog();
    }

    /**
     * Posts PublishSuccessEvent on the app bus, then finishes the host activity, so one success
     * closes the compose screen.
     */
    private void onSendSuccess(JsonObject response) {
        ToastUtils.showToast(this._mActivity, "发送成功");
        EventBus.getDefault().post(new PublishSuccessEvent());
        this._mActivity.finish();
    }

    /**
     * Title, content and photos are left as they were, so the user can submit again.
     */
    private void onSendError(Throwable error) {
        error.printStackTrace();
        this.showToast("发送通知失败,请重试!");
    }

    @Override
    public void onItemClick(ImageItem item) {
        // Opens the editor on the whole selection, starting at the tapped item; indexOf gives -1
        // if the item is not in the list. Request code 4 returns the edited list.
        Intent intent = new Intent(this._mActivity, EditPhotoActivity.class);
        intent.putExtra("extras_key_photos", this.selectedImages);
        intent.putExtra("extra_selected", this.selectedImages.indexOf(item));
        this.startActivityForResult(intent, 4);
        this._mActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    @Override
    public void onAddClick() {
        this.openPhotoGallery();
    }

    private void openPhotoGallery() {
        Intent intent = new Intent(this._mActivity, PhotoGalleryActivity.class);
        intent.putExtra("extras_key_photos", this.selectedImages);
        // The current list is passed so the gallery starts from the existing picks; request code 2
        // carries the result.
        intent.putExtra("max_photo_limit", 4);
        this.startActivityForResult(intent, 2);
        this._mActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    private void openCamera() {
        // If no file uri can be made, the camera is not opened and nothing is shown.
        Uri uri = DDUtils.createImageUri();
        if (uri != null) {
            this.photoUri = uri;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.photoUri);
            this.startActivityForResult(intent, 3);
            this._mActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri tmpUri;
        String path;
        // Request codes are 2 for gallery, 3 for camera and 4 for editor. A resultCode of -1 is
        // Activity.RESULT_OK; other results leave the selection untouched.
        switch (requestCode) {
            case 2:
                if (resultCode == -1) {
                    boolean takePhoto = data.getBooleanExtra("extras_take_photo", false);
                    this.selectedImages.clear();
                    // The gallery returns the full new selection, so the old list is replaced
                    // rather than merged.
                    this.selectedImages.addAll((ArrayList) data.getSerializableExtra("extras_key_photos"));
                    this.mContainerPostImgs.setImagesWithLimit(this._mActivity, this.selectedImages, 4);
                    // The camera opens only after the selection is stored, so the captured photo
                    // is appended to it.
                    if (takePhoto) {
                        this.openCamera();
                    }
                }
                break;
            case 3:
                // Runs for cancelled captures too, so the closing transition always plays.
                this._mActivity.overridePendingTransition(R.anim.hold, R.anim.slide_down);
                if (resultCode == -1) {
                    if (this.photoUri != null) {
                        tmpUri = this.photoUri;
                        ImageItem cameraImageItem = new ImageItem(tmpUri);
                        path = tmpUri.getPath();
                        DDUtils.scanMediaFile(this._mActivity, tmpUri);
                        // The name is the text after the last slash, so a path ending in
                        // /DCIM/a.jpg gives a.jpg. A path with no slash keeps the whole path,
                        // since -1 plus 1 is 0.
                        cameraImageItem.name = path.substring(path.lastIndexOf("/") + 1);
                        cameraImageItem.path = path;
                        this.selectedImages.add(cameraImageItem);
                        this.mContainerPostImgs.setImagesWithLimit(this._mActivity, this.selectedImages, 4);
                    } else {
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(this._mActivity, R.string.error_failed_to_get_camera_file, 0).show();
                    }
                }
                break;
            case 4:
                if (resultCode == -1) {
                    this.selectedImages.clear();
                    // The editor also returns the whole list, which replaces the selection.
                    this.selectedImages.addAll((ArrayList) data.getSerializableExtra("extras_key_photos"));
                    this.mContainerPostImgs.setImagesWithLimit(this._mActivity, this.selectedImages, 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; selectedImages and imageFetcher stay on the fragment for the
        // next view.
        ButterKnife.unbind(this);
    }

    // Entry points for the request callbacks.
    static void dispatchSendSuccess(PublishNotificationFragment fragment, JsonObject response) {
        // Package-private and static so callback classes in this package can reach the private
        // handlers.
        fragment.onSendSuccess(response);
    }

    static void dispatchSendError(PublishNotificationFragment fragment, Throwable error) {
        fragment.onSendError(error);
    }
}
