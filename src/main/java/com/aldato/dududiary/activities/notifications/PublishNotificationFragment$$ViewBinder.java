/*
 * Binds the publish fragment's four view fields by id, and clears them again. bind looks up each
 * id in the source view and casts it to the field's type. unbind nulls the same fields, so both
 * methods must change together when a field is added.
 */
package com.aldato.dududiary.activities.notifications;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.EditPostThumbImagesContainer;

public class PublishNotificationFragment$$ViewBinder<T extends PublishNotificationFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent, and the quoted text names the field in that
        // error.
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mEtTitle = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'"), R.id.et_title, "field 'mEtTitle'");
        target.mEtContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'"), R.id.et_content, "field 'mEtContent'");
        target.mContainerPostImgs = (EditPostThumbImagesContainer) finder.castView((View) finder.findRequiredView(source, R.id.container_post_imgs, "field 'mContainerPostImgs'"), R.id.container_post_imgs, "field 'mContainerPostImgs'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references stops the fragment from holding views after its view is gone.
        target.mToolbar = null;
        target.mEtTitle = null;
        target.mEtContent = null;
        target.mContainerPostImgs = null;
    }
}
