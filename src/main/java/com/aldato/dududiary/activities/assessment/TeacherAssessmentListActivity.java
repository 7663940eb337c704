/*
 * Shows the class evaluation task screen: a toolbar with an up arrow, plus two tabs over a
 * ViewPager whose pages are TeacherAssessmentListFragment instances built from a type string.
 * setupWithViewPager takes the tab labels from the pager adapter's getPageTitle, so tabTitles and
 * the adapter must stay in step. The add menu item opens ChooseAssessmentCategoryActivity.
 */
package com.aldato.dududiary.activities.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * 班级评价任务页面
 */
public class TeacherAssessmentListActivity extends AppCompatActivity {
  @Bind(R.id.toolbar) Toolbar mToolbar;
  @Bind(R.id.tabs) TabLayout mTabLayout;
  @Bind(R.id.viewpager) ViewPager mViewpager;

  private static final String[] tabTitles = {"我的评价任务", "家长评价任务"};
  private AssessmentPagerAdapter pagerAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_teacher_assessment_list);
    ButterKnife.bind(this);
    mToolbar.setTitle("班级评价任务");
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The arrow calls onBackPressed, so it acts exactly like the system back key.
    mToolbar.setNavigationOnClickListener(view -> navigateBack(view));

    pagerAdapter = new AssessmentPagerAdapter(getSupportFragmentManager());
    mViewpager.setAdapter(pagerAdapter);
    // Must follow setAdapter, because the tabs are built from the adapter's count and page titles.
    mTabLayout.setupWithViewPager(mViewpager);
  }

  private void navigateBack(View backView) {
    onBackPressed();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_teacher_add_evaluation_task, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.add_task) {
      Intent intent = new Intent();
      intent.setClass(TeacherAssessmentListActivity.this , ChooseAssessmentCategoryActivity.class);
      startActivity(intent);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * FragmentStatePagerAdapter calls getItem only for pages with no live fragment and restores
   * saved state for pages it dropped, so each fragment reads its type from its arguments.
   */
  private class AssessmentPagerAdapter extends FragmentStatePagerAdapter {

    public AssessmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Position 0 gives "MY_TASKS"; every other position gives "PARENT_TASKS".
      String type = position == 0 ? "MY_TASKS" : "PARENT_TASKS";
      return TeacherAssessmentListFragment.newInstance(type);
    }

    @Override public int getCount() {
      // Fixed at 2 to match tabTitles; getPageTitle indexes that array directly, so a larger count
      // would run past its end.
      return 2;
    }

    @Override public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }
}
