/*
 * Adapts an RxJava success callback to a fragment: each emitted value is cast to a raw List and
 * passed to showPosts, so any non-List value fails with ClassCastException.
 */
package com.aldato.dududiary.activities.main.timeline;

import java.util.List;

import rx.functions.Action1;

final class PostsLoadedAction implements Action1 {

    private final AlbumFragment fragment;

    private PostsLoadedAction(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 forFragment(AlbumFragment fragment) {
        return new PostsLoadedAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.showPosts((List) o);
    }
}
