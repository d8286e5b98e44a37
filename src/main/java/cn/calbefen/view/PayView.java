/*
 * Builds a recharge panel entirely in code inside the inherited layout, with a left column of five
 * channel buttons and a right column that is rebuilt whenever a channel is chosen. The constructor
 * computes a text size from the screen, then initResource creates the buttons and createBody
 * places them, so createBody relies on initResource having run first. A channel click stores the
 * button in currentPayBtn and fills rightLayout with either a card form that offers a 30, 50 or
 * 100 choice or a form with a free amount. The submit listeners combine currentPayBtn's tag, the
 * entered or selected amount and config values into an OpenApiService call, and the close icon
 * finishes the Activity with code 1000.
 */
package cn.calbefen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbefen.common.app.CalbefenApplication;
import com.dorrevik.smartng.common.type.PayChannelType;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.thread.EncryptionThread;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.BaseHelper;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.EncryptionUtil;
import cn.calbefen.common.view.BaseViewGroup;
import cn.calbefen.common.view.WapPayView;
import cn.calbefen.common.widget.JoyEditText;
import cn.calbefen.common.widget.JoyTextView;

/**
 * 充值支付界面
 */
@SuppressLint("NewApi")
public class PayView extends BaseViewGroup {

	/**
	 * Created only by getPlatformPayLayout and read by OnLinePayClickListener, so it is null until
	 * an online channel has been chosen once.
	 */
	private EditText amountTxt;
	/**
	 * Together with passwordTxt, this is recreated by each getCardPayLayout call and read by
	 * CardPayClickListener.
	 */
	private EditText cardNOTxt;
	private EditText passwordTxt;
	private Button dxBtn;
	private Button ltBtn;
	private Button szxBtn;
	private Button zfbBtn;
	private Button cftBtn;
	/**
	 * Replaced by a new Button every time either form is built, so it always refers to the submit
	 * button of the form currently shown.
	 */
	private Button submitBtn;
	/**
	 * Emptied and refilled on every channel click; createBody gives it only the three hint lines.
	 */
	private LinearLayout rightLayout;
	/**
	 * Null until the first channel click, because setColor is the only place it is assigned. Both
	 * submit buttons exist only after such a click, so the submit listeners always see a non-null
	 * value whose tag is a PayChannelType.
	 */
	private Button currentPayBtn;
	/**
	 * Shown under the submit button of both forms; initResource appends the configured
	 * "description" value when one is present.
	 */
	private String description = "1人民币=";
	
	/**
	 * Holds the integer from adjustFontSize, and the buttons use rate-5 as their text size, so the
	 * smallest result, 15, gives them a size of 10.
	 */
	private float rate;    //字体放大倍率

