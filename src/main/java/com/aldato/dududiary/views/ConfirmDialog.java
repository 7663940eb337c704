/*
 * Builds a dialog from the dialog_confirm layout and looks up its title, message, content and two
 * button views once in the constructor. Each setter fills one of those views and makes it visible,
 * so a part that is never set keeps whatever visibility the layout gives it. Both buttons go
 * through setButton, and every other setter name forwards to one of the four main setters.
 */
package com.aldato.dududiary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.aldato.dududiary.R;

/**
 * Dialog with an optional title, message or custom view and up to two buttons. A button runs its
 * listener and then closes the dialog. The setters return the dialog so calls can be chained; the
 * with* and *Text forms are the same setters under the names some callers use.
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private ViewGroup contentView;
    private TextView positiveButton;
    private TextView negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView adds content, or Android
        // throws; it drops the platform title bar so only the layout's title view shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // These lookups only find views once setContentView has inflated the layout.
        titleView = (TextView) findViewById(R.id.confirm_title);
        messageView = (TextView) findViewById(R.id.confirm_message);
        contentView = (ViewGroup) findViewById(R.id.confirm_content);
        positiveButton = (TextView) findViewById(R.id.confirm_positive);
        negativeButton = (TextView) findViewById(R.id.confirm_negative);
    }

    /**
     * A String argument picks this overload rather than Dialog.setTitle(CharSequence), so the text
     * lands in the layout's title view.
     */
    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setView(View view) {
        // Clearing first makes a second call replace the earlier view instead of stacking it; the
        // view passed in must not already have a parent.
        contentView.removeAllViews();
        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    public ConfirmDialog setPositiveButton(int textId, View.OnClickListener listener) {
        // textId is a string resource id, resolved through the dialog's context.
        return setPositiveButton(getContext().getString(textId), listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    public ConfirmDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textId), listener);
    }

    private ConfirmDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting the same button again replaces this listener. A null listener just closes the
        // dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the caller's listener, so the listener still sees the dialog showing;
                // if the listener throws, the dialog stays open.
                dismiss();
            }
        });
        return this;
    }

    public ConfirmDialog setCustomView(View view) {
        return setView(view);
    }

    public ConfirmDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setMessageText(String message) {
        return setMessage(message);
    }

    public ConfirmDialog withTitle(String title) {
        return setTitle(title);
    }

    public ConfirmDialog withMessage(String message) {
        return setMessage(message);
    }

    public ConfirmDialog withPositiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog withNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
