/*
 * Builds a full-screen login and registration form in code, sizing every piece from the screen
 * dimensions and loading its images from the application's resource map. The constructor measures
 * the display to pick a text size, then initResource creates the widgets and createBody nests them
 * and refills the fields from saved credentials. Both modes share one pair of button slots, and
 * the register and return listeners swap which buttons sit in them. Login and submit check the
 * fields, call OpenApiService, and on success store the ticket, user id and credentials before
 * messaging the inherited handler: 1 goes out before a request, 2 on failure, 3 on success.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
 * ctx, layout, editor, handler, bundle, intent and the dialog and ticket helpers used below are
 * inherited from BaseViewGroup, not declared here.
 */
public class MXJLoginView extends BaseViewGroup {

    /**
     * Scales with the longer screen side, 5 units per 320 pixels, with a floor of 15, so
     * orientation does not change the result. Example: 1280x720 gives 5*1280/320 = 20; 800x480
     * gives 12.5, truncated to 12, then raised to 15.
     */
    public static int adjustFontSize(int screenWidth, int screenHeight) {

        int rate = (int) (5.0f * (screenWidth <= screenHeight ? screenHeight : screenWidth) / 320);

        if (rate < 15) {
            rate = 15;
        }
        return rate;
    }

    /**
     * Four buttons compete for two slots: loginBtn or submitBtn goes in leftBtnLayout, regBtn or
     * returnBtn in rightBtnLayout.
     */
    public Button loginBtn;
    public Button regBtn;
    public EditText accountTxt;
    public EditText passwordTxt;
    /**
     * Right-hand slot; its single child is replaced whenever the form switches between login and
     * register mode.
     */
    private RelativeLayout rightBtnLayout;
    private RelativeLayout leftBtnLayout;
    public Button returnBtn;
    public Button submitBtn;
    private ImageView inputtag;
    public Drawable joy2ulogores;

    private TextView joy2ulogov;
    /**
     * Pixel sizes below are computed once in initResource and read by createBody, so createBody
     * must run after it.
     */
    private int inputWith;
    private int inputHeight;
    private Drawable dl_btn;
    private Drawable dl_btn2;
    private Drawable inputres;

    private Drawable login_view_bg;

    /**
     * Set in the constructor before initResource; button text uses rate + 1 and the logo text rate
     * - 3.
     */
    private float rate;

    private int buttonWith;
    private int buttonHeight;
    private int loginLayoutHeight;
    private int loginLayoutWith;
    private int marginTopSize;
    private int joylogowidth;
    private int joylogoheight;

    //region 继承视图类控件有关处理事件
    public MXJLoginView(Context context) {
        super(context);

        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth;
        int screenHeight;
        // The context held by the base class must be an Activity, or this cast throws
        // ClassCastException.
        Activity a = (Activity) ctx;
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // rate must be set before initResource, which reads it for text sizes, and initResource
        // must precede createBody, which adds the widgets it creates.
        rate = MXJLoginView.adjustFontSize(screenWidth, screenHeight);

        // 初始化资源
        initResource();

        // 视图组合
        createBody();
    }

