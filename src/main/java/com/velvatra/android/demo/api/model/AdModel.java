/*
 * Holds one ad's fields and converts them to and from JSON. Both conversions use the same keys,
 * with appName stored as appname and pn as pk, so a record written by toJsonString reads back
 * through fromJsonString.
 */
package com.velvatra.android.demo.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 广告对象: one ad as the ad server sends it, kept as JSON in the install records.
 */
public class AdModel {
	private int adtype;
	private String appName;
	private String click;
	private String desc;
	private String icon;
	private String img;
	private String title;
	private String trackid;
	private String pn;
	private String url;
	/**
	 * Impression URLs; serialised as a JSON array.
	 */
	private ArrayList<String> imp;

	public int getAdtype() { return adtype; }
	public void setAdtype(int adtype) { this.adtype = adtype; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getClick() { return click; }
	public void setClick(String click) { this.click = click; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public void setTitle(String title) { this.title = title; }
	public String getTrackid() { return trackid; }
	public void setTrackid(String trackid) { this.trackid = trackid; }
	public String getPn() { return pn; }
	public void setPn(String pn) { this.pn = pn; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public ArrayList<String> getImp() { return imp; }
	public void setImp(ArrayList<String> imp) { this.imp = imp; }

	/**
	 * Returns null only when building the JSON throws.
	 */
	public String toJsonString() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("adtype", adtype);
			obj.put("appname", appName);
			obj.put("click", click);
			obj.put("desc", desc);
			obj.put("icon", icon);
			obj.put("img", img);
			obj.put("title", title);
			obj.put("trackid", trackid);
			obj.put("pk", pn);
			obj.put("url", url);
			// With org.json, putting null removes the key, so a null list, like any null string
			// field, is left out of the output.
			obj.put("imp", imp == null ? null : new JSONArray(imp));
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void fromJsonString(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// optInt gives 0 when adtype is absent.
		adtype = obj.optInt("adtype");
		// A missing key leaves the string field null rather than "".
		appName = obj.optString("appname", null);
		click = obj.optString("click", null);
		desc = obj.optString("desc", null);
		icon = obj.optString("icon", null);
		img = obj.optString("img", null);
		title = obj.optString("title", null);
		trackid = obj.optString("trackid", null);
		pn = obj.optString("pk", null);
		url = obj.optString("url", null);
		JSONArray impArray = obj.optJSONArray("imp");
		// When imp is absent the existing list is kept; otherwise each element is stored in its
		// string form.
		if (impArray != null) {
			imp = new ArrayList<String>();
			for (int i = 0; i < impArray.length(); i++) {
				imp.add(impArray.optString(i));
			}
		}
	}
}
