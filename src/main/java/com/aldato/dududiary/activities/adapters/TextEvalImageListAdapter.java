/*
 * Shows photo thumbnails loaded by Picasso in a RecyclerView and forwards item taps to an
 * OnImageClickListener. The adapter itself is the click listener of each item view, so onClick
 * passes the tapped view straight on. The listener starts as a shared do-nothing instance and is
 * replaced through setListener.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPhoto;

import java.util.ArrayList;

public class TextEvalImageListAdapter extends RecyclerView.Adapter<TextEvalImageListAdapter.ViewHolder> implements View.OnClickListener{

	private ArrayList<DDPhoto> photos;
	private Context context;

	/**
	 * Starts as the no-op singleton, so onClick can call it without a null check as long as
	 * setListener is given a non-null listener.
	 */
	public OnImageClickListener listener = DefaultItemClickListener.getInstance();

	/**
	 * Receives only the tapped item view, not its position; a caller that needs the position must
	 * derive it from the view.
	 */
	public interface OnImageClickListener {
		public void onImageClick(View view);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.image)
		ImageView image;
	}

	public TextEvalImageListAdapter(ArrayList<DDPhoto> photos, Context context) {
		this.photos = photos;
		this.context = context;
	}

	/**
	 * The adapter is set as an item view's click listener only when that view is created.
	 * Rebinding just swaps the image, so reused views keep the listener.
	 */
	@Override
	public TextEvalImageListAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_eval_imagelist_item, parent, false);
		// create viewholder and bind with injected views
		v.setOnClickListener(this);
		return new TextEvalImageListAdapter.ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(TextEvalImageListAdapter.ViewHolder holder,
			int position) {
		// fit() sizes the request to the ImageView's measured bounds, so Picasso waits for layout
		// before loading.
		Picasso.with(context)
				.load(photos.get(position).getThumbUrl())
				.fit()
				.into(holder.image);
	}

	@Override
	public int getItemCount() {
		// photos is the constructor's list, held by reference. It must be non-null, and changes to
		// it need a notify call to show.
		return photos.size();
	}

	@Override
	public void onClick(View view) {
		listener.onImageClick(view);
	}

	public void setListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	private static void doNothing(View view) {
	}

	/**
	 * Shared no-op listener: the private constructor and the single static instance give every
	 * adapter the same default object.
	 */
	private static class DefaultItemClickListener implements OnImageClickListener {
		private final static OnImageClickListener instance = new DefaultItemClickListener();
		private DefaultItemClickListener() {}
		public static OnImageClickListener getInstance() {
			return instance;
		}

		@Override
		public void onImageClick(View view) {
			doNothing(view);
		}
	}
}
