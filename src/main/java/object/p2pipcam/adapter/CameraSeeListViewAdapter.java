/*
 * Binds the camera maps handed over by the play screen to centered text cells and sends a tap back
 * to that screen with the tapped position. The list is kept by reference, not copied, so a tapped
 * position is a position in the caller's own list.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import vstc.BJVIAN.client.CameraPlayActivity;

/**
 * The play screen's grid of the other cameras; a tap switches the live view to that camera.
 */
public class CameraSeeListViewAdapter extends BaseAdapter {
	private final Context context;
	private final int cellHeight;
	private final ArrayList<Map<String, Object>> items;
	private final CameraPlayActivity playActivity;

	public CameraSeeListViewAdapter(Context context, int width, int height, boolean isZh,
			ArrayList<Map<String, Object>> items, CameraPlayActivity playActivity) {
		this.context = context;
		// Three rows fill the given height, by integer division: a height of 900 gives 300-pixel
		// cells, and 1000 gives 333.
		this.cellHeight = height / 3;
		this.items = items;
		this.playActivity = playActivity;
	}

	public Map<String, Object> getItemContent(int position) {
		// Unlike getItem, an out-of-range position gives null instead of an
		// IndexOutOfBoundsException.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell is cast back to a TextView, so the list must hold only cells made here.
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		cell.setGravity(Gravity.CENTER);
		Map<String, Object> item = items.get(position);
		// A missing key prints as the text null, because string concatenation turns a null value
		// into that text.
		cell.setText(item.get("camera_name") + "\n" + item.get("cameraid"));
		// The listener is set again on every bind, so a recycled cell opens the camera at its
		// current position, not the one it showed before.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playActivity.goPlayActivity(position, 0);
			}
		});
		return cell;
	}
}
