/*
 * Enum of payment channels, each with an integer id and a mostly empty display name. It offers
 * lookup by id and a helper that picks the channels whose ids fall between 30 and 39. Ids do not
 * follow declaration order (ALIPAY_MOBILE 14 comes after WANGYI 23), so getById scans all values
 * instead of indexing.
 */
package com.dorrevik.smartng.common.type;

public enum PayChannelType implements EnumTyper {

	/**
	 * web移动渠道.
	 */
	WAP_SZF(1, ""),

	/**
	 * web移动渠道.
	 */
	SZF_YD(2, ""),

	/**
	 * web联通渠道.
	 */
	SZF_LT(3, ""),

	/**
	 * web电信渠道.
	 */
	SZF_DX(4, ""),

	/**
	 * 易宝点卡-神州.
	 */
	YEEPAY_SD(5, ""),
	/**
	 * 易宝点卡-神州行.
	 */
	YEEPAY_SZX(6, ""),
	/**
	 * 易宝点卡-联通.
	 */
	YEEPAY_LT(7, ""),
	/**
	 * 易宝点卡-骏网.
	 */
	YEEPAY_JW(10, ""),
	/**
	 *易宝点卡-征途
	 */
	YEEPAY_ZT(12, ""),
	/**
	 * 易宝点卡-电墅.
	 */
	YEEPAY_DS(16, ""),
	/**
	 * 骏网一卡通网页.
	 */
	JUNWANG(22, ""),
	/**
	 * 网易一卡通.
	 */
	WANGYI(23, ""),

	/**
	 * 支付宝手机支付.
	 */
	ALIPAY_MOBILE(14, "支付宝手机支付"),

	/**
	 * 财付通手机支付.
	 */
	TENPAY_MOBILE(15, "财付通手机支付"),
	
	/**
	 * 支付宝web支付.
	 */
	ALIPAY_WEB(24, ""),
	/**
	 * 盛大卡互联互通.
	 */
	SZF_WEB_WY(17,""),
	SZF_WEB_SZX(18,""),
	SZF_WEB_LT(19,""),
	SZF_WEB_DS(20,""),
	SZF_WEB_YL(21,""),
	
	/**
	 * 台湾payease-CHTOTP.
	 */
	TW_CHTOTP(30, ""),
	/**
	 * 台湾payease-HINET.
	 */
	TW_HINET(31, ""),
	
	/**
	 * 台湾payease-839OTP.
	 */
	TW_839OTP(32, ""),
	
	/**
	 * 台湾payease-TTM.
	 */
	TW_TTM(33, ""),
	
	/**
	 * 台湾payease-FET.
	 */
	TW_FET(34, ""),
	
	/**
	 * 台湾payease-VIBO.
	 */
	TW_VIBO(35, ""),
	
	/**
	 * 台湾payease-APT.
	 */
	TW_APT(36, ""),
	
	/**
	 * 台湾payease-I-MONEY.
	 */
	TW_IMONEY(37, "I-MONEY");
	
	

	private Integer id;
	private String name;

	private PayChannelType(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * A null id or an unmatched one, such as 8, returns null.
	 */
	public static PayChannelType getById(Integer id) {
		if (id != null) {
			for (PayChannelType tmpId : PayChannelType.values()) {
				if (tmpId.getId().intValue() == id.intValue()) {
					return tmpId;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Copies constants with ids from 30 up to but not including 40 into a 10-slot array, in
	 * declaration order, then trims it; TW_CHTOTP through TW_IMONEY (ids 30 to 37) give eight
	 * entries, and the array holds at most ten.
	 */
	public static PayChannelType[] getTWPayChannel(){
		PayChannelType[] arr = new PayChannelType[10];
		int i=0;
		for (PayChannelType tmp: PayChannelType.values()){
			if (tmp.getId()>=30&&tmp.getId()<40){
				arr[i]=tmp;
				i++;
			}
		}
		return java.util.Arrays.copyOf(arr, i);
	}
	
	public static void main(String[] args) {
		// Prints the name from its last underscore onward: in "TW_CHTOTP" the underscore is at
		// index 2, so "_CHTOTP" is printed.
		System.out.println(TW_CHTOTP.toString().substring(TW_CHTOTP.toString().lastIndexOf("_")));
	}

}
