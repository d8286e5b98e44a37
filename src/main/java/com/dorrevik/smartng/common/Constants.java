/*
 * Names the string keys used for payment parameters: transaction number, CP identifier, channel,
 * ticket and signature.
 */
package com.dorrevik.smartng.common;

/**
 * 聚合支付相关的常量</br>
 */
public interface Constants {
	/**交易号**/
	String SEQ_NUM = "sequnm";
	/**CP应用标识**/
	String CP_ID = "cpid";
	/**通道号**/
	String PROMPT_CHANNEL_ID = "prtchid";
	
	String TICKET="ticket";
	
	//签名参数名
	String SIGN_PARAM_NAME="sign";
}
