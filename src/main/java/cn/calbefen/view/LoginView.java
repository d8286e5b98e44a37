/*
 * Builds a single-screen login and registration form, sized from the display, and drives the
 * account requests behind it. The constructor first computes a text-size rate from the screen and
 * then calls initResource, which sizes and creates the buttons and inputs. After that it calls
 * createBody, which nests them into layouts and refills any saved account and password. Clicking
 * register swaps the login/register button pair for submit/return in the same two slots, and
 * clicking return swaps them back. Login and submit both validate the inputs, call OpenApiService,
 * and on success save the ticket and credentials and send handler message codes.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextPaint;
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
 * 用户登录界面
 */
public class LoginView extends BaseViewGroup {

    /**
     * The two slot layouts whose only child is swapped between loginBtn/regBtn and
     * submitBtn/returnBtn by the register and return listeners.
     */
    private RelativeLayout leftBtnLayout;
    private RelativeLayout rightBtnLayout;
    private EditText accountTxt;
    private EditText passwordTxt;
    private TextView joy2ulogov;
    private ImageView inputtag;
    private Button loginBtn;
    private Button regBtn;

    private Button submitBtn;
    private Button returnBtn;

    private Drawable login_view_bg;
    private Drawable inputres;
    private Drawable joy2ulogores;
    private Drawable dl_btn;
    private Drawable dl_btn2;

    /**
     * Pixel sizes computed once in initResource from the screen size and reused by createBody, so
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

    private int marginTopSize;

    private float rate;//分辨率适配参数rate

    /**
     * ctx is cast to Activity here, so this view only works when built with an Activity context.
     */
    public LoginView(Context context) {
        super(context);
        //分辨率适配
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // rate must be set before initResource, because the text sizes there are offsets from it.
        this.rate = LoginView.adjustFontSize(screenWidth, screenHeight);

        initResource();
        this.createBody();
    }

    /**
     * Scales with the longer screen side, using 5 per 320 pixels, and never returns less than 15.
     * For example, 1280 gives (int)(5.0*1280/320) = 20, while 480 gives 7.5, which is cut to 7 and
     * then raised to 15.
     */
    public static int adjustFontSize(int screenWidth, int screenHeight) {
        // Taking the larger side makes the result the same in portrait and landscape.
        screenWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
        int rate = (int) (5.0f * screenWidth / 320);
        return rate < 15 ? 15 : rate;
    }

