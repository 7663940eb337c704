/*
 * A vertical picker built on a ScrollView. setItems pads the list with offset blank strings at
 * each end and rebuilds one TextView row per entry. The LinearLayout and this view are sized to
 * visibleCount (2*offset+1) rows, using the first measured row height. After the finger lifts,
 * scrollChecker polls the scroll position until it stops, snaps to the nearest row, sets selection
 * and notifies the listener; a tap selects through onSingleTapUp. selection indexes the padded
 * list, while setSeletion and getSeletedIndex use unpadded positions.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView implements GestureDetector.OnGestureListener {

	public static final int DEFAULT_OFFSET = 1;

	public static final String TAG = WheelView.class.getSimpleName();
	private Context context;
	private LinearLayout container;
	List<String> items;
	/**
	 * Blank rows added at each end, also the number of rows shown above and below the centre. Set
	 * it before setItems, since padding, visibleCount and the cached highlight bounds all read it.
	 */
	int offset = 1; // 偏移量（需要在最前面和最后面补全）
	int visibleCount;
	/**
	 * Index into the padded items list, so the first real item is at offset.
	 */
	int selection = 1;

	int lastScrollY;
	/**
	 * Polling interval in milliseconds between scroll-position checks.
	 */
	int scrollDelay = 50;

	/**
	 * Zero until the first row is measured in createItemView; the scroll and color math divides by
	 * it.
	 */
	int itemHeight = 0;

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	private int scrollDirection = -1;

	// gesture listener
	private GestureDetector gestureDetector;
	private OnWheelViewListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// The tapped visible row minus offset is the step from the centre, added to the current
		// unpadded index. With offset 1, itemHeight 100 and selection 5, a tap at y 250 gives 2 -
		// 1 + 5 - 1 = 5.
		int position = ((int) e.getY() / itemHeight - offset) + selection - offset;
		// Clamped to the real items, 0 through items.size() - 2*offset - 1.
		setSeletion(Math.max(0, Math.min(position, items.size() - offset * 2 - 1)));
		// Notifies right away, while the posted scroll in setSeletion has not yet run.
		notifyListener();
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private List<String> getItems() {
		return items;
	}

	/**
	 * Copies the caller's list into a list this view owns, then adds the padding.
	 */
	public void setItems(List<String> list) {
		if (null == items) {
			items = new ArrayList<String>();
		}
		items.clear();
		items.addAll(list);

		// 前面和后面补全
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}

		rebuildItems();
	}

	/**
	 * 获取偏移量
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 设置偏移量
	 */
	public void setOffset(int offset) {
		// Does not rebuild the rows; it only affects later setItems calls.
		this.offset = offset;
	}

	private void init(Context context) {
		this.context = context;
		this.setVerticalScrollBarEnabled(false);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		this.addView(container);

		scrollChecker = new Runnable() {

			public void run() {

				int newY = getScrollY();
				// Scrolling counts as stopped when the position did not change over one polling
				// interval.
				if (lastScrollY - newY == 0) {// stopped
					// With itemHeight 100 and lastScrollY 260, remainder is 60 and divided is 2;
					// 60 > 50 snaps to 300 and, with offset 1, sets selection to 4.
					final int remainder = lastScrollY % itemHeight;
					final int divided = lastScrollY / itemHeight;
					if (remainder == 0) {
						selection = divided + offset;

						// 滑动停止时，最终选中Item，通知监听器
						notifyListener();
					} else {
						if (remainder > itemHeight / 2) {
							// The snap and the notify run in a posted message. The listener sees
							// the new selection before the smooth scroll finishes.
							WheelView.this.post(new Runnable() {
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0,
											lastScrollY - remainder + itemHeight);
									selection = divided + offset + 1;
									
									// 滑动停止时，最终选中Item，通知监听器
									notifyListener();
								}
							});
						} else {
							WheelView.this.post(new Runnable() {
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0,
											lastScrollY - remainder);
									selection = divided + offset;
									
									// 滑动停止时，最终选中Item，通知监听器
									notifyListener();
								}
							});
						}

					}
				} else {
					// Still moving, so record the position and check again after scrollDelay.
					lastScrollY = getScrollY();
					WheelView.this.postDelayed(scrollChecker,
							scrollDelay);
				}
			}
		};

		gestureDetector = new GestureDetector(context, this);
	}

	Runnable scrollChecker;

	/**
	 * Starts polling from the current position; onTouchEvent calls it on ACTION_UP.
	 */
	public void startScrollCheck() {
		lastScrollY = getScrollY();
		postDelayed(scrollChecker, scrollDelay);
	}

	private void rebuildItems() {
	    visibleCount = offset * 2 + 1;
		container.removeAllViews();
		for (String item : items) {
			container.addView(createItemView(item));
		}

		// Colors the rows for scroll position 0.
		updateItemColors(0);
	}

	private TextView createItemView(String item) {
		TextView itemTextView = new TextView(context);
		itemTextView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemTextView.setSingleLine(true);
		itemTextView
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		itemTextView.setText(item);
		itemTextView.setGravity(Gravity.CENTER);
		int padding = DDUtils.dpToPx(context, 10f);
		itemTextView.setPadding(padding, padding, padding, padding);

		// The first row built sets the height for every row. This view's layout params are cast to
		// LinearLayout.LayoutParams, so the wheel must already sit in a LinearLayout with params
		// set when setItems first runs.
		if (0 == itemHeight) {
		    itemHeight = measureItemHeight(itemTextView);
			container.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
		}
		return itemTextView;
	}

	/**
	 * Uses an existing measurement if there is one, otherwise measures the view unconstrained.
	 */
	public static int measureItemHeight(View item) {
        int itemHeight = item.getMeasuredHeight();
        if (itemHeight <= 0) {
            measureView(item);
            itemHeight = item.getMeasuredHeight();
        }
        return itemHeight;
    }

    /**
     * Builds a row styled like createItemView, with sample text, so callers can get the row height
     * without a WheelView.
     */
    public static int measureSampleHeight(Context ctx) {
	    TextView item = new TextView(ctx);
        item.setLayoutParams(new LayoutParams(
                                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        item.setSingleLine(true);
        item
                                .setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        item.setText("测试");
        item.setGravity(Gravity.CENTER);
        int padding = DDUtils.dpToPx(ctx, 10f);
        item.setPadding(padding, padding, padding, padding);
        return measureItemHeight(item);
	}

    public static void measureView(View child) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // An unspecified width plus an AT_MOST height with a very large bound lets the view report
        // its natural wrapped size.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        child.measure(widthMeasureSpec, heightMeasureSpec);
    }

	/**
	 * 动态设置选中项文字颜色
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Recolors on every scroll step, so the centred row is marked while scrolling and not only
		// after the snap.
		updateItemColors(t);

		if (t > oldt) { // 向下滚动
			scrollDirection = STATE_ACTIVE;
		} else {
			scrollDirection = STATE_IDLE;
		}
	}

	private void updateItemColors(int scrollY) {
		// Rounds the same way as scrollChecker: itemHeight 100, scrollY 160 gives remainder 60 >
		// 50, so with offset 1 the colored index is 1 + 1 + 1 = 3, the row the wheel will snap to.
		int parsY = scrollY / itemHeight + offset;
		int reminder = scrollY % itemHeight;
		int divided = scrollY / itemHeight;
		
		int selectedIndex = parsY;

		if (reminder == 0) {
			selectedIndex = divided + offset;
		} else {
			if (reminder > itemHeight / 2) {
				selectedIndex = divided + offset + 1;
			} else {
				selectedIndex = divided + offset;
			}
		}

		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
		    TextView itemView = (TextView) container.getChildAt(i);
			if (itemView == null) {
				break;
			} else if (selectedIndex == i) {
				itemView.setTextColor(Color.parseColor("#5A5A5A"));
			} else {
				itemView.setTextColor(Color.parseColor("#9A9A9A"));
			}
		}
	}

	/**
	 * Computed once and cached: the band from itemHeight*offset to itemHeight*(offset+1) is the
	 * middle visible row. Later changes to offset or itemHeight do not move it.
	 */
	private int[] getHighlightBounds() {
	    if (null == highlightBounds) {
	        highlightBounds = new int[2];
	        highlightBounds[0] = itemHeight * offset;
	        highlightBounds[1] = itemHeight * (offset + 1);
	    }
	    return highlightBounds;
	}

	int[] highlightBounds;
	int viewWidth;
	Paint paint;

	/**
	 * Whatever drawable is passed in is replaced by one that paints the highlight band. The paint,
	 * and with it the highlight color, is created only on the first call.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {

	    // Falls back to the screen width until onSizeChanged supplies the real width.
	    if ( 0 == viewWidth ) {
	        viewWidth = context.getResources().getDisplayMetrics().widthPixels;
	        Log.d(TAG, "viewWidth: " + viewWidth);
	    }
		if ( null == paint ) {
		    paint = new Paint();
		    paint.setColor(highlightColor);
	        paint.setStrokeWidth(DDUtils.dpToPx(context, 1f));
		}

		background = new Drawable() {

			@Override
			public void draw(Canvas canvas) {
				// The default FILL paint fills a band over the middle two thirds of the width:
				// width 600 spans 100 to 500.
				canvas.drawRect(viewWidth / 6, getHighlightBounds()[0], viewWidth * 5 / 6, getHighlightBounds()[1], paint);
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}
		};
		super.setBackgroundDrawable(background);
	}
	
	/**
	 * Read only when paint is first created in setBackgroundDrawable.
	 */
	private int highlightColor = Color.parseColor("#E9E8E5");
	public void setHighlightColor(int color) {
	    highlightColor = color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Reinstalls the background so the band uses the measured width.
		viewWidth = w;
		setBackgroundDrawable(null);
	}

	private void notifyListener() {
		if (listener != null) {
			// Passes the padded selection as the index; items.get with that index returns the real
			// item.
			listener.onSelected(selection, items.get(selection));
		}
	}

	public void setSeletion(final int position) {
		// position is unpadded. Scrolling to position * itemHeight puts padded row position +
		// offset in the middle slot.
		selection = offset + position;
		// Posted so the scroll runs later on the UI thread, after any pending layout, while
		// selection is updated at once.
		this.post(new Runnable() {
			@Override
			public void run() {
				
				smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	public String getSeletedItem() {
		return items.get(selection);
	}

	public int getSeletedIndex() {
		return selection - offset;
	}

	@Override
	public void fling(int velocityY) {
		// Slows flings to a third of their speed, so fewer rows pass before the snap.
		super.fling(velocityY / 3);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// The gesture detector only needs taps. ACTION_UP starts the stop polling, and the
		// ScrollView still handles dragging and flinging.
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollCheck();
		}
		return super.onTouchEvent(ev);
	}

	public OnWheelViewListener getOnWheelViewListener() {
		return listener;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.listener = onWheelViewListener;
	}

	/**
	 * A class with an empty method, so callers override only onSelected.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}
}
