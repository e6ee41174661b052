/*
 * Immutable value for one permission result: its name, whether it was granted, and whether the
 * rationale should be shown. Two results are equal only when all three fields match, and hashCode
 * mixes the same three fields.
 */
package com.tencent.wegame.photopicker.rxpermission;

public class Permission {

	public final String name;

	public final boolean granted;

	public final boolean shouldShowRationale;

	public Permission(String name, boolean granted, boolean shouldShowRationale) {
		this.name = name;
		this.granted = granted;
		this.shouldShowRationale = shouldShowRationale;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Permission that = (Permission) o;

		if (granted != that.granted) return false;
		if (shouldShowRationale != that.shouldShowRationale) return false;
		// name is dereferenced here and in hashCode, so a null name throws NullPointerException.
		return name.equals(that.name);
	}

	@Override
	public int hashCode() {
		int result = name.hashCode();
		result = 31 * result + (granted ? 1 : 0);
		result = 31 * result + (shouldShowRationale ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Permission{" +
				"name='" + name + '\'' +
				", granted=" + granted +
				", shouldShowRequestPermissionRationale=" + shouldShowRationale +
				'}';
	}
}
