/*
 * Collects the dialog's settings on an AlertDialog.Builder and an EditText inflated from
 * dialog_input, and builds the dialog only in showDialog. Outside-touch cancelling is kept in a
 * field because it is set on the built dialog rather than on the builder.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPointCategory;

/**
 * Edits one sticker category: its name under the category's current name, with OK, cancel and a
 * delete button. The listeners read the typed name through getInputText.
 */
public class PointCategoryDialog {

    private final AlertDialog.Builder builder;
    private final EditText editText;
    /**
     * False unless canceledOnTouchOutside is called; applied in showDialog.
     */
    private boolean canceledOnTouchOutside;

    public PointCategoryDialog(Context context, DDPointCategory category) {
        // The title is fixed here from the category's subject.
        builder = new AlertDialog.Builder(context).setTitle(category.subject);
        editText = (EditText) LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        builder.setView(editText);
    }

    public PointCategoryDialog setInputText(String text) {
        editText.setText(text);
        // Puts the cursor after the pre-filled name.
        editText.setSelection(editText.length());
        return this;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public PointCategoryDialog cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public PointCategoryDialog canceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public PointCategoryDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public PointCategoryDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public PointCategoryDialog setOnDeleteListener(DialogInterface.OnClickListener listener) {
        // Delete uses the neutral button slot, labelled with the delete string.
        builder.setNeutralButton(R.string.delete, listener);
        return this;
    }

    public AlertDialog showDialog() {
        // Created rather than shown by the builder so the outside-touch flag can be set before
        // show; each call makes a new dialog.
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
