/*
 * A mutable holder that the caller fills from the server's reply; every field starts null, or 0
 * for loginCount. Only the account name, the name and the image value can be read back here. The
 * phone, email, address, login count, last login time, IP and permitAlterUerName are set but
 * returned by no getter.
 */
package object.p2pipcam.utils;

/** The account's details as the server reports them. */
public class UserInfo {
	private String accountName, name, phone, email, address, lastLoginTime, iamgeId, ip, permitAlterUerName;
	private int loginCount;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/** The head image's URL, or "0" when there is none. */
	public String getIamgeId() {
		return iamgeId;
	}

	public void setIamgeId(String iamgeId) {
		this.iamgeId = iamgeId;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setPermitAlterUerName(String permitAlterUerName) {
		this.permitAlterUerName = permitAlterUerName;
	}
}
