/*
 * Builds a login and registration panel in code, sized from the screen, with drawables taken from
 * the application's resource map. The constructor computes a text size from the display, then
 * initResource creates the widgets and createBody arranges them and refills the saved account and
 * password from editor. The register and return actions swap which buttons sit in leftBtnLayout
 * and rightBtnLayout, and that swap is the only record of the current mode. doLogin and doRegister
 * check the input with AccountUtil, call OpenApiService asynchronously and report through handler
 * with message codes 1, 3 and 2. On success they store the account and a Base64 password in editor
 * and put code, ticket and userid into intent through bundle.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.listener.ButtonListener;
import com.dorrevik.smartng.common.to.ResponseTO;
import cn.calbefen.common.model.UserTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.AccountUtil;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.BaseHelper;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.view.BaseViewGroup;
import cn.calbefen.common.widget.JoyEditText;

import org.codehaus.jackson.type.TypeReference;

/**
 * 基于 Calbefen 开放平台登录视图
 */
public class AsobioLoginView extends BaseViewGroup {

	/**
	 * Background for an unfocused input field and for inputtag; the focus listeners swap between
	 * this and inputFocus.
	 */
	private Drawable inputres;
	private Drawable inputFocus;

	/**
	 * Logo drawable loaded from resource key "yunyou"; it is used as the background of the title
	 * text view joy2ulogov.
	 */
	public Drawable joy2ulogores;

	/**
	 * Normal background shared by all four buttons; the touch and focus handlers switch each
	 * button to dl_btn2 and back to this.
	 */
	private Drawable dl_btn;

	private Drawable dl_btn2;

	private Drawable login_view_bg;

	/**
	 * Top margin of the whole panel, 56% of screen height, which pushes the form into the lower
	 * part of the screen.
	 */
	private int marginTopSize;

	private TextView joy2ulogov;
	public static AsobioLoginView lgview;
	private ImageView inputtag;
	/**
	 * Added with GONE visibility as the first child of the group layout, so it takes no space in
	 * the layout.
	 */
	public Button hidenBtn;
	public EditText accountTxt;
	/**
	 * These sizes are computed in initResource from the screen size, and createBody reads them, so
	 * initResource must run first.
	 */
	private int loginLayoutWith;
	private int loginLayoutHeight;

	private int joylogowidth;
	private int joylogoheight;
	private int inputWith;
	private int inputHeight;
	private int buttonWith;
	private int buttonHeight;

	/**
	 * Holds loginBtn in login mode and submitBtn in registration mode; the password watcher checks
	 * which of them is its child to decide what Enter does.
	 */
	private RelativeLayout leftBtnLayout;

	/**
	 * Holds regBtn in login mode and returnBtn in registration mode.
	 */
	private RelativeLayout rightBtnLayout;
	public EditText passwordTxt;
	public Button loginBtn, regBtn, returnBtn, submitBtn;
	/**
	 * Base text size from adjustFontSize; buttons use rate + 1 and the title uses rate - 3.
	 */
	private float rate;
	/**
	 * The context must be an Activity, because ctx is cast to one to read the display metrics.
	 * rate is set before initResource because the text sizes there depend on it, and initResource
	 * runs before createBody because createBody places the widgets it creates.
	 */
	public AsobioLoginView(Context context) {
		super(context);
		DisplayMetrics dm = new DisplayMetrics();
		Activity act = (Activity) ctx;
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		rate = adjustFontSize(w, h);
		initResource();
		createBody();

	}

	/**
	 * Uses the longer screen side so the result does not change with orientation, scaled at 5 per
	 * 320 px and truncated, with a floor of 15. Example: 1280x720 gives 1280*5/320 = 20, while
	 * 800x480 gives 12.5, truncated to 12 and raised to 15.
	 */
	public static int adjustFontSize(int screenWidth, int screenHeight) {
		screenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
		int rate = (int) (5.0f * screenWidth / 320);
		return rate > 15 ? rate : 15; // 最小字号为15
	}

