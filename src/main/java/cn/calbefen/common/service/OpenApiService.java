/*
 * Builds parameter sets for the login, register, logout, message and payment endpoints and sends
 * them through HttpUtil. Every request starts from baseParams, which copies cpId, gameSeq and
 * promptChannel from ClientUtil's config map and adds the current ticket. Most calls are
 * asynchronous and report to a JoyCallbackHandler on the main thread. getWapPayUrl instead blocks
 * on HttpUtil.postAndWait and returns its result. One shared instance is kept, and its context is
 * replaced on every getInstance call.
 */
package cn.calbefen.common.service;

import android.content.Context;

import cn.calbefen.Constants;
import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.UserTO;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;

import com.dorrevik.smartng.common.to.ResponseTO;
import com.dorrevik.smartng.common.type.PayChannelType;

import org.codehaus.jackson.type.TypeReference;

/**
 * 登录服务与支付服务的接口调用
 */
public class OpenApiService {

	private static OpenApiService instance;

	private Context ctx;

	private OpenApiService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * The last caller's context wins, so dialogs from callbacks that run later attach to the most
	 * recent caller.
	 */
	public static synchronized OpenApiService getInstance(Context ctx) {
		if (instance == null) {
			instance = new OpenApiService(ctx);
		}
		instance.ctx = ctx;
		return instance;
	}

	/**
	 * 每个请求都带上开发者、游戏、提示渠道与 ticket
	 */
	public static JoyOpParams baseParams() {
		// Values are read from the config map on each call; keys missing there become null, and
		// HttpUtil.encode leaves them out of the body.
		JoyOpParams config = ClientUtil.getConfigMap();
		JoyOpParams params = new JoyOpParams();
		params.add("cpId", config.getValue("cpId"));
		params.add("gameSeq", config.getValue("gameSeq"));
		params.add("promptChannel", config.getValue("promptChannel"));
		params.add(Constants.TICKET, ClientUtil.getTicket());
		return params;
	}

	public void login(String account, String password, JoyCallbackHandler handler) {
		JoyOpParams params = baseParams();
		params.add("account", account);
		params.add("password", password);
		HttpUtil.post(ctx, ClientUtil.LOGIN_INTERFACR_URL, params, handler);
	}

	/**
	 * 游客以游客账号与默认密码登录
	 */
	public void guessLogin(String account, String password, JoyCallbackHandler handler) {
		// Sends the same request as login.
		login(account, password, handler);
	}

	public void register(String account, String password, String repassword, JoyCallbackHandler handler) {
		JoyOpParams params = baseParams();
		params.add("account", account);
		params.add("password", password);
		params.add("repassword", repassword);
		HttpUtil.post(ctx, ClientUtil.REGISTER_URL, params, handler);
	}

	public void guessregister(JoyCallbackHandler handler) {
		JoyOpParams params = baseParams();
		// Shares REGISTER_URL with register and bindingAccount; this request is marked by the
		// method parameter, and bindingAccount's by guestUser.
		params.add("method", Constants.METHOD_TYPE_GUESSREGISTER);
		HttpUtil.post(ctx, ClientUtil.REGISTER_URL, params, handler);
	}

	/**
	 * 把游客账号绑定为正式账号
	 */
	public void bindingAccount(String guestUser, String account, String password, String repassword,
			JoyCallbackHandler handler) {
		JoyOpParams params = baseParams();
		params.add("guestUser", guestUser);
		params.add("account", account);
		params.add("password", password);
		params.add("repassword", repassword);
		HttpUtil.post(ctx, ClientUtil.REGISTER_URL, params, handler);
	}

	public void logout(JoyCallbackHandler handler) {
		HttpUtil.post(ctx, ClientUtil.LOGOUT_URL, baseParams(), handler);
	}

	/**
	 * 向消息中心上报一条消息（登录、注册等）
	 */
	public void sendMessage(String methodType, String userId) {
		JoyOpParams params = baseParams();
		params.add("method", methodType);
		params.add("userId", userId);
		// Success is ignored and failure is only logged.
		HttpUtil.post(ctx, ClientUtil.MESSAGE_CENTER_QUEUE_URL, params, new JoyCallbackHandler() {
			public void onSuccess(String rspContent, int statusCode) {
			}

			public void onFailure(JoyCallbackException exp) {
				Logger.debug(exp.getErrorMessage());
			}
		});
	}

