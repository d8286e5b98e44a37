/*
 * Builds the body of a pay-amount picker: a translucent background, a close button, a grid of
 * selectable amount tiles two per row, and a submit button. The tile count comes from the
 * "amount_btn" string resource, and each tile's amount comes from an "amount_option_N" string
 * resource. Clicking a tile stores its tag in amount and swaps the tile backgrounds. Submit then
 * calls doPayMent(String) on the hosting context by reflection. initResource must run before
 * createBody, because createBody sizes btnArr from amount_btn and places the closeImg and
 * submitBtn that initResource creates.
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

public class BakAsobimoShowPayView extends BaseViewGroup {

	private Context ctx;
	
	private Button closeImg;
	private Button submitBtn;
	/**
	 * Number of amount tiles, parsed with Integer.parseInt, so a non-numeric resource value throws
	 * NumberFormatException during construction.
	 */
	private int amount_btn;
	/**
	 * Stays null until a tile is clicked, and submit does nothing while it is empty.
	 */
	String amount;
	private LinearLayout topLayout;
	private LinearLayout[] btnArr;
	private LinearLayout currentBtn;

	private Drawable chongzhi_bg;
	private Drawable chongzhi_btn;
	private Drawable chongzhi_btn2;
	private Drawable close;
	private Drawable close2;
	private Drawable qd_btn;
	private Drawable qd_btn2;
	private String string_amount_btn;

	public BakAsobimoShowPayView(Context context) {
		super(context);
		ctx = context;
		this.initResource();
		this.createBody();
	}

	@Override
	protected void createBody() {
		// amount_btn must be at least one, because btnArr[0] is read once the loop ends.
		btnArr = new LinearLayout[amount_btn];

		// set MainWin Layout Padding
		int wid = getScreenWidth() / 5 * 4;
		int hit = (int) (getScreenHeight() * 0.85);
		// Integer division runs before each scaling, e.g. screen width 1000 gives wid 800, btnWid
		// 200*1.6=320, btnHit 80, leftWid (800-640-75)/2=42, submitBtnWid 106*2=212 and
		// submitBtnHit 40.
		int btnWid = (int) (wid / 4 * 1.6);
		int btnHit = (wid / 10);
		int leftWid = (wid - 2 * btnWid - 75) / 2;
		int submitBtnWid = btnWid / 3 * 2;
		int submitBtnHit = btnHit / 2;
		int leftPadding = (getScreenWidth() - wid) / 2;
		int topPadding = BaseHelper.getRawSizeDip(12);

		layout.setPadding(leftPadding, topPadding, 0, 0);

		RelativeLayout mainLayout = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(wid + BaseHelper.getRawSizeDip(0), hit);
		mainLayout.setLayoutParams(mainParams);

		RelativeLayout subLayout = new RelativeLayout(ctx);
		// ÉèÖÃ´óĞ¡
		RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(wid + BaseHelper.getRawSizeDip(0), hit);
		subParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		subParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		subLayout.setLayoutParams(subParams);
		subLayout.setId(1);

		// ÉèÖÃbg
		ImageView img = new ImageView(ctx);
		// The background is shorter than the dialog by btnHit/2.5, e.g. 32 px when btnHit is 80.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wid, hit - (int) (btnHit / 2.5));
		img.setLayoutParams(imgParams);
		img.setBackgroundDrawable(chongzhi_bg);
		subLayout.addView(img);

		// set alpha
		AlphaAnimation alpha = new AlphaAnimation(0.9f, 0.9f);
		// Starting and ending at 0.9 with zero duration and fillAfter holds subLayout at a fixed
		// 90% opacity instead of animating it.
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		subLayout.startAnimation(alpha);

		// È¡ÏûbtnÉèÖÃ
		RelativeLayout.LayoutParams closeParms = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(43),
				BaseHelper.getRawSizeDip(42));
		closeParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImg.setLayoutParams(closeParms);
		subLayout.addView(closeImg);

		topLayout = new LinearLayout(ctx);
		topLayout.setPadding(leftWid, BaseHelper.getRawSizeDip(20), 0, 0);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topLayout.setLayoutParams(topParams);

		// row of two pay buttons
		LinearLayout rightTop = new LinearLayout(ctx);
		LinearLayout.LayoutParams rightTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightTopParams.setMargins(0, BaseHelper.getRawSizeDip(20), 3, 3);
		rightTop.setLayoutParams(rightTopParams);
		rightTop.setOrientation(LinearLayout.HORIZONTAL);
		rightTop.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < btnArr.length; i++) {
			// start a new row every two buttons
			if (i % 2 == 0 && i != 0) {
				topLayout.addView(rightTop);
				rightTop = new LinearLayout(ctx);
				rightTop.setOrientation(LinearLayout.HORIZONTAL);
				rightTop.setGravity(Gravity.CENTER_HORIZONTAL);
				rightTop.setLayoutParams(rightTopParams);
			}
			// »ñÈ¡×Ö·û´®ÉèÖÃpayÖµµÈ
			int id = CommonUtil.getResourceId(ctx, "string", "amount_option_" + (i + 1));
			String btnString = ctx.getString(id);
			String[] split = btnString.split("#");
			// ÉèÖÃ³åÖµ°´£ï
			LinearLayout payBtn = new LinearLayout(ctx);
			LinearLayout.LayoutParams payBtnparams = new LinearLayout.LayoutParams(btnWid, btnHit);
			payBtnparams.leftMargin = 30;
			payBtn.setLayoutParams(payBtnparams);
			// The tag is the second '#'-separated field of the option string, and it is the amount
			// sent on submit. A string without '#' makes split[1] throw
			// ArrayIndexOutOfBoundsException.
			payBtn.setTag(split[1]);
			payBtn.setPadding(0, 2, BaseHelper.getRawSizeDip(2), BaseHelper.getRawSizeDip(3));
			payBtn.setGravity(Gravity.CENTER);
			payBtn.setBackgroundDrawable(chongzhi_btn);
			payBtn.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout inPayBtn = new LinearLayout(ctx);
			LinearLayout.LayoutParams inPayBtnParams = new LinearLayout.LayoutParams(submitBtnWid, submitBtnHit);
			inPayBtnParams.leftMargin = btnWid/6;
			inPayBtn.setLayoutParams(inPayBtnParams);
			inPayBtn.setBackgroundDrawable(CommonUtil.getConvertDrawable(
					CalbefenApplication.getResourceMap().get("godslayergoogle_" + (i + 1) )));
			payBtn.addView(inPayBtn);

			PayButtonSelectListener listener = new PayButtonSelectListener();
			payBtn.setOnClickListener(listener);
			rightTop.addView(payBtn);

			btnArr[i] = payBtn;
		}
		// currentBtn points at the first tile, but that tile is not highlighted and amount stays
		// unset until a click.
		currentBtn = btnArr[0];
		topLayout.addView(rightTop);
		subLayout.addView(topLayout);

		// submit btn
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(submitBtnWid, btnHit);
		submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitBtn.setLayoutParams(submitParams);
		subLayout.addView(submitBtn);

		mainLayout.addView(subLayout);

		layout.addView(mainLayout);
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
		string_amount_btn = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_btn"));
		amount_btn = Integer.parseInt(string_amount_btn);

		closeImg = new Button(ctx);
		closeImg.setBackgroundDrawable(close);
		closeImg.setOnClickListener(new ClickToFinishListener());
		ButtonListener buttonListener = new ButtonListener().setImage(close, close2);
		closeImg.setOnTouchListener(buttonListener.getBtnTouchListener());

		submitBtn = new Button(ctx);
		submitBtn.setBackgroundDrawable(qd_btn);
		submitBtn.setOnClickListener(new SubmitPayButtonListener());
		ButtonListener buttonListener2 = new ButtonListener().setImage(qd_btn, qd_btn2);
		submitBtn.setOnTouchListener(buttonListener2.getBtnTouchListener());
	}

	class ClickToFinishListener implements OnClickListener {
		/**
		 * ctx must be an Activity, or this cast throws ClassCastException.
		 */
		public void onClick(View v) {
			((Activity) ctx).finish();
		}
	}

	class PayButtonSelectListener implements OnClickListener {
		public void onClick(View v) {
			LinearLayout[] arr = btnArr;
			for (LinearLayout layout : arr) {
				// Tiles are matched by tag text. Only the clicked view gets the selected drawable,
				// and every non-matching tile is reset to the normal one. A second tile with the
				// same tag is left unchanged.
				if (v.getTag().toString().equals(layout.getTag().toString())) {
					((LinearLayout) v).setBackgroundDrawable(chongzhi_btn2);
					currentBtn = ((LinearLayout) v);
					amount = layout.getTag().toString();
					Logger.debug("curren pay moneys ---------" + amount);
				} else {
					layout.setBackgroundDrawable(chongzhi_btn); // Ğ´ËÀ

				}
			}
		}
	}

	class SubmitPayButtonListener implements OnClickListener {
		public void onClick(View v) {
			// Restores the normal submit image before the payment call, whatever the touch
			// listener left showing.
			submitBtn.setBackgroundDrawable(qd_btn);
			if (!TextUtils.isEmpty(amount)) {
				Logger.debug("buy pau money---------" + amount);
				try {
					Class[] paramArr = new Class[] { String.class };
					// getDeclaredMethod searches only the runtime class of ctx, not its
					// superclasses. A missing method, or one that is not accessible, throws an
					// exception that is caught and printed, so the click then has no effect.
					Method pay = ctx.getClass().getDeclaredMethod("doPayMent", paramArr);
					pay.invoke(ctx, amount);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
