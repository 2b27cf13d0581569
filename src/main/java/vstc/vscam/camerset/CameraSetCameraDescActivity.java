/*
 * Reuses the name editor and changes only the extra key and the result code.
 */
package vstc.vscam.camerset;

/** Edits a camera's remark, handed over as "name"; saving returns result 2015 with "name". */
public class CameraSetCameraDescActivity extends CameraSetCameraName {

	public CameraSetCameraDescActivity() {
		extra = "name";
		saved = 2015;
	}
}
