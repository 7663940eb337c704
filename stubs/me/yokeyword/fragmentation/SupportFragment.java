package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served by any
 * registry): a support Fragment inside a {@link SupportActivity} that starts the next fragment,
 * pops itself on back, and hands a result to the fragment that started it for one.
 */
public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    public void start(SupportFragment fragment) {
        _mActivity.start(fragment);
    }

    /**
     * When the started fragment is popped, this one gets onFragmentResult with the request code.
     */
    public void startForResult(SupportFragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        start(fragment);
    }

    /**
     * The result that the fragment which started this one gets when this one is popped.
     */
    public void setFragmentResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Called by the activity's back while this fragment is on top.
     */
    protected void onBackPressed() {
        _mActivity.pop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped (not only destroyed with its activity): the starter is still there below.
        if (isRemoving() && getTargetFragment() instanceof SupportFragment) {
            ((SupportFragment) getTargetFragment()).onFragmentResult(getTargetRequestCode(), resultCode, resultData);
        }
    }
}
