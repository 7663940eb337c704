package com.aldato.dududiary.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Keeps a flag on each RecyclableDrawable it shows: set while displayed, cleared once replaced or
 * detached.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	/**
	 * The previous drawable is read before super replaces it, so it can still be found and
	 * unflagged afterwards.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Flag the new Drawable as in use
		setRecycleFlag(drawable, true);

		// Mark previous drawable as no longer being used
		setRecycleFlag(previousDrawable, false);

	}

	/**
	 * Recurses into every LayerDrawable layer, so nested layers are reached too; null and other
	 * drawable types are left untouched.
	 */
	private static void setRecycleFlag(final Drawable drawable,
			boolean flagState) {
		if (drawable != null) {
			if (drawable instanceof RecyclableDrawable) {
				((RecyclableDrawable) drawable).setRecycled(flagState);
			} else if (drawable instanceof LayerDrawable) {
				// Loop through LayerDrawable items
				final LayerDrawable layerDrawable = (LayerDrawable) drawable;

				final int numberOfLayers = layerDrawable.getNumberOfLayers();
				for (int i = 0; i < numberOfLayers; i++) {
					setRecycleFlag(layerDrawable.getDrawable(i), flagState);
				}
			}
		}
	}
}
