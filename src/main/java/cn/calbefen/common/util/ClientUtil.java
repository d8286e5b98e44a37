/*
 * Builds the client's server endpoint URLs and holds the session configuration that requests draw
 * on. A static initializer picks a set of domains from Constants.getEnvironmentType() and may
 * replace them with the calbefen.server system property. The public URL constants below are then
 * built from those domains once, when the class loads. The other state is static and shared: the
 * XML parameter string, the login ticket and one JoyOpParams map. setConfigMap, setCongifXML and
 * setTicket keep the ticket in step across all three, and logout clears them when the server reply
 * succeeds.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.calbefen.Constants;
import cn.calbefen.GameConfig;
import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.service.OpenApiService;

/**
 * 接口地址管理 拼接客户端接口的请求地址
 */
public class ClientUtil {
	/**
	 * XML parameter string. getElementValue reads it before falling back to configMap, and the
	 * ticket setters rewrite its ticket element.
	 */
	private static String configXML;

	/**
	 * Current login ticket, null until set. getTicket turns null into an empty string, and isLogin
	 * treats any ticket of 20 characters or fewer as logged out.
	 */
	private static String ticket;

	/**
	 * The static block below fills in these domains and must stay above the URL constants. Static
	 * initializers run in textual order, so constants declared before the block would be built
	 * while these fields are still null.
	 */
	private static String SERVICE_DOMAIN;
	private static String PAY_DOMAIN;
	private static String POLICE_DOMAIN;
	private static String CDN_DOMAIN;
	private static String STAT_DOMAIN;
	private static String CHANNEL_DOMAIN;

	static {
		// Each case assigns only some domains. Case 1 leaves CHANNEL_DOMAIN unset, case 2 leaves
		// POLICE_DOMAIN unset, and any other value leaves all six unset, so those fields stay
		// null.
		int evn = Constants.getEnvironmentType();
		switch (evn) {
		case 0:
			SERVICE_DOMAIN = "http://203.0.113.10:7001";
			PAY_DOMAIN = "http://203.0.113.10:7031";
			POLICE_DOMAIN = "http://203.0.113.10:8989/police/proliylet";
			CDN_DOMAIN = "http://cdn.example";
			STAT_DOMAIN = "http://stats.example:10060/";
			CHANNEL_DOMAIN = "http://192.168.4.243:8080/";
			break;
		case 1:
			SERVICE_DOMAIN = "http://login.example:7001";
			PAY_DOMAIN = "http://pay.example:7031";
			POLICE_DOMAIN = "http://proxy.example:8989/police/proliylet";
			CDN_DOMAIN = "http://cdn.example";
			STAT_DOMAIN = "http://stats.example:10060/";
			break;
		case 2:
			SERVICE_DOMAIN = "http://login.example:7001";
			PAY_DOMAIN = "http://pay.example:7031";
			CDN_DOMAIN = "http://cdn-global.example";
			STAT_DOMAIN = "http://stats-global.example:10060/";
			CHANNEL_DOMAIN = "http://channel-stats.example/";
			break;
		default:
			break;
		}
		// 设置 calbefen.server（如 http://127.0.0.1:8080）时，所有服务地址指向本机的替身服务器
		String localServer = System.getProperty("calbefen.server");
		if (localServer != null) {
			SERVICE_DOMAIN = localServer;
			PAY_DOMAIN = localServer;
			POLICE_DOMAIN = localServer + "/police/proliylet";
			STAT_DOMAIN = localServer + "/";
			CHANNEL_DOMAIN = localServer + "/";
		}
	}

	/** POLICE 地址 **/
	public static final String POLICE = POLICE_DOMAIN;

	/** 登录服务地址 **/
	public static final String SERVICE_URL = SERVICE_DOMAIN + "/smartngcore/service/";

	/** 包含公共服务 check repair 的地址 **/
	public static final String COMMON_URL = SERVICE_DOMAIN + "/smartngcore/common/";

	/** 支付接口地址 **/
	public static final String PAY_ORDER_URL = PAY_DOMAIN + "/yunpay/service/";

	/** 统计接口地址 **/
	private static final String STAT_URL = STAT_DOMAIN;