	public void updateCollectionApp(UserTO user) {
		// Reports a login for the user; a null id is sent as the text null.
		sendMessage(Constants.METHOD_TYPE_LOGIN, String.valueOf(user.getId()));
	}

	private JoyOpParams orderParams(Integer amount, Long serverSeq, String extinfo) {
		JoyOpParams params = baseParams();
		// String.valueOf turns a null amount or serverSeq into the text null, which is sent,
		// whereas a null extinfo is dropped by HttpUtil.encode.
		params.add("amount", String.valueOf(amount));
		params.add("serverSeq", String.valueOf(serverSeq));
		params.add("extinfo", extinfo);
		return params;
	}

	/**
	 * 取得支付宝或财付通的手机支付地址，失败时返回 null
	 */
	public String getWapPayUrl(PayChannelType payChannel, int amount, Long serverSeq, String extinfo) {
		// Any channel other than TENPAY_MOBILE goes to PAY_ALIPAY_URL.
		String url = payChannel == PayChannelType.TENPAY_MOBILE ? ClientUtil.PAY_TENPAY_URL
				: ClientUtil.PAY_ALIPAY_URL;
		JoyOpParams params = orderParams(amount, serverSeq, extinfo);
		params.add("payChannel", String.valueOf(payChannel.getId()));
		// Blocks the calling thread until the reply arrives; a failed request, an unparsable reply
		// or an unsuccessful result all return null.
		ResponseTO<String> res = JsonUtil.Json2Object(HttpUtil.postAndWait(url, params),
				new TypeReference<ResponseTO<String>>() {
				});
		return res != null && res.isSuccess() ? res.getBusinessResult() : null;
	}

	/**
	 * 神州付点卡支付，结果以对话框提示
	 */
	public void payWithCard(PayChannelType payChannel, Integer amount, String cardNo, String cardPwd,
			Long serverSeq, String extinfo) {
		JoyOpParams params = orderParams(amount, serverSeq, extinfo);
		params.add("payChannel", String.valueOf(payChannel.getId()));
		params.add("cardNo", cardNo);
		params.add("cardPwd", cardPwd);
		HttpUtil.post(ctx, ClientUtil.PAY_SHENZHOUFU_URL, params, new JoyCallbackHandler() {
			public void onSuccess(String rspContent, int statusCode) {
				// Closes any loading dialog shown through CommonUtil; an alert appears only when
				// the reply carries an error code, so other replies show nothing.
				CommonUtil.closeLodingDialog();
				ResponseTO<Object> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<Object>>() {
				});
				if (res != null && res.getErrorCode() != null) {
					CommonUtil.showAlertDialog(ctx, res.getErrorCode().getMsg());
				}
			}

			public void onFailure(JoyCallbackException exp) {
				CommonUtil.closeLodingDialog();
				CommonUtil.showAlertDialog(ctx, exp.getErrorMessage());
			}
		});
	}

	/**
	 * 创建充值订单
	 */
	public void createOrder(String amount, JoyCallbackHandler handler) {
		// serverSeq, extinfo and description come from the config map rather than from arguments,
		// so they must be set there before ordering.
		JoyOpParams config = ClientUtil.getConfigMap();
		JoyOpParams params = baseParams();
		params.add("amount", amount);
		params.add("serverSeq", config.getValue("serverSeq"));
		params.add("extinfo", config.getValue("extinfo"));
		params.add("description", config.getValue("description"));
		HttpUtil.post(ctx, ClientUtil.CREATE_PAY_ORDER_URL, params, handler);
	}

	private JoyOpParams monthCardParams(OtherOrderTO order) {
		// gameServerId is sent as serverSeq and spId is added; create and delete send the same
		// parameter set to different URLs.
		JoyOpParams params = orderParams(order.getAmount(), order.getGameServerId(), order.getExtInfo());
		params.add("spId", String.valueOf(order.getSpId()));
		return params;
	}

	public void monthCardCreateOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
		HttpUtil.post(ctx, ClientUtil.CREATE_PAY_MONTHCARD_ORDER_URL, monthCardParams(order), handler);
	}

	public void delMonthCardOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
		HttpUtil.post(ctx, ClientUtil.DEL_PAY_MONTHCARD_ORDER_URL, monthCardParams(order), handler);
	}
}
