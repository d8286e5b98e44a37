/*
 * Builds a full-screen payment chooser out of entries in the application's resource map.
 * initResource loads the images, reads the option count from the "amount_btn" string and creates
 * the close and submit buttons. createBody then lays out a see-through background panel with the
 * close button top-right, option buttons two per row, and the submit button at the bottom.
 * Clicking an option highlights it and keeps its tag in amount. Submitting passes amount to a
 * "doPayMent" method found by reflection on the hosting context, and closing finishes that context
 * as an Activity.
 */
package cn.calbefen.view.bak;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.listener.ButtonListener;
import cn.calbefen.common.util.BaseHelper;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.view.BaseViewGroup;

import java.lang.reflect.Method;

/**
 * 打开后显示的整个画面
 *
 */
public class ShowPayViewko extends BaseViewGroup {
	
	
	//支持的支付币种的集合
	private LinearLayout[] btnArr;
	
	
	/**资源文件**/
	private Drawable chongzhi_bg;//整个图片
	private Drawable chongzhi_btn;//币种默认按钮
	private Drawable chongzhi_btn_ok;//币种选中状态
	private Drawable close;//关闭按钮的图片
	private Drawable close2;//关闭按钮的图片
	private Drawable qd_btn;//确认按钮的图片 非按下
	private Drawable qd_btn2;//确认按钮的图片 按下
	
	/**关闭按钮**/
	private Button closeImg;
	
	/**提交按钮**/
	private Button submitBtn;
	
	
	/**
	 * The one context used to build every view, look up string resources, receive the reflective
	 * doPayMent call and be finished on close.
	 */
	private Context ctx;//传进来的画面
	
	/**
	 * The option count comes from a string resource and sizes btnArr in createBody.
	 */
	private String string_amount_btn;
	private int amount_btn;
	
	/**遮罩层布局**/
	private LinearLayout topLayout;
	/**当前按钮 最初为第一个**/
	private LinearLayout currentBtn;
	
	/**当前选中的金额，供各个内部类使用**/
	String amount;
	
	public ShowPayViewko(Context ctx){
		super(ctx);
		this.ctx = ctx;
		// initResource must run first, because createBody reads amount_btn, closeImg and
		// submitBtn, which it sets.
		initResource();
		createBody();
	}
	
	
	/**初始化资源**/
	@Override
	protected void initResource(){
		chongzhi_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_bg"));
		chongzhi_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
		chongzhi_btn_ok = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn_ok"));
		close = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close"));
		close2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close2"));
		qd_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn"));
		qd_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn2"));
		
		
		
		// The string must be a decimal integer or parseInt throws out of the constructor; it must
		// also be at least 1, because createBody reads btnArr[0].
		string_amount_btn = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_btn"));
		amount_btn = Integer.parseInt(string_amount_btn);
		
		closeImg = new Button(ctx);
		closeImg.setBackgroundDrawable(close);
		//关闭画面
		closeImg.setOnClickListener(new ClickToFinishListener());
		//为按钮加上触摸事件
		closeImg.setOnTouchListener(new ButtonListener().setImage(close, close2).getBtnTouchListener());
		
		//提交支付按钮
		submitBtn = new Button(ctx);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setOnClickListener(new SubmitPayButtonListener());
		submitBtn.setOnTouchListener(new ButtonListener().setImage(qd_btn, qd_btn2).getBtnTouchListener());
		
		
	}
	@Override
	protected void createBody() {
		/**初始化开始**/
		btnArr = new LinearLayout[amount_btn];
		/**初始化结束**/
		
		//设计图宽度
		int width = getScreenWidth() / 5 * 4;
		//设计图高度
		int height = (int) (getScreenHeight() * 0.85);
		
		// With a 1080-pixel-wide screen, width is 1080/5*4 = 864, so smallWidth is 216, btnWidth
		// is (int)345.6 = 345 and btnHeight is 86; every later size derives from these.
		int smallWidth = width / 4;
		//币种按钮尺寸
		int btnWidth = (int) (smallWidth * 1.6);
		int btnHeight = width / 10;
		//左侧留白，使两列按钮居中
		int leftToCenterDistance = (width - (btnWidth * 2 + 75)) / 2;
		
		// Continuing the 864 example, the left offset above is (864 - (2*345 + 75)) / 2 = 49, and
		// the option image box is 345/3*2 = 230 by 86/2 = 43; integer division runs before the
		// multiply.
		int submitBtnWidth = btnWidth / 3 * 2;
		int submitBtnHeight = (int)((double)btnHeight / 2);
		
		//为了居中
		int trimWidth = (getScreenWidth() - width) / 2 ;
		int trimHeight = BaseHelper.getRawSizeDip(12);
		// A left padding of (screen width - width) / 2, which is 108 pixels in the example,
		// centres the panel; layout is the container inherited from BaseViewGroup.
		layout.setPadding(trimWidth, trimHeight, 0, 0);
		
		
		//最外层
		RelativeLayout outerFrame = new RelativeLayout(ctx);
		android.widget.RelativeLayout.LayoutParams outerFrameLP = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(0) + width, height);
		outerFrame.setLayoutParams(outerFrameLP);
		//中间层
		RelativeLayout centerFrame = new RelativeLayout(ctx);
		android.widget.RelativeLayout.LayoutParams centerFrameLP = new RelativeLayout.LayoutParams(
				BaseHelper.getRawSizeDip(0) + width, height);
		centerFrameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		centerFrameLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		centerFrame.setLayoutParams(centerFrameLP);
		centerFrame.setId(1);
		//内层
		ImageView innerFrame = new ImageView(ctx);
		// The background image is shorter than the frame by btnHeight/2.5, about 34 pixels in the
		// example, so the bottom-aligned submit button sits partly below the image.
		LinearLayout.LayoutParams innerFrameLP = new LinearLayout.LayoutParams(width , height - (int)(btnHeight/2.5));
		innerFrame.setLayoutParams(innerFrameLP);
		innerFrame.setBackgroundDrawable(chongzhi_bg);
		centerFrame.addView(innerFrame);
		
