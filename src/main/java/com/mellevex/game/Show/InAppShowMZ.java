/*
 * Implements InAppBase as a logging-only variant. init, purchase and attachBaseContext delegate to
 * the base class, and the pause, resume and destroy hooks are empty. Every show_ method only emits
 * an error-level IAP log line with an MZ prefix, so nothing is shown on screen.
 */
package com.mellevex.game.Show;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.mellevex.game.inApp.InAppBase;
import com.velvatra.android.demo.api.model.AdModel;

public class InAppShowMZ extends InAppBase
{
	
    @Override
    public void init(Context appContext, Activity context, String strAppId, String strAppKey)
    {
        // Delegates directly; no extra state is set up here.
        super.init(appContext, context, strAppId, strAppKey);
    }
    @Override
    public void purchase(String strProductId, String strProductDescription, float fPrice)
    {
        // The purchase goes through the base implementation unchanged.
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
    
	/**
	 * Each of the five show_ methods differs only in the slot name it logs.
	 */
	@Override
	public void show_banner() 
	{
		Log.e("IAP", "MZ_show_banner");
	}
	
	@Override
	public void show_insert() 
	{
		Log.e("IAP", "MZ_show_insert");
	}
	
	@Override
	public void show_push() 
	{
		Log.e("IAP", "MZ_show_push");
	}
	
	@Override
	public void show_out() 
	{
		Log.e("IAP", "MZ_show_out");
	}
	
	@Override
	public void show_video() 
	{
		Log.e("IAP", "MZ_show_video");
	}  
	
	
	private AdModel mAdModel;
	private ImageView mAdImage;
}