    @Override
    protected void initResource() {

        layout.setOrientation(LinearLayout.VERTICAL);
        editor = getEditor();

        // The integer division happens before the multiply, so a width of 1280 gives 1280/20 = 64,
        // and 64*7 = 448.
        loginLayoutWith = getScreenWidth() / 20 * 7;
        loginLayoutHeight = (int) (getScreenHeight() * 0.31);

        marginTopSize = (int) (getScreenHeight() * 0.56);

        joylogowidth = loginLayoutWith;
        joylogoheight = (int) (loginLayoutHeight *0.25);
        inputWith = loginLayoutWith;
        // Integer division again: a loginLayoutHeight of 223 (from a height of 720 × 0.31) gives
        // 223/5 = 44, and 44*4 = 176.
        inputHeight = loginLayoutHeight / 5 * 4;
        // With the sample sizes, buttonWith is (int)(448/1.5) = 298 and buttonHeight is
        // (int)(223*0.40) = 89.
        buttonWith = (int) (loginLayoutWith / 1.5);
        buttonHeight = (int) (loginLayoutHeight * 0.40);

        login_view_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("login_view_bg"));
        dl_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn"));
        dl_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn2"));
        joy2ulogores = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("yunyou"));
        inputres = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("srk_login"));

        // One LayoutParams instance is shared by all four buttons, so changing it on one button
        // changes it on every button.
        ViewGroup.LayoutParams blp = new ViewGroup.LayoutParams(buttonWith, buttonHeight);


        loginBtn = new Button(ctx);
        loginBtn.setLayoutParams(blp);
        loginBtn.setBackgroundDrawable(dl_btn);
        loginBtn.setOnClickListener(new LoginOnClickListener());
        // Each button gets its own ButtonListener, built from the dl_btn and dl_btn2 drawables,
        // while dl_btn also stays as the starting background.
        loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        loginBtn.setTag("loginBtn");
        loginBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_login")));//登录
        loginBtn.setTextColor(Color.WHITE);
        // Login text is one size larger than the other buttons. With a rate of 15 it is 17, the
        // others are 16, and the logo text below is 12.
        loginBtn.setTextSize(rate + 2);

        regBtn = new Button(ctx);
        regBtn.setLayoutParams(blp);
        regBtn.setBackgroundDrawable(dl_btn);
        regBtn.setOnClickListener(new RegisterOnClickListener());
        regBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        regBtn.setTag("regBtn");
        regBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_regis")));//"注册"
        regBtn.setTextColor(Color.WHITE);
        regBtn.setTextSize(rate + 1);

        returnBtn = new Button(ctx);
        returnBtn.setLayoutParams(blp);
        returnBtn.setBackgroundDrawable(dl_btn);
        returnBtn.setOnClickListener(new ReturnOnClickListener());
        returnBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        returnBtn.setTag("returnBtn");
        returnBtn.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_return")));//返回
        returnBtn.setTextColor(Color.WHITE);
        returnBtn.setTextSize(rate + 1);

        submitBtn = new Button(ctx);
        submitBtn.setLayoutParams(blp);
        submitBtn.setBackgroundDrawable(dl_btn);
        submitBtn.setOnClickListener(new SubmitOnClickListener());
        submitBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        submitBtn.setTag("submitBtn");
        // This passes the resource id itself, so the setText(int) overload resolves the string,
        // unlike the other buttons, which resolve it first with getString.
        submitBtn.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_submit"));//提交
        submitBtn.setTextColor(Color.WHITE);
        submitBtn.setTextSize(rate + 1);

        joy2ulogov = new TextView(ctx);
        joy2ulogov.setBackgroundDrawable(joy2ulogores);
        joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_login"));//登录/注册
        joy2ulogov.setTextColor(Color.WHITE);
        joy2ulogov.setGravity(Gravity.CENTER);
        joy2ulogov.setTextSize(rate - 3f);

        inputtag = new ImageView(ctx);
        inputtag.setBackgroundDrawable(inputres);   //输入框前的标签图片


        // JoyEditText is used for both inputs. The password field is created with an extra true
        // argument.
        accountTxt = new JoyEditText(ctx);
        accountTxt.setTextColor(Color.parseColor("#D68E08"));//输入框内显示文字的颜色
        //将整个输入框的字体加粗
        TextPaint tp = accountTxt.getPaint();
        tp.setFakeBoldText(true);

        accountTxt.setGravity(Gravity.CENTER);
        accountTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_username_input_tip")));//用户名/Email

        // Longer input is cut off as it is typed: accounts at 32 characters, and passwords at 20
        // below.
        InputFilter[] filters = {new InputFilter.LengthFilter(32)};//限制用户名输入长度

        accountTxt.setFilters(filters);
        // In touch mode a plain requestFocus can be ignored, so requestFocusFromTouch is used
        // there to put the cursor in the account field.
        if (accountTxt.isInTouchMode())
            accountTxt.requestFocusFromTouch();
        else
            accountTxt.requestFocus();

        passwordTxt = new JoyEditText(ctx, true);
        passwordTxt.setTextColor(Color.parseColor("#D68E08"));//输入框内显示文字的颜色
        //将整个输入框的字体加粗
        TextPaint tp1 = passwordTxt.getPaint();
        tp1.setFakeBoldText(true);

        passwordTxt.setGravity(Gravity.CENTER);
        passwordTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_password_input_tip")));//密码
        InputFilter[] filters2 = {new InputFilter.LengthFilter(20)};//限制用户密码输入长度

        passwordTxt.setFilters(filters2);
    }

    @Override
    protected void createBody() {

        LinearLayout loginGroupLayout = new LinearLayout(ctx);
        loginGroupLayout.setGravity(Gravity.CENTER);
        loginGroupLayout.setId(100);
        // Only the horizontal padding is converted through getRawSizeDip. The top padding of 5 is
        // passed as a raw value.
        loginGroupLayout.setPadding(BaseHelper.getRawSizeDip(10), 5, BaseHelper.getRawSizeDip(10), 0);
        loginGroupLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loginGroupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loginGroupParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        loginGroupParams.topMargin = marginTopSize;

        loginGroupLayout.setLayoutParams(loginGroupParams);

        LinearLayout loginLayout = new LinearLayout(ctx);
        loginLayout.setId(110);
        loginLayout.setOrientation(LinearLayout.VERTICAL);
        loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The inner block is 17 pixels shorter than loginLayoutHeight, for example 223 - 17 = 206
        // with the sample sizes.
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(loginLayoutWith, loginLayoutHeight - 17);
        loginParams.gravity = Gravity.CENTER;

        loginLayout.setLayoutParams(loginParams);
        loginGroupLayout.addView(loginLayout);

        LinearLayout titleLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleLayout.setLayoutParams(titleParams);
        // The gravity is set after setLayoutParams but on the same params object, so it still
        // takes effect.
        titleParams.gravity = Gravity.CENTER;
        LinearLayout joy2ulogoLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams joy2ulogoParams = new LinearLayout.LayoutParams(loginLayoutWith, joylogoheight);
        joy2ulogoLayout.setLayoutParams(joy2ulogoParams);
        joy2ulogoParams.gravity = Gravity.CENTER;
        // The logo text sits 3% of the screen width in from the right, for example
        // (int)(1280*0.03) = 38 pixels.
        joy2ulogoParams.rightMargin = (int) (getScreenWidth() * 0.03);
        joy2ulogov.setLayoutParams(joy2ulogoParams);
        titleLayout.addView(joy2ulogov);


        loginLayout.addView(titleLayout);

        LinearLayout centerLayout = new LinearLayout(ctx);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        centerLayout.setLayoutParams(centerParams);
        centerParams.topMargin = BaseHelper.getRawSizeDip(-2);
        loginLayout.addView(centerLayout);

        accountTxt.setId(111);
        // Each input is 42% of inputHeight, for example (int)(176*0.42) = 73 pixels, and both
        // inputs share the logo's width.
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(inputWith, (int) (inputHeight*0.42));

        accountParams.setMargins(0, 0, 0, 0);
        accountTxt.setLayoutParams(accountParams);
        accountTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(accountTxt);

        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(inputWith, (int) (inputHeight*0.42));

        pwdParams.setMargins(0, 0, 0, 0);
        passwordTxt.setLayoutParams(pwdParams);
        passwordTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(passwordTxt);

        //登录页面第三排内容
        Drawable backflash = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("backflash"));
        LinearLayout line3 = new LinearLayout(ctx);//登录注册整层布局
        line3.setId(120);

        line3.setBackgroundDrawable(backflash);//拉伸图片背景
        line3.setOrientation(LinearLayout.HORIZONTAL);
        line3.setGravity(Gravity.CENTER);

        // The button row is four button widths wide and 20 pixels taller than a button, for
        // example 298*4 = 1192 by 109.
        RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(buttonWith * 4,
                buttonHeight + 20);
        lineParams3.addRule(RelativeLayout.BELOW, loginLayout.getId());
        line3.setLayoutParams(lineParams3);



        leftBtnLayout = new RelativeLayout(ctx);//按钮登录内嵌布局
        leftBtnLayout.setId(121);
        RelativeLayout.LayoutParams loginBtnParams =
                new RelativeLayout.LayoutParams(buttonWith, buttonHeight);
        loginBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Each slot starts with the login-mode buttons. The listeners later replace these children
        // rather than the slots themselves.
        leftBtnLayout.addView(loginBtn);
        leftBtnLayout.setPadding(0, 0, 0, 0);
        leftBtnLayout.setLayoutParams(loginBtnParams);
        line3.addView(leftBtnLayout);

        rightBtnLayout = new RelativeLayout(ctx);//按钮注册内嵌布局
        rightBtnLayout.setId(122);
        RelativeLayout.LayoutParams regBtnParams =
                new RelativeLayout.LayoutParams(buttonWith, buttonHeight);
        regBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightBtnLayout.setPadding(0, 0, 0, 0);
        rightBtnLayout.addView(regBtn);
        rightBtnLayout.setLayoutParams(regBtnParams);
        line3.addView(rightBtnLayout);

        loginGroupLayout.addView(line3);


        layout.addView(loginGroupLayout);
        layout.setBackgroundDrawable(login_view_bg);

        // Refills the form from saved values. The empty default, together with the length checks,
        // leaves a field untouched when nothing was saved.
        String account = editor.get("account", "");
        String password = editor.get("password", "");

        if (account.length() > 0) {

            accountTxt.setText(account);
        }

        if (password.length() > 0) {

            // The password is saved Base64-encoded by doLogin/doRegister, so it is decoded back to
            // text before display.
            passwordTxt.setText(new String(Base64.decode(password)));
        }

    }

    /**
     * Sends message code 1 (the waiting state) before doLogin runs any validation or network call.
     */
    private class LoginOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Message message = Message.obtain();
            // 进入等待状态
            message.what = 1;
            handler.sendMessage(message);
            doLogin();
        }
    }

    /**
     * Checks the username first and then the password. The first failure shows a tip dialog, and
     * no request is sent.
     */
    private void doLogin() {

        // One Message is obtained up front and sent from only one callback branch, with what set
        // to 3 on success or 2 on error.
        final Message message = Message.obtain();
        String account = accountTxt.getText().toString();
        String password = passwordTxt.getText().toString();

        boolean isUsername = AccountUtil.isAvailableUsername(account);

        if (!isUsername) {

            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_username_tip")));

        } else if (!AccountUtil.isAvailablePassword(password)) {

            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_password_tip")));

        } else {
            OpenApiService.getInstance(ctx).login(account, password, new JoyCallbackHandler() {
                @Override
                public void onSuccess(String rspContent, int statusCode) {
                    // The response body is parsed as JSON into a ResponseTO carrying a UserTO.
                    // isSuccess then picks the success or error branch.
                    ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {
                    });
                    if (res.isSuccess()) {
                        UserTO user = res.getBusinessResult();
                        final String ticket = res.getTicket();
                        // On success, the ticket is stored, and code 1, the ticket and the user id
                        // go into the bundle attached to the intent before message 3 is sent.
                        setTicket(ticket);
                        // 保存用户信息
                        bundle.putInt("code", 1);
                        bundle.putString("ticket", ticket);
                        bundle.putString("userid", String.valueOf(user.getId()));
                        // Saves the account as typed and the password Base64-encoded, which
                        // createBody and the return listener read back.
                        editor.put("account", account);
                        editor.put("password",
                                Base64.encode(password.getBytes()));
                        intent.putExtras(bundle);
                        message.what = 3;
                        handler.sendMessage(message);

                        // This runs after message 3 has already been sent, so it does not delay
                        // the handler.
                        OpenApiService.getInstance(ctx).updateCollectionApp(user);
                    } else {
                        // A response that parsed but was not successful shows the server's error
                        // message and sends code 2.
                        showDialogTip(res.getErrorCode().getMsg());
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(JoyCallbackException exp) {
                    // A transport-level failure also sends code 2, then shows the exception's
                    // message.
                    message.what = 2;
                    handler.sendMessage(message);
                    showDialogTip(exp.getErrorMessage());
                }
            });
        }
    }


    /**
     * Switches the form to registration mode. Submit and return replace login and register in the
     * same two slots, the logo text changes, and both inputs are cleared.
     */
    private class RegisterOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {//修改登录入口布局，将第三排横线布局里的LOGIN按钮替换成register按钮
            // removeAllViews detaches the old button first. Android rejects adding a view that
            // already has a parent, so this is what lets loginBtn and regBtn be added back later.
            leftBtnLayout.removeAllViews();//注册点击事件
            leftBtnLayout.addView(submitBtn);
            rightBtnLayout.removeAllViews();//返回点击事件
            rightBtnLayout.addView(returnBtn);//替换按钮内容

            joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_regis"));//登录/注册

            // The fields are cleared so that saved login credentials do not carry into the
            // registration attempt.
            accountTxt.setText("");
            passwordTxt.setText("");

        }
    }

    /**
     * Restores login mode: it puts back loginBtn and regBtn, resets the logo text, and refills the
     * inputs from saved values just as createBody does.
     */
    class ReturnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {//修改登录入口布局，将第三排横线布局里的RETURN按钮替换成login按钮
            leftBtnLayout.removeAllViews();//登录点击事件
            leftBtnLayout.addView(loginBtn);
            rightBtnLayout.removeAllViews();//注册点击事件
            rightBtnLayout.addView(regBtn);
            joy2ulogov.setText(CommonUtil.getResourceId(ctx, "string", "login_btn_txt_logo_login"));//登录/注册
            // Fields stay as typed when nothing is saved, because the empty default fails the
            // length check.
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
     * Mirrors the login listener: it sends waiting code 1 and then runs doRegister.
     */
    private class SubmitOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Message message = Message.obtain();
            // 进入等待状态
            message.what = 1;
            handler.sendMessage(message);
            doRegister();
        }
    }

    /**
     * Uses the same validation and the same result handling as doLogin. The differences are the
     * register call and the registration callback made with the new user id.
     */
    private void doRegister() {
        final Message message = Message.obtain();
        String account = accountTxt.getText().toString();
        String password = passwordTxt.getText().toString();

        boolean isUsername = AccountUtil.isAvailableUsername(account);

        if (!isUsername) {

            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_username_tip")));

        } else if (!AccountUtil.isAvailablePassword(password)) {

            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_password_tip")));

        } else {

            // The typed password is passed to both password arguments of register.
            OpenApiService.getInstance(ctx).register(account, password, password, new JoyCallbackHandler() {
                @Override
                public void onSuccess(String rspContent, int statusCode) {
                    ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {
                    });
                    if (res.isSuccess()) {
                        UserTO user = res.getBusinessResult();
                        final String ticket = res.getTicket();
                        // After the ticket is stored, registerCallback gets the new id before the
                        // bundle and the saved credentials are filled, in the same order as login.
                        setTicket(ticket);
                        //注册成功后执行注册完毕回调方法
                        registerCallback(String.valueOf(user.getId()));
                        // 保存用户信息
                        bundle.putInt("code", 1);
                        // The bundle gets code 1, the ticket and the user id, the same keys that
                        // login writes.
                        bundle.putString("ticket", ticket);
                        bundle.putString("userid", String.valueOf(user.getId()));

                        editor.put("account", account);
                        editor.put("password",
                                Base64.encode(password.getBytes()));
                        intent.putExtras(bundle);
                        message.what = 3;
                        handler.sendMessage(message);
                        OpenApiService.getInstance(ctx).updateCollectionApp(user);
                    } else {
                        // As in login, a failed response shows the server message and sends code
                        // 2.
                        showDialogTip(res.getErrorCode().getMsg());
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(JoyCallbackException exp) {
                    // A transport failure sends code 2 first and then shows the exception's
                    // message.
                    message.what = 2;
                    handler.sendMessage(message);
                    showDialogTip(exp.getErrorMessage());
                }
            });
        }
    }
}
