/*
 * Activity that lists other apps stored in a local database and opens the chosen one in the store.
 * With a network connection it shows a progress dialog and polls every second until SyncAppdata
 * reports loaded, then fills the list. Offline, it uses whatever rows are already stored, or
 * finishes if there are none. loadlistadapter copies all rows into the apps array, which the item
 * click handler indexes by list position, so the array and the adapter list must keep the same
 * order.
 */
package com.obdalio.fbtextstyler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import appdata.AppAdapter;
import appdata.AppDatabase;
import appdata.AppProgressDialog;
import appdata.Apppojo;
import appdata.SyncAppdata;

import java.util.ArrayList;

public class More extends Activity 
{
    /**
     * Filled by loadlistadapter in cursor order; click positions index it directly.
     */
    Apppojo apps[];
    /**
     * Count of rows actually copied into apps; it bounds the copy into details.
     */
    int appCount;
    SyncAppdata syncAppdata;
    AppDatabase appDatabase;
    ListView appList;
    Handler handler;
	ImageView imgview;
	ArrayList<Apppojo> details=new ArrayList<Apppojo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.more_app_activity);
		// Created before the poll starts so the runnable can query isLoaded on each tick.
		syncAppdata = new SyncAppdata(More.this);
		imgview= findViewById(R.id.imageView1);
		appList= findViewById(R.id.listView1);
		if(isNetworkAvailable())
		{
			AppProgressDialog.Show(this);
			                                                            handler = new Handler();
			                                                            // The runnable reposts itself every 1000 ms for the
			                                                            // life of the activity, even after loading;
			                                                            // waitingForList makes loadlistadapter run only
			                                                            // once, and onDestroy removes the callback.
			                                                            poll = new Runnable() {
				@Override
				public void run() {
					if(waitingForList == true)
					{
						if(syncAppdata.isLoaded())
						{
							loadlistadapter();
							waitingForList = false;
						}
						else
						{
							Log.e("", "Loading...");
						}
					}
					handler.postDelayed(poll, 1000);
				}
			};
			                                                        handler.postDelayed(poll, 1000); 
		}
		else
		{
			 Toast.makeText(More.this,"No Connection",Toast.LENGTH_SHORT).show();
			AppDatabase database = new AppDatabase(More.this);
			database.open();
			Cursor c = database.getall();
				// With zero stored rows and no network there is nothing to show, so the activity
				// closes; finish does not return early, so the cursor and database are still
				// closed below.
				if(c.getCount()==0)
				{
					 finish();
				}
				else
				{
					loadlistadapter();
				}
				c.close();
				database.close();
		}
		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) 
			{
				// The store id is the text after the last "=" in the link; for a link ending
				// "?id=com.a.b" it is "com.a.b", while a link with no "=" gives index -1 + 1 = 0
				// and the whole link.
				Uri uri = Uri.parse("market://details?id="+ apps[position].link.substring(apps[position].link.lastIndexOf("=") + 1));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				 try 
				 {
					// If no app handles the market scheme, the raw link is opened instead.
					startActivity(goToMarket);
	            } 
					catch (ActivityNotFoundException e) 
						{startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( apps[position].link)));}
		}
	});
	}
	/**
	 * Returns true only for an active Wi-Fi or mobile connection; any other connection type, or
	 * none, gives false.
	 */
	private boolean isNetworkAvailable() {
		   ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		   @SuppressWarnings("deprecation")
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		   if (netInfo != null) {
		        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
		            return true;
		        else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
		            return true;
		        }
		        else
		        {
		   return false;
		        }
		return false;
		  }

Runnable poll;
boolean waitingForList =true;

	@Override
	protected void onDestroy() {
		// The handler is null on the offline path, where no poll was posted.
		if (handler != null) handler.removeCallbacks(poll);
		super.onDestroy();
	}

	/**
	 * Loads the saved app list from the database into the list view.
	 */
	public void loadlistadapter() 
	{
		try
		{
			appCount = 0;
			appDatabase = new AppDatabase(More.this);
			appDatabase.open();
			Cursor c = appDatabase.getall();
			// Sized by the row count so each row has one slot.
			apps = new Apppojo[c.getCount()];
			Log.e("", ""+c.getCount());
			if (c.moveToFirst())
			{
				do {
					apps[appCount] = new Apppojo();
					apps[appCount].no = c.getString(0);
					apps[appCount].name = c.getString(1);
					apps[appCount].link = c.getString(2);
					apps[appCount].image = c.getString(3);
					appCount++;
					Log.e("", ""+appCount);
				} while (c.moveToNext());
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
			c.close();
			appDatabase.close();
		}
		catch(Exception e)
		{e.printStackTrace();}
		// This runs even if the database read threw; appCount then holds only the rows copied
		// before the failure.
		details.clear();
	for(int i=0;i<appCount;i++)
	{
		details.add(apps[i]);
	}
	appList.setAdapter(new AppAdapter(details, More.this));
	// The progress dialog was shown only on the network path, so it is dismissed only then.
	if(isNetworkAvailable())
	{
        AppProgressDialog.dismiss();
	}
}
		}
