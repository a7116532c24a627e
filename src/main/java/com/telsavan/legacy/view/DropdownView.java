/*
 * Popup list of saved accounts, with one shared instance per Context. The owner gives it the data
 * with setDataList, sets a click listener and optionally a view that should not close it, then
 * calls show with the anchor. Choosing an item closes the popup before the listener is told the
 * chosen string.
 */
package com.telsavan.legacy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-accounts list shown under an input field. A touch anywhere outside the list and
 * outside the view set by setNotCloseAtView closes it (the activity passes each touch to
 * closeAtPoint).
 */
public class DropdownView {

	public interface OnClickDropdownViewListener {
		void onClick(String item);
	}

	private static DropdownView instance;

	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private List<String> dataList = new ArrayList<>();
	private OnClickDropdownViewListener listener;
	private View notCloseAtView;

	/** One list per activity: a new context gets a new one. */
	public static DropdownView getInstance(Context context) {
		// Compared by reference: a different Context builds a fresh list and popup, and the
		// listener, data and notCloseAtView set on the old instance are not carried over.
		if (instance == null || instance.context != context) {
			instance = new DropdownView(context);
		}
		return instance;
	}

	private DropdownView(Context context) {
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes dataList, which matches the adapter rows because
				// setDataList gives the adapter that same list.
				String item = dataList.get(position);
				closePopWindow();
				if (listener != null) {
					listener.onClick(item);
				}
			}
		});
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A white drawable behind the list, so the popup background matches the list colour.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setListener(OnClickDropdownViewListener listener) {
		this.listener = listener;
	}

	public void setDataList(List<String> list) {
		// Copied, so later changes to the caller's list don't reach the adapter; an empty list
		// gives an empty popup.
		dataList = new ArrayList<>(list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, dataList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position, convertView, parent);
				// Forced to black, since the list background is white whatever the theme's default
				// text colour is.
				textView.setTextColor(Color.BLACK);
				return textView;
			}
		});
	}

	public void setNotCloseAtView(View view) {
		notCloseAtView = view;
	}

	/** Opens the list under the anchor, as wide as it. */
	public void show(View anchor) {
		// The width is read at show time; an anchor that is not yet laid out has width 0.
		popupWindow.setWidth(anchor.getWidth());
		popupWindow.showAsDropDown(anchor);
	}

	public void closeAtPoint(MotionEvent ev) {
		// Only a touch-down counts: moves, ups and any touch while the popup is closed are
		// ignored.
		if (!popupWindow.isShowing() || ev.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		// Touches inside the list or inside notCloseAtView leave it open; a null notCloseAtView
		// counts as never hit.
		if (isAtView(popupWindow.getContentView(), ev) || isAtView(notCloseAtView, ev)) {
			return;
		}
		closePopWindow();
	}

	public void closePopWindow() {
		// Guarded, so closing an already closed popup does nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Hit test in screen coordinates, with the right and bottom edges excluded. For example, a
	 * view at (100, 400) sized 300x50 contains raw (399, 449) but not (400, 449).
	 */
	private boolean isAtView(View view, MotionEvent ev) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + view.getWidth()
				&& y >= location[1] && y < location[1] + view.getHeight();
	}
}
