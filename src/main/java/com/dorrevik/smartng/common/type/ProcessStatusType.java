/*
 * Enum of processing states ON_PROCESS, SUCCESS and BAD, with ids 0 to 2.
 */
package com.dorrevik.smartng.common.type;

/**
 * 处理状态.
 */
public enum ProcessStatusType implements EnumTyper {

	/**
	 * 进行中.
	 */
	ON_PROCESS(0, ""),
	/**
	 * 成功.
	 */
	SUCCESS(1, ""),
	/**
	 * 失败.
	 */
	BAD(2, ""),;

	private Integer id;
	private String name;

	private ProcessStatusType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * This is an instance method, so it is called on some constant; a null or unmatched id falls
	 * back to ON_PROCESS instead of returning null.
	 */
	public ProcessStatusType getById(Integer id) {
		if (id != null) {
			for (ProcessStatusType tmpId : ProcessStatusType.values()) {
				if (tmpId.getId().intValue() == id.intValue()) {
					return tmpId;
				}
			}
			return ProcessStatusType.ON_PROCESS;
		} else {
			return ProcessStatusType.ON_PROCESS;
		}
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
