/*
 * Shows one free-text quiz question with an optional strip of photos and reports each change of
 * the answer to the host through answerListener. newInstance packs the question, the photo flag
 * and the question count into arguments; onCreateView reads them, seeds the photo list from the
 * question and wires the text watcher, the voice input and the thumbnail container. Text and
 * photos share one DDSubmitAnswer, which is sent again in full after each edit and after each
 * gallery, camera or photo-edit result. Request codes 2, 3 and 4 tie each startActivityForResult
 * call to its branch in onActivityResult.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditPhotoActivity;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDQuestionTemplate;
import com.aldato.dududiary.models.DDSubmitAnswer;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ImageUtils.ImageCache;
import com.aldato.dududiary.utilities.ImageUtils.ImageFetcher;
import com.aldato.dududiary.utilities.voice.VoiceInputHelper;
import com.aldato.dududiary.views.EditPostThumbImagesContainer;

import java.util.ArrayList;

public class TextQuizFragment extends BaseQuizFragment implements EditPostThumbImagesContainer.ThumbActionCallback {
    private static final String KEY_SHOW_EDIT_IMAGE = "params_show_edit_image";
    private static final String KEY_POST_THUMBS = "post_thumbs";
    private static final String KEY_CAMERA_URI = "key_camera_uri";

    @Bind(R.id.post_body) EditText mPostBody;
    @Bind(R.id.voice_btn) ImageButton mVoiceBtn;
    @Bind(R.id.add_photos_area) EditPostThumbImagesContainer mPhotosContainer;
    @Bind(R.id.question_index)
    TextView mQuestionIdx;

    private final String savedAnswerKey = "key_saved_answer";
    /**
     * Latest typed text; it survives recreation through onSaveInstanceState and takes priority
     * over question.answer in onResume.
     */
    private String savedAnswer;
    private DDQuestionTemplate question;
    /**
     * Output file of the pending camera capture; it is saved in the instance state so that the
     * result can still be matched to its file if the fragment was recreated while the camera was
     * open.
     */
    private Uri cameraUri;
    private VoiceInputHelper voiceInputHelper;
    /**
     * One list object is shared by the container and the answer; the gallery and edit results
     * replace its contents in place rather than swapping the reference.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private ImageFetcher imageFetcher;
    private boolean showEditImage;

    /**
     * Reused for every report, so the listener always gets the same object, carrying the latest
     * text and photos.
     */
    private DDSubmitAnswer submitAnswer = new DDSubmitAnswer();

    private int totalCount;

    public static TextQuizFragment newInstance(DDQuestionTemplate question,boolean showEditImage, int totalCount) {
        Bundle args = new Bundle();
        args.putSerializable("extras_key_evaluation_question",question);
        args.putBoolean(KEY_SHOW_EDIT_IMAGE, showEditImage);
        args.putInt("extras_total_count",totalCount);

        TextQuizFragment fragment = new TextQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evaluation_text_quiz, container, false);
        ButterKnife.bind(this,rootView);

        // Restores the text and camera file before the watcher is added; the text reaches the
        // field only in onResume.
        if (savedInstanceState != null) {
            savedAnswer = savedInstanceState.getString(savedAnswerKey);
            cameraUri = savedInstanceState.getParcelable(KEY_CAMERA_URI);
        }

        question = (DDQuestionTemplate) getArguments().getSerializable("extras_key_evaluation_question");
        // If the flag is missing, the photo area is shown.
        showEditImage = getArguments().getBoolean(KEY_SHOW_EDIT_IMAGE, true);
        totalCount = getArguments().getInt("extras_total_count");

        // Shows the position as sequence/totalCount; for example, sequence 3 with totalCount 10
        // shows 3/10.
        mQuestionIdx.setText(question.sequence + "/" + totalCount);

        if (question != null) {
            ArrayList<DDPhoto> photos = question.photos;
            if (photos != null) {
                for (DDPhoto photo : photos) {
                    String url = photo.originalUrl;
                    // Each photo already on the question becomes a preselected ImageItem keyed by
                    // its original URL, with thumbnail and large URLs for display.
                    ImageItem item = new ImageItem(Uri.parse(url));
                    item.thumbnail = photo.getThumbUrl();
                    item.path = photo.getLargeUrl();
                    item.width = photo.width;
                    item.height = photo.height;
                    item.selected = true;

                    imageItems.add(item);
                }
                // Set only when the question has photos; otherwise the answer carries no image
                // list until the first photo result.
                submitAnswer.imageItems = imageItems;
            }
        }

        if (showEditImage) {
            mPhotosContainer.setVisibility(View.VISIBLE);
        } else {
            mPhotosContainer.setVisibility(View.GONE);
        }

        mPostBody.setHint(question.description);

        submitAnswer.sequence = question.sequence;
        mPostBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when onResume calls setText, so a restored or server answer is
                // reported to the host without any typing.
                savedAnswer = s.toString();
                submitAnswer.answer = s.toString();
                answerListener.onAnswerChanged(submitAnswer);
            }
        });

        mPhotosContainer.setCallback(this);
        setupPhotos();

        voiceInputHelper = new VoiceInputHelper(getActivity());
        voiceInputHelper.attachTo(mPostBody);
        return rootView;
    }

    private void setupPhotos() {
        FragmentActivity activity = getActivity();

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, KEY_POST_THUMBS);
        cacheParams.setMemCacheSizePercent(0.25f);

        imageFetcher = new ImageFetcher(activity, 70);
        imageFetcher.setLoadingImage(R.drawable.empty_photo);
        imageFetcher.addImageCache(activity.getSupportFragmentManager(), cacheParams);

        mPhotosContainer.setImageFetcher(imageFetcher);
        // Shows the current photos, capped at 4; the gallery gets the same cap as max_photo_limit.
        mPhotosContainer.setImagesWithLimit(activity, imageItems, 4);
    }

    @OnClick(R.id.voice_btn)
    void onVoiceBtnClick() {
        voiceInputHelper.startListening();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(savedAnswerKey,savedAnswer);
        outState.putParcelable(KEY_CAMERA_URI, cameraUri);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Local edits win over the server answer; if both are null, the field keeps its hint.
        if (savedAnswer != null) {
            mPostBody.setText(savedAnswer);
        } else if (question.answer != null){
            mPostBody.setText(question.answer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // A new helper is made in each onCreateView, so each view lifetime releases its own.
        voiceInputHelper.release();
    }

    @Override
    public void onItemClick(ImageItem imageItem) {
        Intent intent = new Intent(getActivity(), EditPhotoActivity.class);
        // Sends the whole list plus the tapped item's index; the edit screen's result comes back
        // under request code 4.
        intent.putExtra("extras_key_photos", imageItems);
        intent.putExtra("extra_selected", imageItems.indexOf(imageItem));
        startActivityForResult(intent, 4);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    @Override
    public void onAddClick() {
        ((InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mPostBody.getWindowToken(), 0);

        openPhotoGallery();
    }

    private void openPhotoGallery() {
        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
        intent.putExtra("extras_key_photos", imageItems);
        intent.putExtra("max_photo_limit", 4);
        startActivityForResult(intent, 2);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    private void launchCamera() {
        // When no output file can be made, nothing launches and cameraUri keeps its earlier value.
        Uri outputFileUri = DDUtils.getCameraOutputUri();
        if (outputFileUri != null) {
            cameraUri = outputFileUri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 3);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }

    private void submitImages(ArrayList<ImageItem> imageItems) {
        // Assigns the list and resends the whole answer, including the current text.
        submitAnswer.imageItems = imageItems;
        answerListener.onAnswerChanged(submitAnswer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery can ask for a camera shot; the returned selection is applied
                    // first, and the camera then adds its photo on top.
                    boolean takePhoto = data.getBooleanExtra("extras_take_photo", false);

                    imageItems.clear();
                    imageItems.addAll((ArrayList) data.getSerializableExtra("extras_key_photos"));
                    mPhotosContainer.setImagesWithLimit(getActivity(), imageItems, 4);

                    submitImages(imageItems);

                    if (takePhoto) {
                        launchCamera();
                    }
                }
                break;
            case 3:
                // Runs whatever the result code, so the closing animation plays even when the
                // capture was cancelled.
                getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_down);

                if (resultCode == Activity.RESULT_OK) {
                    if (cameraUri != null) {
                        ImageItem item = new ImageItem(cameraUri);

                        String path = cameraUri.getPath();
                        DDUtils.addPictureToGallery(getActivity(), cameraUri);
                        // The name is the part after the last slash; for example, /pics/img.jpg
                        // gives img.jpg.
                        item.name = path.substring(path.lastIndexOf("/") + 1);
                        item.path = path;
                        imageItems.add(item);
                        mPhotosContainer.setImagesWithLimit(getActivity(), imageItems, 4);
                    } else {
                        Toast.makeText(getActivity(), R.string.error_failed_to_get_camera_file, Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so no answer update is sent for a failed
                        // capture.
                        break;
                    }

                    submitImages(imageItems);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    imageItems.clear();
                    // The edit screen returns the full list, possibly shorter, and it replaces the
                    // current one.
                    imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extras_key_photos"));
                    mPhotosContainer.setImagesWithLimit(getActivity(), imageItems, 4);

                    submitImages(imageItems);
                }
                break;
            default:
                break;
        }
    }
}
