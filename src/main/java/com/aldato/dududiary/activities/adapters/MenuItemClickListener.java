/*
 * Popup-menu item listener that remembers a list position and the popup it serves. It delegates
 * every menu choice to the adapter's onMoreMenuItemClick.
 */
package com.aldato.dududiary.activities.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
  private final SocialPostListAdapter adapter;
  private final int position;
  private final PopupMenu menu;
  private MenuItemClickListener(SocialPostListAdapter adapter,int position,PopupMenu menu) {
    this.adapter = adapter;
    this.position = position;
    this.menu = menu;
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    // The adapter's boolean is returned unchanged. Under PopupMenu's contract, true tells the menu
    // that the click was handled.
    return adapter.onMoreMenuItemClick(position, menu, item);
  }

  public static PopupMenu.OnMenuItemClickListener create(SocialPostListAdapter adapter,int position,PopupMenu menu) {
    return new MenuItemClickListener(adapter,position,menu);
  }

  private static PopupMenu.OnMenuItemClickListener newListener(SocialPostListAdapter adapter,int position,PopupMenu menu) {
    return new MenuItemClickListener(adapter,position,menu);
  }
}
