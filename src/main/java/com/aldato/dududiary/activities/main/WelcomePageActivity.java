/*
 * Onboarding screen with four swipeable pages and four dots that track the selected page. onCreate
 * can draw behind the status bar and tint it, binds views, builds the page and dot lists, and only
 * then attaches the adapter and page listener, so both lists exist before the pager asks for
 * pages. Trying to scroll on past the last page shows a progress dialog and clicks that page in
 * code; its listener, also reached by a direct tap, opens LoginActivity and finishes this
 * activity.
 */
package com.aldato.dududiary.activities.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.account.LoginActivity;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends AppCompatActivity implements
    ViewPager.OnPageChangeListener {

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.dot1)
    ImageView mDot1;
    @Bind(R.id.dot2)
    ImageView mDot2;
    @Bind(R.id.dot3)
    ImageView mDot3;
    @Bind(R.id.dot4)
    ImageView mDot4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stable flag keeps content insets steady while the layout extends under the status
        // bar.
        if (DDUtils.canLayoutFullscreen()) {
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (DDUtils.canTintStatusBar()) {
            DDUtils.setStatusBarColor(this, R.color.dialog_btn_yellow);
        }

        setContentView(R.layout.activity_welcome_page);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since initDots copies the bound fields, and precede
        // setAdapter, since getCount reads pages.
        initPages();
        initDots();

        pagerAdapter = new WelcomePageAdapter();
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // lastOffset is -1 while any earlier page scrolls. On the last page the first callback
        // stores its pixel offset, and the next one launches only if that stored value is 0;
        // otherwise it stores the new offset and waits. Example: settling on page 4 reports
        // position 3, offset 0, storing 0; a further drag past the end reports position 3 again
        // and launches, while dragging back reports position 2 and resets to -1.
        if (position == pages.size() - 1) { // last page
            if (lastOffset == 0) {
                // launching makes this fire once even though scroll callbacks keep arriving.
                if (lastPageView != null && !launching) { // go into app
                    launching = true;
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在进入嘟嘟...");
                    progressDialog.show();
                    // performClick runs the page's click listener, so the swipe reaches goToLogin
                    // the same way a tap does.
                    lastPageView.performClick();
                }
            } else {
                lastOffset = positionOffsetPixels;
            }
        } else {
            lastOffset = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // goToLogin finishes the activity while this dialog may still be showing, so it is
        // dismissed here before the window goes away.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Dot i is highlighted when i equals the page position, so dots and pages must keep the
        // same order and count.
        for (int i = 0; i < dots.size(); i++) {
            if (position == i)
                dots.get(i).setImageResource(R.drawable.ic_dot_selected);
            else
                dots.get(i).setImageResource(R.drawable.ic_dot_unselected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // pass
    }

    private class WelcomePageAdapter extends PagerAdapter {

        /**
         * The pager adds and removes the same View objects built in initPages, and returning each
         * View as its own key makes isViewFromObject an identity check.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // pages
    private List<View> pages = new ArrayList<>();
    private WelcomePageAdapter pagerAdapter;
    private View lastPageView;

    private void initPages() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View page01 = inflater.inflate(R.layout.activity_welcome_page_01, null);
        View page02 = inflater.inflate(R.layout.activity_welcome_page_02, null);
        View page03 = inflater.inflate(R.layout.activity_welcome_page_03, null);
        lastPageView = inflater.inflate(R.layout.activity_welcome_page_04, null);

        // Only the fourth page is clickable; onPageScrolled also clicks it in code to enter the
        // app.
        lastPageView.setOnClickListener(v -> goToLogin(v));

        pages.add(page01);
        pages.add(page02);
        pages.add(page03);
        pages.add(lastPageView);
    }

    void goToLogin(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // LoginActivity slides up while this screen holds in place until finish removes it.
        overridePendingTransition(R.anim.slide_up, R.anim.hold);
        finish();
    }

    private ProgressDialog progressDialog;
    /**
     * Set once app entry starts, so later scroll callbacks open no second dialog or login screen.
     */
    private boolean launching;
    private ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * -1 means no scroll on the last page has been recorded yet.
     */
    private int lastOffset = -1;

    private void initDots() {
        dots.add(mDot1);
        dots.add(mDot2);
        dots.add(mDot3);
        dots.add(mDot4);
    }

}
