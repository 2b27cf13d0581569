/*
 * A plain holder for a camera's DID, name, password and status string that can travel between
 * screens inside a Parcel.
 */
package object.p2pipcam.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A camera whose password failed the weak-password check. */
public class WeakPassWordBean implements Parcelable {
	private String did, name, pwd, statu;

	public WeakPassWordBean() {
	}

	/**
	 * Reads the four strings in the same order that writeToParcel writes them. Changing one order
	 * without the other shifts every field.
	 */
	private WeakPassWordBean(Parcel in) {
		did = in.readString();
		name = in.readString();
		pwd = in.readString();
		statu = in.readString();
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(did);
		dest.writeString(name);
		dest.writeString(pwd);
		dest.writeString(statu);
	}

	/**
	 * Required by the Parcelable contract: Android finds it by this exact field name when it
	 * rebuilds beans from a Parcel.
	 */
	public static final Parcelable.Creator<WeakPassWordBean> CREATOR = new Parcelable.Creator<WeakPassWordBean>() {
		@Override
		public WeakPassWordBean createFromParcel(Parcel in) {
			return new WeakPassWordBean(in);
		}

		@Override
		public WeakPassWordBean[] newArray(int size) {
			return new WeakPassWordBean[size];
		}
	};
}
