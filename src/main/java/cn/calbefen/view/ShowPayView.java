package cn.calbefen.view;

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

public class ShowPayView extends BaseViewGroup {

	private EditText cardNOTxt;

	private Drawable chongzhi_btn;

	private Drawable chongzhi_btn_down;

	private Drawable qd_btn;

	private Button[] btnArr;

	private Button currentBtn;

	private Button submitBtn;

	private String string_amount_btn;

	private int amount_btn;

	private TextView tx_name;

	private TextView tx_trade;

	private boolean isEdittextShow;

	private boolean isMonthcardShow;

	private boolean isCard1;

	private boolean isCard2;

	private Button monthCartd1;

	private Button monthCartd2;

	private LinearLayout topLayout;

	int b = 0;
	int c = 0;
	private Context ctx;

	public ShowPayView(Context context) {
		super(context);
		this.ctx = context;
		checkMonthCard();
		initResource();
		createBody();
	}
	
	public void checkMonthCard(){
		 if(ClientUtil.getConfigMap().getValue("monthcard") != null){
			 try {
				JSONArray jsonArray = new JSONArray(ClientUtil.getConfigMap().getValue("monthcard"));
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
		chongzhi_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
		chongzhi_btn_down = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn2"));
		string_amount_btn = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_btn"));
		amount_btn = Integer.parseInt(string_amount_btn);
		isEdittextShow = Boolean.valueOf(ctx.getString(CommonUtil.getResourceId(ctx, "string", "iseditshow")));
		isMonthcardShow = Boolean.valueOf(ctx.getString(CommonUtil.getResourceId(ctx, "string", "ismonthcardhow")));
		qd_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get(""));
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLp.bottomMargin = BaseHelper.getRawSizeDip(8);

	}

	@Override
	protected void createBody() {
		btnArr = new Button[amount_btn];
		Drawable chongzhi_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_bg"));
		final Drawable close = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close2"));
		final Drawable close2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close"));
		// 屏幕宽度
		int screenWith = Devices.getInstance(ctx).getWidth();
		// 背景图片宽度
		int bgWith = BaseHelper.getRawSizeDip(440);
		// 背景图片高度
		int bgHeight = BaseHelper.getRawSizeDip(295);
		// 左边距
		int marginLeft = (screenWith - bgWith) / 2;
		// 顶边距
		int marginTop = BaseHelper.getRawSizeDip(12);
		// 布局边距
		layout.setPadding(marginLeft, marginTop, 0, 0);
		// 图片布局
		RelativeLayout bodyLayout = new RelativeLayout(ctx);
		bodyLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(0) + bgWith, BaseHelper.getRawSizeDip(0) + bgHeight);
		bodyLayout.setLayoutParams(bodyLayoutParams);
		// 背景图片
		ImageView backimg = new ImageView(ctx);
		backimg.setBackgroundDrawable(chongzhi_bg);
		backimg.setLayoutParams(new LinearLayout.LayoutParams(bgWith, bgHeight));
		// 背景透明度
		AlphaAnimation alpha = new AlphaAnimation(0.9f, 0.9f);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		bodyLayout.startAnimation(alpha);
		// add
		bodyLayout.addView(backimg);

		// 关闭按钮
		RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(43), BaseHelper.getRawSizeDip(42));

		closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		final ImageView closeImg = new ImageView(ctx);
		closeImg.setLayoutParams(closeLp);
		
