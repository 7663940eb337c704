package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served by any
 * registry). Fragments are stacked in one container with real transactions on the support
 * FragmentManager: the first one is the root, each later one hides the top and goes on the back
 * stack, and back pops the top or finishes at the root.
 */
public abstract class SupportActivity extends AppCompatActivity {

    /**
     * The id of the view that holds the fragments.
     */
    protected abstract int setContainerId();

    /**
     * Shows the fragment on top. Hidden below it, the previous top comes back when it is popped.
     */
    public void start(SupportFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment top = fragmentManager.findFragmentById(setContainerId());
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(setContainerId(), fragment, fragment.getClass().getName());
        if (top != null) {
            transaction.hide(top).addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    /**
     * Back goes to the top fragment, which pops itself unless it overrides onBackPressed.
     */
    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(setContainerId());
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).onBackPressed();
        } else {
            pop();
        }
    }

    void pop() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
