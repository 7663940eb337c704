/*
 * Wraps a fragment in a no-argument RxJava action whose call only invokes that fragment's
 * stopRefreshing and starts no new load.
 */
package com.aldato.dududiary.activities.main.timeline;

import rx.functions.Action0;

final class ReloadAction implements Action0 {

    private final AlbumFragment fragment;

    private ReloadAction(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    public static Action0 forFragment(AlbumFragment fragment) {
        return new ReloadAction(fragment);
    }

    @Override
    public void call() {
        fragment.stopRefreshing();
    }
}