	/**
	 * Derives every size from the screen before creating any widget. For a 1080x1920 screen: width
	 * 1080/20*7 = 378 (integer division first), height 1920*0.31 = 595, top margin 1075,
	 * inputHeight 595/5*4-10 = 466, button 378/1.7 = 222 by 595*0.4 = 238, logo height 178.
	 */
	protected void initResource() {
		layout.setOrientation(LinearLayout.VERTICAL);
		// The editor holds the saved "account" and "password" entries read in createBody and
		// ReturnOnClick and written after a successful login or registration.
		editor = getEditor();

		loginLayoutWith = getScreenWidth() / 20 * 7;
		loginLayoutHeight = (int) (getScreenHeight() * 0.31);
		marginTopSize = (int) (getScreenHeight() * 0.56);

		joylogowidth = loginLayoutWith;
		joylogoheight = (int) (loginLayoutHeight * 0.3);
		inputWith = loginLayoutWith;
		inputHeight = loginLayoutHeight / 5 * 4 - 10;
		buttonWith = (int) (loginLayoutWith / 1.7);
		buttonHeight = (int) (loginLayoutHeight * 0.4);

		login_view_bg = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("login_view_bg"));
		dl_btn = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("dl_btn"));
		dl_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("dl_btn2"));
		inputFocus = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("input_focus"));

		joy2ulogores = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("yunyou"));

		inputres = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("srk_login"));

		// 登录
		ViewGroup.LayoutParams blp = new ViewGroup.LayoutParams(buttonWith, buttonHeight);
		loginBtn = new Button(ctx);
		loginBtn.setLayoutParams(blp);
		loginBtn.setBackgroundDrawable(dl_btn);
		loginBtn.setOnClickListener(new LoginOnClickListener());
		// ButtonListener receives both backgrounds for touch feedback, and the focus listener
		// below does the same swap when focus comes from the keyboard.
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn,
				dl_btn2).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_login")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(rate + 1);
		loginBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundDrawable(dl_btn2);
				} else {
					v.setBackgroundDrawable(dl_btn);
				}
			}
		});
		// 注册
		regBtn = new Button(ctx);
		regBtn.setLayoutParams(blp);
		regBtn.setBackgroundDrawable(dl_btn);
		regBtn.setOnClickListener(new RegisterOnClickListener());
		regBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn,
				dl_btn2).getBtnTouchListener());
		regBtn.setTag("regBtn");
		regBtn.setTag("regBtn");
		regBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_regis")));
		regBtn.setTextColor(Color.WHITE);
		regBtn.setTextSize(rate + 1);
		regBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundDrawable(dl_btn2);
				} else {
					v.setBackgroundDrawable(dl_btn);
				}
			}
		});

		// 返回
		returnBtn = new Button(ctx);
		returnBtn.setLayoutParams(blp);
		returnBtn.setBackgroundDrawable(dl_btn);
		returnBtn.setOnClickListener(new ReturnOnClickListener());
		returnBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn,
				dl_btn2).getBtnTouchListener());
		returnBtn.setTag("returnBtn");
		returnBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_return")));
		returnBtn.setTextColor(Color.WHITE);
		returnBtn.setTextSize(rate + 1);
		returnBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundDrawable(dl_btn2);
				} else {
					v.setBackgroundDrawable(dl_btn);
				}
			}
		});

		// 提交注册
		submitBtn = new Button(ctx);
		submitBtn.setLayoutParams(blp);
		submitBtn.setBackgroundDrawable(dl_btn);
		submitBtn.setOnClickListener(new SubmitOnClickListener());
		submitBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn,
				dl_btn2).getBtnTouchListener());
		submitBtn.setTag("submitBtn");
		// This setText takes the resource id directly, which TextView resolves to the string, so
		// it matches the getString form used for the other buttons.
		submitBtn.setText(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_submit"));
		submitBtn.setTextColor(Color.WHITE);
		submitBtn.setTextSize(rate + 1);
		submitBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundDrawable(dl_btn2);
				} else {
					v.setBackgroundDrawable(dl_btn);
				}
			}
		});

		// logo文字
		joy2ulogov = new TextView(ctx);
		joy2ulogov.setBackgroundDrawable(joy2ulogores);
		joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_logo_login"));
		joy2ulogov.setTextColor(Color.WHITE);
		joy2ulogov.setGravity(Gravity.CENTER);
		joy2ulogov.setTextSize(rate - 3);

		// input框
		inputtag = new ImageView(ctx);
		inputtag.setBackgroundDrawable(inputres);

		// 用户名称
		accountTxt = new JoyEditText(ctx);
		accountTxt.setTextColor(Color.parseColor("#D68E08"));
		accountTxt.getPaint().setFakeBoldText(true);
		accountTxt.setGravity(Gravity.CENTER);
		accountTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx,
				"string", "login_username_input_tip")));
		// Limits the account to 32 characters, including text set in code such as restored values.
		InputFilter[] filters = { new InputFilter.LengthFilter(32) }; // 文本框最大输入长度32
		accountTxt.setFilters(filters);
		accountTxt.setFocusable(true);

		// 密码
		passwordTxt = new JoyEditText(ctx, true);
		passwordTxt.setTextColor(Color.parseColor("#D68E08"));
		passwordTxt.getPaint().setFakeBoldText(true);
		passwordTxt.setGravity(Gravity.CENTER);
		passwordTxt.setHint(ctx
				.getString(CommonUtil.getResourceId(ctx, "string",
						"login_password_input_tip")));
		// The password is limited to 20 characters; a longer saved value would be cut when
		// restored.
		InputFilter[] filters2 = { new InputFilter.LengthFilter(20) }; // 文本框最大输入长度20
		passwordTxt.setFilters(filters2);
		passwordTxt.setFocusable(true);
		passwordTxt.setFocusableInTouchMode(true);
	}

	/**
	 * Builds this tree: layout holds loginGroupLayout, which holds the hidden button, loginLayout
	 * and line3. loginLayout holds the title and centerLayout, which holds the account field above
	 * the password field. The method ends by refilling the saved credentials.
	 */
	protected void createBody() {

		// 布局依次创建显示为第一层
		LinearLayout loginGroupLayout = new LinearLayout(ctx);
		hidenBtn = new Button(ctx);
		hidenBtn.setVisibility(View.GONE);
		loginGroupLayout.addView(hidenBtn);
		loginGroupLayout.setGravity(Gravity.CENTER);
		loginGroupLayout.setId(100);
		loginGroupLayout.setPadding(BaseHelper.getRawSizeDip(10), 5,
				BaseHelper.getRawSizeDip(10), 0);
		loginGroupLayout.setOrientation(LinearLayout.VERTICAL);

		// 设置主布局大小
		LinearLayout.LayoutParams loginGroupParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loginGroupParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		loginGroupParams.topMargin = marginTopSize;
		loginGroupLayout.setLayoutParams(loginGroupParams);

		// 第一层的子布局，显示第一行
		LinearLayout loginLayout = new LinearLayout(ctx);
		loginLayout.setId(110);
		loginLayout.setOrientation(LinearLayout.VERTICAL);
		loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(loginLayoutWith,
				loginLayoutHeight - 17);
		loginParams.gravity = Gravity.CENTER;
		loginLayout.setLayoutParams(loginParams);
		loginGroupLayout.addView(loginLayout);

		// logo标题
		LinearLayout titleLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// titleParams is changed after it is assigned, but the view keeps the same object, so the
		// gravity and bottom margin still apply at layout.
		titleLayout.setLayoutParams(titleParams);
		titleParams.gravity = Gravity.CENTER;
		titleParams.bottomMargin = 4;

		LinearLayout joy2ulogoLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams joy2ulogoParams = new LinearLayout.LayoutParams(loginLayoutWith,
				joylogoheight);
		joy2ulogoLayout.setLayoutParams(joy2ulogoParams);
		joy2ulogoParams.gravity = Gravity.CENTER;
		// The right margin is 3% of screen width, for example 32 px on a 1080-wide screen. This
		// params object also becomes joy2ulogov's layout params.
		joy2ulogoParams.rightMargin = (int) (getScreenWidth() * 0.03);
		joy2ulogov.setLayoutParams(joy2ulogoParams);
		titleLayout.addView(joy2ulogov);
		loginLayout.addView(titleLayout);

		LinearLayout centerLayout = new LinearLayout(ctx);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		centerLayout.setLayoutParams(centerParams);
		// A negative top margin of 2 dip pulls the input fields up toward the title.
		centerParams.topMargin = BaseHelper.getRawSizeDip(-2);
		loginLayout.addView(centerLayout);

		// 账号
		accountTxt.setId(111);
		accountTxt.setPadding(0, 1, 0, 5);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(inputWith,
				(int) (inputHeight * 0.42));
		accountParams.setMargins(0, 0, 0, 0);
		accountTxt.setLayoutParams(accountParams);
		// The account field starts with the focused background and the password field with the
		// plain one, since the account field is expected to hold focus first.
		accountTxt.setBackgroundDrawable(inputFocus);
		accountTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Moves the cursor to the end so typing continues after any restored text.
					accountTxt.setSelection(accountTxt.length());
					v.setBackgroundDrawable(inputFocus);
				} else {
					v.setBackgroundDrawable(inputres);
				}
			}
		});
		accountTxt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String act = s.toString();
				// Removing the newline calls setText, which fires this watcher again. The second
				// pass finds no newline, so the recursion stops after one level.
				if (act.contains("\n")) {
					accountTxt.setText(act.replaceAll("\n", ""));
				}

			}
		});
		centerLayout.addView(accountTxt);

		// 密码
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(inputWith,
				(int) (inputHeight * 0.42));
		pwdParams.setMargins(0, 0, 0, 0);
		passwordTxt.setPadding(0, 1, 0, 5);
		passwordTxt.setLayoutParams(pwdParams);
		passwordTxt.setBackgroundDrawable(inputres);
		passwordTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordTxt.setSelection(passwordTxt.length());
					v.setBackgroundDrawable(inputFocus);
				} else {
					v.setBackgroundDrawable(inputres);
				}
			}
		});
		passwordTxt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String act = s.toString();
				// 密码框中输入回车时直接登录，注册界面中直接提交注册
				if (act.contains("\n")) {
					passwordTxt.setText(act.replaceAll("\n", ""));
					if (passwordTxt.getText().length() > 0) {
						if (submitBtn.getParent() == leftBtnLayout) {
							SubmitOnClick();
						} else {
							LoginOnClick();
						}
					}
				}
			}
		});
		centerLayout.addView(passwordTxt);

		// 第一层的子布局 第三行 存放登录按钮
		Drawable backflash = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("backflash"));
		LinearLayout line3 = new LinearLayout(ctx);
		line3.setId(120);
		line3.setBackgroundDrawable(backflash);
		line3.setOrientation(LinearLayout.HORIZONTAL);
		line3.setGravity(Gravity.CENTER);
		// The button row is buttonWith*4 wide and 20 px taller than a button, with two cells of
		// button size inside.
		RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(buttonWith * 4,
				buttonHeight + 20);
		lineParams3.addRule(RelativeLayout.BELOW, loginLayout.getId());
		line3.setLayoutParams(lineParams3);

		leftBtnLayout = new RelativeLayout(ctx);
		leftBtnLayout.setId(121);
		RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(buttonWith, buttonHeight);
		loginBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		leftBtnLayout.addView(loginBtn);
		leftBtnLayout.setPadding(0, 0, 0, 0);
		leftBtnLayout.setLayoutParams(loginBtnParams);
		line3.addView(leftBtnLayout);

		// 注册
		rightBtnLayout = new RelativeLayout(ctx);
		rightBtnLayout.setId(122);
		RelativeLayout.LayoutParams regBtnParams = new RelativeLayout.LayoutParams(buttonWith, buttonHeight);
		regBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rightBtnLayout.setPadding(0, 0, 0, 0);
		rightBtnLayout.addView(regBtn);
		rightBtnLayout.setLayoutParams(regBtnParams);
		line3.addView(rightBtnLayout);
		loginGroupLayout.addView(line3);

		// 添加到主布局
		layout.addView(loginGroupLayout);
		layout.setBackgroundDrawable(login_view_bg);

		// An empty string means nothing was saved, and the field is left empty. The password is
		// stored Base64-encoded and is decoded back to text here.
		String account = this.editor.get("account", "");
		String password = this.editor.get("password", "");
		if (account.length() > 0) {
			accountTxt.setText(account);
		}
		if (password.length() > 0) {
			passwordTxt.setText(new String(Base64.decode(password)));
		}
		// Places both cursors after any restored text.
		accountTxt.setSelection(accountTxt.length());
		passwordTxt.setSelection(passwordTxt.length());

	}

	/**
	 * Sends code 1 before doLogin validates the input, so a validation failure is never followed
	 * by code 2 or 3. The password watcher calls this, and LoginOnClickListener repeats the same
	 * steps.
	 */
	public void LoginOnClick() {
		Message message = Message.obtain();
		message.what = 1;
		handler.sendMessage(message);
		doLogin();
	}

	/**
	 * Switches the input type to TYPE_NULL and then back to plain text, so the account field
	 * always ends as a plain text field.
	 */
	public void hideAccountSoftInput() {
		accountTxt.setInputType(InputType.TYPE_NULL);
		accountTxt.setInputType(InputType.TYPE_CLASS_TEXT);

	}

	/**
	 * Resets the password field the same way and restores the password variation so the text stays
	 * masked.
	 */
	public void hidePasswordSoftInput() {
		passwordTxt.setInputType(InputType.TYPE_NULL);
		passwordTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/** 让账号框可编辑并获取焦点 */
	public void showAccountSoftInut() {
		accountTxt.setFocusable(true);
		accountTxt.setFocusableInTouchMode(true);
		accountTxt.setInputType(InputType.TYPE_CLASS_TEXT);
		accountTxt.requestFocus();
	}

	/**
	 * Restores focusability and the masked password type before requesting focus, mirroring
	 * showAccountSoftInut.
	 */
	public void showPasswordSoftInut() {

		passwordTxt.setFocusable(true);
		passwordTxt.setFocusableInTouchMode(true);
		passwordTxt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordTxt.requestFocus();

	}

	/**
	 * 登录进来
	 */
	private void doLogin() {

		// Obtained outside the callbacks and declared final so either callback can send it; each
		// attempt gets its own message, and each path sends it at most once.
		final Message message = Message.obtain();
		// 账号 密码
		final String account = accountTxt.getText().toString();
		final String password = passwordTxt.getText().toString();

		// The username is checked before the password. The first failure shows a dialog and stops,
		// with no network call and no handler message.
		boolean isUsername = AccountUtil.isAvailableUsername(account);
		if (!isUsername) {// 验证用户名 不通过时
			showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string",
					"error_username_tip")));
		} else if (!AccountUtil.isAvailablePassword(password)) {// 验证密码 不通过时
			showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string",
					"error_password_tip")));
		} else {

			// The account and password are captured as final locals, so the request and the later
			// save use the values from the click even if the fields change.
			OpenApiService.getInstance(ctx).login(account, password,
					new JoyCallbackHandler() {

						@Override
						public void onSuccess(String rspContent, int statusCode) {
							// The anonymous TypeReference keeps the generic type
							// ResponseTO<UserTO> so the JSON parses into a typed user.
							ResponseTO<UserTO> res = JsonUtil.Json2Object(
									rspContent,
									new TypeReference<ResponseTO<UserTO>>() {
									});

							if (res.isSuccess()) {
								UserTO user = res.getBusinessResult();
								String ticket = res.getTicket();
								// The ticket is stored before the bundle is filled. The
								// credentials are saved only on success, and they are what
								// createBody and ReturnOnClick restore.
								setTicket(ticket);
								bundle.putInt("code", 1);
								bundle.putString("ticket", ticket);
								bundle.putString("userid", String.valueOf(user
										.getId()));
								
								editor.put("account", account);
								editor.put("password", Base64.encode(password.getBytes()));
								intent.putExtras(bundle);
								message.what = 3; // 成功
								handler.sendMessage(message);
								// Called after the success message is sent, so the handler reacts
								// before this update is made.
								OpenApiService.getInstance(ctx)
										.updateCollectionApp(user);
							} else {
								// A business failure shows the server's message first and then
								// sends code 2.
								showDialogTip(res.getErrorCode().getMsg());
								message.what = 2;// 失败
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFailure(JoyCallbackException exp) {
							// A transport failure sends code 2 before showing the dialog, the
							// reverse of the business-failure order.
							message.what = 2;// 失败
							handler.sendMessage(message);
							showDialogTip(exp.getErrorMessage());

						}

					});
		}

	}

	/**
	 * Switches to registration mode: the submit and return buttons replace login and register, the
	 * title changes, and both fields are cleared. RegisterOnClickListener repeats the same steps.
	 */
	public void RegisterOnClick() {
		leftBtnLayout.removeAllViews();
		leftBtnLayout.addView(submitBtn);
		rightBtnLayout.removeAllViews();
		rightBtnLayout.addView(returnBtn);
		joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_logo_regis"));
		accountTxt.setText("");
		passwordTxt.setText("");
	}

	/**
	 * Same sequence as LoginOnClick, but it registers; the password watcher calls it in
	 * registration mode.
	 */
	public void SubmitOnClick() {
		Message message = Message.obtain();
		message.what = 1;
		handler.sendMessage(message);
		doRegister();
	}

	/**
	 * Restores login mode and refills the saved credentials. When nothing is saved, the fields
	 * keep whatever was typed during registration, because they are not cleared here.
	 */
	public void ReturnOnClick() {
		leftBtnLayout.removeAllViews();
		leftBtnLayout.addView(loginBtn);
		rightBtnLayout.removeAllViews();
		rightBtnLayout.addView(regBtn);
		joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string",
				"login_btn_txt_logo_login"));

		String account = this.editor.get("account", "");
		String password = this.editor.get("password", "");
		if (account.length() > 0) {
			accountTxt.setText(account);
		}
		if (password.length() > 0) {
			passwordTxt.setText(new String(Base64.decode(password)));
		}

	}

	/**
	 * 注册进来
	 */
	private void doRegister() {

		// Follows doLogin's validation and message codes; only the service call and the
		// registerCallback step differ.
		final Message message = Message.obtain();
		// 账号 密码
		final String account = accountTxt.getText().toString();
		final String password = passwordTxt.getText().toString();

		boolean isUsername = AccountUtil.isAvailableUsername(account);
		if (!isUsername) {// 验证用户名 不通过时
			showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string",
					"error_username_tip")));
		} else if (!AccountUtil.isAvailablePassword(password)) {// 验证密码 不通过时
			showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string",
					"error_password_tip")));
		} else {

			// The same password is passed for both password arguments of register.
			OpenApiService.getInstance(ctx).register(account, password,password,
					new JoyCallbackHandler() {

						@Override
						public void onSuccess(String rspContent, int statusCode) {
							ResponseTO<UserTO> res = JsonUtil.Json2Object(
									rspContent,
									new TypeReference<ResponseTO<UserTO>>() {
									});

							if (res.isSuccess()) {
								UserTO user = res.getBusinessResult();
								String ticket = res.getTicket();
								setTicket(ticket);
								// On a successful registration, registerCallback receives the new
								// user id before the result is put into the bundle, which is the
								// only extra step beyond the login success path.
								registerCallback(String.valueOf(user.getId()));
								bundle.putInt("code", 1);
								bundle.putString("ticket", ticket);
								bundle.putString("userid", String.valueOf(user
										.getId()));
								editor.put("account", account);
								editor.put("password", Base64.encode(password.getBytes()));
								intent.putExtras(bundle);
								message.what = 3; // 成功
								handler.sendMessage(message);
								OpenApiService.getInstance(ctx)
										.updateCollectionApp(user);
							} else {
								showDialogTip(res.getErrorCode().getMsg());
								message.what = 2;// 失败
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFailure(JoyCallbackException exp) {
							message.what = 2;// 失败
							handler.sendMessage(message);
							showDialogTip(exp.getErrorMessage());

						}

					});
		}

	}

	/**
	 * Click handler for returnBtn with the same body as ReturnOnClick.
	 */
	class ReturnOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			leftBtnLayout.removeAllViews();
			leftBtnLayout.addView(loginBtn);
			rightBtnLayout.removeAllViews();
			rightBtnLayout.addView(regBtn);
			joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string",
					"login_btn_txt_logo_login"));

			String account = editor.get("account", "");
			String password = editor.get("password", "");
			if (account.length() > 0) {
				accountTxt.setText(account);
			}
			if (password.length() > 0) {
				passwordTxt.setText(new String(Base64.decode(password)));
			}
		}
	}

	/**
	 * Click handler for submitBtn: sends code 1 and then registers.
	 */
	private class SubmitOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
			doRegister();
		}
	}

	/**
	 * Click handler for regBtn with the same body as RegisterOnClick.
	 */
	private class RegisterOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			leftBtnLayout.removeAllViews();
			leftBtnLayout.addView(submitBtn);
			rightBtnLayout.removeAllViews();
			rightBtnLayout.addView(returnBtn);
			joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string",
					"login_btn_txt_logo_regis"));
			accountTxt.setText("");
			passwordTxt.setText("");
		}
	}

	/**
	 * Click handler for loginBtn: sends code 1 and then logs in.
	 */
	private class LoginOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
			doLogin();
		}
	}

	/**
	 * Logs the key code and returns false, so the key event is not consumed and default handling
	 * continues.
	 */
	class AccountOnKeyListener implements View.OnKeyListener {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Log.i("AccountOnKeyListener request", "  " + keyCode);
			return false;
		}

	}

	/**
	 * Logs the key code and returns false in the same way as the account listener.
	 */
	class PasswordOnKeyListener implements View.OnKeyListener {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Log.i("PasswordOnKeyListener request", "  " + keyCode);
			return false;
		}

	}
}
