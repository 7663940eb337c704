/*
 * RxJava Func2 combiner that merges a DDPersonLevel and a List with a DDUserProfile fixed at
 * creation, emitting what MeFragment.newProfileBundle returns.
 */
package com.aldato.dududiary.activities.main;

import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDUserProfile;

import java.util.List;

import rx.functions.Func2;

final class MeProfileCombiner implements Func2 {
    private final MeFragment fragment;
    /**
     * Captured once in create and reused for every combined pair.
     */
    private final DDUserProfile profile;

    private MeProfileCombiner(final MeFragment fragment, final DDUserProfile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    public static Func2 create(final MeFragment fragment, final DDUserProfile profile) {
        return new MeProfileCombiner(fragment, profile);
    }

    private static Func2 createShared(final MeFragment fragment, final DDUserProfile profile) {
        return new MeProfileCombiner(fragment, profile);
    }

    @Override
    public Object call(final Object level, final Object task) {
        // The argument order is level first, then the list. The List cast is unchecked for element
        // types, and a wrong argument type throws ClassCastException.
        return fragment.newProfileBundle(profile, (DDPersonLevel)level, (List)task);
    }
}
