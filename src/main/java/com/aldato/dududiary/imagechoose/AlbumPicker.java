/*
 * Shows a list of albums in a picker and reports the one the user taps. bindViews builds a list
 * adapter over the inherited items list. bindListeners handles taps: it moves the single selected
 * flag to the tapped album, refreshes the rows and calls the registered listener.
 */
package com.aldato.dududiary.imagechoose;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;

import java.util.List;

public class AlbumPicker extends BasePickerView<AlbumItem>{
	private BaseListAdapter<AlbumItem> adapter;
	private ListView albumList;

	private OnAlbumSelectedListener listener;
	public AlbumPicker(int w, int h, List<AlbumItem> albums, View anchorView) {
		super(anchorView, w, h, true, albums);
	}

	@Override
	public void bindViews() {
		albumList = (ListView) findView(R.id.gallery_list);
		// Each row shows the album name, its cover image and its item count followed by 张. The
		// marker uses INVISIBLE rather than GONE, so rows keep the same layout whether or not they
		// are selected.
		adapter = new BaseListAdapter<AlbumItem>(context,items,R.layout.gallery_list_item) {
			@Override
			public void bindItemView(ViewHolder holder, int position) {
				AlbumItem item = getItem(position);
				holder.setText(R.id.id_dir_item_name, item.getName());
				holder.setImage(R.id.id_dir_item_image, item.getCoverPath());
				holder.setText(R.id.id_dir_item_count, item.getCount() + "张");
				View selectedView = holder.getView(R.id.selected_view);
				if (item.selected()) {
					selectedView.setVisibility(View.VISIBLE);
				} else {
					selectedView.setVisibility(View.INVISIBLE);
				}
			}
		};
		albumList.setAdapter(adapter);
	}

	public void setListener(OnAlbumSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void bindListeners() {
		// Uses albumList and adapter, which are only assigned in bindViews, so bindViews must have
		// run first.
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, a tap changes nothing, not even the highlighted row.
				if (listener != null) {
					// Clearing every flag first keeps at most one album selected; for example,
					// tapping row 2 after row 0 leaves only row 2 marked.
					for (AlbumItem item : items) {
						item.setSelected(false);
					}
					items.get(position).setSelected(true);
					adapter.notifyDataSetChanged();
					listener.onAlbumSelected(items.get(position));
				}
			}
		});
	}

	@Override
	public void bindData() {

	}

	public interface OnAlbumSelectedListener {
		public void onAlbumSelected(AlbumItem albumItem);
	}

	@Override
	protected void onData(Object... o) {

	}
}