	/** CDN 资源地址 **/
	public static final String RES_CDN_URL = CDN_DOMAIN + "/game/yyysdk/";

	/** 游戏第三方用户登录地址 **/
	public static final String THRID_USER_LOGIN_URL = SERVICE_URL + "thirduser/newlogin.html";

	/** FACEBOOK 登录 **/
	public static final String FACEBOOK_LOGIN = SERVICE_URL + "thirduser/fblogin.html";

	/** 登出 **/
	public static final String LOGOUT_URL = SERVICE_URL + "logout.html";

	/** 登录地址 **/
	public static final String LOGIN_INTERFACR_URL = SERVICE_URL + "login.html";

	/** 注册 **/
	public static final String REGISTER_URL = SERVICE_URL + "register.html";

	/** 平台 key 地址 **/
	public static final String CLIENT_KEY_URL = SERVICE_URL + "platformkey.html";

	/** 拉取游戏服务器列表 **/
	public static final String GAME_SERVERS = SERVICE_URL + "getservers.html";

	/** 玩家上报登录的服务器信息接口地址 **/
	public static final String LOGIN_GAME_SERVER = SERVICE_URL + "loginserver.html";

	/** 玩家上报登出的服务器信息接口地址 **/
	public static final String LOGOUT_GAME_SERVER = SERVICE_URL + "logoutserver.html";

	/** 检测用户是否在线接口地址 **/
	public static final String CHECK_ONLINE_USER = SERVICE_URL + "checkonlineuser.html";

	/** 游戏心跳地址 **/
	public static final String HEART_BEAT_URL = SERVICE_URL + "heartbeat.html";

	/** 生成订单支付接口地址 **/
	public static final String CREATE_PAY_ORDER_URL = PAY_ORDER_URL + "order/create.html";

	/** 生成月卡类产品接口地址 **/
	public static final String CREATE_PAY_MONTHCARD_ORDER_URL = PAY_ORDER_URL + "order/japanservice.html";

	/** 删除月卡类产品订单接口地址 **/
	public static final String DEL_PAY_MONTHCARD_ORDER_URL = PAY_ORDER_URL + "order/deletejapanservice.html";

	/** 生成充值记录地址 **/
	public static final String CREATE_CHARGE_LOG_URL = PAY_ORDER_URL + "order/createchargelog.html";

	/** 获取sdk dex、so地址 **/
	public static final String GET_SDK_LIBRARYS = SERVICE_URL + "sdklibrarys.html";

	/** 获取sdk game resource source 地址 **/
	public static final String GET_SDK_RESOURCES = SERVICE_URL + "sdkresources.html";

	/** 获取sdk game resource id 地址 **/
	public static final String GET_SDK_RESOURCE_BY_ID = SERVICE_URL + "sdkresourcebyid.html";

	/** sdk 维护 **/
	public static final String CHECK_REPAIR_URL = COMMON_URL + "checkrepair.html";

	/** 支付宝支付地址 **/
	public static final String PAY_ALIPAY_URL = PAY_ORDER_URL + "alipay/dopay.html";

	/** 支付宝插件支付地址 **/
	public static final String ALIPAY_PLUGIN_URL = PAY_ORDER_URL + "alipay/paywithplugin.html";

	/** 财付通支付地址 **/
	public static final String PAY_TENPAY_URL = PAY_ORDER_URL + "tenpay/dopay.html";

	/** 神州付支付地址 **/
	public static final String PAY_SHENZHOUFU_URL = PAY_ORDER_URL + "szf/dopay.html";

	/** Google 验证成功后，本地更新订单信息 **/
	public static final String GOOGLE_CONFIRM_URL = PAY_ORDER_URL + "order/billingupdateandverify.html";

	/** 消息统计 put 地址 **/
	public static final String MESSAGE_CENTER_QUEUE_URL = STAT_URL + "?action=put";

	/** 提示信息地址 **/
	public static final String CHECK_PROMPT_CHANNEL_STATUS_URL = SERVICE_URL + "promptchannel.html";

	/** 下载渠道统计地址 **/
	public static final String CHECK_DOWNLOAD_CHEANNEL_URL = CHANNEL_DOMAIN + "accessstatistic/statistic/checkdownload.html";

