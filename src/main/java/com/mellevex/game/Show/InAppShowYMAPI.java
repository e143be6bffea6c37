/*
 * Loads one interstitial ad from a remote request endpoint and tells Unity where its image is.
 * show_insert builds a query URL from device, screen and network details and sends it through
 * ThreadUtils. handleRequestResult then parses the first ad into the shared mAdModel, fires its
 * impression URLs and sends the image URL to Unity; any failure becomes a ShowFailed message.
 * uploadclick reuses the same mAdModel to report a click and then either starts an app download or
 * opens the landing page, so it does nothing until an ad has loaded.
 */
package com.mellevex.game.Show;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.mellevex.game.inApp.InAppBase;
import com.unity3d.player.UnityPlayer;
import com.velvatra.android.demo.api.download.AppDownloadManager;
import com.velvatra.android.demo.api.model.AdModel;
import com.velvatra.android.demo.api.net.AsyHttpRequest;
import com.velvatra.android.demo.api.net.HttpUtil;
import com.velvatra.android.demo.api.utils.ImageUtils;
import com.velvatra.android.demo.api.utils.ParamsUtil;
import com.velvatra.android.demo.api.utils.ScreenUtils;
import com.velvatra.android.demo.api.utils.SimCardUtils;
import com.velvatra.android.demo.api.utils.StringUtils;
import com.velvatra.android.demo.api.utils.SystemIntentUtils;
import com.velvatra.android.demo.api.utils.ThreadUtils;
import com.velvatra.android.demo.api.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppShowYMAPI extends InAppBase{
	
    @Override
    public void init(Context appContext, Activity context, String strAppId, String strAppKey)
    {
        // show_insert and uploadclick both pass the inherited mContext, so it must be set before
        // either is called.
        super.init(appContext, context, strAppId, strAppKey);
    }

    @Override
    public void purchase(String strProductId, String strProductDescription, float fPrice)
    {
        super.purchase(strProductId, strProductDescription, fPrice);
    }
    
    @Override
    public void onPause()
    {
           
    }
    @Override
    public void onResume()
    {
       
    }
    @Override
    public void onDestroy()
    {
    	
    }
    

    @Override
    public void attachBaseContext(Context base)
    {   
          super.attachBaseContext(base);
    }
    
	@Override
	public void show_banner() {
		LogLocal("YM_show_banner");
	}
	
	@Override
	public void show_insert() {
		LogLocal("YM_show_insert");
		// Only the interstitial slot starts a network request. Its result arrives through
		// callbacks and reaches Unity as Reshow_insert or ShowFailed; it is never returned.
		requestAd(mContext);
	}
	
	@Override
	public void show_push() {
		LogLocal("YM_show_push");
	}
	
	@Override
	public void show_out() {
		LogLocal("YM_show_out");
	}
	
	@Override
	public void show_video() {
		LogLocal("YM_show_video");
		
	}

	@Override
	public void uploadclick(){
		LogLocal("YM_uploadclick");
		// Needs the mAdModel from an earlier successful requestAd; with no ad loaded the call
		// sends nothing.
		sendClickEffectAndObtainSpreadURL(mContext);
	}

	public void requestAd(Context context) 
	{
		// When generateURL returns null, no request is made and Unity gets no message at all.
		String url = generateURL(context, "YOUR_YOUMI_APP_ID");
		LogLocal(String.format("request url: %s", url));
		if (!StringUtils.isEmpty(url)) {
			AsyHttpRequest asyHttpRequest = new AsyHttpRequest(context, url, new AsyHttpRequest.HttpRequestEvent() {
				@Override
				public void onRequestSuccess(String result) 
				{
					try
					{
						LogLocal(String.format("request ad result: %s", new JSONObject(result).toString()));
						// Checks the top-level code before the full parse. -2007 and -2222 are
						// reported here, and handleRequestResult skips those two in its no-"c"
						// branch, so in that branch Unity hears of them only once.
						String backcode = new JSONObject(result).optString("code");
						
						if(backcode.equals("-2007"))
						{
							LogLocal("-2007");
							FailedToUnity();
						}
						else if(backcode.equals("-2222"))
						{
							LogLocal("-2222");
							FailedToUnity();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}				
					
					// Runs even after the check above reported a failure or threw, because
					// handleRequestResult reaches its own verdict.
					handleRequestResult(context, result);
				}
	
				@Override
				public void onRequestFail(int httpCode) {
					LogLocal(String.format("request failed: %d", httpCode));
					// Any failed HTTP status leads to exactly one ShowFailed message.
					FailedToUnity();
				}
			});
			ThreadUtils.execute(asyHttpRequest);
		}
	}
	
	/**
	 * Uses a LinkedHashMap so the parameters appear in insertion order. Spaces become underscores
	 * before UTF-8 URL encoding, so a model of "A B1" is sent as device=A_B1. String.valueOf turns
	 * a null value into the text null. Returns null only if encoding throws.
	 */
	private String generateURL(Context context, String appId) {
		try {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("device", android.os.Build.MODEL);
			map.put("sw", "" + ScreenUtils.getInstance(context).getScreenWidth());
			map.put("sh", "" + ScreenUtils.getInstance(context).getScreenHeight());
			map.put("si", SimCardUtils.getIMSI(context));
			map.put("pk", context.getPackageName());
			map.put("dvidtype", "1");
			map.put("dvid", ParamsUtil.getImei(context));
			map.put("nettype", "" + ParamsUtil.getCurrentNetworkType(context));
			map.put("carrier", "" + ParamsUtil.getOperatorType(context));
			map.put("os", "android");
			map.put("av", "1.1");
			map.put("postype", "2");
			map.put("mtrtype", "2");
			// The requested ad size stays 600 by 500, whatever the sw and sh screen values above.
			map.put("pw", "600");
			map.put("ph", "500");
			map.put("appid", appId);
			map.put("adslot", "Slot1");
			map.put("ua", HttpUtil.getUserAgent());
			// A fresh millisecond timestamp, so each request URL differs.
			map.put("ctime", "" + System.currentTimeMillis());
			map.put("osv", android.os.Build.VERSION.RELEASE);
			map.put("sd", "" + ScreenUtils.getInstance(context).getScreen_DensityLevel());

			Set<String> keys = map.keySet();
			StringBuilder sb = new StringBuilder();
			sb.append("https://r.api.youmi.net/v1/req?");
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) 
			{
				String key = it.next();
				String value = map.get(key);
				sb.append(key + "=" + URLEncoder.encode(String.valueOf(value).replace(" ", "_"), "UTF-8") + "&");
			}
			// Removes the trailing "&" left by the loop; the map always has entries, so one is
			// always there.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Treats the reply as a success only when c is 0 and data is non-empty. Only the first ad is
	 * used, and it replaces any earlier mAdModel. A missing c, data or code field makes getInt or
	 * getJSONArray throw, and the catch then reports failure to Unity.
	 */
	private void handleRequestResult(Context context, String result) 
	{
		try 
		{
			final JSONObject resultObject = new JSONObject(result);
			if (resultObject != null) 
			{
				if (resultObject.has("c")) 
				{
					int c = resultObject.getInt("c");
					if (c == 0)
					{
						// 获取广告
						final JSONArray dataArray = resultObject.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) 
						{
							final JSONObject currentObject = dataArray.getJSONObject(0);
							if (currentObject != null) 
							{
								// 广告对象
								mAdModel = new AdModel();

								mAdModel.setAdtype(currentObject.optInt("adtype"));
								mAdModel.setAppName(currentObject.optString("appname"));
								mAdModel.setClick(currentObject.optString("click"));
								mAdModel.setDesc(currentObject.optString("desc"));
								mAdModel.setIcon(currentObject.optString("icon"));
								mAdModel.setImg(currentObject.optString("img"));
								mAdModel.setTitle(currentObject.optString("title"));
								mAdModel.setTrackid(currentObject.optString("trackid"));
								// The ad's package name is read from the pk key.
								mAdModel.setPn(currentObject.optString("pk"));

								// 曝光链接
								ArrayList<String> imp = new ArrayList<String>();
								JSONArray impArray = currentObject.optJSONArray("imp");

								if (impArray != null) 
								{
									for (int i = 0; i < impArray.length(); i++) 
									{
										imp.add(impArray.optString(i));
									}
								}

								mAdModel.setImp(imp);
								// The bitmap is loaded before switching to the UI thread, only to
								// check that the image loads; Unity receives the URL and never the
								// bitmap.
								final Bitmap bitmap = ImageUtils
										.GetLocalOrNetBitmap(mAdModel.getImg());

								// 在UI线程中把广告图片地址交给Unity
								ThreadUtils.runInUiThread(new Runnable() 
								{
									@Override
									public void run()
									{
										// If the image fails to load, Unity gets neither
										// Reshow_insert nor ShowFailed.
										if (bitmap != null)
										{
											ShowToUnity(
													currentObject.optString("img"));
										} else 
										{
											LogLocal("bitmap == null");
										}
									}
								});

								// 发送曝光效果
								if (mAdModel.getImp() != null && mAdModel.getImp().size() > 0)
								{
									// Each impression URL gets its own request with no result
									// handler, so failures there go unnoticed.
									for (String url : mAdModel.getImp()) 
									{
										ThreadUtils.execute(new AsyHttpRequest(context, url));
									}
								}
							}
						} else 
						{
							LogLocal("DataArray is empty.");	
							FailedToUnity();
						}
					} else
					{
						LogLocal(String.format("request failed, code: %d", c));   //失败
						FailedToUnity();
					}
				} else 
				{
					// Without c, a code field is required; if it is missing, getInt throws and the
					// catch reports failure.
					int code = resultObject.getInt("code");
					if (code != -2007 && code != -2222) // requestAd has told Unity of these two
					{
						FailedToUnity();
					}
				}
			} else 
			{
				LogLocal("resultObject == null");
			}

		} catch (JSONException e) 
		{
			e.printStackTrace();
			FailedToUnity();
		}
	}

	void ShowToUnity(final String url)
	{
		LogLocal("ShowToUnity");
		// Unity receives the URL as the string argument of Reshow_insert on the object
		// DontDestroy_Qin.
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "Reshow_insert", url);
	}

	void FailedToUnity()
	{
		LogLocal("FailedToUnity");
		// Sends an empty argument. One request can reach this from requestAd and from
		// handleRequestResult.
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "ShowFailed", "");
	}	

	//点击效果通知和获取落地页url，点击广告才调用
	private void sendClickEffectAndObtainSpreadURL(final Context context) 
	{
		if (mAdModel != null)
		{
			// Appends goto=0 to the stored click URL. The reply is parsed as JSON to get the
			// landing url.
			AsyHttpRequest asyHttpRequest = new AsyHttpRequest(context, mAdModel
					.getClick()
					+ "&goto=0",
					new AsyHttpRequest.HttpRequestEvent()
					{
						@Override
						public void onRequestFail(int httpCode)
						{
							// A click that fails only shows a toast with the HTTP status; Unity is
							// not told.
							ToastUtils.show(context, String.format("httpCode: %d", httpCode));
						}

						@Override
						public void onRequestSuccess(String result) 
						{
							LogLocal(String.format(
									"send click effect result: %s", result));
							handleClickEvent(context, result);
						}
					});
			ThreadUtils.execute(asyHttpRequest);
		}

	}
	/**
	 * Stores the returned url on mAdModel before acting on it. Type 1 hands the model to
	 * AppDownloadManager, type 3 opens the url in the default browser, and every other type is
	 * ignored. A non-zero c or an empty url only logs.
	 */
	private void handleClickEvent(Context context, String result) {
		try {
			if (!StringUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null) {
					if (jsonObject.has("c")) {
						int c = jsonObject.getInt("c");
						if (c == 0) {
							// getString throws when url is missing; the catch below prints the
							// trace and takes no action.
							String url = jsonObject.getString("url");
							LogLocal(String.format("spread url: %s", url));

							mAdModel.setUrl(url);
							if (!StringUtils.isEmpty(url)) {
								switch (mAdModel.getAdtype()) {
								case 1: // APP下载类广告
									LogLocal("download app");
									AppDownloadManager.getInstance(context).downloadApp(mAdModel);
									break;
								case 3: // 普通点击类广告
									LogLocal("visit web page");
									SystemIntentUtils.openUrlByDefaultBrowser(context, mAdModel.getUrl());
									break;
								default:
									break;
								}
							}
						} else {
							LogLocal(String.format("error code: %d", c));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void LogLocal(String news)
	{
	}
	/**
	 * The latest ad, written by handleRequestResult and read by the click path. A newer request
	 * replaces it, so a click always acts on whichever ad loaded last.
	 */
	private AdModel mAdModel;
	private ImageView mAdImage;
}
