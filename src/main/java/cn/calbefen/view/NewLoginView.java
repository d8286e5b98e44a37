/*
 * Builds a full-screen Android login panel in code and switches it between a first-visit screen,
 * an account login form, a register-or-bind form, and two returning-user screens: one for a saved
 * regular account and one for a saved guest. Each init*View method clears the shared panel,
 * rebuilds its children, and records its screen in mCurentview and the screen it replaced in
 * mFrontview; the back button reads both to choose where to go. Account state lives in the editor
 * under "isGuess", "account" and a Base64-encoded "password", and initView reads it to pick the
 * opening screen. The do* methods call OpenApiService and post message code 1 when a button starts
 * work, 3 after a successful response, and 2 with a toast after a failed one.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calbefen.Constants;
import cn.calbefen.EncThread;
import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.listener.ButtonListener;
import com.dorrevik.smartng.common.to.ResponseTO;
import cn.calbefen.common.model.UserTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.AccountUtil;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.view.BaseViewGroup;
import cn.calbefen.common.widget.JoyEditText;

import org.codehaus.jackson.type.TypeReference;

/**
 * Uses ctx, layout, editor, handler, bundle and intent from BaseViewGroup without declaring them,
 * so all screens and network callbacks share those objects.
 */
public class NewLoginView extends BaseViewGroup {

	/**
	 * These are the two values stored under "isGuess": ISGUESS marks a saved guest account, and
	 * ISNOTGUESS marks a regular one. ISNOTGUESS is also the default when nothing has been saved
	 * yet.
	 */
	public static final int ISGUESS = 1;
	public static final int ISNOTGUESS = 0;

	/**
	 * A saved guest account is recognised by its stored password decoding to this value; guest
	 * registration and guest login both save it in place of a real password.
	 */
	public static final String DEFAULTPWD = Constants.DEFAULT_PWD;

	// 第一层主容器，即魔幻背景
	private RelativeLayout homeRelative;
	// 第二层主容器，即登录面板
	private LinearLayout panelLinear;

	// 主背景图片
	private Drawable login_view_bg;
	// 登录面板图片
	private Drawable panelImg;

	// 第一次进入显示视图
	private LinearLayout doFirstLoginViewLinear;
	// 登陆过的账号，显示login和register
	private LinearLayout doGuessUserVuewLinear; 
	// 用户点击第一次进入显示视图中登录之后的视图
	private LinearLayout doLoginViewLinear;
	// 注册视图
	private LinearLayout doRegisterViewLinear;

	// 实际比率
	private float rate;

	/**
	 * dl_btn is the background of every login and submit button, and zc_btn of every register and
	 * bind button; the rest are the quick-login, logo and back images, all loaded once in
	 * initResource.
	 */
	private Drawable dl_btn;
	private Drawable zc_btn;
	private Drawable joy2ulogores;
	private Drawable quickBtnDrawable;
	private Drawable returnBtnImg;
	private Drawable editExtDrawable;

	/** 账户文本域 */
	public EditText accountTxt;
	/** 密码文本域 */
	public EditText passwordTxt;
	/**
	 * Confirmation field created only by initRegisterView; doRegister and doBinding require its
	 * text to equal passwordTxt.
	 */
	public EditText repasswordTxt;

	/** 注册返回按钮 */
	public Button returnBtn;

	/** 快速登陆按钮 */
	public Button quickBtn;

	/** 登录按钮 */
	public Button loginBtn;

	/** 注册按钮 */
	public Button regBtn;
	public Button submitBtn;
	/** 绑定按钮 */
	public Button bindingBtn;

	// Linearlayout的线性Y方向布局面板的宽度，高度
	private int panelWidth, panelHeight;
	// 快速登录、登录/注册视图区域的肩宽、体长
	private int doFirstLoginViewLinearWidth, doFirstLoginViewLinearHeight;
	// 用户点击第一次进入显示视图中登录和之后的视图区域肩宽、体长
	private int doLoginViewLinearWidth, doLoginViewLinearHeight;
	// 登陆过的账号，显示login和register视图区域的肩宽、提长
	private int doRegisterViewLinearWidth, doRegisterViewLinearHeight;
	// 按钮宽度和高
	private int buttonWidth, buttonHeight;
	// panelHeight的y轴偏移值
	private int marginTop;
	// 文本编辑框长
	private int accountTxtWidth, accountTxtHeight;
	// 返回按钮的大小
	private int returnBtnWidth, returnBtnHeight;

	/**
	 * Logo shown above the panel; its id 91 lets the back button align with its bottom edge.
	 */
	private ImageView calbefenLogo;
	private TextView joy2ulogov;

	// 当前显示视图状态枚举
	public static enum ViewState {
		/**
		 * FIRSTVIEW is set by initFirstLoginView, LOGINVIEW by initLoginView, REGITERVIEW by
		 * initRegisterView, GUESSTLOGINVIEW by initGuessUserRegisteredLoginView and REALLOGINVIEW
		 * by initRegisteredView; DEFAULT only holds before the first screen is built, so the first
		 * screen's mFrontview is DEFAULT.
		 */
		FIRSTVIEW, LOGINVIEW, REGITERVIEW, GUESSTLOGINVIEW, REALLOGINVIEW, DEFAULT
	}
	// 当前显示视图
	public ViewState mCurentview;
	// 上一次显示的视图
	public ViewState mFrontview;


