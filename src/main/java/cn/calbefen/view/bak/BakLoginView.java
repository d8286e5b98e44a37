/*
 * Builds a login and registration screen entirely in code and sends the typed account and password
 * to OpenApiService. The constructor runs initResource first, which derives every size from the
 * screen and creates the buttons and text fields, then createBody, which nests them into layouts
 * and prefills stored credentials, so the fields must exist before createBody runs. Register and
 * Return swap the two visible buttons in place, toggling between login and register mode over the
 * same two fields. Login and Submit post message code 1, validate input and call the service;
 * success stores the credentials, fills the bundle and intent and posts code 3, while a rejection
 * or failure posts code 2 and shows a dialog.
 */
package cn.calbefen.view.bak;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Views and drawables are created once and kept in fields, so mode switches move the same button
 * objects between containers instead of recreating them.
 */
public class BakLoginView extends BaseViewGroup {
    private RelativeLayout leftBtnLayout, rightBtnLayout;
    /**
     * Pixel sizes set once in initResource; all of them scale from the screen width and height, so
     * the layout adapts to the display without fixed dimensions.
     */
    private int buttonWith, buttonHeight, inputWith, inputHeight, loginLayoutHeight, loginLayoutWith, marginTopSize, joylogowidth, joylogoheight;
    private ImageView joy2ulogo, inputtag;
    private ImageButton loginBtn, submitBtn, regBtn, returnBtn;
    private EditText accountTxt, passwordTxt;
    /**
     * Each button has a pair of drawables, the first used as its background and both handed to its
     * touch listener.
     */
    private Drawable dl_btn, dl_btn2, return_btn, return_btn2, zc_btn, zc_btn2, submit_btn, submit_btn2, login_view_bg,
                     joy2ulogores, joy2uregisterlogo, inputres;
    
    /**
     * initResource must run before createBody because createBody adds and prefills the views that
     * initResource creates.
     */
    public BakLoginView(Context ctx) {
        super(ctx);
        initResource();
        createBody();
    }