    @Override
    protected void initResource() {
        layout.setOrientation(LinearLayout.VERTICAL);
        editor = this.getEditor();

        // Integer division comes first, so a 1280-pixel width gives 1280/20 = 64, times 7 = 448;
        // on a 720-pixel height the block is (int)(720*0.31) = 223 tall.
        loginLayoutWith = getScreenWidth() / 20 * 7;
        loginLayoutHeight = (int) (getScreenHeight() * 0.31);

        marginTopSize = (int) (getScreenHeight() * 0.56);
        joylogowidth = loginLayoutWith;
        joylogoheight = (int) (loginLayoutHeight * 0.3);
        inputWith = loginLayoutWith;
        // With loginLayoutHeight 223: 223/5 = 44, times 4 = 176, minus 10 = 166; each text field
        // later takes 42% of this.
        inputHeight = loginLayoutHeight / 5 * 4 - 10;
        // With width 448 the button is (int)(448/1.7) = 263 wide and (int)(223*0.4) = 89 tall.
        buttonWith = (int) (loginLayoutWith / (1.7));
        buttonHeight = (int) (loginLayoutHeight * 0.4);

        // 资源文件获取
        login_view_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("login_view_bg"));
        dl_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn"));
        dl_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn2"));
        joy2ulogores = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("yunyou"));
        inputres = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("srk_login"));

        // One params object is shared by all four buttons, so all keep the same size wherever they
        // are placed.
        ViewGroup.LayoutParams blp = new ViewGroup.LayoutParams(buttonWith,
                buttonHeight);

        // 登录按钮
        loginBtn = new Button(ctx);
        loginBtn.setLayoutParams(blp);
        loginBtn.setBackgroundDrawable(dl_btn);
        loginBtn.setOnClickListener(new LoginOnClickListener());
        // The touch listener is built from dl_btn and dl_btn2, while the click listener carries
        // the actual action; each button gets its own ButtonListener.
        loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        loginBtn.setTag("loginBtn");
        loginBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_login")));
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setTextSize(rate + 1.0f);

        // 注册按钮
        regBtn = new Button(ctx);
        regBtn.setLayoutParams(blp);
        regBtn.setBackgroundDrawable(dl_btn);
        regBtn.setOnClickListener(new RegisterOnClickListener());
        regBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        regBtn.setTag("regBtn");
        regBtn.setTag("regBtn");
        regBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_regis")));
        regBtn.setTextColor(Color.WHITE);
        regBtn.setTextSize(rate + 1.0f);

        // 待注册 返回按钮
        returnBtn = new Button(ctx);
        returnBtn.setLayoutParams(blp);
        returnBtn.setBackgroundDrawable(dl_btn);
        returnBtn.setOnClickListener(new ReturnOnClickListener());
        returnBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        returnBtn.setTag("returnBtn");
        returnBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_return")));
        returnBtn.setTextColor(Color.WHITE);
        returnBtn.setTextSize(rate + 1.0f);

        // 待注册 提交按钮
        submitBtn = new Button(ctx);
        submitBtn.setLayoutParams(blp);
        submitBtn.setBackgroundDrawable(dl_btn);
        submitBtn.setOnClickListener(new SubmitOnClickListener());
        submitBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        submitBtn.setTag("submitBtn");
        // This passes the resource id itself, so the int overload of setText loads the string; the
        // logo text below works the same way.
        submitBtn.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_submit"));
        submitBtn.setTextColor(Color.WHITE);
        submitBtn.setTextSize(rate + 1.0f);

        // log with 云友之家
        joy2ulogov = new TextView(ctx);
        joy2ulogov.setBackgroundDrawable(joy2ulogores);
        joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_login"));
        joy2ulogov.setTextColor(Color.WHITE);
        joy2ulogov.setGravity(Gravity.CENTER);
        // Logo caption is 4 units smaller than the button text.
        joy2ulogov.setTextSize(rate - 3.0f);

        // 手机
        inputtag = new ImageView(ctx);
        inputtag.setBackgroundDrawable(inputres);

        // 账号
        accountTxt = new JoyEditText(ctx);
        accountTxt.setTextColor(Color.parseColor("#D68E08"));
        accountTxt.getPaint().setFakeBoldText(true);
        accountTxt.setGravity(Gravity.CENTER);
        accountTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_username_input_tip")));
        // Account input is capped at 32 characters and the password below at 20; longer input is
        // cut by the filter, before AccountUtil checks run.
        InputFilter[] filters = {new InputFilter.LengthFilter(32)};
        accountTxt.setFilters(filters);
        accountTxt.setFocusable(true);

        // 密码
        passwordTxt = new JoyEditText(ctx, true);
        passwordTxt.setTextColor(Color.parseColor("#D68E08"));
        passwordTxt.getPaint().setFakeBoldText(true);
        passwordTxt.setGravity(Gravity.CENTER);
        passwordTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_password_input_tip")));
        InputFilter[] filters2 = {new InputFilter.LengthFilter(20)};
        passwordTxt.setFilters(filters2);
        passwordTxt.setFocusable(true);
        passwordTxt.setFocusableInTouchMode(true);
    }

    @Override
    protected void createBody() {

        // 登录视图组
        LinearLayout loginGroupLayout = new LinearLayout(ctx);
        loginGroupLayout.setGravity(Gravity.CENTER);
        loginGroupLayout.setId(100);
        loginGroupLayout.setPadding(BaseHelper.getRawSizeDip(10f), 5, BaseHelper.getRawSizeDip(10f), 0);
        loginGroupLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams loginGroupParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loginGroupParams1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Pushes the whole form down by 56% of the screen height, e.g. 403 pixels on a 720-pixel
        // screen.
        loginGroupParams1.topMargin = marginTopSize;
        loginGroupLayout.setLayoutParams(loginGroupParams1);

        // 登录内容视图
        LinearLayout loginLayout = new LinearLayout(ctx);
        loginLayout.setId(110);
        loginLayout.setOrientation(LinearLayout.VERTICAL);
        loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams loginParams1 = new LinearLayout.LayoutParams(loginLayoutWith,
                loginLayoutHeight - 17);
        loginParams1.gravity = Gravity.CENTER;

        loginLayout.setLayoutParams(loginParams1);
        loginGroupLayout.addView(loginLayout);

        // 标题
        LinearLayout titleLayout = new LinearLayout(ctx);

        LinearLayout.LayoutParams titleParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleParams1);
        // These changes still apply after setLayoutParams because the view keeps this same params
        // object until it is laid out.
        titleParams1.gravity = Gravity.CENTER;
        titleParams1.bottomMargin = 4;

        // joy2ulogo
        LinearLayout joy2ulogoLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams joy2ulogoParams = new LinearLayout.LayoutParams(
                loginLayoutWith,
                joylogoheight);
        joy2ulogoLayout.setLayoutParams(joy2ulogoParams);
        joy2ulogoParams.gravity = Gravity.CENTER;

        // The logo label gets the full form width and 30% of its height, shifted by a right margin
        // of 3% of the screen width.
        joy2ulogoParams.rightMargin = (int) (getScreenWidth() * 0.03);
        joy2ulogov.setLayoutParams(joy2ulogoParams);
        titleLayout.addView(joy2ulogov);

        loginLayout.addView(titleLayout);

        // 设置-中间布局
        LinearLayout centerLayout = new LinearLayout(ctx);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        centerLayout.setLayoutParams(centerParams);
        // A negative top margin of 2 dip pulls the fields up against the title.
        centerParams.topMargin = BaseHelper.getRawSizeDip(-2f);

        loginLayout.addView(centerLayout);

        accountTxt.setId(111);
        accountTxt.setPadding(0, 1, 0, 5);
        LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
                inputWith, (int) (inputHeight * 0.42));
        la.setMargins(0, 0, 0, 0);
        accountTxt.setLayoutParams(la);
        accountTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(accountTxt);

        LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(
                inputWith, (int) (inputHeight * 0.42));
        lc.setMargins(0, 0, 0, 0);
        passwordTxt.setPadding(0, 1, 0, 5);
        passwordTxt.setLayoutParams(lc);
        passwordTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(passwordTxt);

        Drawable backflash = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("backflash"));

        LinearLayout line3 = new LinearLayout(ctx);
        line3.setId(120);
        line3.setBackgroundDrawable(backflash);
        line3.setOrientation(LinearLayout.HORIZONTAL);
        line3.setGravity(Gravity.CENTER);
        // The button row is four button widths wide and 20 pixels taller than a button, with the
        // two slots centred in it.
        RelativeLayout.LayoutParams lld = new RelativeLayout.LayoutParams(
                buttonWith * 4, buttonHeight + 20);
        lld.addRule(RelativeLayout.BELOW, loginLayout.getId());
        line3.setLayoutParams(lld);

        // 左侧登录按钮层
        leftBtnLayout = new RelativeLayout(ctx);
        leftBtnLayout.setId(121);
        // Each slot is exactly one button in size, so the swapped-in button fills it.
        RelativeLayout.LayoutParams buttonLayoutParams1 = new RelativeLayout.LayoutParams(
                buttonWith, buttonHeight);
        buttonLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        leftBtnLayout.addView(loginBtn);
        leftBtnLayout.setPadding(0, 0, 0, 0);
        leftBtnLayout.setLayoutParams(buttonLayoutParams1);
        line3.addView(leftBtnLayout);

        // 右侧注册按钮层
        rightBtnLayout = new RelativeLayout(ctx);
        rightBtnLayout.setId(122);
        RelativeLayout.LayoutParams buttonLayoutParams2 = new RelativeLayout.LayoutParams(
                buttonWith, buttonHeight);
        buttonLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightBtnLayout.setPadding(0, 0, 0, 0);
        rightBtnLayout.addView(regBtn);
        rightBtnLayout.setLayoutParams(buttonLayoutParams2);
        line3.addView(rightBtnLayout);

        loginGroupLayout.addView(line3);

        layout.addView(loginGroupLayout);
        layout.setBackgroundDrawable(login_view_bg);


        // Saved credentials come from the inherited editor with "" as the default; a field is
        // filled only when a non-empty value was stored.
        String account = editor.get("account", "");
        String password = editor.get("password", "");
        if (account.length() > 0) {
            accountTxt.setText(account);
        }
        if (password.length() > 0) {
            // Stored passwords are Base64 text written by a successful login or register and are
            // decoded back to plain text here.
            passwordTxt.setText(new String(Base64.decode(password)));
        }
        // Places the cursor after any restored text; with empty fields it sits at 0.
        accountTxt.setSelection(accountTxt.length());
        passwordTxt.setSelection(passwordTxt.length());
    }
    //endregion

    //region 登录处理事件
    public void LoginOnClick() {

        // Same sequence as LoginOnClickListener, for callers that trigger login without a click.
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
        doLogin();
    }
    //endregion

    //region 按钮点击事件
    private class LoginOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
            doLogin();
        }

    }

    private class RegisterOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Enters register mode: submit replaces login on the left and return replaces register
            // on the right.
            leftBtnLayout.removeAllViews();
            leftBtnLayout.addView(submitBtn);
            rightBtnLayout.removeAllViews();
            rightBtnLayout.addView(returnBtn);
            joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_regis"));
            // Fields are emptied so restored login credentials are not submitted as a new account.
            accountTxt.setText("");
            passwordTxt.setText("");
        }
    }

    class ReturnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            leftBtnLayout.removeAllViews();
            leftBtnLayout.addView(loginBtn);
            rightBtnLayout.removeAllViews();
            rightBtnLayout.addView(regBtn);
            joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_login"));
            // Back in login mode the saved values are reloaded; if none were saved, the fields
            // keep what was typed in register mode.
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

    private class SubmitOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Message 1 goes out before the fields are checked, so it is sent even when doRegister
            // only shows a tip.
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
            doRegister();
        }
    }
    //endregion

    //region 登录交互方法

    private void doLogin() {
        // A single Message is shared by both callback paths; each path sends it once, as a Message
        // must not be sent twice.
        final Message message = Message.obtain();
        final String account = accountTxt.getText().toString();
        final String password = passwordTxt.getText().toString();
        // The username is checked first, so an invalid username hides any password error; on
        // either failure only a tip dialog is shown and no further message is sent.
        boolean isUsername = AccountUtil.isAvailableUsername(account);

        if (!isUsername) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string","error_username_tip")));
        } else if (!AccountUtil.isAvailablePassword(password)) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string","error_password_tip")));
        } else {

            // 远程登录验证
            OpenApiService.getInstance(ctx).login(account,password,
                    new JoyCallbackHandler() {
                        @Override
                        public void onSuccess(String rspContent, int statusCode) {
                            // The anonymous TypeReference subclass keeps the full generic type
                            // ResponseTO<UserTO> so the JSON library can build the nested user
                            // object.
                            ResponseTO<UserTO> res = JsonUtil
                                    .<ResponseTO<UserTO>>Json2Object(
                                            rspContent,
                                            new TypeReference<ResponseTO<UserTO>>() {
                                            });
                            if (res.isSuccess()) {
                                UserTO user = res.getBusinessResult();
                                String ticket = res.getTicket();
                                // The ticket is stored on the view and also copied into the bundle
                                // with code 1 and the user id as a string.
                                MXJLoginView.this.setTicket(ticket);
                                bundle.putInt("code", 1);
                                bundle.putString("ticket", ticket);
                                bundle.putString("userid",String.valueOf(user.getId()));
                                editor.put("account", account);

                                // The password is saved as Base64 of its default-charset bytes,
                                // matching the new String(Base64.decode(...)) used when restoring.
                                editor.put("password",
                                        Base64.encode(password.getBytes()));
                                intent.putExtras(bundle);
                                // Credentials and extras are stored before message 3 is sent, then
                                // the user is passed to updateCollectionApp.
                                message.what = 3;
                                handler.sendMessage(message);
                                OpenApiService.getInstance(ctx).updateCollectionApp(user);
                            } else {
                                // A parsed response that reports failure shows the server's error
                                // message and sends 2, like a transport failure.
                                showDialogTip(res.getErrorCode().getMsg());
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(JoyCallbackException exp) {
                            // Transport or callback failure: message 2 is sent first, then the
                            // error text is shown.
                            message.what = 2;
                            handler.sendMessage(message);
                            showDialogTip(exp.getErrorMessage());
                        }
                    });
        }
    }

    //region 注册交互方法

    private void doRegister() {
        final Message message = Message.obtain();
        final String account = accountTxt.getText().toString();
        final String password = passwordTxt.getText().toString();

        // Same checks and order as doLogin, so registration accepts exactly the names and
        // passwords login accepts.
        boolean isUsername = AccountUtil.isAvailableUsername(account);

        if (!isUsername) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string","error_username_tip")));
        } else if (!AccountUtil.isAvailablePassword(password)) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string","error_password_tip")));
        } else {

            // 远程注册
            OpenApiService.getInstance(ctx).register(account, password,password,
                    new JoyCallbackHandler() {
                        @Override
                        public void onSuccess(String rspContent, int statusCode) {
                            ResponseTO<UserTO> res = JsonUtil
                                    .<ResponseTO<UserTO>>Json2Object(
                                            rspContent,
                                            new TypeReference<ResponseTO<UserTO>>() {
                                            });
                            if (res.isSuccess()) {
                                UserTO user = res.getBusinessResult();
                                String ticket = res.getTicket();
                                MXJLoginView.this.setTicket(ticket);
                                // registerCallback receives the new user id before the bundle is
                                // filled; the rest of the success path matches doLogin.
                                registerCallback(String.valueOf(user.getId()));
                                bundle.putInt("code", 1);
                                bundle.putString("ticket", ticket);
                                bundle.putString("userid",String.valueOf(user.getId()));
                                editor.put("account", account);

                                editor.put("password",
                                        Base64.encode(password.getBytes()));
                                intent.putExtras(bundle);
                                message.what = 3;
                                handler.sendMessage(message);
                                OpenApiService.getInstance(ctx).updateCollectionApp(user);
                            } else {
                                showDialogTip(res.getErrorCode().getMsg());
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(JoyCallbackException exp) {
                            // Same failure handling as doLogin: message 2, then the error text.
                            message.what = 2;
                            handler.sendMessage(message);
                            showDialogTip(exp.getErrorMessage());
                        }
                    });
        }
    }
    //endregion
    //endregion
}
