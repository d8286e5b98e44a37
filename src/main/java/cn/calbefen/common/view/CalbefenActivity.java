/*
 * Provides an abstract full-screen launcher activity. onCreate shows a loading dialog and posts a
 * message to its own handler. The handler reads a platform id from preferences and calls
 * executeAction, which may start the heartbeat and update services and then hands control to the
 * subclass through checkSdkPlatform. showSdkActivity is a helper for subclasses: it loads a dex,
 * finds the standard startup activity and calls its createView method by reflection. The static
 * ystr and encrystr fields are shared by every instance.
 */
package cn.calbefen.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.calbefen.Constants;
import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.thread.CheckPromptChannelThread;
import cn.calbefen.common.thread.CheckUpdateThread;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.SharePreferencesEditor;
import cn.calbefen.middleware.service.HeartbeatService;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public abstract class CalbefenActivity extends Activity {

	/**
	 * 加密公钥
	 */
	public static String ystr = "";

	/**
	 * 加密结果字符串
	 */
	public static String encrystr = "";

	/**
	 * 设置加密公钥
	 * 
	 * @param str
	 */
	public void setEncryption(String str) {
		// Stores the key in a static field, so it is shared by every instance of this activity.
		ystr = str;
	}

	/**
	 * 获取加密结果并清空公钥与结果
	 * 
	 * @return
	 */
	public String getEncryption() {
		// Reads the result first and only then resets both static fields. Each result can
		// therefore be taken once, and a second call gets the reset value until encrystr is set
		// again.
		String result = encrystr;
		ystr = "";
		encrystr = "";
		return result;
	}

	/**
	 * What-code that onCreate posts, and the only code the handler acts on.
	 */
	private static final int DOWNLOAD_COMPLETE = 10909;
	protected Intent myIntent;
	private String calbefenSDKName = Constants.CALBEFEN_SDKNAME;
	private String appdir;
	protected Context ctx;
	private String startMethodName = Constants.CALBEFEN_SDK_METHOD_NAME;
	protected SharePreferencesEditor editor;
	// 是否首次运行，仅第一次启动程序时设为true，防止跳转回来时再次调用更新接口
	private static boolean isFirstRun = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		editor = new SharePreferencesEditor(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		Logger.debug("calbefen middle sdk version=" + Constants.SDK_VERSION);
		CalbefenApplication.getInstance().addActivity("Joy2uActivity", this);// 把当前activity装入堆栈中
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 显示加载框
		String loadingTxt = ctx.getString(CommonUtil.getResourceId(ctx,"string", "loading_txt"));
		CommonUtil.showLoadingDialog(ctx,loadingTxt);
		myIntent = getIntent();
		// 通过handler执行action
		handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
		appdir = getApplicationContext().getFilesDir().getAbsolutePath();
		/**
		 * 第一次启动的时候检查库是否有新版本可更新，并检查提示渠道
		 */
		if (isFirstRun) {
			Thread t = new Thread(new CheckUpdateThread(ctx, ResourceTO.ResourceType.Library.getType()));
			t.start();

			t = new Thread(new CheckPromptChannelThread(ctx));
			t.start();

			isFirstRun = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returned extras, including the ticket, are stored and merged into the launching intent
		// so the caller receives them. The result code is set whenever data is non-null, even
		// without extras, and the application exit call runs in every case.
		if(data!=null)
		{
			Bundle mBundle=data.getExtras();
			if(mBundle!=null)
			{
				String ticket=mBundle.getString(Constants.TICKET);
				ClientUtil.setTicket(ticket);
				myIntent.putExtras(mBundle);
			}
			setResult(Activity.RESULT_FIRST_USER, myIntent);
		}
		CalbefenApplication.getInstance().exit();

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Bundle b = myIntent.getExtras();
		if (b == null) {
			b = new Bundle();
		}
		// Code 1004 is added to any extras already on the launching intent and returned with
		// RESULT_OK. This lets the caller tell a back press apart from the RESULT_FIRST_USER
		// result set in onActivityResult.
		b.putInt("code", 1004);
		myIntent.putExtras(b);
		setResult(Activity.RESULT_OK, myIntent);
		super.onBackPressed();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_COMPLETE:
					// 读取平台编号后执行action
					String spId = editor.get("proid",Base64.encode("".getBytes()));
					executeAction(ctx,myIntent,Integer.valueOf(new String(Base64.decode(spId))),appdir);
					break;
				default:
					break;
			}
		}
	};

	protected void showSdkActivity(Context ctx, String dexpath, String dexoutputpath, String selectui) {
		// 指定动态加载的dex文件的路径，指定解压路径，指定父加载器
		DexClassLoader docl = new DexClassLoader(dexpath, dexoutputpath, null, ClassLoader.getSystemClassLoader());
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageArchiveInfo(dexpath, PackageManager.GET_ACTIVITIES);
			if (pi.activities != null && pi.activities.length > 0) {
				String activityname = null;
				// 查找标准启动Activity
				for (ActivityInfo activityInfo : pi.activities) {
					if (Constants.START_ACTIVITY.equals(activityInfo.name)) {
						activityname = activityInfo.name;
						break;
					}
				}
				Logger.debug("activityname = " + activityname);
				Class<?> clazz = docl.loadClass(activityname);
				Constructor<?> cr = clazz.getConstructor();
				Object obj = cr.newInstance();
				Logger.debug("instance = "+ obj);
				Method[] methods = clazz.getDeclaredMethods();
				Class[] startMethodParam = null;
				// The parameter types come from the first declared method named createView and are
				// then used for an exact lookup. The call below passes a context, selectui and the
				// config map as JSON, so that method must accept those three arguments.
				for (Method method : methods) {
					if (method.getName().equals(startMethodName)) {
						startMethodParam = method.getParameterTypes();
						break;
					}
				}
				Method start = clazz.getDeclaredMethod(startMethodName,startMethodParam);
				start.setAccessible(true);
				start.invoke(obj, ctx, selectui, JsonUtil.Object2Json(ClientUtil.getConfigMap()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void executeAction(Context ctx, Intent myIntent,int platformId, String appdir) {
		String action = ClientUtil.getConfigMap().getValue("action");
		Logger.debug("come to executeaction");
		Activity ctxActivity = (Activity) ctx;
		// The heartbeat and update services start only for the login action or an empty action.
		// Each started intent is also registered with the application.
		if (Constants.ACTION_LOGIN_VIEW.equals(action)
				|| "".equals(action)) {
			Intent intent = new Intent(ctx, HeartbeatService.class);
			ctx.startService(intent);
			CalbefenApplication.getInstance().addIntentService(intent);
			Class<?> cl = null;
			try {
				cl = Class.forName("cn.calbefen.middleware.service.UpdateService");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			intent = new Intent(ctx, cl);
			ctx.startService(intent);
			CalbefenApplication.getInstance().addIntentService(intent);
		}

		String dexpath = appdir + "/" + calbefenSDKName;
		//检查SDK平台
		checkSdkPlatform(ctxActivity, myIntent, platformId, dexpath, appdir, action);
		CommonUtil.closeLodingDialog();
	}

	/**
	 * 检查SDK平台
	 * @param ctxActivity
	 * @param myIntent
	 * @param platformId
	 * @param dexpath
	 * @param appdir
	 * @param action
	 */
	public abstract void checkSdkPlatform(Context ctxActivity,Intent myIntent,int platformId,String dexpath,String appdir,String action);

	/**
	 * 设置ticket
	 * @param ticket
	 */
	public void setTicket(String ticket) {
		ClientUtil.setTicket(ticket);
	}

	/**
	 * 加密数据
	 * @param str 待加密数据
	 */
	public String encryptionData(String str) {
		String result;
		try {
			result = "";
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

}
