/*
 * Adapts an RxJava error callback to a fragment: the untyped value given to call is cast to
 * Throwable and handed to the fragment's showError.
 */
package com.aldato.dududiary.activities.main.timeline;

import rx.functions.Action1;

final class LoadErrorAction implements Action1 {

    private final AlbumFragment fragment;

    private LoadErrorAction(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 forFragment(AlbumFragment fragment) {
        return new LoadErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showError((Throwable) o);
    }

}