	/** 360 登录 **/
	public static final String QIHOO_LOGIN_URL = SERVICE_URL + "thirduser/qihoologin.html";
	
	/**豌豆荚登陆地址**/
	public static final String WANDOUJIA_LOGIN_URL = SERVICE_URL + "thirduser/wandoujialogin.html";
	
	
	/**多酷登陆地址**/
	public static final String DUOKU_LOGIN_URL = SERVICE_URL + "thirduser/login_baidu_duoku.html";
	
	/**多酷支付的创建订单地址**/
	public static final String DUOKU_CREATE_ORDER_URL = PAY_ORDER_URL + "duoku/createorder.html";
	
	/** UC **/
	public static final String UC_LOGIN_URL = SERVICE_URL + "thirduser/uclogin.html";

	/** OPPO 登录接口地址 **/
	public static final String OPPO_LOGIN_URL = SERVICE_URL + "thirduser/oppologin.html";

	/** 百纳登录接口地址 **/
	public static final String BAINA_LOGIN_URL = SERVICE_URL + "thirduser/bainalogin.html";

	/** Tstore支付订单确认地址 **/
	public static final String TSTORE_ORDER_CONFIRM_URL = PAY_ORDER_URL + "tstore/confirm.html";

	/** 市集支付**/
	public static final String TW_SJ_PAY_URL = PAY_ORDER_URL + "imoney/dopay.html";
	
	/**市集点卡支付订单创建接口*/
	public static final String TW_SJ_CASH_PAY_URL = PAY_ORDER_URL + "order/create_funmobi.html";

	/** 联想接口地址 **/
	public static final String LANOVO_LOGIN_URL = SERVICE_URL + "thirduser/lenovologin.html";

	/** 小米登录接口地址 **/
	public static final String XIAOMI_LOGIN_URL = SERVICE_URL + "thirduser/xiaomilogin.html";

	/** 安智登录接口 **/
	public static final String ANZHI_LOGIN_URL = SERVICE_URL + "thirduser/anzhicheckuser.html";

	/** play168 支付确认 **/
	public static final String PALY168_CONFIRM_URL = PAY_DOMAIN + "/yunpay/service/play168/dopay.html";

	/**
	 * Shared parameter map filled by setConfigMap, setCongifXML and setTicket. It is final, so
	 * logout empties it rather than replacing it, and callers holding the result of getConfigMap
	 * see later changes.
	 */
	private static final JoyOpParams configMap = new JoyOpParams();

	/**
	 * xml形式的参数列表
	 * 
	 * @return
	 */
	public static String getConfigXML() {
		return configXML;
	}

	/**
	 * 得到提供的参数值
	 * 
	 * @param element
	 * @return
	 */
	@Deprecated
	public static String getElementValue(String element) {
		// The XML value takes precedence, and an empty or missing element falls back to configMap.
		// A key absent from the XML but added earlier through setConfigMap is therefore still
		// found.
		String value = AppInfoUtil.getXmlValue(configXML, element);
		if (TextUtils.isEmpty(value)) {
			value = configMap.getValue(element);
		}
		return value;
	}

	public static void setConfigMap(JoyOpParams paramsMap) {
		// The caller's entries are copied first, and the fixed cpId, gameSeq, secretKey and
		// description values are added after them.
		for (String key : paramsMap.getKeys()) {
			configMap.add(key, paramsMap.getValue(key));
		}
		// 开发者唯一标识
		configMap.add("cpId", String.valueOf(GameConfig.CP_ID_VALUE));
		// 开发者分配给游戏唯一标识
		configMap.add("gameSeq", String.valueOf(GameConfig.GAME_SEQNUM));
		// 用于生成交易的签名串
		configMap.add("secretKey", "YOUR_SECRET_KEY");
		// 充值名称
		configMap.add("description", "100M币");
		// promptChannel comes from the PROMPT_CHANNEL property only when the caller's map did not
		// supply a non-empty value.
		if (TextUtils.isEmpty(configMap.getValue("promptChannel"))) {
			// 提示渠道
			configMap.add("promptChannel", PropUtil.getStringValue("PROMPT_CHANNEL"));
		}
		// The ticket syncs in one direction or the other. A non-empty stored ticket is pushed into
		// the map; otherwise the map's ticket, possibly null, becomes the stored one.
		if (!TextUtils.isEmpty(ticket)) {
			// 游戏传ticket过来的情况
			configMap.add("ticket", ticket);
		} else {
			// SDK自己保存了ticket的情况
			ticket = configMap.getValue("ticket");
		}
	}