    /**
     * Sizes are computed before any view is built because the shared button params and later
     * layout params read these fields.
     */
    protected void initResource() {
        layout.setOrientation(LinearLayout.VERTICAL);
        editor = this.getEditor();
        // Division happens before multiplication, so the width is truncated to a multiple of 7;
        // for a 1080 px wide screen, 1080 / 20 = 54 and 54 * 7 = 378, and widths of 1000 and 1010
        // both give 350.
        loginLayoutWith = getScreenWidth() / 20 * 7;
        // On a 1920 px tall screen this gives 595 (595.2 truncated) for the box and 1075 for the
        // top margin, placing the form in the lower part of the screen.
        loginLayoutHeight = (int) (getScreenHeight() * 0.31);
        marginTopSize = (int) (getScreenHeight() * 0.56);
        joylogowidth = loginLayoutWith;
        joylogoheight = (int) ( loginLayoutHeight * 0.25);
        inputWith = loginLayoutWith;
        // With a box height of 595 this is 595 / 5 * 4 = 476; the button size from the next lines
        // is 378 / 1.5 = 252 wide and 178 high.
        inputHeight = loginLayoutHeight / 5 * 4 ;
        buttonWith = (int) (loginLayoutWith / 1.5);
        buttonHeight = (int) (loginLayoutHeight * 0.3);
        // Each image is looked up by key in the application's resource map and converted to a
        // Drawable before any view uses it.
        login_view_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("login_view_bg"));
        dl_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn"));
        dl_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("dl_btn2"));
        zc_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("zc_btn"));
        zc_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("zc_btn2"));
        return_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("return_btn"));
        return_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("return_btn2"));
        submit_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_btn"));
        submit_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_btn2"));
        joy2ulogores = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("yunyou"));
        joy2uregisterlogo = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("yunyou_register"));
        inputres = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("srk_login"));
        
        // One params object is shared by all four buttons, so they always have the same size.
        ViewGroup.LayoutParams blp  = new ViewGroup.LayoutParams(buttonWith, buttonHeight);
        loginBtn = new ImageButton(ctx);
        loginBtn.setLayoutParams(blp);
        loginBtn.setBackgroundDrawable(dl_btn);
        loginBtn.setOnClickListener(new LoginOnClickListener());
        // The touch listener receives both images of the pair, while the click listener carries
        // the action.
        loginBtn.setOnTouchListener(new ButtonListener().setImage(dl_btn, dl_btn2).getBtnTouchListener());
        loginBtn.setTag("loginBtn");
        
        regBtn = new ImageButton(ctx);
        regBtn.setLayoutParams(blp);
        regBtn.setBackgroundDrawable(zc_btn);
        regBtn.setOnClickListener(new RegisterOnClickListener());
        regBtn.setOnTouchListener(new ButtonListener().setImage(zc_btn, zc_btn2).getBtnTouchListener());
        regBtn.setTag("regBtn");
        
        returnBtn = new ImageButton(ctx);
        returnBtn.setLayoutParams(blp);
        returnBtn.setBackgroundDrawable(return_btn);
        returnBtn.setOnClickListener(new ReturnOnClickListener());
        returnBtn.setOnTouchListener(new ButtonListener().setImage(return_btn, return_btn2).getBtnTouchListener());
        returnBtn.setTag("returnBtn");
        
        submitBtn= new ImageButton(ctx);
        submitBtn.setLayoutParams(blp);
        submitBtn.setBackgroundDrawable(submit_btn);
        submitBtn.setOnClickListener(new SubmitOnClickListener());
        submitBtn.setOnTouchListener(new ButtonListener().setImage(submit_btn, submit_btn2).getBtnTouchListener());
        submitBtn.setTag("submitBtn");
        
        joy2ulogo = new ImageView(ctx);
        joy2ulogo.setBackgroundDrawable(joy2ulogores);
        inputtag = new ImageView(ctx);
        inputtag.setBackgroundDrawable(inputres);
        
        // Account input is shown in bold, centred text with a hint read by resource name.
        accountTxt = new JoyEditText(ctx);
        accountTxt.setTextColor(Color.parseColor("#D68E08"));
        accountTxt.getPaint().setFakeBoldText(true);
        accountTxt.setGravity(Gravity.CENTER);
        accountTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_username_input_tip")));
        // A length filter also applies to text set in code, so a stored account longer than 32
        // characters would be cut when prefilled.
        InputFilter[] filters = { new InputFilter.LengthFilter(32) };
        accountTxt.setFilters(filters);
        
        passwordTxt = new JoyEditText(ctx, true);
        passwordTxt.setTextColor(Color.parseColor("#D68E08"));
        passwordTxt.getPaint().setFakeBoldText(true);
        passwordTxt.setGravity(Gravity.CENTER);
        passwordTxt.setHint(ctx.getString(CommonUtil.getResourceId(ctx, "string", "login_password_input_tip")));
        // Passwords are capped at 20 characters, which also limits what the prefill can restore.
        InputFilter[] filters2 = { new InputFilter.LengthFilter(20) };
        passwordTxt.setFilters(filters2);
    }

    /**
     * Builds the tree: an outer vertical group holding the form box (logo, then two inputs) and a
     * horizontal row with the two button containers, all added to the inherited layout.
     */
    protected void createBody() {
        LinearLayout loginGroupLayout = new LinearLayout(ctx);
        loginGroupLayout.setGravity(Gravity.CENTER);
        loginGroupLayout.setId(100);
        loginGroupLayout.setPadding(BaseHelper.getRawSizeDip(10.0F), 5,
                BaseHelper.getRawSizeDip(10.0F), 0);
        loginGroupLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams loginGroupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loginGroupParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The top margin of 56 percent of the screen height pushes the whole form down over the
        // background image.
        loginGroupParams.topMargin = marginTopSize;
        loginGroupLayout.setLayoutParams(loginGroupParams);
        
        LinearLayout loginLayout = new LinearLayout(ctx);
        loginLayout.setId(110);
        loginLayout.setOrientation(LinearLayout.VERTICAL);
        loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
                loginLayoutWith, loginLayoutHeight - 17);
        loginParams.gravity = Gravity.CENTER;
        loginLayout.setLayoutParams(loginParams);
        loginGroupLayout.addView(loginLayout);
        
        LinearLayout titleLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleParams);
        titleParams.gravity = Gravity.CENTER;
        
        LinearLayout joy2ulogoLayout = new LinearLayout(ctx);
        LinearLayout.LayoutParams joy2ulogoParams = new LinearLayout.LayoutParams(loginLayoutWith, joylogoheight);
        joy2ulogoLayout.setLayoutParams(joy2ulogoParams);
        joy2ulogoParams.gravity = Gravity.CENTER;
        // The logo gets a right margin of 3 percent of the screen width, about 32 px on a 1080 px
        // wide screen.
        joy2ulogoParams.rightMargin = (int) (getScreenWidth() * 0.03);
        joy2ulogo.setLayoutParams(joy2ulogoParams);
        titleLayout.addView(joy2ulogo);
        loginLayout.addView(titleLayout);

        LinearLayout centerLayout = new LinearLayout(ctx);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        centerLayout.setLayoutParams(centerParams);
        // A negative top margin of 2 dip pulls the inputs slightly up against the logo.
        centerParams.topMargin = BaseHelper.getRawSizeDip(-2.0F);
        loginLayout.addView(centerLayout);
        
        accountTxt.setId(111);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                inputWith, (int) (inputHeight * 0.42));
        accountParams.setMargins(0, 0, 0, 0);
        accountTxt.setLayoutParams(accountParams);
        accountTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(accountTxt);
        
        
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(
                inputWith, (int) (inputHeight * 0.42));
        pwdParams.setMargins(0, 0, 0, 0);
        passwordTxt.setLayoutParams(pwdParams);
        passwordTxt.setBackgroundDrawable(inputres);
        centerLayout.addView(passwordTxt);

        Drawable backflash = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("backflash"));
        LinearLayout line3 = new LinearLayout(ctx);
        line3.setId(120);
        line3.setBackgroundDrawable(backflash);
        line3.setOrientation(LinearLayout.HORIZONTAL);
        line3.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(
                buttonWith * 4, buttonHeight + 20);
        lineParams3.addRule(RelativeLayout.BELOW, loginLayout.getId());
        line3.setLayoutParams(lineParams3);

        leftBtnLayout = new RelativeLayout(ctx);
        leftBtnLayout.setId(121);
        RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(
                buttonWith, buttonHeight);
        loginBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Each button container holds exactly one button at a time; the click listeners below
        // replace its content to change modes.
        leftBtnLayout.addView(loginBtn);
        leftBtnLayout.setPadding(0, 0, 0, 0);
        leftBtnLayout.setLayoutParams(loginBtnParams);
        line3.addView(leftBtnLayout);

        rightBtnLayout = new RelativeLayout(ctx);
        rightBtnLayout.setId(122);
        RelativeLayout.LayoutParams regBtnParams = new RelativeLayout.LayoutParams(
                buttonWith, buttonHeight);
        regBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightBtnLayout.setPadding(0, 0, 0, 0);
        rightBtnLayout.addView(regBtn);
        rightBtnLayout.setLayoutParams(regBtnParams);
        line3.addView(rightBtnLayout);
        loginGroupLayout.addView(line3);

        layout.addView(loginGroupLayout);
        layout.setBackgroundDrawable(login_view_bg);
        
        // Stored credentials prefill the fields; an empty stored value leaves the field empty,
        // showing the hint.
        String account = editor.get("account", "");
        String password = editor.get("password", "");
        if (account.length() > 0)  accountTxt.setText(account);
        // The password is stored Base64-encoded, so it is decoded back to text; encoding and
        // decoding both use the default charset.
        if (password.length() > 0) passwordTxt.setText(new String(Base64.decode(password)));
    }

    private class LoginOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Code 1 is posted before validation, so it goes out even when doLogin then rejects
            // the input.
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
            doLogin();
        }
    }

    private class RegisterOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The current button is removed before adding the other, since a view can belong to
            // only one parent and the removed one must be free to be added back later.
            leftBtnLayout.removeAllViews();
            leftBtnLayout.addView(submitBtn);
            rightBtnLayout.removeAllViews();
            rightBtnLayout.addView(returnBtn);
            joy2ulogo.setBackgroundDrawable(joy2uregisterlogo);
            // Fields are cleared so that register mode starts empty instead of showing the
            // prefilled login.
            accountTxt.setText("");
            passwordTxt.setText("");
        }
    }
    
    private class SubmitOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
            doRegister();
        }
    }
    
    /**
     * Restores login mode: the original buttons and logo go back and the stored credentials are
     * prefilled again.
     */
    class ReturnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            leftBtnLayout.removeAllViews();
            leftBtnLayout.addView(loginBtn);
            rightBtnLayout.removeAllViews();
            rightBtnLayout.addView(regBtn);
            joy2ulogo.setBackgroundDrawable(joy2ulogores);
            
            // Only non-empty stored values overwrite the fields, so when nothing is stored, text
            // typed in register mode stays in place.
            String account = editor.get("account", "");
            String password = editor.get("password", "");
            if (account.length() > 0)  accountTxt.setText(account);
            if (password.length() > 0) passwordTxt.setText(new String(Base64.decode(password)));
        }
    }
    
    /**
     * Validates the fields, then logs in asynchronously and reports the outcome through the
     * bundle, intent and handler.
     */
    private void doLogin() {
        // One message is obtained per attempt and declared final so the callback can send it; each
        // path sends it at most once.
        final Message message = Message.obtain();
        final String account = accountTxt.getText().toString();
        final String password = passwordTxt.getText().toString();
        // The username is checked first, so at most one error dialog appears and the service is
        // called only when both checks pass.
        boolean isUsername = AccountUtil.isAvailableUsername(account);
        if (!isUsername) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_username_tip")));
        } else if (!AccountUtil.isAvailablePassword(password)) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_password_tip")));
        } else {
            // The request runs through the service singleton; the result arrives in onSuccess or
            // onFailure rather than as a return value.
            OpenApiService.getInstance(ctx).login(account, password, new JoyCallbackHandler() {
                @Override
                public void onSuccess(String rspContent, int statusCode) {
                    // Even on HTTP success the body is parsed into a response object whose own
                    // success flag decides between the two branches.
                    ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {});
                    if (res.isSuccess()) {
                        UserTO user = res.getBusinessResult();
                        String ticket = res.getTicket();
                        // The ticket is stored through setTicket and also placed in the bundle
                        // beside the user id, which is turned into a string.
                        setTicket(ticket);
                        bundle.putInt("code", 1);
                        bundle.putString("ticket", ticket);
                        bundle.putString("userid", String.valueOf(user.getId()));
                        // Credentials are saved only after a successful login, which is what the
                        // next screen opening prefills.
                        editor.put("account", account);
                        editor.put("password", Base64.encode(password.getBytes()));  // save Base64-encoded password
                        // The extras are attached before code 3 is posted, so they are already on
                        // the intent when the handler reads that message.
                        intent.putExtras(bundle);
                        message.what = 3;
                        handler.sendMessage(message);
                        
                        // The collection update is sent after the success message and its result
                        // is not awaited here.
                        OpenApiService.getInstance(ctx).updateCollectionApp(user);
                    } else {
                        // A server-side rejection shows the message from its error code and posts
                        // code 2.
                        showDialogTip(res.getErrorCode().getMsg());
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
                @Override
                public void onFailure(JoyCallbackException exp) {
                    // Transport or callback failures post code 2 and show the exception's message.
                    message.what = 2;
                    handler.sendMessage(message);
                    showDialogTip(exp.getErrorMessage());
                }
            });
        }
    }
    
    /**
     * Same flow as doLogin but calls register and also runs registerCallback with the new user's
     * id.
     */
    private void doRegister() {
        final Message message = Message.obtain();
        final String account = accountTxt.getText().toString();
        final String password = passwordTxt.getText().toString();
        boolean isUsername = AccountUtil.isAvailableUsername(account);
        if (!isUsername) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_username_tip")));
        } else if (!AccountUtil.isAvailablePassword(password)) {
            showDialogTip(ctx.getString(CommonUtil.getResourceId(ctx, "string", "error_password_tip")));
        } else {
            // The form has a single password field, so the same text is passed for both password
            // arguments.
            OpenApiService.getInstance(ctx).register(account, password, password, new JoyCallbackHandler() {
                @Override
                public void onSuccess(String rspContent, int statusCode) {
                    ResponseTO<UserTO> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<UserTO>>() {});
                    if (res.isSuccess()) {
                        UserTO user = res.getBusinessResult();
                        String ticket = res.getTicket();
                        setTicket(ticket);
                        // Only the register path calls registerCallback; it runs after the ticket
                        // is set and before the bundle is filled.
                        registerCallback(String.valueOf(user.getId()));  // register callback.
                        bundle.putInt("code", 1);
                        bundle.putString("ticket", ticket);
                        bundle.putString("userid", String.valueOf(user.getId()));
                        editor.put("account", account);
                        editor.put("password", Base64.encode(password.getBytes()));  // save Base64-encoded password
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
                    message.what = 2;
                    handler.sendMessage(message);
                    showDialogTip(exp.getErrorMessage());
                }
            });
        }
    }
    

}
