package com.kh.webike.android.data;

public final class Tag {
	private String code;

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(String code) {
		this.code = (code != null ? new String(code) : null);
	}

	@Override
	public final Object clone() {
		Tag target = new Tag();
		target.setCode(code);
		return target;
	}
}
