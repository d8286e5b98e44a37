/*
 * Enum of six ranks from ORDINARY to DIAMOND, with ids 1 to 6 rising in that order.
 */
package com.dorrevik.smartng.common.type;

/**
 * 用户等级.
 */
public enum RankType implements EnumTyper {
	ORDINARY(1, ""),
	BRONZE(2, ""),
	SILVER(3, ""),
	GOLDEN(4, ""),
	PLATINUM(5, ""),
	DIAMOND(6, "");
	
	
	private Integer id;
	private String name;
	
	private RankType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * A null or unknown id, such as 0 or 7, falls back to ORDINARY instead of returning null.
	 */
	public static RankType getById(Integer id) {
		if (id != null) {
			for (RankType tmpId : RankType.values()) {
				if (tmpId.getId().intValue() == id.intValue()) {
					return tmpId;
				}
			}
			return RankType.ORDINARY;
		} else {
			return RankType.ORDINARY;
		}
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
