/*
 * RxJava Func2 combiner that merges a DDPersonLevel and a List with a DDUserProfile fixed at
 * creation, emitting what MeFragment.makeProfileBundle returns.
 */
package com.aldato.dududiary.activities.main;

import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDUserProfile;

import java.util.List;

import rx.functions.Func2;

final class MeLevelListCombiner implements Func2 {
    private final MeFragment fragment;
    /**
     * Bound once in create. Every pair this combiner receives is combined with this same profile.
     */
    private final DDUserProfile profile;

    private MeLevelListCombiner(final MeFragment fragment, final DDUserProfile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    public static Func2 create(final MeFragment fragment, final DDUserProfile profile) {
        return new MeLevelListCombiner(fragment, profile);
    }

    private static Func2 createShared(final MeFragment fragment, final DDUserProfile profile) {
        return new MeLevelListCombiner(fragment, profile);
    }

    @Override
    public Object call(final Object level, final Object task) {
        // The first argument must be a DDPersonLevel and the second a List. The raw List cast does
        // not check element types, and other input types throw ClassCastException.
        return fragment.makeProfileBundle(profile, (DDPersonLevel)level, (List)task);
    }
}
