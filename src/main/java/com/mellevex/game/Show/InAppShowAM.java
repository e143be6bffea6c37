/*
 * Gives InAppBase an implementation that adds no behaviour of its own. init, purchase and
 * attachBaseContext pass straight to the base class, and the lifecycle hooks do nothing. Each ad
 * display method only writes an error-level log line under the IAP tag that names the requested
 * slot.
 */
package com.mellevex.game.Show;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mellevex.game.inApp.InAppBase;
import com.zqt.pzf.Pnm;

public class InAppShowAM extends InAppBase {
	
	
	public static Pnm mjokeM;
	
	
    @Override
    public void init(Context appContext, Activity context, String strAppId, String strAppKey)
    {
        // Passes all four arguments on unchanged, so any setup depends on InAppBase alone.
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
    
    /**
     * Logs at error level, so the line still shows when lower log levels are filtered out.
     */
    @Override
	public void show_insert() 
	{
		Log.e("IAP", "AM_show_insert");
	}
	
	@Override
	public void show_banner() 
	{
		Log.e("IAP", "AM_show_banner");
	}
	
	@Override
	public void show_push() 
	{
		Log.e("IAP", "AM_show_push");
	}
	
	@Override
	public void show_out() 
	{
		Log.e("IAP", "AM_show_out");
	}
	
	@Override
	public void show_video() 
	{
		Log.e("IAP", "AM_show_video");
	}
}
