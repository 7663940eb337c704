package com.aldato.dududiary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldato.dududiary.R;

import retrofit.RetrofitError;

/**
 * Covers a screen's content while it loads: a spinner while loading, a tip for an empty result,
 * and a message with a retry button after an error. The retry button shows the spinner again and
 * then calls the OnRetryListener. Hidden, it leaves the content visible.
 */
public class LoadDataView extends LinearLayout {

    private ProgressBar progressView;
    private TextView tipView;
    private TextView button;
    private OnRetryListener retryListener;

    public LoadDataView(Context context) {
        this(context, null);
    }

    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Opaque and clickable, so the content under it neither shows nor takes touches.
        if (getBackground() == null) {
            setBackgroundResource(R.color.new_home_bg);
        }
        setClickable(true);
        inflate(context, R.layout.load_data_view, this);
        progressView = (ProgressBar) findViewById(R.id.load_data_progress);
        tipView = (TextView) findViewById(R.id.load_data_tip);
        button = (TextView) findViewById(R.id.load_data_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (retryListener != null) {
                    retryListener.onRetry(v);
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public TextView getButton() {
        return button;
    }

    public void showLoading() {
        show(true, null, false);
    }

    /**
     * A tip with the spinner still turning when showProgress is true.
     */
    public void showTip(String tip, boolean showProgress) {
        show(showProgress, tip, false);
    }

    public void showTipMessage(String tip) {
        show(false, tip, false);
    }

    public void showEmpty(String tip) {
        showTipMessage(tip);
    }

    public void showErrorMessage(String message) {
        show(false, message, true);
    }

    public void showNetworkError() {
        showErrorMessage(getContext().getString(R.string.error_network_error));
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    public void showServerError() {
        showErrorMessage(getContext().getString(R.string.server_error));
    }

    public void showError(RetrofitError error) {
        showErrorFor(error);
    }

    /**
     * A request that never reached the server shows the network error; any other failure the
     * server error.
     */
    public void showErrorFor(Throwable throwable) {
        if (throwable instanceof RetrofitError
                && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) {
            showNetworkError();
        } else {
            showServerError();
        }
    }

    public void showContent() {
        hideLoadView();
    }

    public void hideLoadView() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void show(boolean loading, String message, boolean retry) {
        setVisibility(VISIBLE);
        progressView.setVisibility(loading ? VISIBLE : GONE);
        tipView.setText(message);
        tipView.setVisibility(message == null ? GONE : VISIBLE);
        button.setVisibility(retry ? VISIBLE : GONE);
    }

    public interface OnRetryListener {
        void onRetry(View view);
    }
}
