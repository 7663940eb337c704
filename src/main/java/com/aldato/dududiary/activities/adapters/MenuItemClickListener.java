package com.aldato.dududiary.activities.adapters;

import android.support.v7.widget.ac;
import android.view.MenuItem;

/**
 * Binds a row position and its menu so a picked item goes to the adapter's more-menu handler.
 */
final class MenuItemClickListener implements ac.b {
  private final SocialPostListAdapter adapter;
  private final int position;
  private final ac menu;
  private MenuItemClickListener(SocialPostListAdapter adapter,int position,ac menu) {
    this.adapter = adapter;
    this.position = position;
    this.menu = menu;
  }

  /**
   * Returns whatever the adapter's handler returns.
   */
  @Override public boolean a(MenuItem item) {
    return adapter.onMoreMenuItemClick(position, menu, item);
  }

  public static ac.b create(SocialPostListAdapter adapter,int position,ac menu) {
    return new MenuItemClickListener(adapter,position,menu);
  }

  private static ac.b newListener(SocialPostListAdapter adapter,int position,ac menu) {
    return new MenuItemClickListener(adapter,position,menu);
  }
}