		closeImg.setBackgroundDrawable(close2);
		closeImg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					closeImg.setBackgroundDrawable(close);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					closeImg.setBackgroundDrawable(close2);
				}
				return false;
			}
		});
		closeImg.setOnClickListener(new ClickToFinishListener());
		bodyLayout.addView(closeImg);

		topLayout = new LinearLayout(ctx);
		topLayout.setPadding(BaseHelper.getRawSizeDip(60), BaseHelper.getRawSizeDip(20), 0, 0);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(leftLp);
		// 内容布局
		setView();
		// add
		bodyLayout.addView(topLayout);
		layout.addView(bodyLayout);

	}

	/**
	 * 设置充值面板的内容view
	 */
	public void setView() {
 
		LinearLayout titleLayout = new LinearLayout(ctx);
		titleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView title = new TextView(ctx);
		title.setPadding(0, 0, 0, 10);
		title.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "pay_view_title")));
		title.setTextSize(16);
		titleLayout.addView(title);
		topLayout.addView(titleLayout);

		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(BaseHelper.getRawSizeDip(165), BaseHelper.getRawSizeDip(48));
		btnLp.leftMargin = 15;
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLp.setMargins(0, 3, 3, 3);

		LinearLayout tmpLayout = new LinearLayout(ctx);
		tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
		tmpLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		tmpLayout.setLayoutParams(layoutLp);
		for (int i = 0; i < btnArr.length; i++) {
			// 每行两个按钮
			if (i % 2 == 0 && i != 0) {
				topLayout.addView(tmpLayout);
				tmpLayout = new LinearLayout(ctx);
				tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
				tmpLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				tmpLayout.setLayoutParams(layoutLp);
			}
			int resId = CommonUtil.getResourceId(ctx, "string", "amount_option_" + (i + 1));
			String amountOption = ctx.getString(resId);
			// 格式: 显示文本#金额
			String[] arr = amountOption.split("#");
			Button btn = new Button(ctx);
			Logger.debug(i+"setTag: "+arr[1]);
			 btn.setTag(arr[1]);
			btn.setPadding(50, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
			btn.setLayoutParams(btnLp);
			btn.setTextSize(12);
			btn.setText(arr[0]);

			btn.setBackgroundDrawable(chongzhi_btn);
			btn.setTextColor(Color.parseColor("#FFFFFF"));
			btn.setOnClickListener(new PayButtonSelectListener());
			tmpLayout.addView(btn);
			btnArr[i] = btn;

		}
		currentBtn = btnArr[0];
		btnArr[0].setTextColor(Color.WHITE);
		topLayout.addView(tmpLayout);

		LinearLayout rowLayout = new LinearLayout(ctx);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rowLayout.setLayoutParams(layoutLp);
		topLayout.addView(rowLayout);
		int submitWidth = BaseHelper.getRawSizeDip(80);
		int submitHeight = BaseHelper.getRawSizeDip(35);

		LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		inputLp.setMargins(20, 0, 5, 0);
		LinearLayout inputLayout = new LinearLayout(ctx);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputLayout.setLayoutParams(inputLp);

		Drawable pay_input = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("pay_input"));

		tx_name = new JoyTextView(ctx);
		tx_name.setTextSize(13);
		tx_name.setId(111 + 27);
		tx_name.setTextColor(Color.parseColor("#FFFFFF"));
		tx_name.setText(ctx.getString(CommonUtil.getResourceId(ctx, "string", "paytext_"+"1")));
		tx_name.setInputType(InputType.TYPE_CLASS_NUMBER);

		cardNOTxt = new JoyEditText(ctx);
		cardNOTxt.setTextSize(11);
		String intText = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_hint"));
		cardNOTxt.setHint(" "+intText);
		cardNOTxt.setPadding(BaseHelper.getRawSizeDip(5), BaseHelper.getRawSizeDip(1), 0, 0);
		cardNOTxt.setTextColor(Color.parseColor("#FFFFFF"));
		cardNOTxt.setBackgroundDrawable(pay_input);
		cardNOTxt.setSingleLine(true);
		InputFilter[] filter = { new InputFilter.LengthFilter(30) };
		cardNOTxt.setFilters(filter);
		LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(BaseHelper.getRawSizeDip(120), BaseHelper.getRawSizeDip(28));
		cardNOTxt.setLayoutParams(cardLp);
		cardNOTxt.setInputType(InputType.TYPE_CLASS_NUMBER);

		tx_trade = new JoyTextView(ctx);
		tx_trade.setTextSize(11);
		tx_trade.setTextColor(Color.parseColor("#FFFFFF"));
		tx_trade.setText("");
		tx_trade.setInputType(InputType.TYPE_CLASS_NUMBER);

		if (!isEdittextShow) {
			tx_name.setVisibility(View.GONE);
			cardNOTxt.setVisibility(View.GONE);
		}
		inputLayout.addView(tx_name);
		inputLayout.addView(cardNOTxt);
		inputLayout.addView(tx_trade);

		LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		actionLp.setMargins(-30, 5, 0, 0);
		LinearLayout actionLayout = new LinearLayout(ctx);
		actionLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionLayout.setGravity(Gravity.CENTER);
		actionLayout.setLayoutParams(actionLp);

		 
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
		monthCartd1.setTextColor(Color.parseColor("#FFFFFF"));
		monthCartd1.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
		
		 
		monthCartd2 = new Button(ctx);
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
		monthCartd2.setTextColor(Color.parseColor("#FFFFFF"));
		monthCartd2.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));

		LinearLayout.LayoutParams submitBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		submitBtnLp.leftMargin = BaseHelper.getRawSizeDip(40);
		// 确认按钮
		submitBtn = new Button(ctx);
		submitBtn.setWidth(submitWidth);
		submitBtn.setHeight(submitHeight);
		submitBtn.setLayoutParams(submitBtnLp);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setGravity(Gravity.CENTER);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setOnClickListener(new SubmitPayButtonListener());

		actionLayout.addView(submitBtn);
		actionLayout.addView(monthCartd1);
		actionLayout.addView(monthCartd2);

		 
		if (!isMonthcardShow) {
			monthCartd1.setVisibility(View.GONE);
			monthCartd2.setVisibility(View.GONE);
		}

		topLayout.addView(inputLayout);
		topLayout.addView(actionLayout);

	}
	/**
	 * 
	 * @param productId  30 50
	 */
	public void doDelPayMent(final String productId)
	{
		if(productId.equals("30"))
		{
			isCard1 = false;
			monthCartd1.setText("");
		}else if(productId.equals("50"))
		{
			isCard2 = false;
			monthCartd2.setText("");
		}
		Logger.debug(""+productId);
		if ("0".equals(productId)) {
			Toast.makeText(ctx,"", Toast.LENGTH_LONG).show();
		}else {
			String spId = editor.get("proid", Base64.encode("".getBytes()));
			final String spId1 = new String(Base64.decode(spId));
			String serverId = ClientUtil.getConfigMap().getValue("serverSeq");
			String extInfo = ClientUtil.getConfigMap().getValue("extinfo");
			CommonUtil.showLoadingDialog(ctx);
			OtherOrderTO order = new OtherOrderTO();
			order.setGameServerId(Long.parseLong(serverId));
			order.setExtInfo(extInfo);
			order.setSpId(Long.parseLong(spId1));
			order.setAmount(Integer.parseInt(productId));
			OpenApiService.getInstance(ctx).delMonthCardOtherOrder(order, new JoyCallbackHandler() {
				@Override
				public void onSuccess(String rspContent, int statusCode) {
					ResponseTO<OtherOrderTO> response = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<OtherOrderTO>>() {
					});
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
	
	/**
	 * 
	 * @param productId 30 50
	 */
	public void payMent(final String productId) {
		if(productId.equals("30"))
		{
			isCard1 = true;
			monthCartd1.setText("");
		}else if(productId.equals("50"))
		{
			isCard2 = true;
			monthCartd2.setText("");
		}
		Logger.debug(""+productId);
		if ("0".equals(productId)) {
			Toast.makeText(ctx,"", Toast.LENGTH_LONG).show();
		}else {
			String spId = editor.get("proid", Base64.encode("".getBytes()));
			final String spId1 = new String(Base64.decode(spId));
			String serverId = ClientUtil.getConfigMap().getValue("serverSeq");
			String extInfo = ClientUtil.getConfigMap().getValue("extinfo");
			CommonUtil.showLoadingDialog(ctx);
			OtherOrderTO order = new OtherOrderTO();
			order.setGameServerId(Long.parseLong(serverId));
			order.setExtInfo(extInfo);
			order.setSpId(Long.parseLong(spId1));
			order.setAmount(Integer.parseInt(productId));
			OpenApiService.getInstance(ctx).monthCardCreateOtherOrder(order, new JoyCallbackHandler() {
				@Override
				public void onSuccess(String rspContent, int statusCode) {
					ResponseTO<OtherOrderTO> response = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<OtherOrderTO>>() {
					});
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
	

	class ClickToFinishListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			((Activity) ctx).finish();
		}
	}

	/**
	 * 充值类型选择事件
	 */
	class PayButtonSelectListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			for (Button btn : btnArr) {
				if (v.getTag().toString().equals(btn.getTag().toString())) {
					((Button) v).setTextColor(Color.parseColor("#FFFFFF"));
					((Button) v).setBackgroundDrawable(chongzhi_btn_down);
					currentBtn = ((Button) v);
					cardNOTxt.setText(currentBtn.getTag().toString());
					Logger.debug("currentBtn.getTag().toString()---------" + currentBtn.getTag().toString() + "cardNOTxt:" + cardNOTxt.getText());
				} else {
					btn.setTextColor(Color.parseColor("#FFFFFF"));
					btn.setBackgroundDrawable(chongzhi_btn);
				}
			}

		}
	}

	/**
	 * 月卡充值提交购买事件
	 */
	class MonthCardPayButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			 
			
			if(v.getTag().equals("cartd1")){
				if(!isCard1){
					payMent("30");
				}else
				{
					doDelPayMent("30");
				}
			}else if(v.getTag().equals("cartd2"))
			{
				if(!isCard2){
					payMent("50");
				}else
				{
					doDelPayMent("50");
				}
			}
		}
	}
	
	/**
	 * 充值提交购买事件
	 */
	class SubmitPayButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			submitBtn.setBackgroundDrawable(qd_btn);
			String amount = currentBtn.getTag().toString();
			Logger.debug("trim before :" + amount);
			if (TextUtils.isEmpty(amount)) {
				amount = "0";
			}
			try {
				// 通过反射调用宿主Activity的doPayMent(String)
				@SuppressWarnings("rawtypes")
				Class[] args = new Class[1];
				args[0] = String.class;
				Method method = ctx.getClass().getDeclaredMethod("doPayMent", args);
				method.invoke(ctx, amount);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
