package com.dorrevik.smartng.common.sdk.entry;

import java.io.Serializable;

/**
 * 玩家信息的类.
 * 
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * cp的ID，即开发游戏的公司的ID,登陆返回的ID cpId。
	 */
	private Long cpId;
	
	/**
	 * 游戏ID, 登陆返回值gameseq值（gameID） gameSeq.
	 */
	private Integer gameSeq = 0;

	/**
	 * 密钥secretKey，参考添加游戏流程获取.
	 */
	private String secretKey;
	
	/**
	 * 计费渠道名称 promptChannel.
	 */
	private Integer promptChannel;
	
	/**
	 * 动作类型 action.
	 */
	private String  action;
	
	/**
	 * 描述 description.
	 */
	private String  description;
	
	/**
	 * 平台服务器ID.
	 */
	private Long serverSeq; // 平台服务器ID

	/**
	 * extinfo.
	 */
	private String extinfo;
	
	/**
	 * 用户登录的凭证(ticket).
	 */
	private String ticket;
	
	/**
	 * 用户Id(userid).
	 */
	private Long userid;
	
	/**
	 * 空的构造函数.
	 */
    public AppInfo() {
		super();
	}

	/**
	 * 获取 cp的ID.
	 * 
	 * @return the cpId
	 */
	public Long getCpId() {
		return cpId;
	}

	/**
	 * 设置 cp的ID，登陆返回の内容 cpId.
	 * 
	 * @param cpId
	 *            the cpId to set
	 */
	public void setCpId(Long cpId) {
		this.cpId = cpId;
	}

	/**
	 * 获取 游戏ID，登陆返回の内容 gameseq（即：gameSeq）.
	 * 
	 * @return the gameSeq
	 */
	public Integer getGameSeq() {
		return gameSeq;
	}

	/**
	 * 设置 游戏ID、登陆返回の内容 gameseq（即：gameSeq）.
	 * 
	 * @param gameSeq
	 *            the gameSeq to set
	 */
	public void setGameSeq(Integer gameSeq) {
		this.gameSeq = gameSeq;
	}

	/**
	 * 获取密钥.
	 * 
	 * @return the secretKey
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * 设置 密钥secretKey，参考添加游戏流程获取.
	 * 
	 * @param secretKey
	 *            the secretKey to set
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/**
	 * 获取 计费渠道名称 promptChannel.
	 * @return the promptChannel
	 */
	public Integer getPromptChannel() {
		return promptChannel;
	}

	/**
	 * 设置 计费渠道名称 promptChannel.
	 * @param promptChannel the promptChannel to set
	 */
	public void setPromptChannel(Integer promptChannel) {
		this.promptChannel = promptChannel;
	}

	/**
	 * 获取 动作 action.
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * 设置 动作 action.
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 获取 动作描述 description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置 动作描述 description.
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获取 平台服务器ID.
	 * 
	 * @return the serverSeq
	 */
	public Long getServerSeq() {
		return serverSeq;
	}

	/**
	 * 设置平台服务器ID.
	 * 
	 * @param serverSeq
	 *            the serverSeq to set
	 */
	public void setServerSeq(Long serverSeq) {
		this.serverSeq = serverSeq;
	}

	/**
	 * 获得 extinfo.
	 * 
	 * @return the extinfo
	 */
	public String getExtinfo() {
		return extinfo;
	}

	/**
	 * 设置 extinfo，主要是游戏服务器校验需要用到的信息 extinfo.
	 * 
	 * @param extinfo
	 *            the extinfo to set
	 */

	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}

	/**
	 * 获取ticket.
	 * 
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	/**
	 * 设置ticket.
	 * 
	 * @param ticket
	 *            the ticket to set
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * @return the userid
	 */
	public Long getUserid() {
		return userid;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(Long userid) {
		this.userid = userid;
	}
}
