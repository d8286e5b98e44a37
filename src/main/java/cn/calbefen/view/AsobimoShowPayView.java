/*
 * Builds a full-screen amount-picker panel for a payment screen: a background image, a close
 * button, a grid of amount buttons two per row, and a submit button. The constructor runs
 * initResource first, which loads drawables from the application resource map, reads the button
 * count from a string resource and creates the close and submit buttons; createBody then sizes
 * everything from the screen and assembles it. Tapping an amount button highlights it and stores
 * its tag in amount. Submit passes that string to a doPayMent(String) method found by reflection
 * on the hosting context, and close finishes that context as an Activity.
 */
package cn.calbefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class AsobimoShowPayView extends BaseViewGroup {

    /**
     * One entry per amount option, sized by amount_btn and filled in index order by createBody;
     * the select listener scans it to swap highlight backgrounds.
     */
    private LinearLayout[] btnArr;
    private LinearLayout currentBtn;
    
    private int amount_btn;
    
    private Button submitBtn;

    /**
     * Stays null until an amount button is tapped, so submit does nothing before a selection.
     */
    String amount;
    private Button closeImg;
    private LinearLayout topLayout;
    private String string_amount_btn;
    private Context ctx;
    // 关闭界面
    class ClickToFinishListener implements View.OnClickListener{

        /**
         * Casts the stored context to Activity, so a view built with a non-Activity context throws
         * ClassCastException here.
         */
        @Override
        public void onClick(View v) {
            ((Activity)ctx).finish();
        }
    }
    
    // 支付金额按键监听
    class PayButtonSelectListener implements View.OnClickListener{
        
        @Override
        public void onClick(View v) {
            // Tags are compared as strings: the tapped button gets the highlighted drawable and
            // the others get the normal one. With duplicate tags, the non-tapped twin matches the
            // first branch and keeps whatever background it had.
            for(LinearLayout btn:btnArr){
                if(v.getTag().toString().equals(btn.getTag().toString())){
                    ((LinearLayout)v).setBackgroundDrawable(chongzhi_btn2);
                    currentBtn = (LinearLayout)v;
                    amount = btn.getTag().toString();
                    Logger.debug("curren pay moneys ---------"+amount);
                }else{
                    btn.setBackgroundDrawable(chongzhi_btn);
                }
            }
        }
        
    }
    
    // 支付按键监听
    class SubmitPayButtonListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The background is reset on every tap, even when no amount is selected.
            submitBtn.setBackgroundDrawable(qd_btn);
            if(!TextUtils.isEmpty(amount)){
                Logger.debug("buy pau money---------"+amount);
                // getDeclaredMethod only sees methods declared on the context's exact class, not
                // inherited ones; any lookup or invocation error is caught and printed, and the
                // tap has no other effect.
                try {
                    // 调用支付
                    Method m = ctx.getClass().getDeclaredMethod("doPayMent", String.class);
                    m.invoke(ctx, amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /**
     * constructor
     * @param _ctx
     */
    public AsobimoShowPayView(Context _ctx) {
        // initResource must run before createBody, which reads amount_btn, the drawables, closeImg
        // and submitBtn that it sets up.
        super(_ctx);
        ctx = _ctx;
        initResource();
        createBody();
    }


    /**
     *     
     * 描述:创建body区域
     * 
     *
     */
    @Override
    protected void createBody(){
        btnArr = new LinearLayout[amount_btn];
        // Example with a 1080-pixel-wide screen: tw = 1080/5*4 = 864, so cellW = (864/4)*1.6 =
        // 345, cellH = 86, magin = (864-(690+75))/2 = 49, submitW = 230, submitH = 43 and menuX =
        // 108.
        int tw = getScreenWidth()/5*4;
        int th = (int)(getScreenHeight()*0.95);
        
        int cellW = (int) ((tw/4)*1.6);// item's width
        int cellH = tw/10;// item's height
        int magin = (tw-(cellW*2+75))/2;
        int submitW = cellW/3*2;
        int submitH = cellH/2;
        int menuX = (getScreenWidth()-tw)/2;
        int menuY = BaseHelper.getRawSizeDip(12f);
        // Offsets the panel by menuX, which centres a width of tw horizontally.
        layout.setPadding(menuX, menuY, 0, 0);
        RelativeLayout rly = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams rly_pa = new RelativeLayout.LayoutParams(tw+BaseHelper.getRawSizeDip(0), th);
        rly.setLayoutParams(rly_pa);
        RelativeLayout ly = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams ly_pa = new RelativeLayout.LayoutParams(tw+BaseHelper.getRawSizeDip(0), th);
        ly_pa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ly_pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ly.setLayoutParams(ly_pa);
        ly.setId(1);
        ImageView imgBG = new ImageView(ctx);
        LinearLayout.LayoutParams imgBG_pa = new LinearLayout.LayoutParams(tw, th-(int)(cellH/2.5));
        imgBG.setLayoutParams(imgBG_pa);
        imgBG.setBackgroundDrawable(chongzhi_bg);
        ly.addView(imgBG);
        
        // A zero-length animation from 0.9 to 0.9 kept by setFillAfter fixes the panel at 90
        // percent opacity.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f , 0.9f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        ly.startAnimation(alphaAnimation);
        // close
        RelativeLayout.LayoutParams close_pa = new RelativeLayout.LayoutParams(BaseHelper.getRawSizeDip(43f), BaseHelper.getRawSizeDip(42f));
        close_pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close_pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImg.setLayoutParams(close_pa);
        ly.addView(closeImg);

        topLayout = new LinearLayout(ctx);
        topLayout.setPadding(magin,BaseHelper.getRawSizeDip(20f),0, 0);
        topLayout.setOrientation(LinearLayout.VERTICAL);// 纵向
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams topLy_pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(topLy_pa);
        
        LinearLayout btnCt = new LinearLayout(ctx);
        
        LinearLayout.LayoutParams btnPa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnPa.setMargins(0,BaseHelper.getRawSizeDip(5f),3,3);
        btnCt.setLayoutParams(btnPa);
        btnCt.setOrientation(LinearLayout.HORIZONTAL);
        btnCt.setGravity(Gravity.CENTER_HORIZONTAL);

        // 每行两个金额按键
        for(int i =0 ;i<btnArr.length;i++){
            // A new row starts before each even index after the first, so five buttons give rows
            // of 2, 2 and 1; the last row is added after the loop.
            if(i%2==0&&i!=0){
                topLayout.addView(btnCt);
                btnCt = new LinearLayout(ctx);
                btnCt.setOrientation(LinearLayout.HORIZONTAL);
                btnCt.setGravity(Gravity.CENTER_HORIZONTAL);
                btnCt.setLayoutParams(btnPa);
            }
            
            // The raw option string, not the selected amount.
            String amountOption = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_option_"+(i+1)));
            // The resource amount_option_N is 1-based (N = i+1) and must contain a '#', otherwise
            // arr[1] throws ArrayIndexOutOfBoundsException.
            String[] arr = amountOption.split("#");
            LinearLayout subBtnCt = new LinearLayout(ctx);
            LinearLayout.LayoutParams subPa = new LinearLayout.LayoutParams(cellW, cellH-10);
            subPa.leftMargin = 20;
            subBtnCt.setLayoutParams(subPa); 
            // The tag becomes the selected amount string passed to the payment call.
            subBtnCt.setTag(arr[1]);
            subBtnCt.setPadding(0, 2, BaseHelper.getRawSizeDip(2f), BaseHelper.getRawSizeDip(3f));
            subBtnCt.setGravity(Gravity.CENTER);
            subBtnCt.setBackgroundDrawable(chongzhi_btn);
            subBtnCt.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout zsymbol = new LinearLayout(ctx);
            LinearLayout.LayoutParams zsymbol_pa = new LinearLayout.LayoutParams(submitW,submitH+10);
            zsymbol_pa.leftMargin = cellW/6;
            zsymbol.setLayoutParams(zsymbol_pa);
            // Each button's image comes from the resource-map key with the same 1-based index as
            // its option string.
            zsymbol.setBackgroundDrawable(CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("godslayergoogle_"+(i+1))));
            subBtnCt.addView(zsymbol);
            PayButtonSelectListener zListener = new PayButtonSelectListener();
            subBtnCt.setOnClickListener(zListener);
            btnCt.addView(subBtnCt);
            btnArr[i] = subBtnCt;
        }
        // Requires amount_btn to be at least 1. This marks only the first button as current; it is
        // not highlighted and amount is not set.
        currentBtn = btnArr[0];
        topLayout.addView(btnCt);
        ly.addView(topLayout);
        
        // The submit button is centred horizontally and pinned to the bottom of the panel, with
        // the same width as the image inside each amount button.
        RelativeLayout.LayoutParams sly_pa = new RelativeLayout.LayoutParams(submitW, cellH);
        sly_pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sly_pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        submitBtn.setLayoutParams(sly_pa);
        ly.addView(submitBtn);
        rly.addView(ly);
        
        layout.addView(rly);
    }
   
    /**
     * 描述:初始化图片资源
     *
     */
    @Override
    protected void initResource(){
        
        chongzhi_bg = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_bg"));
        chongzhi_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn"));
        chongzhi_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("chongzhi_btn2"));
        close = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close"));
        close2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("close2"));
        qd_btn = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn"));
        qd_btn2 = CommonUtil.getConvertDrawable(CalbefenApplication.getResourceMap().get("submit_pay_btn2"));
        
        // 获取支付金额按键数量
        string_amount_btn = ctx.getString(CommonUtil.getResourceId(ctx, "string", "amount_btn"));
        // A non-numeric amount_btn string throws NumberFormatException here, which aborts
        // construction.
        amount_btn = Integer.parseInt(string_amount_btn);
        
        // 内容building
        closeImg = new Button(ctx);// close img
        closeImg.setBackgroundDrawable(close);
        closeImg.setOnClickListener(new ClickToFinishListener());
        // The touch listener swaps between the close and close2 images; the click listener above
        // still handles closing.
        closeImg.setOnTouchListener(new ButtonListener().setImage(close, close2).getBtnTouchListener());// 相当于onTouch

        submitBtn = new Button(ctx);
        submitBtn.setBackgroundDrawable(qd_btn);
        submitBtn.setOnClickListener(new SubmitPayButtonListener());
        submitBtn.setOnTouchListener(new ButtonListener().setImage(qd_btn, qd_btn2).getBtnTouchListener());
    }
    
    /** UI resources */
    private Drawable chongzhi_bg,
        chongzhi_btn,
        chongzhi_btn2,
    close,
    close2,
    qd_btn,
    qd_btn2;
}
