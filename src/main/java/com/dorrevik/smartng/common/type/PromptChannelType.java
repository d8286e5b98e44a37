/*
 * Enum of prompt channels with ids that are not in sequence, from 63 to 520, and short names for
 * some of them, looked up by a linear scan of values().
 */
package com.dorrevik.smartng.common.type;

/**
 * 提示渠道.
 */
public enum PromptChannelType implements EnumTyper{
	/**
	 * 迹游.
	 */
	JIYOU(202, ""),
    /**
     * 迹游起点WAP.
     */
    JIYOU_QIDIAN_WAP(518, ""),
    /**
     * 迹游推荐下载.
     */
    JIYOU_TUIJIAN(519, ""),
    /**
     * 迹游起点WEB.
     */
    JIYOU_QIDIAN_WEB(520, ""),
	/**
	 * aibei.
	 */
	AIBEI(400, "aibei"),
	/**
	 * miaobo.
	 */
	MIAOBO(387, "miaobo"),
	/**
	 * tencent.
	 */
	TENCENT(156, "tencent"),
	/**
	 * pp.
	 */
	PP(480, "pp"),
	/**
	 * gfeng.
	 */
	GFENG(63, "gfeng");

	private Integer id;
	private String name;

	private PromptChannelType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}
	/**
	 * A null id or an unmatched one, such as 201, returns null.
	 */
	public static PromptChannelType getById(Integer id) {
		if (id != null) {
			for (PromptChannelType tmpId : PromptChannelType.values()) {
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
