/*
 * The setters only record title, items, selection, mode and listener. Items, selection and mode
 * are read only in show(), which builds the AlertDialog. Both click handlers share the selection
 * field: a tap stores its index there, and notifyListener reports it only when it is 0 or more and
 * a listener is set. Any mode other than 2 behaves as mode 1.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * Alert dialog listing items with the selected one checked. In choice mode 1 a tap hands the
 * item's index to the listener and closes the dialog. In choice mode 2 a tap only checks the item
 * and OK hands it on; OK with nothing checked hands nothing on.
 */
public class ChoiceDialog {

    private static final int CHOICE_ON_TAP = 1;
    private static final int CHOICE_ON_CONFIRM = 2;

    private final AlertDialog.Builder builder;
    /**
     * Empty by default, so show() without setItems lists nothing.
     */
    private String[] items = new String[0];
    /**
     * The tap handler overwrites this, and the value stays in place for a later show().
     */
    private int selection = -1;
    private int choiceMode = CHOICE_ON_TAP;
    private ChoiceListener listener;

    public ChoiceDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ChoiceDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ChoiceDialog setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ChoiceDialog setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
        return this;
    }

    public ChoiceDialog setChoiceType(int choiceMode) {
        return setChoiceMode(choiceMode);
    }

    public ChoiceDialog setItems(String[] items) {
        this.items = items;
        return this;
    }

    public ChoiceDialog setItems(List<String> items) {
        // Copies the list into an array; a null list throws here.
        return setItems(items.toArray(new String[items.size()]));
    }

    /**
     * -1 checks nothing.
     */
    public ChoiceDialog setSelection(int selection) {
        this.selection = selection;
        return this;
    }

    public ChoiceDialog setSelectedIndex(int selection) {
        return setSelection(selection);
    }

    public ChoiceDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public ChoiceDialog setOnChoiceListener(ChoiceListener listener) {
        return setListener(listener);
    }

    /**
     * Wraps the other listener type and replaces any listener set before.
     */
    public ChoiceDialog setOnItemSelectedListener(final OnChoiceSelectedListener listener) {
        return setListener(new ChoiceListener() {
            @Override
            public void onSelect(int which) {
                listener.onChoiceSelected(which);
            }
        });
    }

    public AlertDialog show() {
        builder.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selection = which;
                // The dialog is dismissed first, then the index is reported.
                if (choiceMode != CHOICE_ON_CONFIRM) {
                    dialog.dismiss();
                    notifyListener();
                }
            }
        });
        // Cancel has no handler, so it closes the dialog and reports nothing, though a tapped
        // index stays in selection.
        if (choiceMode == CHOICE_ON_CONFIRM) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyListener();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.show();
    }

    private void notifyListener() {
        // Example: after setSelection(2), OK pressed without a tap reports 2, because the initial
        // selection counts as checked.
        if (selection >= 0 && listener != null) {
            listener.onSelect(selection);
        }
    }

    public interface ChoiceListener {
        void onSelect(int which);
    }

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(int which);
    }
}