	/**
	 * 根据提供的xml 生成环境中的参数列表集合
	 * 
	 * @param configXML
	 */
	public static void setCongifXML(String configXML) {
		// Must be assigned before the getElementValue calls below, since each of them reads this
		// XML first.
		ClientUtil.configXML = configXML;
		String secretkey = getElementValue("secretKey");
		String cpId = getElementValue("cpId");
		String promptChannel = getElementValue("promptChannel");
		String gameSeq = getElementValue("gameSeq");
		String action = getElementValue("action");
		String serverSeq = getElementValue("serverSeq");
		String extinfo = getElementValue("extinfo");
		String description = getElementValue("description");
		// Like the other reads, this falls back to configMap when the XML has no ticket, so a
		// ticket added there by setConfigMap or setTicket is also picked up here.
		String ticket = getElementValue("ticket");
		// 游戏开发者指定使用SDK作为支付，或在游戏中开启悬浮窗进行支付
		String isUseSDK = getElementValue("useSDK");
		// A ticket found above is written back into the XML and becomes the stored ticket.
		// Otherwise the stored ticket, possibly null or empty, is written into both the XML and
		// the map, so all three agree either way.
		if (!TextUtils.isEmpty(ticket)) {
			// 游戏传ticket过来的情况
			ClientUtil.configXML = AppInfoUtil.setXmlValue(getConfigXML(), "ticket", ticket);
			configMap.add("ticket", ticket);
			ClientUtil.ticket = ticket;
		} else {
			// SDK自己保存了ticket的情况
			ClientUtil.configXML = AppInfoUtil.setXmlValue(getConfigXML(), "ticket", ClientUtil.ticket);
			configMap.add("ticket", ClientUtil.ticket);
		}
		// Each value read above is put back into the map, so values that came only from the XML
		// become visible through getConfigMap.
		configMap.add("serverSeq", serverSeq);
		configMap.add("useSDK", isUseSDK);
		configMap.add("extinfo", extinfo);
		configMap.add("description", description);
		configMap.add("action", action);
		configMap.add("secretKey", secretkey);
		configMap.add("cpId", cpId);
		configMap.add("promptChannel", promptChannel);
		configMap.add("gameSeq", gameSeq);

	}

	public static String getTicket() {
		// Returns an empty string instead of null, so callers can build request parameters without
		// a null check.
		return ticket == null ? "" : ticket;
	}

	public static void setTicket(String ticket) {
		// Clearing sets the field to an empty string and drops the map entry. Only the non-empty
		// branch rewrites configXML.
		if (TextUtils.isEmpty(ticket)) {
			ClientUtil.ticket = "";
			configMap.remove("ticket");
		} else {
			ClientUtil.ticket = ticket;
			configMap.add("ticket", ticket);
			configXML = AppInfoUtil.setXmlValue(getConfigXML(), "ticket", ticket);
		}
	}

	public static JoyOpParams getConfigMap() {
		return configMap;
	}

	public static boolean isLogin() {
		// A 21-character ticket counts as logged in; a 20-character ticket, an empty string or
		// null does not.
		return ticket != null && ticket.length() > 20;
	}

	@Deprecated
	public static void logout(final Context mContext, final Intent intent) {
		// State is reset only in onSuccess. On failure the ticket, XML and map keep their values,
		// so isLogin still reports the same result as before the call.
		OpenApiService.getInstance(mContext).logout(new JoyCallbackHandler() {

			@Override
			public void onSuccess(String rspContent, int statusCode) {
				// After this null assignment, getTicket returns an empty string and isLogin
				// returns false, because it checks for null before reading the length.
				ClientUtil.ticket = null;
				ClientUtil.configXML = null;
				ClientUtil.configMap.clear();
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
			}
		});
	}
}
