/*
 * Gates locked text styles behind either a stored purchase flag or a rewarded video ad that
 * unlocks one item for an hour. A caller checks isAvailable with a preference key. When that
 * returns false, GetThis loads a rewarded ad and shows a shared progress dialog while it loads.
 * When the reward is earned, the lock glyph is removed from the given TextView, and the key is
 * stored as true along with the unlock time under the key plus "P". The static dialog field is
 * shared between showLoading and hideLoading.
 */
package com.obdalio.fbtextstyler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;

public class MakeAvailableFont
{
	/**
	 * Preference keys that callers pass as VALUE or PrefName; each key also gets a companion
	 * entry, with "P" appended, that holds its unlock time.
	 */
	public static String txt_roman = "txtn133",txt_wide22="txtwd22",
			txt_curl21="txtcurl21",txt_sty="txtsty",txt_caps24="txtca24"
			,txt_cur62="txtcur62",n131="txtn131",txt_emoj63 = "txtem26"
			,txt_boxtyp = "txtrou25", n134 = "txtn134";

	/**
	 * Only one dialog is tracked, so a second showLoading replaces the reference and hideLoading
	 * then dismisses only the latest one.
	 */
	static ProgressDialog dialog;
	public static void showLoading(Context c)
	{
		dialog = new ProgressDialog(c);
        dialog.setMessage("Loading Please Wait...");
        dialog.show();
    }
	public static void hideLoading()
	{
		if(dialog != null)
		{
			if(dialog.isShowing())
				dialog.dismiss();
		}
    }
	
	public static boolean isAvailable(Context c,String VALUE)
	{
		if(
				PSharedPreference.getBoolean(c, "PURCHASE", false))
		{
			return true;
		}
		else
		{
			/*
			 * Checking Time with Unlocked Time 
			 */
			float z = Math.abs(System.currentTimeMillis() - PSharedPreference.getLong(c,VALUE+"P", 0));
			// 3600000 ms is one hour; an unlock 40 minutes ago gives 2400000, which passes and
			// returns true.
			if(z<3600000f)
			{ // 3600000
				return true;  
			}
			// Once the hour has passed the key is set to false, so the read just below finds false
			// and the method returns false.
			PSharedPreference.setBoolean(c, VALUE, false);
			if(PSharedPreference.getBoolean(c, VALUE, false))
			{
				return true;
			}
		}
		return false;
	}
	public static void GetThis(Context c,TextView txt,String  VALUE)
	{
		LoadingVideoAd(c,txt,VALUE);
		}
	public static void LoadingVideoAd(Context c,final TextView txt,final String  PrefName)
	{	AdRequest adRequest = new AdRequest.Builder().build();
		
		// The load is asynchronous, so showLoading below runs right after this call returns,
		// before either callback; both callbacks hide it again.
		RewardedAd.load(c, c.getResources().getString(
				
				R.string.google_reward), adRequest, new RewardedAdLoadCallback() {
			  @Override
			  public void onAdLoaded(RewardedAd ad) {
			    // Ad successfully loaded.
				  hideLoading();
				  // Casting c to Activity means callers must pass an Activity context.
				  ad.show((Activity) c, new OnUserEarnedRewardListener() {
					  @Override
					  public void onUserEarnedReward(RewardItem rewardItem) {
						   PToast.showT(c, "Success !"); 
						  // The unlock happens only on an earned reward, not when the ad merely
						  // loads or closes.
						  CheckifUnlockAnyItem(c,txt,PrefName);
					  }
					});
				  }
			  @Override
			  public void onAdFailedToLoad(LoadAdError loadAdError) {
				 PToast.showT(c, "Failed...!");
				 hideLoading();
			  }
			});
		showLoading(c);
	}

	public static void CheckifUnlockAnyItem(Context c, TextView txt,String PrefName)
	{
		if(txt.getText().toString().contains("🔒"))
		{
			// Width is set to 3 ems and the lock glyph is stripped, so the item displays as
			// unlocked at once.
			txt.setEms(3);
			txt.setText(txt.getText().toString().replace("🔒", ""));
		}
		PSharedPreference.setBoolean(c, PrefName,true);
		// This timestamp starts the one-hour window that isAvailable measures.
		PSharedPreference.setLong(c, PrefName+"P", System.currentTimeMillis());
	}
	
	
}