		//设置透明
		AlphaAnimation animation = new AlphaAnimation(0.9f, 0.9f);  
		// A zero-length animation from 0.9 to 0.9 with fillAfter keeps the whole middle frame,
		// buttons included, drawn at 90% opacity.
		animation.setDuration(0);  
		animation.setFillAfter(true);  
		centerFrame.startAnimation(animation);  
		
		
		//关闭按钮
		RelativeLayout.LayoutParams closeBtnbtnLayout = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(43), BaseHelper.getRawSizeDip(42));
		closeBtnbtnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtnbtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImg.setLayoutParams(closeBtnbtnLayout);
		centerFrame.addView(closeImg);
		
		
		//透明遮罩层 外层
		topLayout = new LinearLayout(ctx);
		topLayout.setPadding(leftToCenterDistance, BaseHelper.getRawSizeDip(20), 0, 0);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams topLayLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topLayLayout);
		//单双层
		LinearLayout ddLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams ddLayLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This one params object is reused for every row, so each row gets the same 20dip top
		// margin.
		ddLayLayout.setMargins(0, BaseHelper.getRawSizeDip(20), 3, 3);
		ddLayout.setLayoutParams(ddLayLayout);
		ddLayout.setOrientation(LinearLayout.HORIZONTAL);
		ddLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		
		
		// When i is even and non-zero, the filled row is attached and a new one started, so five
		// options give rows 0-1, 2-3 and 4; the last row is attached only after the loop.
		for(int i = 0 ; i < btnArr.length;i++){
			
			//每两个按钮换一行
			if(i % 2 == 0 && i != 0){
				topLayout.addView(ddLayout);
				ddLayout = new LinearLayout(ctx);
				ddLayout.setOrientation(LinearLayout.HORIZONTAL);
				ddLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				ddLayout.setLayoutParams(ddLayLayout);
			}
			
			//拼出string 的name值
			String nameStr ="amount_option_"+(i+1);
			//拿出这个字符串
			String contentStr = ctx.getString(CommonUtil.getResourceId(ctx, "string", nameStr));
			
			// The option string's second '#'-separated field becomes the button tag, which the
			// select listener compares and stores as amount; a string with no '#' throws
			// ArrayIndexOutOfBoundsException.
			String[] strs = contentStr.split("#");
			
			//币种按钮
			LinearLayout btnLayout = new LinearLayout(ctx);
			LinearLayout.LayoutParams btnLayoutLayout = new LinearLayout.LayoutParams(btnWidth, btnHeight);
			btnLayoutLayout.leftMargin = 30;
			btnLayout.setLayoutParams(btnLayoutLayout);
			btnLayout.setTag(strs[1]);
			btnLayout.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
			btnLayout.setGravity(Gravity.CENTER);
			btnLayout.setBackgroundDrawable(chongzhi_btn);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			//图片容器
			LinearLayout btnImgLayout  = new LinearLayout(ctx);
			LinearLayout.LayoutParams btnImgLayoutLayout = new LinearLayout.LayoutParams(submitBtnWidth, submitBtnHeight);
			btnImgLayoutLayout.leftMargin = btnWidth / 6;
			btnImgLayout.setLayoutParams(btnImgLayoutLayout);
			// The option's image is looked up in the resource map by the same 1-based index as its
			// string.
			btnImgLayout.setBackgroundDrawable(CommonUtil.getConvertDrawable( CalbefenApplication.getResourceMap().get("godslayergoogle_"+(i+1))));
			btnLayout.addView(btnImgLayout);
			
			//绑定币种按钮点选事件
			PayButtonSelectListener pbs = new PayButtonSelectListener();
			btnLayout.setOnClickListener(pbs);
			
			//加到当前行
			ddLayout.addView(btnLayout);
			//放入数组
			btnArr[i] = btnLayout;
			
		}
		//当前按钮默认为第一个
		currentBtn = btnArr[0];
		
		
		topLayout.addView(ddLayout);
		centerFrame.addView(topLayout);
		//提交按钮
		RelativeLayout.LayoutParams submitBtnLayout = new RelativeLayout.LayoutParams(submitBtnWidth, btnHeight);
		submitBtnLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitBtn.setLayoutParams(submitBtnLayout);
		centerFrame.addView(submitBtn);
		
		
		
		outerFrame.addView(centerFrame);
		layout.addView(outerFrame);
		
	}
	
	/**币种选中算法**/
	class PayButtonSelectListener implements OnClickListener{

		/**
		 * Matching is by tag text, not identity: the clicked view gets the selected image and its
		 * tag becomes amount, and every button with a different tag is reset to the default image.
		 * A different button sharing the clicked tag is left as it was.
		 */
		@Override
		public void onClick(View v) {
			//循环
			for(LinearLayout button : btnArr){
				//比较tag
				if(v.getTag().toString().equals(button.getTag().toString())){
					//更换图片
					((LinearLayout)v).setBackgroundDrawable(chongzhi_btn_ok);
					currentBtn = (LinearLayout)v;
					amount = button.getTag().toString();
					Logger.debug("curren pay moneys ---------"+amount);
				}else{
					button.setBackgroundDrawable(chongzhi_btn);
				}
			}
			
		}
		
		
	}
	
	/**确认支付按钮事件**/
	class SubmitPayButtonListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			//将自己背景替换为没按下的状态
			submitBtn.setBackgroundDrawable(qd_btn);
			
			// amount stays null until an option is clicked, even though currentBtn starts as the
			// first button, so submitting without a selection sends "0".
			if(!TextUtils.isEmpty(amount)){
				
			}else{
				amount = "0";
			}
			Logger.debug("buy pau money---------"+amount);
			
			// getDeclaredMethod searches only the context's own runtime class, so doPayMent must
			// be declared there, not inherited, and take one String; any lookup or invocation
			// error is printed and the view stays open.
			try{
				//反射调用ctx中的doPayMent方法
				Method doPayment = ctx.getClass().getDeclaredMethod("doPayMent", String.class);
				doPayment.invoke(ctx, amount);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	/**关闭画面**/
	class ClickToFinishListener implements OnClickListener{

		/**
		 * The cast requires ctx to be an Activity, otherwise it throws ClassCastException.
		 */
		@Override
		public void onClick(View v) {
			
			((Activity)ctx).finish();
		}
		
	}
	
	

}
