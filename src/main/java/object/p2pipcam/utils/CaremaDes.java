/*
 * An immutable pair of a label and a Drawable, both fixed at construction. Either may be null,
 * since nothing checks them.
 */
package object.p2pipcam.utils;

import android.graphics.drawable.Drawable;

/** One function of the play screen's grids: its name and its icon. */
public class CaremaDes {
	private final String name;
	private final Drawable bg;

	public CaremaDes(String name, Drawable bg) {
		this.name = name;
		this.bg = bg;
	}

	public String getName() {
		return name;
	}

	public Drawable getBg() {
		return bg;
	}
}
