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
    Apppojo tenpj[];
    int tenpjindex;
    SyncAppdata s1;
    AppDatabase d;
    ListView l1;
    Handler h;
	ImageView imgview;
	ArrayList<Apppojo> details=new ArrayList<Apppojo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 final Window win = getWindow();
	     win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.more_app_activity);
		s1 = new SyncAppdata(More.this);
		imgview=(ImageView)findViewById(R.id.imageView1);
		l1=(ListView)findViewById(R.id.listView1);
		if(isNetworkAvailable())
		{
			AppProgressDialog.Show(this);
			                                                            h = new Handler();
			                                                            r = new Runnable() {
				@Override
				public void run() {
					if(view == true)
					{
						if(s1.isLoaded())
						{
							loadlistadapter();
							view = false;
						}
						else
						{
							Log.e("", "Loading...");
						}
					}
					h.postDelayed(r, 1000);
				}
			};
			                                                        h.postDelayed(r, 1000); 
		}
		else
		{
			 Toast.makeText(More.this,"No Connection",Toast.LENGTH_SHORT).show();
			AppDatabase database = new AppDatabase(More.this);
			database.open();
			Cursor c = database.getall();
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
		l1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) 
			{
				Uri uri = Uri.parse("market://details?id="+ tenpj[position].link.substring(tenpj[position].link.lastIndexOf("=") + 1));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				 try 
				 {
					startActivity(goToMarket);
	            } 
					catch (ActivityNotFoundException e) 
						{startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( tenpj[position].link)));}
		}
	});
	}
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

Runnable r;
boolean view =true;

	@Override
	protected void onDestroy() {
		if (h != null) h.removeCallbacks(r);
		super.onDestroy();
	}

	/**
	 * Loads the saved app list from the database into the list view.
	 */
	public void loadlistadapter() 
	{
		try
		{
			tenpjindex = 0;
			d = new AppDatabase(More.this);
			d.open();
			Cursor c = d.getall();
			tenpj = new Apppojo[c.getCount()];
			Log.e("", ""+c.getCount());
			if (c.moveToFirst())
			{
				do {
					tenpj[tenpjindex] = new Apppojo();
					tenpj[tenpjindex].no = c.getString(0);
					tenpj[tenpjindex].name = c.getString(1);
					tenpj[tenpjindex].link = c.getString(2);
					tenpj[tenpjindex].image = c.getString(3);
					tenpjindex++;
					Log.e("", ""+tenpjindex);
				} while (c.moveToNext());
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
			c.close();
			d.close();
		}
		catch(Exception e)
		{e.printStackTrace();}
		details.clear();
	for(int i=0;i<tenpjindex;i++)
	{
		details.add(tenpj[i]);
	}
	l1.setAdapter(new AppAdapter(details, More.this));
	if(isNetworkAvailable())
	{
        AppProgressDialog.dismiss();
	}
}
		}
