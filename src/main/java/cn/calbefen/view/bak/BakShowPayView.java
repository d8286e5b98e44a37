package cn.calbefen.view.bak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.model.Devices;
import cn.calbefen.common.model.OtherOrderTO;
import com.dorrevik.smartng.common.to.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.BaseHelper;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.view.BaseViewGroup;
import cn.calbefen.common.widget.JoyEditText;
import cn.calbefen.common.widget.JoyTextView;

import java.lang.reflect.Method;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BakShowPayView extends BaseViewGroup{
	
	private Context ctx;
	private LinearLayout topLayout;
	private Button[] btnArr;
	private Button currentBtn;
	private Drawable qd_btn ;
	private Drawable chongzhi_btn ;
 	private boolean isCard1,isCard2;
 	private Button monthCartd1;
 	private Button monthCartd2;
 	private Button submitBtn;
 	private boolean isEdittextShow;
 	private boolean isMonthcardShow;
 	private TextView tx_trade,tx_name;
 	private String string_amount_btn;
 	private int amount_btn;
 	private EditText cardNOTxt ;
 	int b=0;
	int c=0;
	public BakShowPayView(Context context) {
		super(context);
		ctx = context;
		checkMonthCard();
		initResource();
		createBody();
	}
	
	public void checkMonthCard(){
		if( ClientUtil.getConfigMap().getValue("monthcard") != null) {
			try {
				JSONArray  jsonArray = new JSONArray(ClientUtil.getConfigMap().getValue("monthcard"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject ob = jsonArray.getJSONObject(i);
						Logger.debug("amount:::"+ob.get("amount")+"    createTime:::"+ob.get("createTime"));
						if(ob.get("amount").toString().contains("30")){
							isCard1 = true;
						}else if(ob.get("amount").toString().contains("50")){
							isCard2 = true;
						}else{
							isCard1 = false;
							isCard2 = false;
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			isCard1 = false;
			isCard2 = false;
		}
	}
	
	@Override
	protected void initResource() {
		chongzhi_btn= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
		string_amount_btn = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_btn"));
		amount_btn = Integer.parseInt(string_amount_btn);
		isEdittextShow = Boolean.valueOf(ctx.getString(CommonUtil.getResourceId(ctx, "string", "iseditshow")));
		isMonthcardShow = Boolean.valueOf(ctx.getString(CommonUtil.getResourceId(ctx, "string", "ismonthcardhow")));
		qd_btn= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
		
		
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLp.bottomMargin= BaseHelper.getRawSizeDip(8);
		
	}

	@Override
	protected void createBody() {
		btnArr = new Button[amount_btn];
		//背景布局
		Drawable chongzhi_bg= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_bg"));
		final Drawable close= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close2"));
		final Drawable close2= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close"));
		
		int screenWith = Devices.getInstance(ctx).getWidth();
		int bgWith = BaseHelper.getRawSizeDip(440);
		int bgHeight = BaseHelper.getRawSizeDip(295);
		
		int marginLeft = (screenWith-bgWith)/2;
		int marginTop = BaseHelper.getRawSizeDip(12);
		layout.setPadding(marginLeft, marginTop, 0, 0);
		
		RelativeLayout bodyLayout = new RelativeLayout(ctx);
		bodyLayout.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams bodyLayoutParams = 
				new RelativeLayout.LayoutParams(bgWith+BaseHelper.getRawSizeDip(0), bgHeight+BaseHelper.getRawSizeDip(0));
		bodyLayout.setLayoutParams(bodyLayoutParams);
		
		//付款背景
		ImageView backimg = new ImageView(ctx);
		backimg.setBackgroundDrawable(chongzhi_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bgWith,bgHeight);
		backimg.setLayoutParams(lp);
		
		AlphaAnimation alpha = new AlphaAnimation(0.9f, 0.9f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		bodyLayout.startAnimation(alpha);
		bodyLayout.addView(backimg);
		
		// 关闭按钮
		RelativeLayout.LayoutParams lp2 = 
			new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(43),BaseHelper.getRawSizeDip(42));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		final ImageView closeImg = new ImageView(ctx);
		closeImg.setLayoutParams(lp2);
		closeImg.setBackgroundDrawable(close2);
		closeImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					closeImg.setBackgroundDrawable(close);
					
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					closeImg.setBackgroundDrawable(close2);
				}
				return false;
			}
		});
		closeImg.setOnClickListener(new ClickToFinishListener());
		bodyLayout.addView(closeImg);
		
		//付款内容按布局
		topLayout = new LinearLayout(ctx);
		topLayout.setPadding(BaseHelper.getRawSizeDip(60), BaseHelper.getRawSizeDip(20), 0, 0);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(leftLp);
		
		setView();
		bodyLayout.addView(topLayout);
		layout.addView(bodyLayout);
	}
	
	public void setView(){
		LinearLayout titleLayout = new LinearLayout(ctx);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title=new TextView(ctx);
		title.setPadding(0, 0, 0, 10);
		title.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "pay_view_title")));
		title.setTextSize(16);
		titleLayout.addView(title);
		topLayout.addView(titleLayout);
		
		//button 排列
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(BaseHelper.getRawSizeDip(150), BaseHelper.getRawSizeDip(33));
		btnLp.leftMargin=15;
		
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLp.setMargins(0, 3, 3, 3);
		
		LinearLayout tmpLayout = new LinearLayout(ctx);
		tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
		tmpLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tmpLayout.setLayoutParams(layoutLp);
		
		String amountOption;
		int resId;
		for(int i=0;i<btnArr.length;i++){
			if(i%2 ==0){
				if(i != 0){
					topLayout.addView(tmpLayout);
					tmpLayout = new LinearLayout(ctx);
					tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
					tmpLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					tmpLayout.setLayoutParams(layoutLp);
				}
			}
			
			resId = CommonUtil.getResourceId(ctx, "string", "amount_option_"+(i+1));
			amountOption = ctx.getString(resId);
			
			String[] arr = amountOption.split("#");
			Button btn = new Button(ctx);
			Logger.debug(i+"setTag: "+arr[1]);
			btn.setTag(arr[1]);
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
			btn.setLayoutParams(btnLp);
			btn.setTextSize(12);
			btn.setText(arr[0]);
			btn.setBackgroundDrawable(chongzhi_btn);
			btn.setTextColor(Color.parseColor(""));
			btn.setOnClickListener(new PayButtonSelectListener());
			
			tmpLayout.addView(btn);
			btnArr[i] = btn;
		}
		currentBtn = btnArr[0];
		btnArr[0].setTextColor(Color.WHITE);
		topLayout.addView(tmpLayout);
		
		LinearLayout layout5 = new LinearLayout(ctx);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		layout5.setGravity(Gravity.CENTER_HORIZONTAL);
		layout5.setLayoutParams(layoutLp);
		topLayout.addView(layout5);
		
		int submitWidth = BaseHelper.getRawSizeDip(80);
		int submitHeight = BaseHelper.getRawSizeDip(35);
		
		LinearLayout.LayoutParams layoutLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLp2.setMargins(20, 0, 5, 0);
		
		LinearLayout layout6 = new LinearLayout(ctx);
		layout6.setOrientation(LinearLayout.HORIZONTAL);
		layout6.setLayoutParams(layoutLp2);
		
		Drawable pay_input= CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("pay_input"));
		tx_name =new JoyTextView(ctx);
		tx_name.setTextSize(13);
		tx_name.setId(138);
		tx_name.setTextColor(Color.parseColor(""));
		tx_name.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "paytext_1")));
		tx_name.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNOTxt = new JoyEditText(ctx);
		cardNOTxt.setTextSize(11.0f);
		String intText = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_hint"));
		cardNOTxt.setHint(" "+intText);
		cardNOTxt.setPadding(BaseHelper.getRawSizeDip(5), BaseHelper.getRawSizeDip(1), 0, 0);
		cardNOTxt.setTextColor(Color.parseColor(""));
		cardNOTxt.setBackgroundDrawable(pay_input);
		cardNOTxt.setSingleLine(true);
		InputFilter[] filter={new InputFilter.LengthFilter(30)}; 
		cardNOTxt.setFilters(filter);
		LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(BaseHelper.getRawSizeDip(120), BaseHelper.getRawSizeDip(28));
		cardNOTxt.setLayoutParams(cardLp);
		cardNOTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		tx_trade =new JoyTextView(ctx);
		tx_trade.setTextSize(11);
		tx_trade.setTextColor(Color.parseColor(""));
		tx_trade.setText("");
		tx_trade.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		if(!isEdittextShow){
			tx_name.setVisibility(View.GONE);
			cardNOTxt.setVisibility(View.GONE);
		}
		layout6.addView(tx_name);
		layout6.addView(cardNOTxt);
		layout6.addView(tx_trade);
		
		LinearLayout.LayoutParams layoutLp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLp3.setMargins(-30, 5, 0, 0);
		
		LinearLayout layout7 = new LinearLayout(ctx);
		layout7.setOrientation(LinearLayout.HORIZONTAL);
		layout7.setGravity(Gravity.CENTER);
		layout7.setLayoutParams(layoutLp3);
		
		
		monthCartd1 = new Button(ctx);
		monthCartd1.setWidth(BaseHelper.getRawSizeDip(80));
		monthCartd1.setHeight(BaseHelper.getRawSizeDip(30));
		monthCartd1.setLayoutParams(btnLp);
		monthCartd1.setBackgroundDrawable(chongzhi_btn);
		monthCartd1.setGravity(Gravity.CENTER);
		monthCartd1.setBackgroundDrawable(chongzhi_btn);
		monthCartd1.setOnClickListener(new MonthCardPayButtonListener());
		if(!isCard1){
			monthCartd1.setText("");
		}else{
			monthCartd1.setText("");
		}
		monthCartd1.setTag("cartd1");
		monthCartd1.setTextSize(12);
		monthCartd1.setTextColor(Color.parseColor(""));
		monthCartd1.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
		
		
		monthCartd2= new Button(ctx);
		monthCartd2.setWidth(BaseHelper.getRawSizeDip(80));
		monthCartd2.setHeight(BaseHelper.getRawSizeDip(30));
		monthCartd2.setLayoutParams(btnLp);
		monthCartd2.setBackgroundDrawable(chongzhi_btn);
		monthCartd2.setGravity(Gravity.CENTER);
		monthCartd2.setBackgroundDrawable(chongzhi_btn);
		monthCartd2.setOnClickListener(new MonthCardPayButtonListener());
		if(!isCard2){
			monthCartd2.setText("");
		}else{
			monthCartd2.setText("");
		}
		monthCartd2.setTag("cartd2");
		monthCartd2.setTextSize(12);
		monthCartd2.setTextColor(Color.parseColor(""));
		monthCartd2.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
		
		LinearLayout.LayoutParams submitBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		submitBtnLp.leftMargin = BaseHelper.getRawSizeDip(40);
		
		submitBtn = new Button(ctx);
		submitBtn.setWidth(submitWidth);
		submitBtn.setHeight(submitHeight);
		submitBtn.setLayoutParams(submitBtnLp);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setGravity(Gravity.CENTER);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setOnClickListener(new SubmitPayButtonListener());
		
		layout7.addView(submitBtn);
		layout7.addView(monthCartd1);
		layout7.addView(monthCartd2);
		if(!isMonthcardShow){
			monthCartd1.setVisibility(View.GONE);
			monthCartd2.setVisibility(View.GONE);
		}
		topLayout.addView(layout6);
		topLayout.addView(layout7);
	}
	
	public void doDelPayMent(final String productId){
		if(productId.equals("30")){
			isCard1=false;
			monthCartd1.setText("");
		}else if(productId.equals("50")){
			isCard2=false;
			monthCartd2.setText("");
		}
		
		Logger.debug(""+productId);
		
		if("0".equals(productId)){
			Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
		}else{
		String spId = editor.get("proid", Base64.encode("".getBytes()));
		String spId1 = new String(Base64.decode(spId));
		String serverId= ClientUtil.getConfigMap().getValue("serverSeq");
		String extInfo=ClientUtil.getConfigMap().getValue("extinfo");
			CommonUtil.showLoadingDialog(ctx);
			OtherOrderTO order = new OtherOrderTO();
			order.setGameServerId(Long.parseLong(serverId));
			
			order.setExtInfo(extInfo);
			order.setSpId(Long.parseLong(spId1));
			order.setAmount(Integer.parseInt(productId));
			OpenApiService.getInstance(ctx).delMonthCardOtherOrder(order, new JoyCallbackHandler() {
				
				@Override
				public void onSuccess(String rspContent, int statusCode) {
						ResponseTO<OtherOrderTO> response = JsonUtil.Json2Object(rspContent, 
								new TypeReference<ResponseTO<OtherOrderTO>>() {});
						
						if (!response.isSuccess()) {
							CommonUtil.showAlertDialog(HttpUtil.getContext(), response.getErrorCode().getMsg());
						} 
						CommonUtil.closeLodingDialog();
					
				}
				
				@Override
				public void onFailure(JoyCallbackException exp) {
					CommonUtil.closeLodingDialog();
					
				}
			});
		}
	}
	
	public void payMent(final String productId){
		if(productId.equals("30")){
			isCard1=true;
			monthCartd1.setText("");
		}else if(productId.equals("50")){
			isCard2=true;
			monthCartd2.setText("");
		}
		
		Logger.debug(""+productId);
		
		if("0".equals(productId)){
			Toast.makeText(ctx, "", Toast.LENGTH_SHORT).show();
		}else{
		String spId = editor.get("proid", Base64.encode("".getBytes()));
		String spId1 = new String(Base64.decode(spId));
		String serverId= ClientUtil.getConfigMap().getValue("serverSeq");
		String extInfo=ClientUtil.getConfigMap().getValue("extinfo");
			
			CommonUtil.showLoadingDialog(ctx);
			OtherOrderTO order = new OtherOrderTO();
			order.setGameServerId(Long.parseLong(serverId));
			
			order.setExtInfo(extInfo);
			order.setSpId(Long.parseLong(spId1));
			order.setAmount(Integer.parseInt(productId));
			OpenApiService.getInstance(ctx).monthCardCreateOtherOrder(order, new JoyCallbackHandler() {
				
				@Override
				public void onSuccess(String rspContent, int statusCode) {
						ResponseTO<OtherOrderTO> response = JsonUtil.Json2Object(rspContent, 
								new TypeReference<ResponseTO<OtherOrderTO>>() {});
						
						if (!response.isSuccess()) {
							CommonUtil.showAlertDialog(HttpUtil.getContext(), response.getErrorCode().getMsg());
						} 
						CommonUtil.closeLodingDialog();
					
				}
				
				@Override
				public void onFailure(JoyCallbackException exp) {
					CommonUtil.closeLodingDialog();
					
				}
			});
		}
	}
	
	class MonthCardPayButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getTag().equals("cartd1")){
				if(!isCard1){
					payMent("30");
				}else{
					doDelPayMent("30");
				}
			}else if(v.getTag().equals("cartd2")){
				if(!isCard2){
					payMent("50");
				}else{
					doDelPayMent("50");
				}
			}
			
		}
	}
	
	class PayButtonSelectListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			for(Button btn:btnArr){
				if(v.getTag().toString().equals(btn.getTag().toString())){
					((Button) v).setTextColor(Color.parseColor(""));
					currentBtn = (Button) v;
					cardNOTxt.setText(currentBtn.getTag().toString());
					Logger.debug("currentBtn.getTag().toString()---------"+currentBtn.getTag().toString()
							+"cardNOTxt:"+cardNOTxt.getText());
				}else{
					btn.setTextColor(Color.parseColor(""));
				}
			}
		}
	}
	
	

	class SubmitPayButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			submitBtn.setBackgroundDrawable(qd_btn);
			String amount = currentBtn.getTag().toString();
			Logger.debug("trim before :"+amount);
			if(TextUtils.isEmpty(amount)){
				amount = "0";
			}
			try
			{
				Class[] args; //形参
				args= new Class[1];
				args[0] = String.class;
				// 通过反射调用宿主 Activity 的 doPayMent(String)
				Method method= ctx.getClass().getDeclaredMethod("doPayMent", args);
				method.invoke(ctx, amount);
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	class ClickToFinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			((Activity)ctx).finish();
		}
	}
}
