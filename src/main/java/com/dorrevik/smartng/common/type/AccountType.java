/*
 * Enum of three account kinds with ids 1 to 3, each with an empty name.
 */
package com.dorrevik.smartng.common.type;

/**
 * 账号类型.
 */
public enum AccountType implements EnumTyper {

	/**
	 * 用户名.
	 */
	USERNAME(1, ""),
	/**
	 * 电子邮箱.
	 */
	EMAIL(2, ""),
	/**
	 * 手机号.
	 */
	MOBILE_NUMBER(3, "");

	private Integer id;
	private String name;

	private AccountType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Scans values() comparing int ids; a null id, or one with no match such as 4, returns null.
	 */
	public static AccountType getById(Integer id) {
		if (id != null) {
			for (AccountType tmpId : AccountType.values()) {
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
	 * The setters change the shared enum constant, so a new id is seen everywhere, including by
	 * getById.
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
