/*
 * Builds a payment panel that lets the user pick one of several top-up amount buttons and confirm
 * it, for an Activity context. The constructor measures the screen's diagonal in inches, then
 * calls initResource, which loads drawables, reads the button count and creates the close and
 * submit buttons, and then createBody, which lays them out with the amount grid. The amount grid's
 * click listener records the chosen button's tag in amount. The submit listener passes that amount
 * to the host Activity's doPayMent(String) by reflection.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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

public class TWShowPayView extends BaseViewGroup {
	
	/**
	 * Tag of the last tapped amount button; stays null until a tap, so submitting before any tap
	 * does nothing.
	 */
	String amount;
	
	private Drawable chongzhi_btn,chongzhi_btn2,chongzhi_bg,close,close2,qd_btn,qd_btn2;
	
    private String string_amount_btn;
    private Context ctx;
    
    private LinearLayout[] btnArr;
    
    private LinearLayout currentBtn;
    
    private Button closeImg,submitBtn;
    
    private LinearLayout topLayout;
    
    /**
     * Screen diagonal in inches, used to size the close and submit buttons.
     */
    private double screenSize;
    
    //initial data
    private int amount_btn;
	
	/**
	 * The context must be an Activity, since it is cast for the window manager here and for
	 * finish() on close.
	 */
	public TWShowPayView(Context context) {
		super(context);
		ctx = context;
		DisplayMetrics dm = new DisplayMetrics(); 
	    ((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    int screenWidth = dm.widthPixels; 
	    int screenHeight = dm.heightPixels; 
	    float density = dm.density; 
	    double x = Math.pow(screenWidth, 2); 
	    double y = Math.pow(screenHeight, 2); 
	    double diagonal = Math.sqrt(x + y); // 屏幕尺寸
	    // Diagonal pixels over 160 times density gives inches, e.g. 1080x1920 at density 3:
	    // sqrt(1166400+3686400)≈2202.9, /480 ≈ 4.59.
	    screenSize = diagonal / (160*density);
	    
		// initResource must run first: createBody needs amount_btn, closeImg, submitBtn and the
		// drawables it sets.
		initResource();
        createBody();
	}
	
	
	public static  int adjustFontSize(int screenWidth, int screenHeight){
		// Scales by the longer side, e.g. 480x800 gives 5*800/320 = 12.5, truncated to 12.
		int sizex = (screenWidth<=screenHeight)? screenHeight:screenWidth;
		int scale =(int)(5.0F*sizex/320.0F);
	    return scale;
    }
	
	
	@Override
	protected void createBody() {
		
		btnArr = new LinearLayout[amount_btn];
		
		// Integer division runs before the multiply, so for a width of 1080 the panel is 1080/5*4
		// = 864.
		int screenWidth = getScreenWidth()/5*4;
		int screenHeight = (int)(getScreenHeight()*0.95);
		// With 864: buttonWidth = (int)(216*1.6) = 345, buttonHeight = 86, marginLeft =
		// (864-765)/2 = 49, btn2Width = 115*2 = 230.
		int buttonWidth = (int)(screenWidth/4*1.6);
		int buttonHeight = screenWidth/10;
		int marginLeft = (screenWidth-(buttonWidth*2+75))/2;
		int btn2Width = buttonWidth/3*2;
		
		int innerHeight = buttonHeight/2;
		
		// Left padding centres the 80%-wide panel horizontally.
		int scaleLeft = (getScreenWidth()-screenWidth)/2;
		int scaleTop = BaseHelper.getRawSizeDip(12);
    	layout.setPadding(scaleLeft, scaleTop, 0, 0);
    	
    	//容器
    	RelativeLayout container = new RelativeLayout(ctx);
    	
    	RelativeLayout.LayoutParams rl  = new RelativeLayout.LayoutParams(screenWidth+BaseHelper.getRawSizeDip(0),
   			 															screenHeight);
    	
    	container.setLayoutParams(rl);
    	
    	//内容容器
    	RelativeLayout container_inner = new RelativeLayout(ctx);
    	RelativeLayout.LayoutParams ri  = new RelativeLayout.LayoutParams(screenWidth+BaseHelper.getRawSizeDip(0),
    																	  screenHeight);
    	ri.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	ri.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	container_inner.setLayoutParams(ri);
    	container_inner.setId(1);
    	
    	//标题背景图
    	ImageView titleBg = new ImageView(ctx);
    	LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(screenWidth,
    			 														   screenHeight-(int)(buttonHeight/2.5));
    	titleBg.setLayoutParams(lp);
	    titleBg.setBackgroundDrawable(chongzhi_bg);
	    container_inner.addView(titleBg);
	    
	    // A zero-length animation from 0.9 to 0.9 with fillAfter keeps the inner container at 90%
	    // opacity.
	    AlphaAnimation alpha= new AlphaAnimation(0.9F,0.9F);
	    alpha.setDuration(0);
	    alpha.setFillAfter(true);
	    container_inner.startAnimation(alpha);
	
	    //关闭按钮
    	RelativeLayout.LayoutParams lp2  = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(10.75f*(int)screenSize),
    			 														   BaseHelper.getRawSizeDip(10.5f*(int)screenSize));
    	lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	closeImg.setLayoutParams(lp2);

    	container_inner.addView(closeImg);
    	
    	//按钮容器
    	topLayout = new LinearLayout(ctx);
    	topLayout.setPadding(marginLeft, BaseHelper.getRawSizeDip(20), 0, 0);
    	topLayout.setOrientation(LinearLayout.VERTICAL);
    	topLayout.setGravity(Gravity.CENTER_VERTICAL);
    	LinearLayout.LayoutParams llp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																		LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(llp);
    	
        LinearLayout btnContainer = new LinearLayout(ctx);
    	
		LinearLayout.LayoutParams lp4  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT);
		lp4.setMargins(0, BaseHelper.getRawSizeDip(15), 3, 3);
		btnContainer.setLayoutParams(lp4);
		btnContainer.setOrientation(LinearLayout.HORIZONTAL);
		btnContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        
		// Buttons go two per row: on each even index after the first, the filled row is added to
		// topLayout and a fresh row started; the last row is added after the loop.
		for(int i=0;i<btnArr.length;i++){
			
			//按钮每两个水平排列
			if(i%2==0 && i!=0){
				topLayout.addView(btnContainer);
				btnContainer = new LinearLayout(ctx);
				btnContainer.setOrientation(LinearLayout.HORIZONTAL);
    			btnContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    			btnContainer.setLayoutParams(lp4);
			}
			int btnKeyIndex = i+1;
			// Each button reads string resource amount_option_N, with N starting at 1; the value
			// must contain at least one '#', since the field after the first '#' becomes the
			// button's tag.
			int reid = CommonUtil.getResourceId(ctx,"string", "amount_option_"+btnKeyIndex);
			
			String keys[] = ctx.getString(reid).split("#");
			
			LinearLayout btn = new LinearLayout(ctx);
			LinearLayout.LayoutParams lp3  = new LinearLayout.LayoutParams(buttonWidth, buttonHeight+10);
    		lp3.leftMargin = 20;
    		btn.setLayoutParams(lp3);
    		btn.setTag(keys[1]);
    		btn.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
    		btn.setGravity(Gravity.CENTER);
    		btn.setBackgroundDrawable(chongzhi_btn);
    		btn.setOrientation(LinearLayout.HORIZONTAL);
    		
    		LinearLayout btn2 = new LinearLayout(ctx);
    		LinearLayout.LayoutParams lp5  = new LinearLayout.LayoutParams(btn2Width+55, innerHeight+55);
    		int space = buttonWidth/6;
    		lp5.leftMargin = space;
    		btn2.setLayoutParams(lp5);
    		
    		// Icon image comes from the resource map under the same 1-based index.
    		Drawable pic = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("godslayergoogle_"+(i+1)));
    		btn2.setBackgroundDrawable(pic);
    		
    		btn.addView(btn2);
    		
    		PayButtonSelectListener listener = new PayButtonSelectListener();
    		btn.setOnClickListener(listener);
    		btnContainer.addView(btn);
    		
    		// The listener later walks btnArr to restyle every button, so each created button must
    		// be stored here.
    		btnArr[i] = btn;
		}

		// amount_btn must be at least 1, or reading index 0 fails; this marks the first button
		// current but does not set amount.
		currentBtn = btnArr[0];
		topLayout.addView(btnContainer);
		
		container_inner.addView(topLayout);
		
		//确定按钮
		RelativeLayout.LayoutParams lp6  = new RelativeLayout.LayoutParams(btn2Width,buttonHeight+(int)screenSize);
	    lp6.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitBtn.setLayoutParams(lp6);
		container_inner.addView(submitBtn);
		
		container.addView(container_inner);
		
		layout.addView(container);
	}

	
	@Override
	protected void initResource() {
		chongzhi_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_bg"));
		chongzhi_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
		chongzhi_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn2"));
		
		close = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close"));
		close2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close2"));
		
		qd_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn"));
		qd_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn2"));
		
		String amount_btn_reid = "amount_btn";
		
	    // A non-numeric amount_btn string makes parseInt throw a NumberFormatException during
	    // construction.
	    int reid = CommonUtil.getResourceId(ctx,"string", amount_btn_reid);
		
		string_amount_btn = ctx.getString(reid);
		
		amount_btn = Integer.parseInt(string_amount_btn);
		
		//取消按钮及动画
		closeImg = new Button(ctx);
		closeImg.setBackgroundDrawable(close);
		// The touch listener swaps between the normal and pressed close images, while the click
		// listener ends the Activity.
		closeImg.setOnClickListener(new ClickToFinishListener());
		// Build the button touch listener
        ButtonListener btnTouchListener = new ButtonListener();
        // Set the normal drawable and the highlight drawable.
        btnTouchListener.setImage(close, close2);
        // Set to button.
        closeImg.setOnTouchListener(btnTouchListener.getBtnTouchListener());
        
        //确定按钮及点击动画
		submitBtn = new Button(ctx);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setOnClickListener(new SubmitPayButtonListener());
		// Build the button touch listener
        ButtonListener btnTouchListener2 = new ButtonListener();
        // Set the normal drawable and the highlight drawable.
        btnTouchListener2.setImage(qd_btn, qd_btn2);
        // Set to button.
        submitBtn.setOnTouchListener(btnTouchListener2.getBtnTouchListener());
	}

	
	class  ClickToFinishListener implements View.OnClickListener{

        public void onClick(View v) {
					
			((Activity)ctx).finish();
		}
	}
	
	//点击切换充值按钮
	class  PayButtonSelectListener implements View.OnClickListener{
        /**
         * Tags are compared as strings: the tapped view gets the selected background and every
         * button with another tag is reset to the normal one.
         */
        public void onClick(View v) {
           for(LinearLayout lineari : TWShowPayView.this.btnArr){
        	   
        	  if(v.getTag().toString().equals(lineari.getTag().toString())){
        		  
        		  ((LinearLayout)v).setBackgroundDrawable(chongzhi_btn2);
        		  currentBtn = (LinearLayout)v;
        		  
        		  //domian value
        		  TWShowPayView.this.amount = lineari.getTag().toString();
        		  
        		  Logger.debug("curren pay moneys ---------"+TWShowPayView.this.amount);
        	  }else{
        		  //变色
	        	  lineari.setBackgroundDrawable(chongzhi_btn);
        	  }
           }
		}
	}
	
	//确定按钮点击监听动作
	class  SubmitPayButtonListener implements View.OnClickListener{

        public void onClick(View v) {
        	    // Resets the submit image to its normal state before handling the click.
        	    submitBtn.setBackgroundDrawable(qd_btn);
            	
        	    if(!TextUtils.isEmpty(TWShowPayView.this.amount)){
        	    	 Logger.debug("buy pau money---------"+TWShowPayView.this.amount);
        	    	 try {
						Class[] parameterType = {String.class};
						// getDeclaredMethod only finds doPayMent(String) declared on the
						// Activity's own runtime class, not an inherited one; any lookup or
						// invocation failure is printed and the click has no other effect.
						Method method = ctx.getClass().getDeclaredMethod("doPayMent", parameterType);
						method.invoke(ctx, TWShowPayView.this.amount);
					} catch (Exception e) {
						e.printStackTrace();
					}
        	    }           
		}
	}

}
