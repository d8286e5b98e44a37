/*
 * Enum of genders with ids 0 (UNKNOWN), 1 and 2, all with empty names.
 */
package com.dorrevik.smartng.common.type;

/**
 * 性别类型.
 */
public enum GenderType implements EnumTyper {

	/**
	 * 未知.
	 */
	UNKNOWN(0, ""),
	/**
	 * 男.
	 */
	MALE(1, ""),
	/**
	 * 女.
	 */
	FEMALE(2, "");

	private Integer id;
	private String name;

	private GenderType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns null, not UNKNOWN, for a null id or an unmatched one such as 3, so callers must
	 * handle null.
	 */
	public static GenderType getById(Integer id) {
		if (id != null) {
			for (GenderType tmpId : GenderType.values()) {
				if (tmpId.getId().intValue() == id.intValue()) {
					return tmpId;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public Integer getId() {
		return id;
	}

	/**
	 * The setters overwrite fields on the shared constant, which changes what getById matches for
	 * every caller.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