	/**
	 * The call order matters: initResource computes the sizes and drawables that createBody uses,
	 * and createBody creates panelLinear and returnBtn, which initView and every init*View method
	 * clear or toggle.
	 */
	public NewLoginView(Context ctx) {
		super(ctx);

		// 得到分辨率
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) this.ctx).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// rate is the integer scale from adjustFontSize and multiplies every text size, e.g. 9.0f
		// * 4 = 36 on a screen whose longer side is 1280.
		rate = NewLoginView.adjustFontSize(getScreenWidth(), getScreenHeight());
		mCurentview = ViewState.DEFAULT;
		mFrontview = ViewState.DEFAULT;

		initResource();

		createBody();

		initView();
	}

	/**
	 * Chooses the opening screen from saved state. A regular account with a saved name opens
	 * initRegisteredView, and one with no name opens initFirstLoginView. A guest whose password
	 * decodes to DEFAULTPWD opens the guest screen; other guest states fall back to the first
	 * screen.
	 */
	public void initView() {

		int isGuess = editor.get("isGuess", ISNOTGUESS);
		String account = editor.get("account", "");
		// The stored password is Base64 text, so it is decoded before the comparison with
		// DEFAULTPWD.
		String password = new String(Base64.decode(editor.get("password", "")));

		if (isGuess == ISNOTGUESS) {
			if (!account.equals("")) {
				initRegisteredView();
				mCurentview = ViewState.REALLOGINVIEW;
			} else {
				initFirstLoginView();
				mCurentview = ViewState.FIRSTVIEW;
			}
		} else if (isGuess == ISGUESS) {
			if (!account.equals("") && DEFAULTPWD.equals(password)) {
				initGuessUserRegisteredLoginView();
				mCurentview = ViewState.GUESSTLOGINVIEW;
			} else {
				initFirstLoginView();
			}
		}
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(final int dp) {
		// Multiplies by the system display density and truncates: 10 dp at density 1.5 gives 15
		// px, and 7 dp gives 10 because 10.5 is cut down.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * px转dp
	 */
	public static int pxToDp(final int px) {
		// Divides by the density and drops the fraction, so 25 px at density 2.0 gives 12 dp.
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * 以屏幕较长边相对320计算缩放比例
	 */
	public static int adjustFontSize(int screenWidth, int screenHeight) {
		// The starting 1 is always replaced. The longer side is divided by 320 in integer
		// arithmetic: 1280x720 gives 4 and 800x480 gives 2. A longer side below 320 gives 0, which
		// turns every rate-scaled text size into zero or less.
		int rateVal = 1;
		if (screenWidth <= screenHeight) {
			rateVal = (screenHeight) / 320;
		} else {
			rateVal = (screenWidth) / 320;
		}
		return rateVal;
	}

	/**
	 * Derives every size from the screen as truncated fractions. For a 1280 by 720 screen the
	 * panel is 716x504 with marginTop 50, buttons are 572x100, the first-view area is 644x403, the
	 * login area 594x176, the register area 594x257, text fields 451x90 and the back button 58
	 * high.
	 */
	@Override
	protected void initResource() {
		layout.setOrientation(LinearLayout.VERTICAL);
		// editor must be set here because initView, every listener and every do* method read or
		// write the saved account through it.
		this.editor = this.getEditor();
        System.out.println("getScreenWidth():"+getScreenWidth());
        System.out.println("getScreenWidth():"+getScreenHeight());
		panelWidth = (int) (getScreenWidth() * 0.56);
		panelHeight = (int) (getScreenHeight() * 0.7);
		// A tenth of the panel height; createBody uses it to pull the logo down so it overlaps the
		// panel.
		marginTop = panelHeight / 10;
		buttonWidth = (int) (panelWidth * 0.8);
		buttonHeight = (int) (panelHeight * 0.2);

		doFirstLoginViewLinearWidth = (int) (panelWidth * 0.9);
		doFirstLoginViewLinearHeight = (int) (panelHeight * 0.8);

		doLoginViewLinearWidth = (int) (panelWidth * 0.83);
		doLoginViewLinearHeight = (int) (panelHeight * 0.35);

		doRegisterViewLinearWidth = (int) (panelWidth * 0.83);
		doRegisterViewLinearHeight = (int) (panelHeight * 0.51);

		accountTxtWidth = (int) (panelWidth * 0.63);
		accountTxtHeight = (int) (panelHeight * 0.18);

		returnBtnWidth = (int) (panelWidth * 0.08);
		returnBtnHeight = (int) (panelHeight * 0.117);

		login_view_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
		panelImg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));

		// Each image is fetched by key from the application's resource map and converted with
		// CommonUtil.getConvertDrawable.
		dl_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("n_login_btn"));
		zc_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("n_register_btn"));
		joy2ulogores = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("n_logo"));
		quickBtnDrawable = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("n_quicklogin_btn"));
		returnBtnImg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("n_back"));
		editExtDrawable = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
	}

	/**
	 * Builds the fixed frame: a full-screen RelativeLayout holding the panel, the logo and the
	 * back button. Later screens only replace the panel's children, so these three views persist.
	 */
	@Override
	protected void createBody() {
		homeRelative = new RelativeLayout(this.ctx);
		// 全屏显示
		RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		homeRelative.setLayoutParams(homeParams);

		panelLinear = new LinearLayout(this.ctx);

		panelLinear.setBackgroundDrawable(panelImg);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// ALIGN_PARENT_BOTTOM:
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// CENTER_HORIZONTAL:
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Lifts the panel above the bottom edge by a tenth of the screen height, e.g. 72 px on a
		// 720-high screen.
		panelParams.bottomMargin = getScreenHeight() / 10;
		panelLinear.setOrientation(LinearLayout.VERTICAL);
		// The panel needs an id so the logo's ABOVE and ALIGN_LEFT rules can refer to it.
		panelLinear.setId(1001);
		panelLinear.setGravity(Gravity.CENTER);

		homeRelative.addView(panelLinear, panelParams);

		layout.addView(homeRelative);

		calbefenLogo = new ImageView(this.ctx);
		calbefenLogo.setBackgroundDrawable(joy2ulogores);
		calbefenLogo.setId(91);
		RelativeLayout.LayoutParams calbefenLogoParams = new RelativeLayout.LayoutParams((int) (panelWidth * 0.41),
				(int) (panelHeight * 0.14));
		// ABOVE要写出容器ID
		calbefenLogoParams.addRule(RelativeLayout.ABOVE, panelLinear.getId());
		calbefenLogoParams.addRule(RelativeLayout.ALIGN_LEFT, panelLinear.getId());
		// Shifts the logo right by a quarter of the panel width from the panel's left edge: 358 -
		// 179 = 179 px for a 716-wide panel.
		calbefenLogoParams.leftMargin = panelWidth / 2 - panelWidth / 4;
		// This negative bottom margin pulls the logo down over the top of the panel: with
		// marginTop 50 it is -(100) + 9 = -91 px.
		calbefenLogoParams.bottomMargin = -(marginTop * 2) + 9;
		calbefenLogo.setLayoutParams(calbefenLogoParams);

		// Both sides use returnBtnHeight, so the button is square, e.g. 58 by 58.
		RelativeLayout.LayoutParams returnBtnParams = new RelativeLayout.LayoutParams(returnBtnHeight, returnBtnHeight);
		returnBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, calbefenLogo.getId());
		// No horizontal rule is set, so this margin is measured from the container's left edge,
		// e.g. 358 - 10 = 348 px.
		returnBtnParams.leftMargin = panelWidth / 2 - 10;
		returnBtn = new Button(this.ctx);
		returnBtn.setLayoutParams(returnBtnParams);
		returnBtn.setBackgroundDrawable(returnBtnImg);

		returnBtn.setOnClickListener(new ReturnBtnOnClickListener());
		returnBtn.setOnTouchListener(new ButtonListener().setImage(returnBtnImg, returnBtnImg).getBtnTouchListener());
		returnBtn.setTag("returnBtn");
		// Stays hidden until initLoginView or initRegisterView shows it; the other screens hide it
		// again.
		returnBtn.setVisibility(View.GONE);
		homeRelative.addView(returnBtn);
		// The logo is added after the back button, so it is drawn over it wherever they overlap.
		homeRelative.addView(calbefenLogo);
	}

	/**
	 * 显示第一次登录视图
	 * 
	 */
	public void initFirstLoginView() {
		// Clearing first keeps only one screen's children in the panel; every init*View method
		// starts the same way.
		panelLinear.removeAllViews();
		returnBtn.setVisibility(View.GONE);
		// Only one step of history is kept: the screen being left becomes mFrontview, overwriting
		// whatever was there.
		mFrontview = mCurentview;
		mCurentview = ViewState.FIRSTVIEW;
		// linerLayout布局
		doFirstLoginViewLinear = new LinearLayout(this.ctx);
		LinearLayout.LayoutParams firstLoginParams = new LinearLayout.LayoutParams(doFirstLoginViewLinearWidth,
				doFirstLoginViewLinearHeight);
		firstLoginParams.gravity = Gravity.CENTER;
		// 用户登录界面偏移量
		firstLoginParams.setMargins(0, (int) (panelHeight * 0.14), 0, 0);
		doFirstLoginViewLinear.setLayoutParams(firstLoginParams);
		doFirstLoginViewLinear.setOrientation(LinearLayout.VERTICAL);
		doFirstLoginViewLinear.setGravity(Gravity.CENTER);

		// A single LayoutParams instance is shared by all three buttons, so any change to it
		// resizes all of them.
		ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(buttonWidth, buttonHeight);

		// 快速登录
		quickBtn = new Button(this.ctx);
		quickBtn.setLayoutParams(buttonParams);
		quickBtn.setBackgroundDrawable(quickBtnDrawable);

		quickBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts code 1 before starting guest registration; doGuessRegister later posts 3
				// on success or 2 on failure.
				Message message = Message.obtain();
				message.what = 1;
				NewLoginView.this.handler.sendMessage(message);
				doGuessRegister();
			}
		});
		quickBtn.setOnTouchListener(new ButtonListener().setImage(quickBtnDrawable, quickBtnDrawable)
				.getBtnTouchListener());
		quickBtn.setTag("quickBtn");
		// Labels are looked up by resource name through CommonUtil.getResourceId, so a string with
		// that exact name must exist.
		quickBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_txt_quick_regis")));
		quickBtn.setTextColor(Color.WHITE);
		quickBtn.setTextSize(9.0f * rate);

		// 登录
		loginBtn = new Button(this.ctx);
		loginBtn.setLayoutParams(buttonParams);
		loginBtn.setBackgroundDrawable(dl_btn);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the login form from here records FIRSTVIEW as its previous screen.
				NewLoginView.this.initLoginView();
			}
		});
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_xqtxt_login")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(9.0f * rate);

		// 注册
		regBtn = new Button(this.ctx);
		regBtn.setLayoutParams(buttonParams);
		regBtn.setBackgroundDrawable(zc_btn);
		regBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register form records FIRSTVIEW as previous here; for a regular user with no
				// saved name, back then returns to the first screen.
				initRegisterView();
			}
		});
		regBtn.setOnTouchListener(new ButtonListener().setImage(zc_btn, zc_btn).getBtnTouchListener());
		regBtn.setTag("regBtn");
		regBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_xqtxt_regis")));
		regBtn.setTextColor(Color.WHITE);
		regBtn.setTextSize(9.0f * rate);

		// 添加控件
		doFirstLoginViewLinear.addView(quickBtn);
		doFirstLoginViewLinear.addView(loginBtn);
		doFirstLoginViewLinear.addView(regBtn);

		panelLinear.addView(doFirstLoginViewLinear);
	}

	/**
	 * 在第一次登录视图中点击<登录>后显示登录视图
	 */
	public void initLoginView() {
		panelLinear.removeAllViews();
		// The back button is shown because this form has a screen to return to.
		returnBtn.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams buttonParams;

		doLoginViewLinear = new LinearLayout(this.ctx);
		LinearLayout.LayoutParams loginLinearParams = new LinearLayout.LayoutParams(doLoginViewLinearWidth,
				doLoginViewLinearHeight);
		loginLinearParams.gravity = Gravity.CENTER;
		loginLinearParams.setMargins(0, (int) (panelHeight * 0.2), 0, 0);
		doLoginViewLinear.setLayoutParams(loginLinearParams);
		doLoginViewLinear.setOrientation(LinearLayout.VERTICAL);
		Drawable nLoginBgTxt = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(
				"n_login_bg_txt"));

		doLoginViewLinear.setBackgroundDrawable(nLoginBgTxt);
		doLoginViewLinear.setGravity(Gravity.CENTER);

		this.mFrontview = this.mCurentview;
		this.mCurentview = ViewState.LOGINVIEW;
		// 用户名
		this.accountTxt = new JoyEditText(this.ctx);
		this.accountTxt.setTextColor(Color.parseColor("#808080"));
		this.accountTxt.getPaint().setFakeBoldText(true);
		this.accountTxt.setHint(this.ctx.getString(CommonUtil.getResourceId(this.ctx, "string",
				"login_username_input_tip")));
		// Account names are capped at 32 characters in the field; passwords are capped at 20 a few
		// lines below.
		InputFilter[] filters = { new InputFilter.LengthFilter(32) };
		this.accountTxt.setFilters(filters);
		this.accountTxt.setSingleLine();
		this.accountTxt.setId(111);
		this.accountTxt.setPadding(0, 1, 0, 5);
		// width height
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(accountTxtWidth, accountTxtHeight - 14);
		accountParams.setMargins(accountTxtWidth / 6, 0, 0, 0);
		this.accountTxt.setLayoutParams(accountParams);
		this.accountTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		doLoginViewLinear.addView(this.accountTxt);

		// 密码
		this.passwordTxt = new JoyEditText(this.ctx);
		this.passwordTxt.setTextColor(Color.parseColor("#808080"));
		this.passwordTxt.getPaint().setFakeBoldText(true);
		this.passwordTxt.setHint(this.ctx.getString(CommonUtil.getResourceId(this.ctx, "string",
				"login_password_input_tip")));
		InputFilter[] lfilters = { new InputFilter.LengthFilter(20) };
		this.passwordTxt.setFilters(lfilters);
		this.passwordTxt.setSingleLine();
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(accountTxtWidth, accountTxtHeight - 14);
		pwdParams.setMargins(accountTxtWidth / 6, 10, 0, 0);
		this.passwordTxt.setPadding(0, 1, 0, 5);
		this.passwordTxt.setLayoutParams(pwdParams);
		this.passwordTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		// The password variation combined with the text class makes the field mask its characters.
		this.passwordTxt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		// Saved credentials are prefilled only for a regular account; for a guest both fields stay
		// empty, so the guest name and default password never appear here.
		int isGuess = this.editor.get("isGuess", ISNOTGUESS);
		if (isGuess == ISNOTGUESS) {
			String account = this.editor.get("account", "");
			String password = this.editor.get("password", "");
			if (account.length() > 0) {
				this.accountTxt.setText(account);
			}
			if (password.length() > 0) {
				this.passwordTxt.setText(new String(Base64.decode(password)));
			}

			// Puts the cursor after any prefilled text.
			this.accountTxt.setSelection(this.accountTxt.length());
			this.passwordTxt.setSelection(this.passwordTxt.length());
		}

		doLoginViewLinear.addView(this.passwordTxt);

		// The button is as wide as the form area. Its wrapper is as tall as the form, and bottom
		// gravity places the button at the wrapper's bottom.
		buttonParams = new ViewGroup.LayoutParams(doLoginViewLinearWidth, buttonHeight);
		loginBtn = new Button(this.ctx);
		loginBtn.setLayoutParams(buttonParams);
		loginBtn.setBackgroundDrawable(dl_btn);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = Message.obtain();
				message.what = 1;
				// Posts code 1, then doLogin validates the fields; when validation fails doLogin
				// only shows a toast, since codes 2 and 3 are posted only from the network
				// callbacks.
				NewLoginView.this.handler.sendMessage(message);
				doLogin();
			}
		});
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_txt_login")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(9.0f * rate);

		LinearLayout loginBtnLayout = new LinearLayout(this.ctx);
		loginBtnLayout.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams loginBtnLayoutParams = new LinearLayout.LayoutParams(doLoginViewLinearWidth,
				doLoginViewLinearHeight);
		loginBtnLayoutParams.gravity = Gravity.CENTER;
		loginBtnLayout.addView(loginBtn);
		loginBtnLayout.setLayoutParams(loginBtnLayoutParams);

		panelLinear.addView(doLoginViewLinear);
		panelLinear.addView(loginBtnLayout);
	}

	/**
	 * 注册账户视图
	 */
	public void initRegisterView() {
		panelLinear.removeAllViews();
		// The back button is shown; ReturnBtnOnClickListener decides the destination from this
		// screen and the one recorded as previous.
		returnBtn.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams buttonParams;
		mFrontview = mCurentview;
		mCurentview = ViewState.REGITERVIEW;

		doRegisterViewLinear = new LinearLayout(this.ctx);
		LinearLayout.LayoutParams registerLinearParams = new LinearLayout.LayoutParams(doRegisterViewLinearWidth,
				doRegisterViewLinearHeight);
		registerLinearParams.gravity = Gravity.CENTER;
		registerLinearParams.setMargins(0, (int) (panelHeight * 0.2), 0, 0);
		doRegisterViewLinear.setLayoutParams(registerLinearParams);
		doRegisterViewLinear.setOrientation(LinearLayout.VERTICAL);
		Drawable NregisterBgTxt = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(
				"n_register_bg_txt"));
		doRegisterViewLinear.setBackgroundDrawable(NregisterBgTxt);
		doRegisterViewLinear.setGravity(Gravity.CENTER);

		// 用户名
		this.accountTxt = new JoyEditText(this.ctx);
		this.accountTxt.setTextColor(Color.parseColor("#808080"));
		this.accountTxt.getPaint().setFakeBoldText(true);
		this.accountTxt.setHint(this.ctx.getString(CommonUtil.getResourceId(this.ctx, "string",
				"login_username_input_tip")));
		InputFilter[] filters = { new InputFilter.LengthFilter(32) };
		this.accountTxt.setFilters(filters);
		this.accountTxt.setSingleLine();
		this.accountTxt.setId(111);
		this.accountTxt.setPadding(0, 1, 0, 5);

		// int width, int height
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(accountTxtWidth, accountTxtHeight - 14);
		accountParams.setMargins(accountTxtWidth / 6, 0, 0, 0);
		this.accountTxt.setLayoutParams(accountParams);
		this.accountTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		doRegisterViewLinear.addView(this.accountTxt);

		// 密码
		this.passwordTxt = new JoyEditText(this.ctx);
		this.passwordTxt.setTextColor(Color.parseColor("#808080"));
		this.passwordTxt.getPaint().setFakeBoldText(true);
		this.passwordTxt.setHint(this.ctx.getString(CommonUtil.getResourceId(this.ctx, "string",
				"login_password_input_tip")));
		InputFilter[] lfilters = { new InputFilter.LengthFilter(20) };
		this.passwordTxt.setFilters(lfilters);
		this.passwordTxt.setSingleLine();
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(accountTxtWidth, accountTxtHeight - 14);
		pwdParams.setMargins(accountTxtWidth / 6, 10, 0, 0);
		this.passwordTxt.setPadding(0, 1, 0, 5);
		this.passwordTxt.setLayoutParams(pwdParams);
		this.passwordTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		this.passwordTxt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		doRegisterViewLinear.addView(this.passwordTxt);

		// 重复密码
		this.repasswordTxt = new JoyEditText(this.ctx);
		this.repasswordTxt.setTextColor(Color.parseColor("#808080"));
		this.repasswordTxt.getPaint().setFakeBoldText(true);
		this.repasswordTxt.setHint(this.ctx.getString(CommonUtil.getResourceId(this.ctx, "string",
				"login_repassword_input_tip")));
		InputFilter[] repasswordFilters = { new InputFilter.LengthFilter(20) };
		this.repasswordTxt.setFilters(repasswordFilters);
		this.repasswordTxt.setSingleLine();
		LinearLayout.LayoutParams repasswordParams = new LinearLayout.LayoutParams(accountTxtWidth,
				accountTxtHeight - 14);
		// The confirmation field sits further right than the other two, e.g. 451 / 3 - 8 = 142 px
		// against 451 / 6 = 75 px.
		repasswordParams.setMargins(accountTxtWidth / 3 - 8, 10, 0, 0);
		this.repasswordTxt.setPadding(0, 1, 0, 6);
		this.repasswordTxt.setLayoutParams(repasswordParams);
		this.repasswordTxt.setBackgroundColor(Color.parseColor("#FFFFFF"));
		this.repasswordTxt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		doRegisterViewLinear.addView(this.repasswordTxt);

		// 注册按钮
		buttonParams = new ViewGroup.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		// The register button is stored in loginBtn, replacing the earlier reference.
		// SubmitOnClickListener then picks registering or binding.
		loginBtn = new Button(this.ctx);
		loginBtn.setLayoutParams(buttonParams);
		loginBtn.setBackgroundDrawable(dl_btn);
		loginBtn.setOnClickListener(new SubmitOnClickListener());
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_txt_regis")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(9.0f * rate);

		LinearLayout loginBtnLayout = new LinearLayout(this.ctx);
		loginBtnLayout.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams loginBtnLayoutParams = new LinearLayout.LayoutParams(doRegisterViewLinearWidth,
				buttonHeight);
		loginBtnLayoutParams.gravity = Gravity.CENTER;
		loginBtnLayout.addView(loginBtn);
		loginBtnLayout.setLayoutParams(loginBtnLayoutParams);
		panelLinear.addView(doRegisterViewLinear);
		panelLinear.addView(loginBtnLayout);

	}

	/**
	 * 初始化已登录过账号的登录注册视图
	 */
	public void initRegisteredView() {
		// Screen for a saved regular account: a row with the saved name and a switch link, then a
		// login button using the saved credentials and a register button.
		panelLinear.removeAllViews();
		returnBtn.setVisibility(View.GONE);
		ViewGroup.LayoutParams buttonParams;

		doGuessUserVuewLinear = new LinearLayout(this.ctx);
		doGuessUserVuewLinear.setOrientation(LinearLayout.VERTICAL);
		mFrontview = mCurentview;
		mCurentview = ViewState.REALLOGINVIEW;

		// 显示账号
		LinearLayout.LayoutParams guessUserNamePrams = new LinearLayout.LayoutParams(
				(int) (doRegisterViewLinearWidth * 0.65), buttonHeight);
		guessUserNamePrams.leftMargin = buttonHeight / 3;
		TextView guessUserName = new TextView(this.ctx);
		guessUserName.setLayoutParams(guessUserNamePrams);
		guessUserName.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_account_input_txt"))
				+ " " + editor.get("account", ""));
		guessUserName.setTextColor(Color.parseColor("#808080"));
		// Text is two units smaller than the rate-scaled size, e.g. 8 * 4 - 2 = 30.
		guessUserName.setTextSize(8.0f * rate - 2.0f);
		guessUserName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		guessUserName.setSingleLine();
		// Long names keep their start and end, with an ellipsis in the middle.
		guessUserName.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));

		// 切换账号
		LinearLayout.LayoutParams switchAccountTextPrams = new LinearLayout.LayoutParams(
				(int) (doRegisterViewLinearWidth * 0.35), buttonHeight);
		switchAccountTextPrams.leftMargin = buttonHeight / 4;
		TextView switchAccountText = new TextView(this.ctx);
		switchAccountText.setLayoutParams(switchAccountTextPrams);
		// The link has no text, but its area stays clickable. It opens the login form with
		// REALLOGINVIEW as previous, so back returns here.
		switchAccountText.setText("");
		switchAccountText.getPaint().setFakeBoldText(true);
		switchAccountText.setTextColor(Color.parseColor("#808080"));
		switchAccountText.setTextSize(8.0f * rate - 2.0f);
		switchAccountText.setClickable(true);
		switchAccountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		switchAccountText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewLoginView.this.initLoginView();
			}
		});

		LinearLayout guessTextLayout = new LinearLayout(this.ctx);
		guessTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		guessTextLayout.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams guessTextParams = new LinearLayout.LayoutParams(doRegisterViewLinearWidth,
				buttonHeight);
		guessTextParams.gravity = Gravity.CENTER;
		guessTextLayout.addView(guessUserName);
		guessTextLayout.addView(switchAccountText);
		guessTextLayout.setLayoutParams(guessTextParams);
		Drawable trBg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
		guessTextLayout.setBackgroundDrawable(trBg);

		doGuessUserVuewLinear.addView(guessTextLayout);

		// 登录按钮
		buttonParams = new ViewGroup.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		loginBtn = new Button(this.ctx);
		loginBtn.setLayoutParams(buttonParams);
		loginBtn.setBackgroundDrawable(dl_btn);
		// This login does not read any text field; LoginBtnOnClickListener logs in with the saved
		// credentials through doQuickLogin.
		loginBtn.setOnClickListener(new LoginBtnOnClickListener());
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_xqtxt_login")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(9.0f * rate);
		LinearLayout loginBtnLayout2 = new LinearLayout(this.ctx);
		loginBtnLayout2.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams snwls = new LinearLayout.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		snwls.gravity = Gravity.CENTER;
		loginBtnLayout2.addView(loginBtn);
		loginBtnLayout2.setLayoutParams(snwls);
		doGuessUserVuewLinear.addView(loginBtnLayout2);

		// 注册按钮
		bindingBtn = new Button(this.ctx);
		bindingBtn.setLayoutParams(buttonParams);
		bindingBtn.setBackgroundDrawable(zc_btn);
		bindingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register form opened here records REALLOGINVIEW, which lets the back button
				// return to this screen.
				initRegisterView();
			}
		});
		bindingBtn.setOnTouchListener(new ButtonListener().setImage(zc_btn, zc_btn).getBtnTouchListener());
		bindingBtn.setTag("loginBtn");
		bindingBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_xqtxt_regis")));
		bindingBtn.setTextColor(Color.WHITE);
		bindingBtn.setTextSize(9.0f * rate);

		LinearLayout loginBtnLayout3 = new LinearLayout(this.ctx);
		loginBtnLayout3.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams guwls = new LinearLayout.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		guwls.gravity = Gravity.CENTER;
		loginBtnLayout3.addView(bindingBtn);
		loginBtnLayout3.setLayoutParams(guwls);
		doGuessUserVuewLinear.addView(loginBtnLayout3);
		panelLinear.addView(doGuessUserVuewLinear);
	}

	/**
	 * 初始化游客登录视图
	 */
	public void initGuessUserRegisteredLoginView() {
		// Screen for a saved guest: the guest name, a login button for the guest account and a
		// bind button.
		panelLinear.removeAllViews();
		returnBtn.setVisibility(View.GONE);
		doGuessUserVuewLinear = new LinearLayout(this.ctx);
		doGuessUserVuewLinear.setOrientation(LinearLayout.VERTICAL);
		mFrontview = mCurentview;
		mCurentview = ViewState.GUESSTLOGINVIEW;

		// 显示游客登录
		LinearLayout.LayoutParams guessUserNamePrams = new LinearLayout.LayoutParams(doRegisterViewLinearWidth,
				buttonHeight);
		guessUserNamePrams.leftMargin = buttonHeight / 2;
		TextView guessUserName = new TextView(this.ctx);
		guessUserName.setLayoutParams(guessUserNamePrams);
		guessUserName.setText(ctx
				.getString(CommonUtil.getResourceId(this.ctx, "string", "login_guess_input_txt"))
				+ " " + editor.get("account", ""));
		guessUserName.setTextColor(Color.GRAY);
		guessUserName.setTextSize(8.0f * rate);
		guessUserName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		LinearLayout guessTextLayout = new LinearLayout(this.ctx);
		guessTextLayout.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams guessTextParams = new LinearLayout.LayoutParams(doRegisterViewLinearWidth,
				buttonHeight);
		guessTextParams.gravity = Gravity.CENTER;
		guessTextLayout.addView(guessUserName);
		guessTextLayout.setLayoutParams(guessTextParams);
		Drawable trBg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
		guessTextLayout.setBackgroundDrawable(trBg);

		doGuessUserVuewLinear.addView(guessTextLayout);

		ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		loginBtn = new Button(this.ctx);
		loginBtn.setLayoutParams(buttonParams);
		loginBtn.setBackgroundDrawable(dl_btn);
		// Logs in through doGuessLogin with the saved guest name and the stored default password.
		loginBtn.setOnClickListener(new QuickLoginBtnOnClickListener());
		loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn).getBtnTouchListener());
		loginBtn.setTag("loginBtn");
		loginBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_txt_login")));
		loginBtn.setTextColor(Color.WHITE);
		loginBtn.setTextSize(9.0f * rate);
		LinearLayout loginBtnLayout2 = new LinearLayout(this.ctx);
		loginBtnLayout2.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams snwls = new LinearLayout.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		snwls.gravity = Gravity.CENTER;
		loginBtnLayout2.addView(loginBtn);
		loginBtnLayout2.setLayoutParams(snwls);
		doGuessUserVuewLinear.addView(loginBtnLayout2);

		bindingBtn = new Button(this.ctx);
		bindingBtn.setLayoutParams(buttonParams);
		bindingBtn.setBackgroundDrawable(zc_btn);
		bindingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the register form; because isGuess is still 1, its submit calls doBinding
				// and turns the guest into a named account.
				initRegisterView();
			}
		});
		bindingBtn.setOnTouchListener(new ButtonListener().setImage(zc_btn, zc_btn).getBtnTouchListener());
		bindingBtn.setTag("loginBtn");
		bindingBtn.setText(ctx.getString(CommonUtil.getResourceId(this.ctx, "string", "login_btn_txt_binding")));
		bindingBtn.setTextColor(Color.WHITE);
		bindingBtn.setTextSize(9.0f * rate);

		LinearLayout loginBtnLayout3 = new LinearLayout(this.ctx);
		loginBtnLayout3.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams guwls = new LinearLayout.LayoutParams(doRegisterViewLinearWidth, buttonHeight);
		guwls.gravity = Gravity.CENTER;
		loginBtnLayout3.addView(bindingBtn);
		loginBtnLayout3.setLayoutParams(guwls);
		doGuessUserVuewLinear.addView(loginBtnLayout3);
		panelLinear.addView(doGuessUserVuewLinear);
	}

	/**
	 * 用户点击登录按钮创建登录事件
	 */
	public void LoginOnClick() {
		// Same sequence as the login form's button: posts 1, then doLogin reads accountTxt and
		// passwordTxt, so a screen creating those fields must have been built first.
		Message message = Message.obtain();
		message.what = 1;
		this.handler.sendMessage(message);
		doLogin();
	}

	/**
	 * 游客登录
	 */
	public void doGuessLogin() {
		// Each call obtains one Message, and only the branch that sends it sets its what.
		Message message = Message.obtain();
		String account = this.editor.get("account", "");
		String password = this.editor.get("password", "");
		// An empty saved name or password only shows a toast; no request is made and no code 2 is
		// posted.
		if (account.equals("")) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(this.ctx, "string", "error_username_tip")), this.handler);
		} else if (password.equals("")) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(this.ctx, "string", "error_password_tip")), this.handler);
		} else {
			EncThread encThread = new EncThread();
			encThread.start();
			// The saved password is Base64 text and is decoded before it is sent.
			OpenApiService.getInstance(ctx).guessLogin(account, new String(Base64.decode(password)),
					new JoyCallbackHandler() {
						public void onSuccess(String rspContent, int statusCode) {
							ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent,
									new TypeReference<ResponseTO<UserTO>>() {});
							if (res != null) {
								if (res.isSuccess()) {
									UserTO user = res.getBusinessResult();
									String ticket = res.getTicket();
									setTicket(ticket);
									NewLoginView.this.bundle.putInt("code", 1);
									NewLoginView.this.bundle.putString("ticket", ticket);
									NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
									// Success re-saves the guest state with DEFAULTPWD, so the
									// next start opens the guest screen again.
									NewLoginView.this.editor.put("isGuess", 1);
									NewLoginView.this.editor.put("account", account);
									NewLoginView.this.editor.put("password", Base64.encode(DEFAULTPWD.getBytes()));
									NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
									message.what = 3;
									NewLoginView.this.handler.sendMessage(message);
								} else {
									NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
											panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
									message.what = 2;
									NewLoginView.this.handler.sendMessage(message);
								}
							} else {
								NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
										panelHeight / 8, "response message null", NewLoginView.this.handler);
								message.what = 2;
								NewLoginView.this.handler.sendMessage(message);
							}
						}

						public void onFailure(JoyCallbackException exp) {
							message.what = 2;
							NewLoginView.this.handler.sendMessage(message);
							NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
									panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
						}
					});
		}

	}

	/**
	 * Attached to the guest screen's login button: posts 1, then calls doGuessLogin.
	 */
	private class QuickLoginBtnOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			NewLoginView.this.handler.sendMessage(message);
			doGuessLogin();
		}
	}

	/**
	 * Listener form of LoginOnClick: posts 1, then calls doLogin on the current form fields.
	 */
	private class LoginOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			NewLoginView.this.handler.sendMessage(message);
			doLogin();
		}
	}

	/**
	 * Attached to the saved-account screen's login button: posts 1, then calls doQuickLogin with
	 * the saved credentials.
	 */
	private class LoginBtnOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			NewLoginView.this.handler.sendMessage(message);
			doQuickLogin();
		}
	}

	/**
	 * 快速登录：使用已保存的账号和密码登录
	 */
	private void doQuickLogin() {
		// No local validation is done here; the saved name and decoded password are sent as they
		// are, and the server's answer decides the outcome.
		Message message = Message.obtain();
		final String account = this.editor.get("account", "") ;
		final String password = new String(Base64.decode(this.editor.get("password", "")));
		EncThread encThread = new EncThread();
		encThread.start();
		OpenApiService.getInstance(ctx).login(account, password, new JoyCallbackHandler() {
			public void onSuccess(String rspContent, int statusCode) {
				ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {});
				if (res != null) {
					if (res.isSuccess()) {
						UserTO user = res.getBusinessResult();
						String ticket = res.getTicket();
						setTicket(ticket);
						NewLoginView.this.bundle.putInt("code", 1);
						NewLoginView.this.bundle.putString("ticket", ticket);
						NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
						// A successful login keeps isGuess 0 and re-saves the same pair, with the
						// password Base64-encoded.
						NewLoginView.this.editor.put("isGuess", 0);
						NewLoginView.this.editor.put("account", account);
						NewLoginView.this.editor.put("password", Base64.encode(password.getBytes()));
						NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
						message.what = 3;
						NewLoginView.this.handler.sendMessage(message);
					} else {
						NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
								panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
						message.what = 2;
						NewLoginView.this.handler.sendMessage(message);
					}
				} else {
					NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
							panelHeight / 8, "response message null", NewLoginView.this.handler);
					message.what = 2;
					NewLoginView.this.handler.sendMessage(message);
				}
			}

			public void onFailure(JoyCallbackException exp) {
				message.what = 2;
				NewLoginView.this.handler.sendMessage(message);
				NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
						panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
			}
		});
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		// Reads the current form fields, so initLoginView or initRegisterView must have created
		// accountTxt and passwordTxt.
		Message message = Message.obtain();
		final String account = this.accountTxt.getText().toString();
		final String password = this.passwordTxt.getText().toString();
		// The rules live in AccountUtil. The name is checked first, so a bad name hides any
		// password error.
		boolean isUsername = AccountUtil.isAvailableUsername(account);

		if (!isUsername) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_username_tip")), this.handler);
		} else if (!AccountUtil.isAvailablePassword(password)) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_password_tip")), this.handler);
		} else {
			EncThread encThread = new EncThread();
			encThread.start();
			OpenApiService.getInstance(ctx).login(account, password, new JoyCallbackHandler() {
				public void onSuccess(String rspContent, int statusCode) {
					ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent,
							new TypeReference<ResponseTO<UserTO>>() {});
					if (res != null) {
						if (res.isSuccess()) {
							UserTO user = res.getBusinessResult();
							String ticket = res.getTicket();
							setTicket(ticket);
							NewLoginView.this.bundle.putInt("code", 1);
							NewLoginView.this.bundle.putString("ticket", ticket);
							NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
							// Success saves the account as regular, with the Base64 password, so
							// the next start opens initRegisteredView.
							NewLoginView.this.editor.put("isGuess", 0);
							NewLoginView.this.editor.put("account", account);
							NewLoginView.this.editor.put("password", Base64.encode(password.getBytes()));
							NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
							message.what = 3;
							NewLoginView.this.handler.sendMessage(message);
						} else {
							NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
									panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
							message.what = 2;
							NewLoginView.this.handler.sendMessage(message);
						}
					} else {
						NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
								panelHeight / 8, "response message null", NewLoginView.this.handler);
						message.what = 2;
						NewLoginView.this.handler.sendMessage(message);
					}
				}

				public void onFailure(JoyCallbackException exp) {
					message.what = 2;
					NewLoginView.this.handler.sendMessage(message);
					NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
							panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
				}
			});
		}
	}

	/**
	 * 游客注册
	 */
	private void doGuessRegister() {
		// Needs no input: the server creates a guest account. Its name from getGuestUser becomes
		// the saved account and DEFAULTPWD the saved password, so the next start opens the guest
		// screen.
		Message message = Message.obtain();
		OpenApiService.getInstance(ctx).guessregister(new JoyCallbackHandler() {
			public void onSuccess(String rspContent, int statusCode) {
				ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {});
				if (res != null) {
					if (res.isSuccess()) {
						UserTO user = res.getBusinessResult();
						String ticket = res.getTicket();
						setTicket(ticket);
						// registerCallback receives the new user id. This happens on each
						// account-creating path (here, doRegister, doBinding) and on neither login
						// path.
						registerCallback(String.valueOf(user.getId()));
						NewLoginView.this.bundle.putInt("code", 1);
						NewLoginView.this.bundle.putString("ticket", ticket);
						NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
						NewLoginView.this.editor.put("isGuess", 1);
                        System.out.println("guest: "+user.getGuestUser());
						NewLoginView.this.editor.put("account", user.getGuestUser());
						NewLoginView.this.editor.put("password", Base64.encode(DEFAULTPWD.getBytes()));
						NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
						message.what = 3;
						NewLoginView.this.handler.sendMessage(message);
					} else {
						NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
								panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
						message.what = 2;
						NewLoginView.this.handler.sendMessage(message);
					}
				} else {
					NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
							panelHeight / 8, "response message null", NewLoginView.this.handler);
					message.what = 2;
					NewLoginView.this.handler.sendMessage(message);
				}
			}

			public void onFailure(JoyCallbackException exp) {
				message.what = 2;
				NewLoginView.this.handler.sendMessage(message);
				NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
						panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
			}
		});
	}

	/**
	 * 注册
	 */
	private void doRegister() {
		// Checks run in order (name, password, then confirmation match), and only the first
		// failure's toast is shown.
		Message message = Message.obtain();
		final String account = this.accountTxt.getText().toString();
		final String password = this.passwordTxt.getText().toString();
		final String repassword = this.repasswordTxt.getText().toString();
		boolean isUsername = AccountUtil.isAvailableUsername(account);

		if (!isUsername) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_username_tip")), this.handler);
		} else if (!AccountUtil.isAvailablePassword(password)) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_password_tip")), this.handler);
		} else if (!repassword.equals(password)) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_repassword_tip")), this.handler);
		} else {
			EncThread encThread = new EncThread();
			encThread.start();
			// The confirmation already equals the password at this point, so the password is
			// passed for both.
			OpenApiService.getInstance(ctx).register(account, password, password, new JoyCallbackHandler() {
				public void onSuccess(String rspContent, int statusCode) {
					ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent,
							new TypeReference<ResponseTO<UserTO>>() {});
					if (res != null) {
						if (res.isSuccess()) {
							UserTO user = res.getBusinessResult();
							String ticket = res.getTicket();
							NewLoginView.this.setTicket(ticket);
							NewLoginView.this.registerCallback(String.valueOf(user.getId()));
							NewLoginView.this.bundle.putInt("code", 1);
							NewLoginView.this.bundle.putString("ticket", ticket);
							NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
							NewLoginView.this.editor.put("isGuess", 0);
							NewLoginView.this.editor.put("account", account);
							NewLoginView.this.editor.put("password", Base64.encode(password.getBytes()));
							NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
							message.what = 3;
							NewLoginView.this.handler.sendMessage(message);
						} else {
							NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
									panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
							message.what = 2;
							NewLoginView.this.handler.sendMessage(message);
						}
					} else {
						// A null response shows both a dialog and a toast on this path.
						NewLoginView.this.showDialogTip("response message null");
						NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
								panelHeight / 8, "response message null", NewLoginView.this.handler);
						message.what = 2;
						NewLoginView.this.handler.sendMessage(message);
					}
				}

				public void onFailure(JoyCallbackException exp) {
					message.what = 2;
					NewLoginView.this.handler.sendMessage(message);
					NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
							panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
				}
			});
		}
	}

	/**
	 * Chooses by the saved isGuess value, not by the screen: a saved guest is bound to the new
	 * name, anyone else registers a new account.
	 */
	private class SubmitOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Message message = Message.obtain();
			message.what = 1;
			NewLoginView.this.handler.sendMessage(message);
			int isGuess = NewLoginView.this.editor.get("isGuess", ISNOTGUESS);

			if (isGuess == ISGUESS) {
				NewLoginView.this.doBinding();
			} else {
				NewLoginView.this.doRegister();
			}
		}
	}

	/**
	 * guessAccount comes from saved state and names the guest account to convert; the new name and
	 * password come from the form.
	 */
	private void doBinding() {
		Message message = Message.obtain();
		final String guessAccount = this.editor.get("account", "");
		final String account = this.accountTxt.getText().toString();
		final String password = this.passwordTxt.getText().toString();
		final String repassword = this.repasswordTxt.getText().toString();
		boolean isUsername = AccountUtil.isAvailableUsername(account);
		if (!isUsername) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_username_tip")), this.handler);
		} else if (!AccountUtil.isAvailablePassword(password)) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_password_tip")), this.handler);
		} else if (!repassword.equals(password)) {
			NoticeToastUtil.showToast(this.ctx, (int) (panelWidth * 0.9), panelHeight / 8, this.ctx.getString(
					CommonUtil.getResourceId(ctx, "string", "error_repassword_tip")), this.handler);
		} else {
			EncThread encThread = new EncThread();
			encThread.start();
			OpenApiService.getInstance(ctx).bindingAccount(guessAccount, account, password, password,
					new JoyCallbackHandler() {
						public void onSuccess(String rspContent, int statusCode) {
							ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent,
									new TypeReference<ResponseTO<UserTO>>() {});
							if (res != null) {
								if (res.isSuccess()) {
									UserTO user = res.getBusinessResult();
									// Besides isSuccess, this path also requires a non-null
									// business result; a missing user is handled like a null
									// response.
									if (user != null) {
										String ticket = res.getTicket();
										setTicket(ticket);
										NewLoginView.this.registerCallback(String.valueOf(user.getId()));
										NewLoginView.this.bundle.putInt("code", 1);
										NewLoginView.this.bundle.putString("ticket", ticket);
										NewLoginView.this.bundle.putString("userid", String.valueOf(user.getId()));
										// After binding the account is saved as regular, so the
										// next start opens initRegisteredView.
										NewLoginView.this.editor.put("isGuess", 0);
										NewLoginView.this.editor.put("account", account);
										NewLoginView.this.editor.put("password", Base64.encode(password.getBytes()));
										NewLoginView.this.intent.putExtras(NewLoginView.this.bundle);
										message.what = 3;
										NewLoginView.this.handler.sendMessage(message);
									} else {
										NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
												panelHeight / 8, "response message null", NewLoginView.this.handler);
										message.what = 2;
										NewLoginView.this.handler.sendMessage(message);
									}
								} else {
									NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
											panelHeight / 8, res.getErrorCode().getMsg(), NewLoginView.this.handler);
									message.what = 2;
									NewLoginView.this.handler.sendMessage(message);
								}
							} else {
								NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
										panelHeight / 8, "response message null", NewLoginView.this.handler);
								message.what = 2;
								NewLoginView.this.handler.sendMessage(message);
							}
						}

						public void onFailure(JoyCallbackException exp) {
							message.what = 2;
							NewLoginView.this.handler.sendMessage(message);
							NoticeToastUtil.showToast(NewLoginView.this.ctx, (int) (panelWidth * 0.9),
									panelHeight / 8, exp.getErrorMessage(), NewLoginView.this.handler);
						}
					});
		}
	}

	/**
	 * 返回按钮监听器：依据用户名、isGuess和密码态定位返回目的地
	 */
	class ReturnBtnOnClickListener implements OnClickListener {
		/**
		 * The destination depends on saved state plus one step of history. For example, a regular
		 * user with no saved name who goes first screen, then register, then back lands on
		 * initFirstLoginView.
		 */
		@Override
		public void onClick(View v) {
			int isGuess = NewLoginView.this.editor.get("isGuess", ISNOTGUESS);
			String account = NewLoginView.this.editor.get("account", "") ;
			String password = new String(Base64.decode(NewLoginView.this.editor.get("password", "")));
			if (isGuess == ISGUESS) {
				// A guest on the register form returns to the guest screen only if it came from
				// there; otherwise the tap changes nothing.
				if (NewLoginView.this.mCurentview == ViewState.REGITERVIEW) {
					if (NewLoginView.this.mFrontview == ViewState.GUESSTLOGINVIEW) {
						initGuessUserRegisteredLoginView();
					}

				} else {
					// On any other screen a guest follows the same rule as initView: the guest
					// screen if the saved password is DEFAULTPWD, otherwise the first screen.
					if (!account.equals("") && DEFAULTPWD.equals(password)) {
						initGuessUserRegisteredLoginView();
					} else {
						initFirstLoginView();
					}
				}

			} else {
				// A regular user with no saved name always goes back to the first screen.
				if (account.equals("")) {
					initFirstLoginView();
				} else {
					// From the register or login form reached from the saved-account screen, back
					// returns there; reached any other way, the tap changes nothing.
					if (NewLoginView.this.mCurentview == ViewState.REGITERVIEW) {
						if (NewLoginView.this.mFrontview == ViewState.REALLOGINVIEW) {
							initRegisteredView();
						}
					} else if (NewLoginView.this.mCurentview == ViewState.LOGINVIEW) {
						if (NewLoginView.this.mFrontview == ViewState.REALLOGINVIEW) {
							initRegisteredView();
						}
					} else {
						// On any other screen the tap opens the login form.
						initLoginView();
					}
				}
			}
		}
	}

}
