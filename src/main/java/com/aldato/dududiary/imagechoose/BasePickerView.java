package com.aldato.dududiary.imagechoose;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.aldato.dududiary.R;

import java.util.List;

/**
 * Popup list of items of the anchor view's screen. Subclasses find their views in it and bind
 * them, their listeners and their data; back or a touch outside closes it.
 */
public abstract class BasePickerView<T> extends PopupWindow {
    protected Context context;
    protected List<T> items;

    public BasePickerView(View anchorView, int width, int height, boolean focusable, List<T> items) {
        super(LayoutInflater.from(anchorView.getContext()).inflate(R.layout.picker_list, null), width, height, focusable);
        this.context = anchorView.getContext();
        this.items = items;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        bindViews();
        bindListeners();
        bindData();
    }

    protected View findView(int id) {
        return getContentView().findViewById(id);
    }

    public abstract void bindViews();

    public abstract void bindListeners();

    public abstract void bindData();

    protected abstract void onData(Object... o);
}
