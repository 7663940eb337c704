package com.aldato.dududiary.activities.join_class;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * Binds mAddressView, the line above the lists that shows the place picked so far.
 */
public class SelectAddressActivity$$ViewBinder<T extends SelectAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_view, "field 'mAddressView'");
    target.mAddressView = finder.castView(view, R.id.address_view, "field 'mAddressView'");
  }

  @Override public void unbind(T target) {
    target.mAddressView = null;
  }
}
