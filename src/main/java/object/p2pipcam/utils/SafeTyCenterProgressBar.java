/*
 * setProgress with a text builds the label, sets it as the content description and redraws. onDraw
 * paints the bar, then the label centered on top of it.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes the item being tested over its progress.
 */
public class SafeTyCenterProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public SafeTyCenterProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public synchronized void setProgress(int progress, String text) {
		// For example, Password and 40 give the label Password 40%.
		this.text = text + " " + progress + "%";
		setProgress(progress);
		setContentDescription(this.text);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative, so this centers the text vertically: a height of 40, ascent of -13
		// and descent of 3 give a baseline at (40 + 13 - 3) / 2 = 25.
		canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
