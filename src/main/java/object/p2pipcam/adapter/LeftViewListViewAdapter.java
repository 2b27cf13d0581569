/*
 * Each string of the left_menu_items array resource becomes one row, in array order, laid out by
 * the platform's one-line simple_list_item_1 layout.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import vstc.BJVIAN.client.R;

/**
 * The side menu's rows, in the order MenuFragment opens them: device control, camera list, local
 * pictures and videos, safety center, settings.
 */
public class LeftViewListViewAdapter extends ArrayAdapter<String> {

	public LeftViewListViewAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.left_menu_items));
	}
}
