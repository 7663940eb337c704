/*
 * Wires the write-notification screen's views into the activity's fields and hooks up its
 * listeners. Each view is looked up by id as required, cast to the field's type and assigned, and
 * text edits or clicks are forwarded to the activity's methods. The activity calls bind after
 * setContentView, so the lookups find inflated views. unbind clears the same eight fields so the
 * activity stops referencing the views.
 */
package com.aldato.dududiary.activities.notifications;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.EditPostThumbImagesContainer;

public class TeacherWriteNotificationActivity$$ViewBinder<T extends com.aldato.dududiary.activities.notifications.TeacherWriteNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id, and ButterKnife puts it
    // in the error it raises when the view is missing.
    view = finder.findRequiredView(source, R.id.et_notification_theme, "field 'mNotificationTheme' and method 'checkUserInput'");
    target.mNotificationTheme = finder.castView(view, R.id.et_notification_theme, "field 'mNotificationTheme'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only the after-change callback does work: every edit to the theme re-runs checkUserInput,
      // so the send button tracks the current text, while the other two callbacks are empty.
      @Override public void afterTextChanged(Editable p0) {
        target.checkUserInput();
      }
    });
    view = finder.findRequiredView(source, R.id.et_notification_content, "field 'mNotificationContent' and method 'checkUserInput'");
    target.mNotificationContent = finder.castView(view, R.id.et_notification_content, "field 'mNotificationContent'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Same hook for the content field, so a change in either field re-evaluates whether sending
      // is allowed.
      @Override public void afterTextChanged(Editable p0) {
        target.checkUserInput();
      }
    });
    view = finder.findRequiredView(source, R.id.add_stu_photos_area, "field 'mPhotosContainer'");
    target.mPhotosContainer = finder.castView(view, R.id.add_stu_photos_area, "field 'mPhotosContainer'");
    view = finder.findRequiredView(source, R.id.tv_add_students_hint, "field 'mAddStudentsHintView'");
    target.mAddStudentsHintView = finder.castView(view, R.id.tv_add_students_hint, "field 'mAddStudentsHintView'");
    view = finder.findRequiredView(source, R.id.iv_send_range_arrow, "field 'mSendRangeArrowView'");
    // The field is a plain View, so no cast is needed and the found view is assigned directly.
    target.mSendRangeArrowView = view;
    view = finder.findRequiredView(source, R.id.bt_send, "field 'mSendButton' and method 'onSendBtnClick'");
    target.mSendButton = finder.castView(view, R.id.bt_send, "field 'mSendButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one quick double
    // tap does not reach onSendBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.tv_students_range, "field 'mSendStudentsRang'");
    target.mSendStudentsRang = finder.castView(view, R.id.tv_students_range, "field 'mSendStudentsRang'");
    // This container gets only a click handler and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_choose_send_range, "method 'onChooseSendRangeViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseSendRangeViewClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mNotificationTheme = null;
    target.mNotificationContent = null;
    target.mPhotosContainer = null;
    target.mAddStudentsHintView = null;
    target.mSendRangeArrowView = null;
    target.mSendButton = null;
    target.mLoadingView = null;
    target.mSendStudentsRang = null;
  }
}
