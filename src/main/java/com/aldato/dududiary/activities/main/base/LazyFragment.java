/*
 * Defers loading until the fragment is first shown through show and hide. The first
 * onHiddenChanged(false) calls loadData once, and later ones call onLazyVisible. onResume also
 * calls onLazyVisible once loading has happened and the fragment is not hidden.
 */
package com.aldato.dududiary.activities.main.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * @description: 懒加载Fragment
 */
public abstract class LazyFragment extends BaseFragment {

    private static final String SAVE_IS_SHOW_KEY = "save_is_show";
    private boolean firstShow = true;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation, a fragment that was visible when its state was saved loads straight
        // away instead of waiting for onHiddenChanged.
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_IS_SHOW_KEY)) {
            firstShow = false;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstShow && !isHidden()) {
            onLazyVisible();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_IS_SHOW_KEY, !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment被显示
        if (!hidden) {
            if (firstShow) {
                firstShow = false;
                loadData();
            } else {
                onLazyVisible();
            }
        }
    }

    /**
     * 用于数据加载,这个页面只会调用一次
     */
    abstract protected void loadData();


    /**
     * Fragment的每次显示都会调用
     */
    abstract protected void onLazyVisible();

}
