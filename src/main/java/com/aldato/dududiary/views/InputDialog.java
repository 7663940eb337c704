/*
 * Wraps an AlertDialog.Builder whose view is one EditText inflated from dialog_input; the chained
 * setters configure either the builder or the field, and show builds and shows the dialog. The
 * field lives as long as this object, so text typed into the shown dialog is read from it
 * afterwards.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.aldato.dududiary.R;

/**
 * Alert dialog holding one text field. The button listeners read the typed text back through
 * getText or getInputText; the dialog itself accepts any text, the empty one included.
 */
public class InputDialog {

    private final AlertDialog.Builder builder;
    private final EditText editText;

    private InputDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // Inflated with no parent, so the layout's root must itself be an EditText or the cast
        // fails.
        editText = (EditText) LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        builder.setView(editText);
    }

    public static InputDialog create(Context context) {
        return new InputDialog(context);
    }

    public static InputDialog newInstance(Context context) {
        return create(context);
    }

    public InputDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * titleId is a string resource id.
     */
    public InputDialog setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public InputDialog setHint(CharSequence hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * The cursor goes to the end of the given text.
     */
    public InputDialog setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
        return this;
    }

    public InputDialog setInputText(String text) {
        return setText(text);
    }

    public InputDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public InputDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Each call builds and shows a new AlertDialog from the builder's current settings.
     */
    public AlertDialog show() {
        return builder.show();
    }

    /**
     * Reads the field at the time of the call, so a button listener gets what was typed before the
     * click.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public String getInputText() {
        return getText();
    }
}