	private Drawable jiao_btn;
	private Drawable checkbox;
	private Drawable checkebox_checked;
	// Checkbox
	private ImageView amount30;
	private ImageView amount50;
	private ImageView amount100;
	/**
	 * The amount image that is currently checked; its Integer tag, 30, 50 or 100, is the amount
	 * sent by CardPayClickListener.
	 */
	private ImageView currentAmountImageView;
	/**
	 * ctx must be an Activity, because the cast below throws ClassCastException for any other
	 * Context, and the close listener casts it again.
	 */
	public PayView(Context ctx) {
		super(ctx);
		
		this.ctx=ctx;
		DisplayMetrics dm = new DisplayMetrics();		
		Activity activity = (Activity) this.ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);		
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		// Uses the raw pixel size of the default display, so the result is the same in portrait
		// and in landscape.
		rate=adjustFontSize(w_screen,h_screen);
		// 初始化资源
		this.initResource();
		this.createBody();
		
		
		
	}

	/** 按屏幕长边计算字体大小，最小为15 **/
	public static int adjustFontSize(int screenWidth, int screenHeight){
	     // Keeps the longer side. For 720x1280 the value used is 1280, whichever way the screen is
	     // turned.
	     screenWidth = screenWidth>screenHeight ? screenWidth : screenHeight;
	     
	     // The long side is scaled against 320 px. For 1280, 5*1280/320 gives 20, and for 480,
	     // 5*480/320 gives 7.5, which the int cast truncates to 7.
	     int rate = (int)(5.0f * screenWidth/320);
	     // Sets a floor, so 7 in the example becomes 15 and every button's text size is at least
	     // 10.
	     if (rate < 15) {
	      rate = 15;
	     }
	     return rate;
	}
	
	/** 初始化资源 **/
	@Override
	protected void initResource() {
		  

		// A missing or empty config value leaves the default prefix alone.
		String configDescription = ClientUtil.getConfigMap().getValue("description"); 
		if(configDescription!=null&&configDescription.length()>0){
			
			description="1人民币="+configDescription;
		}
		// 获取drawable资源
		Drawable chongzhi_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
		// The submit background, kept in a field because both forms create their own submit button
		// from it.
		jiao_btn=CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("ti-jiao_btn"));
		// checkbox and checkebox_checked are swapped by CheckBoxClick to show which amount is
		// selected.
		checkbox=CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("checkbox"));
		checkebox_checked=CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("checkbox_checked"));

		
		// All five buttons share this LayoutParams instance and the chongzhi_btn drawable
		// instance, so changing either affects every button.
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnLp.bottomMargin = BaseHelper.getRawSizeDip(6f);

		// Fixed button size of 115x40 dip, converted by BaseHelper into raw units.
		int wb=BaseHelper.getRawSizeDip(115f);
		int hb=BaseHelper.getRawSizeDip(40f);
		// 移动充值卡
		this.szxBtn = new Button(this.ctx);
		this.szxBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(2f));
		this.szxBtn.setWidth(wb);
		this.szxBtn.setHeight(hb);
		this.szxBtn.setTextSize(rate-5);
		this.szxBtn.setText("移动充值卡");
		// The ids 100 to 104 identify the buttons, and ShowPayOnClickListener compares ids to tell
		// zfbBtn and cftBtn apart from the card buttons.
		this.szxBtn.setId(100);
		this.szxBtn.setLayoutParams(btnLp);
		this.szxBtn.setTextColor(Color.parseColor("#ffffff"));
		this.szxBtn.setBackgroundDrawable(chongzhi_btn);
		// The tag carries the PayChannelType that the submit listeners read back through
		// currentPayBtn.
		this.szxBtn.setTag(PayChannelType.SZF_YD);
		this.szxBtn.setOnClickListener(new ShowPayOnClickListener());

		// 联通充值卡
		this.ltBtn = new Button(this.ctx);
		this.ltBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(2f));
		this.ltBtn.setWidth(wb);
		this.ltBtn.setHeight(hb);
		this.ltBtn.setTextSize(rate-5);
		this.ltBtn.setText("联通充值卡");
		this.ltBtn.setId(101);
		this.ltBtn.setLayoutParams(btnLp);
		this.ltBtn.setTextColor(Color.parseColor("#ffffff"));
		this.ltBtn.setBackgroundDrawable(chongzhi_btn);
		this.ltBtn.setTag(PayChannelType.SZF_LT);
		this.ltBtn.setOnClickListener(new ShowPayOnClickListener());

		// 电信充值卡
		this.dxBtn = new Button(this.ctx);
		this.dxBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(2f));
		this.dxBtn.setWidth(wb);
		this.dxBtn.setHeight(hb);
		this.dxBtn.setTextSize(rate-5);
		this.dxBtn.setText("电信充值卡");
		this.dxBtn.setId(102);
		this.dxBtn.setLayoutParams(btnLp);
		this.dxBtn.setTextColor(Color.parseColor("#ffffff"));
		this.dxBtn.setBackgroundDrawable(chongzhi_btn);
		this.dxBtn.setTag(PayChannelType.SZF_DX);
		this.dxBtn.setOnClickListener(new ShowPayOnClickListener());
		// 支付宝充值
		this.zfbBtn = new Button(this.ctx);
		this.zfbBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(2f));
		this.zfbBtn.setWidth(wb);
		this.zfbBtn.setHeight(hb);
		this.zfbBtn.setTextSize(rate-5);
		this.zfbBtn.setId(103);
		this.zfbBtn.setLayoutParams(btnLp);
		this.zfbBtn.setText("支付宝充值");
		this.zfbBtn.setTextColor(Color.parseColor("#ffffff"));
		this.zfbBtn.setBackgroundDrawable(chongzhi_btn);
		// ALIPAY_MOBILE and TENPAY_MOBILE, the tags on zfbBtn and cftBtn, lead to the free amount
		// form, while the three SZF tags lead to the card form.
		this.zfbBtn.setTag(PayChannelType.ALIPAY_MOBILE);
		this.zfbBtn.setOnClickListener(new ShowPayOnClickListener());

		// 财付通充值
		this.cftBtn = new Button(this.ctx);
		this.cftBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(2f));
		this.cftBtn.setWidth(wb);
		this.cftBtn.setHeight(hb);
		this.cftBtn.setTextSize(rate-5);
		this.cftBtn.setId(104);
		this.cftBtn.setLayoutParams(btnLp);
		this.cftBtn.setText("财付通充值");
		this.cftBtn.setTextColor(Color.parseColor("#ffffff"));
		this.cftBtn.setBackgroundDrawable(chongzhi_btn);
		this.cftBtn.setTag(PayChannelType.TENPAY_MOBILE);
		this.cftBtn.setOnClickListener(new ShowPayOnClickListener());
	}

	/** 创建主体 **/
	@Override
	protected void createBody() {
		Drawable chongzhi_bg = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("chongzhi_bg"));

		Drawable close = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("close2"));
		// The resource names are crossed over: close holds "close2" and close2 holds "close". The
		// touch listener shows close2 while pressed.
		Drawable close2 = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("close"));
		// 取得屏幕的宽
		int screenWith = this.getScreenWidth();
		// 背景图的宽和高
		int bgWith = BaseHelper.getRawSizeDip(445f);
		int bgHeight = BaseHelper.getRawSizeDip(290f);

		// 左边距
		int marginLeft = (screenWith - bgWith) / 2;
		// 上边距
		int marginTop = BaseHelper.getRawSizeDip(12f);

		// 设置mainLayout的padding属性
		this.layout.setPadding(marginLeft, marginTop, 0, 0);

		// 创建body层
		RelativeLayout bodyLayout = new RelativeLayout(this.ctx);
		bodyLayout.setGravity(Gravity.CENTER);
		// The body is 23 dip wider and 45 dip taller than the background image, which gives room
		// for the close icon that sits above and to the right of it.
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(23f) + bgWith,
				BaseHelper.getRawSizeDip(45f) + bgHeight);
		bodyLayout.setLayoutParams(bodyLayoutParams);

		ImageView backimg = new ImageView(ctx);
		backimg.setBackgroundDrawable(chongzhi_bg);
		backimg.setLayoutParams(new LinearLayout.LayoutParams(bgWith, bgHeight));
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		bodyLayout.startAnimation(alpha);
		bodyLayout.addView(backimg);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(35f), BaseHelper.getRawSizeDip(35f));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A negative top margin of 10 dip lifts the close icon partly above the top of the body.
		lp2.topMargin = BaseHelper.getRawSizeDip(-10f);
		lp2.rightMargin = BaseHelper.getRawSizeDip(15f);

		ImageView closeImg = new ImageView(ctx);
		closeImg.setLayoutParams(lp2);
		closeImg.setBackgroundDrawable(close);
		// Swaps the icon on press and release to give press feedback.
		closeImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					closeImg.setBackgroundDrawable(close2);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					closeImg.setBackgroundDrawable(close);
				}
				// Returning false leaves the event unconsumed, so the click listener set below
				// still fires on release.
				return false;
			}
		});
		// Closing returns the result through ClickToFinishListener rather than simply hiding this
		// view.
		closeImg.setOnClickListener(new ClickToFinishListener());
		bodyLayout.addView(closeImg);

		LinearLayout leftLayout = new LinearLayout(ctx);
		// The id is needed because rightLp positions rightLayout with RIGHT_OF this id.
		leftLayout.setId(110);
		leftLayout.setPadding(BaseHelper.getRawSizeDip(33f),
				BaseHelper.getRawSizeDip(26f), 0, 0);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		leftLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftLayout.setLayoutParams(leftLp);

		// Sets the top-to-bottom order of the channel buttons in the vertical column.
		leftLayout.addView(cftBtn);
		leftLayout.addView(zfbBtn);
		leftLayout.addView(szxBtn);
		leftLayout.addView(ltBtn);
		leftLayout.addView(dxBtn);

		bodyLayout.addView(leftLayout);
		// Kept in a field because the channel listener clears it and the form builders add to it.
		rightLayout = new LinearLayout(ctx);
		rightLayout.setPadding(0, BaseHelper.getRawSizeDip(15f), 0, 0);
		rightLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, BaseHelper.getRawSizeDip(280f));
		rightLp.leftMargin = BaseHelper.getRawSizeDip(10f);
		rightLp.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
		rightLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rightLayout.setLayoutParams(rightLp);

		// These three hint lines stay in place until the first channel click removes them.
		TextView tx = new JoyTextView(ctx);
		tx.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(10f), 0, 0);
		tx.setText("请点击左侧按钮选择充值方式");
		rightLayout.addView(tx);
		TextView tx1 = new JoyTextView(ctx);
		tx1.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(10f), 0, 0);
		tx1.setText("充值对应当前角色");
		rightLayout.addView(tx1);
		TextView tx2 = new JoyTextView(ctx);
		tx2.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(10f), 0, 0);
		tx2.setText("充值结果到账可能会有1-10分钟的延时");
		rightLayout.addView(tx2);
		bodyLayout.addView(rightLayout);

		layout.addView(bodyLayout);

	}

	/** 卡充值布局 **/
	private void getCardPayLayout() {
		// Caps both the card number and the password at 20 characters, with the filter array
		// shared by the two fields.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(20);
		// 获取drawable资源
		Drawable pay_input = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("pay_input"));
		// A new field on each call, so a typed card number is lost when another channel is chosen.
		cardNOTxt = new JoyEditText(this.ctx);
		cardNOTxt.setTextSize(11);
		cardNOTxt.setPadding(BaseHelper.getRawSizeDip(10f), 0, 0,
				BaseHelper.getRawSizeDip(3f));

		cardNOTxt.setTextColor(Color.parseColor("#E68E08"));
		cardNOTxt.setBackgroundDrawable(pay_input);
		RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(141f), BaseHelper.getRawSizeDip(23f));
		cardNOTxt.setLayoutParams(cardLp);
		cardNOTxt.setFilters(filters);
		// A numeric keyboard, so the card number accepts digits only.
		cardNOTxt.setInputType(InputType.TYPE_CLASS_NUMBER);

		passwordTxt = new JoyEditText(ctx);
		passwordTxt.setTextSize(11);
		passwordTxt.setPadding(BaseHelper.getRawSizeDip(10f), 0, 0,
				BaseHelper.getRawSizeDip(3f));
		passwordTxt.setTextColor(Color.parseColor("#E68E08"));
		passwordTxt.setBackgroundDrawable(pay_input);
		passwordTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordTxt.setLayoutParams(cardLp);
		passwordTxt.setFilters(filters);
		passwordTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		// rightLayout is vertical, so the card row, the password row, the amounts and the submit
		// area stack in the order they are added near the end of this method.
		LinearLayout cardlayout = new LinearLayout(ctx);
		cardlayout.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(15f), 0, 0);
		cardlayout.setId(130);
		cardlayout.setOrientation(LinearLayout.HORIZONTAL);
		cardlayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView tx = new JoyTextView(ctx);
		tx.setTextColor(Color.parseColor("#E68E08"));
		tx.setText("卡号:");
		cardlayout.addView(tx);
		cardlayout.addView(cardNOTxt);

		LinearLayout pwdlayout = new LinearLayout(ctx);
		pwdlayout.setId(131);

		pwdlayout.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(10f), 0, 0);
		pwdlayout.setOrientation(LinearLayout.HORIZONTAL);
		pwdlayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams pwdLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdLp.addRule(RelativeLayout.BELOW, cardlayout.getId());
		pwdlayout.setLayoutParams(pwdLp);

		TextView tx1 = new JoyTextView(ctx);
		tx1.setTextColor(Color.parseColor("#E68E08"));
		tx1.setText("密码:");
		pwdlayout.addView(tx1);
		pwdlayout.addView(passwordTxt);
		
		
		// A RelativeLayout, so the RIGHT_OF and BELOW rules below place the three amount rows
		// beside the label and under one another.
		RelativeLayout numberLayout=new RelativeLayout(ctx);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin=15;
		lp1.addRule(RelativeLayout.BELOW,pwdlayout.getId());
		numberLayout.setLayoutParams(lp1);

		LinearLayout amountyout = new LinearLayout(ctx);
		// Id 132 is the anchor used by the RIGHT_OF rules of all three amount rows.
		amountyout.setId(132);
		amountyout.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(7f), 0, 0);
		TextView tx2 = new JoyTextView(ctx);
		tx2.setTextColor(Color.parseColor("#E68E08"));
		tx2.setText("面额:");

		// The label column is 72 dip wide and 110 dip tall, which leaves room for the three amount
		// rows to its right.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(72f), BaseHelper.getRawSizeDip(110));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		amountyout.addView(tx2);
		amountyout.setLayoutParams(lp2);
		
		numberLayout.addView(amountyout);

		LinearLayout amount30Layout = new LinearLayout(ctx);
		// Id 140 lets amount50Layout be placed BELOW this row, and id 142 does the same for
		// amount100Layout.
		amount30Layout.setId(140);
		amount30Layout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams amount30Params = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f),
				BaseHelper.getRawSizeDip(35f));
		amount30Params.addRule(RelativeLayout.RIGHT_OF,
				amountyout.getId());
		amount30Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		amount30Params.topMargin=BaseHelper.getRawSizeDip(8f);
		amount30Layout.setLayoutParams(amount30Params);
		
		amount30 = new ImageView(ctx);
		// 30 is checked by default. The assignment of currentAmountImageView below makes the
		// stored selection match the image.
		amount30.setImageDrawable(checkebox_checked);
		amount30.setOnClickListener(new CheckBoxClick());
		amount30.setId(133);
		// Autoboxed to Integer, which CardPayClickListener casts back.
		amount30.setTag(30);
		

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(19f), BaseHelper.getRawSizeDip(30));
		amount30.setLayoutParams(lp3);
		amount30Layout.addView(amount30);
		// Resets the selection to 30 each time the card form is rebuilt, even if another amount
		// was chosen earlier.
		currentAmountImageView=amount30;

		TextView am1 = new JoyTextView(ctx);
		am1.setText("30元");
		am1.setTextColor(Color.parseColor("#00E673"));
		RelativeLayout.LayoutParams l1p = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f), BaseHelper.getRawSizeDip(35f));
		l1p.addRule(RelativeLayout.RIGHT_OF, amount30.getId());
		am1.setLayoutParams(l1p);
		am1.setPadding(BaseHelper.getRawSizeDip(10f),
				BaseHelper.getRawSizeDip(7f), 0, 0);
		amount30Layout.addView(am1);
		
		numberLayout.addView(amount30Layout);
		
		
		LinearLayout amount50Layout = new LinearLayout(ctx);
		amount50Layout.setId(142);
		amount50Layout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams amount50Params = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f),
				BaseHelper.getRawSizeDip(25f));
		amount50Params.addRule(RelativeLayout.RIGHT_OF,
				amountyout.getId());
		// Places this row under the 30 row, and the 100 row is placed under this one in the same
		// way, forming a column beside the label.
		amount50Params.addRule(RelativeLayout.BELOW,amount30Layout.getId());
		amount50Params.topMargin=BaseHelper.getRawSizeDip(8f);
		amount50Layout.setLayoutParams(amount50Params);
		
		
		amount50 = new ImageView(ctx);
		amount50.setImageDrawable(checkbox);
		amount50.setId(134);
		amount50.setOnClickListener(new CheckBoxClick());
		amount50.setTag(50);

		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(19f), BaseHelper.getRawSizeDip(20));
		amount50.setLayoutParams(lp4);
		lp4.topMargin=BaseHelper.getRawSizeDip(8f);
		lp4.rightMargin=5;
		amount50Layout.addView(amount50);

		TextView am2 = new JoyTextView(ctx);
		am2.setText("50元");
		am2.setPadding(BaseHelper.getRawSizeDip(10f),
				BaseHelper.getRawSizeDip(1f), 0, 0);
		am2.setTextColor(Color.parseColor("#00E673"));
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f), BaseHelper.getRawSizeDip(25f));
		llp.addRule(RelativeLayout.RIGHT_OF, amount50.getId());
		am2.setLayoutParams(llp);
		amount50Layout.addView(am2);
		
		numberLayout.addView(amount50Layout);
		
		
		LinearLayout amount100Layout = new LinearLayout(ctx);
		amount100Layout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams amount100Params = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f),
				BaseHelper.getRawSizeDip(25f));
		amount100Params.addRule(RelativeLayout.RIGHT_OF,
				amountyout.getId());
		amount100Params.addRule(RelativeLayout.BELOW,amount50Layout.getId());
		amount100Params.topMargin=BaseHelper.getRawSizeDip(8f);
		amount100Layout.setLayoutParams(amount100Params);
		amount100 = new ImageView(ctx);
		amount100.setImageDrawable(checkbox);
		amount100.setOnClickListener(new CheckBoxClick());
		amount100.setId(135);
		amount100.setTag(100);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(19f), BaseHelper.getRawSizeDip(20));
		amount100.setLayoutParams(lp5);
		lp5.rightMargin=5;
		lp5.topMargin=BaseHelper.getRawSizeDip(8f);
		amount100Layout.addView(amount100);
		
		TextView am3 = new JoyTextView(ctx);
		am3.setText("100元");
		am3.setPadding(BaseHelper.getRawSizeDip(10f),
				BaseHelper.getRawSizeDip(1f), 0, 0);
		am3.setTextColor(Color.parseColor("#00E673"));
		RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(100f), BaseHelper.getRawSizeDip(25f));
		llp2.addRule(RelativeLayout.RIGHT_OF, amount100.getId());
		am3.setLayoutParams(llp2);
		amount100Layout.addView(am3);
		numberLayout.addView(amount100Layout);



		// The order of these calls sets the vertical order in rightLayout.
		rightLayout.addView(cardlayout);
		rightLayout.addView(pwdlayout);
		rightLayout.addView(numberLayout);
		
		LinearLayout submitLayout = new LinearLayout(ctx);
		submitLayout.setOrientation(LinearLayout.VERTICAL);

		submitLayout.setPadding(BaseHelper.getRawSizeDip(25f),
				BaseHelper.getRawSizeDip(5f), 0, 0);

		// A fixed 212x80 dip area that holds the submit button above the rate text.
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(212f), BaseHelper.getRawSizeDip(80f));
		submitLayout.setLayoutParams(submitParams);

		// This is a new button each time, so the listener is attached to the instance that is
		// shown.
		this.submitBtn = new Button(this.ctx);
		this.submitBtn.setId(104);
		this.submitBtn.setBackgroundColor(Color.BLUE);
		this.submitBtn.setText("提交");

		this.submitBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(3f));
		this.submitBtn.setWidth(BaseHelper.getRawSizeDip(55F));
		this.submitBtn.setHeight(BaseHelper.getRawSizeDip(34F));
		this.submitBtn.setTextSize(rate-5);
		this.submitBtn.setTextColor(Color.parseColor("#ffffff"));
		this.submitBtn.setBackgroundDrawable(jiao_btn);

		RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		this.submitBtn.setLayoutParams(llp3);
		submitLayout.addView(this.submitBtn);
		// Card submission reads currentPayBtn and currentAmountImageView at click time, so it uses
		// whatever is selected when pressed.
		this.submitBtn.setOnClickListener(new CardPayClickListener());

		RelativeLayout.LayoutParams llp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView tx5 = new JoyTextView(this.ctx);
		tx5.setLayoutParams(llp4);
		tx5.setTextColor(Color.WHITE);
		// description is the value built in initResource, either the default prefix or the prefix
		// plus the configured text.
		tx5.setText(description);
		submitLayout.addView(tx5);
		rightLayout.addView(submitLayout);
	}

	/** 在线支付布局 **/
	private void getPlatformPayLayout() {

		// The amount is capped at 9 characters, so that it always fits an int.
		InputFilter[] filters = { new InputFilter.LengthFilter(9) };
		// 获取drawable资源
		Drawable pay_input = CommonUtil.getConvertDrawable(CalbefenApplication
				.getResourceMap().get("pay_input"));
		// Replaces any earlier amount field, so the value typed under one online channel does not
		// carry over to the other.
		this.amountTxt = new JoyEditText(this.ctx);
		this.amountTxt.setId(129);
		this.amountTxt
				.setPadding(BaseHelper.getRawSizeDip(10f), 0, 0, BaseHelper.getRawSizeDip(3f));
		this.amountTxt.setTextColor(Color.parseColor("#E68E08"));
		this.amountTxt.setBackgroundDrawable(pay_input);
		RelativeLayout.LayoutParams cardLp = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(141f), BaseHelper.getRawSizeDip(17f));
		this.amountTxt.setLayoutParams(cardLp);
		this.amountTxt.setFilters(filters);
		// Digits only, so with the 9-character cap the largest input is 999999999.
		this.amountTxt.setInputType(InputType.TYPE_CLASS_NUMBER);

		LinearLayout cardlayout = new LinearLayout(ctx);
		cardlayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		cardlayout.setId(130);
		cardlayout.setPadding(BaseHelper.getRawSizeDip(15f),
				BaseHelper.getRawSizeDip(20f), 0, 0);
		cardlayout.setOrientation(LinearLayout.HORIZONTAL);
		cardlayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView tx = new JoyTextView(ctx);
		tx.setId(138);
		tx.setTextColor(Color.parseColor("#E68E08"));
		tx.setText("金额:");
		cardlayout.addView(tx);
		cardlayout.addView(this.amountTxt);
		// The amount row is the first item added to the cleared rightLayout.
		rightLayout.addView(cardlayout);

		RelativeLayout.LayoutParams llp4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp4.addRule(RelativeLayout.RIGHT_OF, tx.getId());
		llp4.addRule(RelativeLayout.BELOW, cardlayout.getId());
		llp4.topMargin = BaseHelper.getRawSizeDip(8f);

		TextView tx5 = new JoyTextView(this.ctx);
		tx5.setLayoutParams(llp4);
		tx5.setTextColor(Color.WHITE);
		tx5.setText("单位为元");
		tx5.setPadding(BaseHelper.getRawSizeDip(70f), 0, 0, 0);
		tx5.setTextColor(Color.parseColor("#00E673"));
		// The unit hint tells the user that the amount is whole yuan.
		rightLayout.addView(tx5);

		LinearLayout submitLayout = new LinearLayout(ctx);

		submitLayout.setPadding(BaseHelper.getRawSizeDip(25f),
				BaseHelper.getRawSizeDip(57f), 0, 0);
		submitLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		submitLayout.setLayoutParams(submitParams);

		// A new button, as in the card form, with a different listener attached below.
		this.submitBtn = new Button(this.ctx);
		this.submitBtn.setId(104);
		this.submitBtn.setText("提交");
		this.submitBtn.setPadding(0, 0, 0, BaseHelper.getRawSizeDip(3f));
		this.submitBtn.setWidth(BaseHelper.getRawSizeDip(55F));
		this.submitBtn.setHeight(BaseHelper.getRawSizeDip(34F));
		this.submitBtn.setTextSize(rate-5);
		this.submitBtn.setTextColor(Color.parseColor("#ffffff"));
		this.submitBtn.setBackgroundDrawable(jiao_btn);
		RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		this.submitBtn.setLayoutParams(llp3);
		submitLayout.addView(this.submitBtn);
		// Online submission reads amountTxt and currentPayBtn at click time.
		this.submitBtn.setOnClickListener(new OnLinePayClickListener());

		RelativeLayout.LayoutParams llp5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp5.addRule(RelativeLayout.BELOW, this.submitBtn.getId());
		llp5.topMargin = BaseHelper.getRawSizeDip(9f);

		TextView tx6 = new JoyTextView(this.ctx);
		tx6.setLayoutParams(llp5);
		tx6.setTextColor(Color.WHITE);
		tx6.setText(description);
		submitLayout.addView(tx6);
		rightLayout.addView(submitLayout);

	}

	/**
	 * Shared by all five channel buttons.
	 */
	class ShowPayOnClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// Must come before the form is built, because it sets currentPayBtn, which the new
			// form's submit listener depends on.
			setColor(v);
			rightLayout.removeAllViews();
			// Button ids 103 and 104 choose the free amount form, and 100 to 102 choose the card
			// form.
			if (v.getId() == zfbBtn.getId() || v.getId() == cftBtn.getId()) {
				getPlatformPayLayout();
			} else {
				getCardPayLayout();
			}

		}
	}

	class OnLinePayClickListener implements Button.OnClickListener {
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {

			// Read at click time from the field created by getPlatformPayLayout.
			String amountStr =  amountTxt.getText().toString();

			// Only empty input is rejected. The numeric input type and the 9-character filter
			// limit everything else.
			if (amountStr.equals("")) {
				Toast.makeText(ctx,
						 "输入的金额不能为空！",
						Toast.LENGTH_LONG).show();
			} else {				
				// serverSeq must be a numeric string. Long.valueOf below throws
				// NumberFormatException when it is null or not a number.
				String serverSeq = ClientUtil.getConfigMap().getValue(
						"serverSeq");
				String extinfo = ClientUtil.getConfigMap()
						.getValue("extinfo");
				// An input of only zeros parses to 0, and that amount is still sent.
				int amount = Integer.valueOf(amountStr);
				// The tag was set in initResource on the channel button that setColor stored.
				PayChannelType payChannel = (PayChannelType) currentPayBtn.getTag();

				// 获取支付的URL
				String wapUrl = OpenApiService.getInstance(
						ctx).getWapPayUrl(payChannel, amount,
						Long.valueOf(serverSeq), extinfo);
				// A null URL leaves the form in place and shows nothing.
				if (wapUrl != null) {
					
					// Clears the centring padding that createBody set, so the payment view can use
					// the whole layout.
					getLayout().setPadding(0, 0, 0, 0);
					
					// Removes the whole panel, including both columns.
					getLayout().removeAllViewsInLayout();
					// The URL bytes are Base64-encoded and passed under "setEncryption".
					EncryptionUtil.encryString(ctx, "setEncryption",
							Base64.encode(wapUrl.getBytes()));
					EncryptionThread encry = new EncryptionThread();
					encry.start();
					try {
						// Waits for EncryptionThread to end before the "getEncryption" call below.
						// This blocks the UI thread, and an interrupt is only logged, after which
						// the code carries on.
						encry.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					String postUrl = EncryptionUtil.encryString(ctx,
							"getEncryption", "");

				
					// The value from "getEncryption" is appended as the URL query parameter to
					// ClientUtil.POLICE, and the payment view built from it replaces the panel.
					getLayout()
							.addView(
									new WapPayView(ctx, ClientUtil.POLICE + "?URL="
											+ postUrl,payChannel).getView());
				}
			}

		}
	}

	/**
	 * Attached to the close icon.
	 */
	class ClickToFinishListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 传回前端
			bundle.putInt("code", 1000);
			// bundle and intent come from BaseViewGroup. The code is 1000 and the result is
			// RESULT_OK, after which the Activity finishes.
			intent.putExtras(bundle);
			((Activity) ctx).setResult(Activity.RESULT_OK, intent);
			((Activity) ctx).finish();
		}
	}

	/**
	 * Turns all five labels white and the chosen one black, so exactly one channel is shown as
	 * active.
	 */
	private void setColor(View v) {
		szxBtn.setTextColor(Color.WHITE);
		ltBtn.setTextColor(Color.WHITE);
		dxBtn.setTextColor(Color.WHITE);
		zfbBtn.setTextColor(Color.WHITE);
		cftBtn.setTextColor(Color.WHITE);
		// The cast holds because only the five channel buttons use ShowPayOnClickListener.
		currentPayBtn = (Button) v;
		currentPayBtn.setTextColor(Color.BLACK);
	}

	/**
	 * Attached to the card form's submit button.
	 */
	class CardPayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 支付请求中，请稍后
			CommonUtil.showLoadingDialog(ctx, "支付请求中，请稍后...");

			// The same serverSeq rule as online payment applies, so Long.valueOf throws when the
			// value is missing or not numeric.
			String serverSeq = ClientUtil.getConfigMap().getValue(
					"serverSeq");
			String extinfo = ClientUtil.getConfigMap().getValue(
					"extinfo");
			PayChannelType payChannel = (PayChannelType) currentPayBtn.getTag();
			// The tag is the Integer 30, 50 or 100 set in getCardPayLayout.
			Integer amount = (Integer) currentAmountImageView.getTag();
			String cardno = cardNOTxt.getText().toString();
			String cardpwd = passwordTxt.getText().toString();
			// The loading dialog is shown before this call and is not closed in this listener.
			OpenApiService.getInstance(ctx).payWithCard(payChannel, amount,
					cardno, cardpwd, Long.valueOf(serverSeq), extinfo);
		}
	}

	
	/**
	 * Makes the three amount images behave as a radio group.
	 */
	class CheckBoxClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			amount30.setImageDrawable(checkbox);
			amount50.setImageDrawable(checkbox);
			amount100.setImageDrawable(checkbox);
			// Only amount30, amount50 and amount100 use this listener, so the cast always gets one
			// of them, and their tag becomes the card amount.
			currentAmountImageView=(ImageView)v;
			currentAmountImageView.setImageDrawable(checkebox_checked);
			
			
		}
		
	}

}
