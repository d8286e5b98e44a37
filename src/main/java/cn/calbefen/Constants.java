/*
 * Gathers the string keys and fixed settings the SDK shares: request parameter names, method-type
 * names, action names that choose which view to open, resource file names, and two build-time
 * switches read through static getters. CalbefenActivity uses several of them. It reads the ticket
 * key from returned extras, and the login action decides whether background services start. It
 * also looks up the startup activity and method names by reflection inside a loaded dex.
 */
package cn.calbefen;

/**
 * Holds only static members, so it is never instantiated for its values. Each public String
 * constant here is a compile-time constant, which Java copies into the classes that read it. A
 * changed value therefore needs those classes recompiled as well.
 */
public class Constants {

	/** SDK版本号 */
	public static final String SDK_VERSION = "2.0.0";

	/** 加密符号参数名(入参) */
	public static final String SIGN_PARAM_NAME = "sign";

	/** CP编号参数名(入参) */
	public static final String CP_ID = "cpid";

	/** 提示渠道参数名(入参) */
	public static final String PROMPT_CHANNEL_ID = "prtchid";

	/** 序列号参数名(入参) */
	public static final String SEQ_NUM = "sequnm";

	/** 标准启动activity名称 */
	public static final String START_ACTIVITY = "cn.calbefen.activity.StartupActivity";

	/** SDK中初始化方法名称（此方法不是activity生命周期中的init方法） */
	public static final String CALBEFEN_SDK_METHOD_NAME = "createView";

	/** 中间件中classes.dex名称 */
	public static final String CALBEFEN_CLASSES_DEX = "classes.dex";

	/** 库更新方法类型 */
	public static final String METHOD_TYPE_LIBRARY = "library";

	/** 资源更新方法类型 */
	public static final String METHOD_TYPE_RESOURCE = "resource";
	
	/** sdk心跳方法 */
	public static final String METHOD_TYPE_HEART_BEAT = "heartBeat";

	/** 登录方法类型 */
	public static final String METHOD_TYPE_LOGIN = "login";

	/** 第三方登录方法类型 */
	public static final String METHOD_TYPE_OTHER_LOGIN = "otherlogin";

	/** 注册方法类型 */
	public static final String METHOD_TYPE_REGISTER = "register";

	/** 注销方法类型 */
	public static final String METHOD_TYPE_LOGOUT = "logout";

	/** 支付方法类型 */
	public static final String METHOD_TYPE_PAY = "pay";

	/** 游客注册方法类型 */
	public static final String METHOD_TYPE_GUESSREGISTER = "guessregister";
	
	/** 游戏日志上报 */
	public static final String METHOD_TYPE_CHARG_LOG = "charglog";
	
	/** 调用第三方平台创建订单号 */
	public static final String METHOD_TYPE_CREARE_OTHER_ORDER = "createotherorder";

	/** ticket key */
	public static final String TICKET = "ticket";
	
	/**
	 * 用户中心界面
	 */
	public static final String ACTION_USER_CENTER_VIEW = "action_user_center_view";

	/**
	 * 支付界面
	 */
	public static final String ACTION_PAY_VIEW = "action_pay_view";
	
	/**
	 * MyMXJ Login
	 */
	public static final String ACTION_MXJLOGIN_VIEW = "";

	/**
	 * Asobimo 支付方式选择界面
	 */
	public static final String ACTION_ASOBIMO_SHOW_PAY_VIEW = "action_asobimo_show_pay_view";

	/**
	 * 中间件登录界面
	 */
	public static final String ACTION_LOGIN_VIEW = "action_login_view";
	
	/**
	 * 中间件新登录界面
	 */
	public static final String ACTION_NEWLOGIN_VIEW = "action_newlogin_view";
	
	/**
	 * Asobimo 登录页面
	 */
	public static final String ACTION_ASOBIOLOGIN_VIEW = "action_asobiologin_view";

	/**
	 * 支付方式选择界面
	 */
	public static final String ACTION_SHOW_PAY_VIEW = "action_show_pay_view";
	
	/**
	 * TW 支付方式选择界面
	 */
	public static final String ACTION_TW_SHOW_PAY_VIEW = "action_tw_show_view";
	
	/**
	 * 第三方支付方式选择界面
	 */
	public static final String ACTION_THIRD_SHOW_PAY_VIEW = "action_third_show_view";

	/**
	 * 切换账号界面
	 */
	public static final String ACTION_SWITCH_ACCOUNT_VIEW = "action_switch_account_view";

	/**
	 * 登出界面
	 */
	public static final String ACTION_LOGOUT_VIEW = "action_logout_view";
	
	/**
	 * 游戏中心界面
	 */
	public static final String ACTION_GAME_CENTER_VIEW = "action_game_center_view";
	
	/**
	 * 积分墙界面
	 */
	public static final String ACTION_SCORE_WALL_VIEW = "action_score_wall_view";

	/**
	 * BBS界面
	 */
	public static final String ACTION_BBS_VIEW = "action_bbs_view";
	
	/**
	 * Feedback界面
	 */
	public static final String ACTION_FEEDBACK_VIEW = "action_feedback_view";

	/**
	 * Community界面
	 */
	public static final String ACTION_COMMUNITY_VIEW = "action_community_view";

	/**
	 * Facebook分享
	 */
	public static final String ACTION_SHOW_FB_SHARE = "action_show_fb_share";
	
	/**
	 * 初始化Integrative SDK
	 */
	public static final String ACTION_INIT_SDK = "action_init_sdk";


	/**
	 * SDK库 resource文件
	 */
	public static final String CALBEFEN_RESOURCE = "";

	/**
	 * SDK库默认初始化数据文件
	 */
	public static final String CALBEFEN_INIT_DB_DATA = "initdata.json";

	/**
	 * SDK库名
	 */
	public static final String CALBEFEN_SDKNAME = "";

	/**
	 * SDK库中libname.so 的名字
	 */
	public static final String CALBEFEN_LIBRARYNAME = "";

	/**
	 * supplier
	 */
	public static final String DEFAULT_SPNO = "886";
	
	/** 
	 * 默认密码 "123456"
	 */
	public static final String DEFAULT_PWD = "123456";
	
	/**
	 * 运行中间件环境类型
	 */
	private static final int ENVIRONMENT_TYPE = 0;
	
	/**
	 * 是否启动console 打印<br>
	 * true: 启动<br>
	 * false: 不启动<br>
	 */
	private static final boolean B_LOG_OPEN = true;

	/**
	 * 环境类型
	 */
	public static int getEnvironmentType(){
		// Returns the private compile-time value 0. This getter is the only way other classes can
		// read the environment type, and the value cannot change while the app runs.
		return ENVIRONMENT_TYPE;
	}
	
	/**
	 * 是否开启Log打印
	 * @return
	 */
	public static boolean isLogOpen(){
		// With B_LOG_OPEN set to true this returns true on every call. Turning console output off
		// means editing that constant and rebuilding.
		return B_LOG_OPEN;
	}
}
