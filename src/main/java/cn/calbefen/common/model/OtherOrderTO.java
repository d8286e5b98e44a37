/*
 * Data holder for month-card orders. OpenApiService.monthCardParams reads all four fields and
 * sends gameServerId as serverSeq; a null amount or spId is sent as the text null, while a null
 * extInfo is dropped.
 */
package cn.calbefen.common.model;

/**
 * 月卡类产品订单
 */
public class OtherOrderTO {

	private Long gameServerId;
	private String extInfo;
	private Long spId;
	private Integer amount;

	public Long getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(Long gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public Long getSpId() {
		return spId;
	}

	public void setSpId(Long spId) {
		this.spId = spId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
