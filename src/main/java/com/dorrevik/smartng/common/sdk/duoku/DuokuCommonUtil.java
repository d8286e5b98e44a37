/*
 * Helpers for working with the Duoku platform. A static block first fills a table from channel ids
 * to card types, then loads per-game keys from a classpath properties file into the shared prop.
 * getGameData, verifyParams and encodePassword4Duoku all read prop. Together they add client and
 * game ids to outgoing parameters, check the signature on incoming ones, encrypt passwords with a
 * time-salted RC4-style stream, and turn Duoku error code strings into ErrorCodeTO values.
 */
package com.dorrevik.smartng.common.sdk.duoku;

import com.dorrevik.smartng.common.ErrorCode;
import com.dorrevik.smartng.common.to.ErrorCodeTO;
import com.dorrevik.smartng.common.type.PayChannelType;
import com.dorrevik.smartng.common.util.MessageDigestUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.type.TypeReference;

public class DuokuCommonUtil {
	public static final String CHARSET = "UTF-8";
	/**
	 * Filled once by the static block; load errors are only printed, so a lookup whose key never
	 * loaded returns null.
	 */
	public static final Properties prop = new Properties();
	/**
	 * The anonymous subclass keeps Map<String, String> visible at runtime, which Jackson needs to
	 * read JSON objects into string maps.
	 */
	public static final TypeReference<Map<String, String>> mapTypeReference = new TypeReference<Map<String, String>>() {
	};
	/**
	 * Keys are PayChannelType ids as strings and values are Duoku card type codes; for example
	 * SZF_YD has id 2 and maps to "1", and ALIPAY_MOBILE has id 14 and maps to "101".
	 */
	private final static Map<String, String> cardTypeMap = new HashMap<String, String>();
	
	public static final String LOGIN_URL = "https://api.m.duoku.com/openapi/client/login";
	public static final String REGISTER_URL = "https://api.m.duoku.com/openapi/client/register";
	public static final String ALIPAY_URL ="https://api.m.duoku.com/openapi/alisdk/gensign";

	public static final String CARD_RECHARGE_URL = "https://api.m.duoku.com/openapi/client/duokoo_card_recharge";

	

