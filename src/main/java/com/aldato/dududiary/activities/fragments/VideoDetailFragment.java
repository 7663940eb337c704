package com.aldato.dududiary.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.models.DDRemoteFile;
import com.aldato.dududiary.models.DDVideo;
import com.aldato.dududiary.utilities.DDUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One page of ImageDetailActivity: a video, from the server or from a local path. A remote video
 * is fetched into its cache file (DDUtils.getVideoCacheFile, which the download menu copies from)
 * and played from there; the thumbnail shows until then. It plays while its page is selected and
 * pauses when the pager leaves it. A tap hands over to the host's Callbacks, the close button asks
 * the host to close, a long press opens the host's download and share menu.
 */
public class VideoDetailFragment extends Fragment {
    private static final String ARG_VIDEO = "arg_video";
    private static final String ARG_PATH = "arg_path";
    private static final String ARG_PLAY = "arg_play";

    private DDVideo video;
    private String path;
    private boolean selected;
    private VideoView videoView;
    private ImageView thumbnail;

    public interface Callbacks {
        void onImageClick(View v);

        void onCloseRequested();
    }

    /**
     * play: the page is the one the viewer opened with, so it starts playing at once.
     */
    public static VideoDetailFragment newInstance(DDVideo video, boolean play) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO, video);
        return withArguments(args, play);
    }

    public static VideoDetailFragment newInstanceForPath(String path, boolean play) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        return withArguments(args, play);
    }

    private static VideoDetailFragment withArguments(Bundle args, boolean play) {
        args.putBoolean(ARG_PLAY, play);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = (DDVideo) getArguments().getSerializable(ARG_VIDEO);
        path = getArguments().getString(ARG_PATH);
        selected = getArguments().getBoolean(ARG_PLAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
        view.findViewById(R.id.video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Callbacks) getActivity()).onCloseRequested();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Callbacks) getActivity()).onImageClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ImageDetailActivity) getActivity()).showDownloadMenu(v, true);
                return true;
            }
        });

        if (path != null) {
            showVideo(path);
        } else {
            Picasso.with(getActivity()).load(video.getThumbnailUrl()).into(thumbnail);
            final File cacheFile = DDUtils.getVideoCacheFile(getActivity(), video.remoteUrl);
            if (cacheFile.exists()) {
                showVideo(cacheFile.getPath());
            } else {
                Ion.with(getActivity()).load(video.remoteUrl).write(cacheFile).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if (videoView == null) {
                            if (e != null) {
                                cacheFile.delete();
                            }
                            return;
                        }
                        if (e == null) {
                            showVideo(file.getPath());
                        } else {
                            cacheFile.delete();
                            DDUtils.showToast(getActivity(), R.string.downloaded_failed_Toast_Text);
                        }
                    }
                });
            }
        }
        return view;
    }

    private void showVideo(String videoPath) {
        thumbnail.setVisibility(View.GONE);
        videoView.setVideoPath(videoPath);
        if (selected) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView = null;
    }

    public void onSelected() {
        selected = true;
        if (videoView != null) {
            videoView.start();
        }
    }

    public void onDeselected() {
        selected = false;
        if (videoView != null) {
            videoView.pause();
        }
    }

    public DDRemoteFile getVideo() {
        return video;
    }
}
