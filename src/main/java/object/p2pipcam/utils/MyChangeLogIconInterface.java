/*
 * One callback, changeLog, which takes no arguments and returns nothing.
 */
package object.p2pipcam.utils;

public interface MyChangeLogIconInterface {
	void changeLog();
}