	static {
		cardTypeMap.put(String.valueOf(PayChannelType.SZF_YD.getId()), String.valueOf(1));// 移动
		cardTypeMap.put(String.valueOf(PayChannelType.SZF_LT.getId()), String.valueOf(2));// 联通
		cardTypeMap.put(String.valueOf(PayChannelType.SZF_DX.getId()), String.valueOf(3));// 電信
		cardTypeMap.put(String.valueOf(PayChannelType.JUNWANG.getId()), String.valueOf(4));// 骏网一卡通
		cardTypeMap.put(String.valueOf(PayChannelType.WANGYI.getId()), String.valueOf(6));// 网易通行证
		cardTypeMap.put(String.valueOf(PayChannelType.ALIPAY_MOBILE.getId()), String.valueOf(101));// 支付宝

		// 从类路径读取多酷的配置
		InputStream fis = new DuokuCommonUtil().getClass().getClassLoader()
				.getResourceAsStream("yunyoyo_keys.properties");
		// IOExceptions are printed, not rethrown, so class setup goes on with whatever prop holds,
		// and the finally block closes the stream either way.
		try {
			prop.load(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the shared static map itself, so any change a caller makes is seen by every later
	 * caller.
	 */
	public static Map<String, String> getCardTypeMap() {
		return cardTypeMap;
	}

	/**
	 * 读取多酷AppId和ClientId
	 * 
	 * @param params
	 * @param gameId
	 */
	public static void getGameData(Map<String, String> params, Long gameId) {
		// Each key is a prefix plus the game id, so gameId 7 reads "duoku.appid.gameid7"; a
		// missing entry yields null, and that null is put as the value.
		String duokuGameId = prop.getProperty("duoku.appid.gameid" + gameId);
		String clientId = prop.getProperty("duoku.clientid.gameid" + gameId);
		params.put("client_id", clientId);
		params.put("game_id", duokuGameId);
	}

	/**
	 * 验证多酷传递过来的参数是否有效
	 * 
	 * @param jsonMap
	 * @param gameId
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyParams(Map<String, String> jsonMap, Long gameId) throws Exception {
		// client_secret is removed from the caller's map before signing, so the map is changed
		// even when the check fails, and only the other entries are signed.
		String client_secret = jsonMap.get("client_secret");
		// 移除client_secret
		jsonMap.remove("client_secret");
		String sessionSecret = prop.getProperty("duoku.sessionsecret.gameid" + gameId);
		StringBuilder sendData = new StringBuilder();
		Set<String> keys = jsonMap.keySet();
		// Values are joined with no separators, in the map's own key iteration order, so the
		// sender must have signed them in that same order.
		for (String key : keys) {
			sendData.append(jsonMap.get(key));
		}
		sendData.append(sessionSecret);
		// The hash is lower-cased, so the received client_secret must also be lower case to match.
		String sign = MessageDigestUtil.getMD5(sendData.toString()).toLowerCase();

		if (client_secret == null) {
			return false;
		}
		// MessageDigest.isEqual checks the whole byte arrays rather than stopping at the first
		// byte that differs.
		return MessageDigest.isEqual(sign.getBytes(CHARSET), client_secret.getBytes(CHARSET));
	}

	/**
	 * 多酷密码加密字符串
	 * 
	 * @param password
	 * @return 加密后的密码
	 * @throws UnsupportedEncodingException
	 */
	public static String encodePassword4Duoku(String password) throws UnsupportedEncodingException {
		Date date = new Date();
		int ckey_length = 4;
		// key is split at character 16 and each half is hashed again, so key must be at least 16
		// characters long or substring throws.
		String key = MessageDigestUtil.getMD5(prop.getProperty(""));
		String keya = MessageDigestUtil.getMD5(key.substring(0, 16));
		String keyb = MessageDigestUtil.getMD5(key.substring(16));
		String keyc = MessageDigestUtil.getMD5(String.valueOf(date.getTime()));
		// keyc is the last 4 characters of a hash of the current time in milliseconds, so the same
		// password encodes differently on each call; keyc is also put in front of the output.
		keyc = keyc.substring(keyc.length() - ckey_length);
		String cryptkey = keya + MessageDigestUtil.getMD5(keya + keyc);
		int key_length = cryptkey.length();
		// The plaintext is the first 16 characters of a hash of password plus keyb, followed by
		// the password itself.
		String data = String.format("", 0) + MessageDigestUtil.getMD5(password + keyb).substring(0, 16) + password;
		int string_length = data.length();
		StringBuilder result = new StringBuilder();

		List<Integer> box = new ArrayList<Integer>();
		int i;
		for (i = 0; i <= 255; i++) {
			box.add(i, i);
		}

		List<Integer> rndkey = new ArrayList<Integer>();
		// rndkey repeats cryptkey's character codes in a cycle to fill 256 slots.
		for (i = 0; i <= 255; i++) {
			char c = cryptkey.charAt(i % key_length);
			rndkey.add(i, (int) c);
		}

		int j = 0;
		// Each slot i is swapped with slot j, where j adds up box and rndkey values modulo 256,
		// which gives a key-dependent order of 0 to 255.
		for (i = 0; i <= 255; i++) {
			int sum = j + box.get(i);
			j = (sum + rndkey.get(i)) % 256;
			int tmp = box.get(i);
			box.set(i, box.get(j));
			box.set(j, tmp);
		}

		int a = 0;
		j = 0;
		// Indices a and j walk through the box and swap entries, and each data character is XORed
		// with the box value at (box[a]+box[j]) mod 256; for example 200 and 100 give index 44.
		for (i = 0; i < string_length; i++) {
			a = (a + 1) % 256;
			j = (j + box.get(a)) % 256;
			int tmp = box.get(a);
			box.set(a, box.get(j));
			box.set(j, tmp);
			int k = box.get((box.get(a) + box.get(j)) % 256);
			result.append((char) (data.charAt(i) ^ k));
		}
		// The result is keyc followed by the DuokuBase64 text of the XORed characters, with every
		// "-" removed.
		return keyc + DuokuBase64.encode(result.toString()).replace("-", "");
	}

	/**
	 * 错误码提示
	 * 
	 * @param errorcode
	 * @return
	 */
	public static ErrorCodeTO getErrorCode(String errorcode) {
		ErrorCodeTO error;
		// Null or blank input goes straight to UNKOWN_ERROR; non-blank text that is not an integer
		// makes Integer.valueOf throw NumberFormatException.
		if (StringUtils.isNotBlank(errorcode)) {
			int code = Integer.valueOf(errorcode);
			switch (code) {
			case 12:    //密码错误
				error = ErrorCode.DUOKU_PASSWORD_ERROR;
				break;
			case 13:    //多酷错误：不存在的账号
				error = ErrorCode.DUOKU_NOT_EXIT_ACCOUNT_ERROR;
				break;	
			case 106:    //账号已经存在
				error = ErrorCode.DUOKU_ACCOUNT_EXIT_ERROR;
				break;
			case 102:    //access_token 过期或者错误
				error = ErrorCode.DUOKU_ACCESSTOKEN_EXPIREDE_ERROR;
				break;
			case 105:    //余额不足
				error = ErrorCode.DUOKU_INSUFFICIENT_BALANCE_ERROR;
				break;
			case 108:    //输入的密码错误
				error = ErrorCode.DUOKU_PASSWORD_INPUT_ERROR;
				break;
			case 107:    //账号错误
				error = ErrorCode.DUOKU_ACCOUNT_ERROR;
				break;
			// Any code not listed, such as "101", also maps to UNKOWN_ERROR.
			default:
				error = ErrorCode.UNKOWN_ERROR;
			}
		} else {
			error = ErrorCode.UNKOWN_ERROR;
		}
		return error;
	}

}
