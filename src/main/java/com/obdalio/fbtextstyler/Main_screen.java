/*
 * Runs the app's main screen, which keeps an on/off state for a text-styling helper in shared
 * preferences. The state can show in one of two modes: a floating bubble run by ChatHeadService,
 * or an ongoing notification with id 23588. The on/off button reads and writes the WTS flag, and
 * the mode comes from the BUBBLE switch. When chk_fb is checked, the styler is limited to when
 * Facebook is on screen, and the accessibility service must be on for that. onCreate binds every
 * view and listener and must run before onResume, which reapplies the theme colour, dark
 * background and accessibility sync. A separate chain of ten animations cycles the headline
 * through five text styles forever.
 */
package com.obdalio.fbtextstyler;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerSwatch;

import pd.lifestyle.ChatHeadService;

import obdalio.decoration.PSetTypeface;
import obdalio.extra.PLog;
import obdalio.popup.PDialog;
import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;
import obdalio.screen.PIntent;
import obdalio.screen.PScreen;
import obdalio.statusbar.PStatusBar;

public class Main_screen extends FragmentActivity {
    /**
     * Set to true only just before the accessibility settings screen is opened. From then on,
     * every onResume re-reads the real service state into chk_fb and SMARTSTYLE. onCreate resets
     * it to false.
     */
    boolean isAccessResume = false;
    ImageView onoff;
    Button share, more,  about;
    NotificationManager notificationManager;
    CheckBox chk_fb;
    /**
     * Static, so they hold the views of the most recently created instance; onResume recolours
     * them through these references.
     */
    public static RelativeLayout bg_main;
    public static Switch switch_bubble_notif;
    TextView title, how;
    ImageView colorImageview;
    ImageView guide1;
    TextView designyourtext, textView2_bg, moretextstyle;

    RelativeLayout guide2;
    Button guideok;
    /**
     * Five fade-in animations share one resource and five fade-out animations share another, but
     * each is a separate object. Each one carries its own listener that starts the next step, so
     * the ten form one closed loop.
     */
    Animation fadein1, fadein2, fadein3, fadein4, fadein5;
    Animation fadeout1, fadeout2, fadeout3, fadeout4, fadeout5;
    LinearLayout frame1;
    /**
     * Theme colour last read in onResume; it defaults to 0xFF065E52 when THEMECOLOR was never
     * stored.
     */
    int COLOR;
    /**
     * Built once per activity and set up in onCreate with eight swatches. show() is guarded by the
     * click timer below.
     */
    final ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
    /**
     * Time of the last accepted tap on the colour icon, in milliseconds. It starts at 0, so the
     * first tap always opens the picker.
     */
    long clickedtimeforcolor;

    /**
     * The index must follow the case order in setAppTheme: 0 goes with 0xFF065E52, 1 with
     * 0xFFFB910D, and so on up to 7 with 0xFF2B55C5.
     */
    int[] frame = {R.drawable.frame_default,R.drawable.frame_orange,R.drawable.frame_pink,R.drawable.frame_green,R.drawable.frame_cyan,R.drawable.frame_red,R.drawable.frame_purple,R.drawable.frame_blue};

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a colour picked earlier or stored elsewhere takes effect when
        // the screen returns.
        COLOR = PSharedPreference.getInteger(this, "THEMECOLOR", 0xFF065E52);
        setAppTheme(COLOR);
        // DARK only chooses the background and the switch's text colour here; nothing in this
        // class writes it.
        if (PSharedPreference.getBoolean(this,"DARK",false)){
            bg_main.setBackgroundColor(getResources().getColor(R.color.darkmode));
            switch_bubble_notif.setTextColor(Color.WHITE);
        }else{
            bg_main.setBackgroundColor(Color.WHITE);
            switch_bubble_notif.setTextColor(getResources().getColor(R.color.darkmode));
        }

        // Only after the user was sent to the accessibility settings from the chk_fb dialog. The
        // real service state then overrides whatever the checkbox showed.
        if(isAccessResume){
            //CHECK FOR Get package name of other apps.
            if (isAccessibilityServiceEnabled()) {
                PLog.print("Allowed");
                // setChecked fires chk_fb's listener if the state changes. With the service
                // enabled, that listener just stores SMARTSTYLE true, so no dialog reappears.
                chk_fb.setChecked(true);
                PSharedPreference.setBoolean(this,"SMARTSTYLE",true);


            } else {
                PLog.print("No.");
                // The listener also runs for this change and writes SMARTSTYLE false, the same
                // value as the next line.
                chk_fb.setChecked(false);
                PSharedPreference.setBoolean(this,"SMARTSTYLE",false);

            }
        }
    }


    /**
     * Matches the colour against eight exact ARGB values, so the alpha byte must be 0xFF. For
     * example, the picker's "#2b55c5" parses to 0xFF2B55C5, which matches the last case, so all
     * seven views get frame[7]. Any other value leaves the backgrounds unchanged but still colours
     * the title.
     */
    private void setAppTheme(int color) {
        PLog.print("Color = "+color);
        switch (color) {
            case 0xFF065E52:
                designyourtext.setBackgroundResource(frame[0]);
                frame1.setBackgroundResource(frame[0]);
                textView2_bg.setBackgroundResource(frame[0]);
                about.setBackgroundResource(frame[0]);
                more.setBackgroundResource(frame[0]);
                share.setBackgroundResource(frame[0]);
                colorImageview.setBackgroundResource(frame[0]);


                break;
            case 0xFFFB910D:
                designyourtext.setBackgroundResource(frame[1]);
                frame1.setBackgroundResource(frame[1]);
                textView2_bg.setBackgroundResource(frame[1]);
                about.setBackgroundResource(frame[1]);
                more.setBackgroundResource(frame[1]);
                share.setBackgroundResource(frame[1]);
                colorImageview.setBackgroundResource(frame[1]);

                break;
            case 0xFFF9038E:
                designyourtext.setBackgroundResource(frame[2]);
                frame1.setBackgroundResource(frame[2]);
                textView2_bg.setBackgroundResource(frame[2]);
                about.setBackgroundResource(frame[2]);
                more.setBackgroundResource(frame[2]);
                share.setBackgroundResource(frame[2]);
                colorImageview.setBackgroundResource(frame[2]);


                break;
            case 0xFF55B202:
                designyourtext.setBackgroundResource(frame[3]);
                frame1.setBackgroundResource(frame[3]);
                textView2_bg.setBackgroundResource(frame[3]);
                about.setBackgroundResource(frame[3]);
                more.setBackgroundResource(frame[3]);
                share.setBackgroundResource(frame[3]);
                colorImageview.setBackgroundResource(frame[3]);


                break;
            case 0xFF20ADC4:
                designyourtext.setBackgroundResource(frame[4]);
                frame1.setBackgroundResource(frame[4]);
                textView2_bg.setBackgroundResource(frame[4]);
                about.setBackgroundResource(frame[4]);
                more.setBackgroundResource(frame[4]);
                share.setBackgroundResource(frame[4]);
                colorImageview.setBackgroundResource(frame[4]);


                break;
            case 0xFFF72A04:
                designyourtext.setBackgroundResource(frame[5]);
                frame1.setBackgroundResource(frame[5]);
                textView2_bg.setBackgroundResource(frame[5]);
                about.setBackgroundResource(frame[5]);
                more.setBackgroundResource(frame[5]);
                share.setBackgroundResource(frame[5]);
                colorImageview.setBackgroundResource(frame[5]);


                break;
            case 0xFFA625C2:
                designyourtext.setBackgroundResource(frame[6]);
                frame1.setBackgroundResource(frame[6]);
                textView2_bg.setBackgroundResource(frame[6]);
                about.setBackgroundResource(frame[6]);
                more.setBackgroundResource(frame[6]);
                share.setBackgroundResource(frame[6]);
                colorImageview.setBackgroundResource(frame[6]);


                break;
            case 0xFF2B55C5:
                designyourtext.setBackgroundResource(frame[7]);
                frame1.setBackgroundResource(frame[7]);
                textView2_bg.setBackgroundResource(frame[7]);
                about.setBackgroundResource(frame[7]);
                more.setBackgroundResource(frame[7]);
                share.setBackgroundResource(frame[7]);
                colorImageview.setBackgroundResource(frame[7]);


                break;
            default:
                break;
        }

        title.setTextColor(color);
        // chk_fb is disabled only while the styler is on, so the status bar takes the theme colour
        // only in that state. Otherwise it keeps the black set in onCreate or at switch-off.
        if(!chk_fb.isEnabled()) PStatusBar.changeColor(getWindow(),color);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the guide1 overlay if it is showing. Only when the overlay
        // is hidden does the activity finish, and the ad call follows the normal back handling.
        if (guide1.getVisibility()==View.VISIBLE){
            guide1.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
            LoadAdClass1.showIAd(this);
        }
    }

    //Check for Accessibility Permission Start
    public boolean isAccessibilityServiceEnabled(){
        //==Custom Method for Check permission?
        String service = getPackageName() + "/" + GetProcessName.class.getCanonicalName();
        // Stays 0 if the global accessibility setting cannot be read, which leads to the disabled
        // branch and a false result.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("App", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException error) {
            Log.e("App", "Error finding setting, default accessibility to not found: " + error.getMessage());
        }
        // The enabled-services setting lists component names separated by ':', so each piece is
        // compared on its own.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v("App", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            // Null when no service is enabled; then the loop is skipped and the method returns
            // false.
            if (settingValue != null) {
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessibilityService = splitter.next();
                    Log.v("App", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    // Only an exact match, ignoring case, against the full form counts, e.g.
                    // "com.obdalio.fbtextstyler/com.obdalio.fbtextstyler.GetProcessName".
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v("App", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v("App", "***ACCESSIBILITY IS DISABLED***");
        }
        // Reached when accessibility is off, the list is null, or no entry equals this app's
        // service name.
        return false;
    }
    //=Accessibilty permission Check End

    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so that the window settings are in
        // place before the layout is inflated.
        PScreen.FullScreenButShowStatusbar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad helper is set up here; onBackPressed later calls its showIAd when the screen
        // closes.
        LoadAdClass1.init(this);
        LoadAdClass1.LoadIAd(this);

        bg_main = findViewById(R.id.bg_main);
        // The "smart style" checkbox, bound to the layout id chk_whatsapp.
        chk_fb = findViewById(R.id.chk_whatsapp);
        isAccessResume = false;

        //Swtich
        switch_bubble_notif = findViewById(R.id.switch_bubble_notif);
        // Restores the switch before its listener is attached further down, so this setChecked
        // does not toast or write BUBBLE again.
        if (PSharedPreference.getBoolean(this,"BUBBLE",false)){
            switch_bubble_notif.setChecked(true);
            switch_bubble_notif.setText("Bubble  ");
        }else{
            switch_bubble_notif.setChecked(false);
            switch_bubble_notif.setText("Notification  ");
        }

        //Add Guide2
        guide2 = findViewById(R.id.guide2);
        guideok= findViewById(R.id.guideok);
        // Hidden at start. It is shown only when notification mode is started from the on/off
        // button, and its OK button is wired in showNotifModeNotification.
        guide2.setVisibility(View.GONE);
        // Swallow clicks so they don't reach the views behind the guide overlay
        guide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each change stores BUBBLE and updates the label. Programmatic setChecked calls elsewhere
        // also land here, so they toast and write the preference too.
        switch_bubble_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {

                if (buttonView.isChecked()){
                    PSharedPreference.setBoolean(Main_screen.this,"BUBBLE",true);
                    PToast.showT(Main_screen.this,"Bubble Mode");
                    switch_bubble_notif.setText("Bubble  ");

                }else{
                    PSharedPreference.setBoolean(Main_screen.this,"BUBBLE",false);
                    PToast.showT(Main_screen.this,"Notification Mode");
                    switch_bubble_notif.setText("Notification  ");
                }
            }
        });

        how = findViewById(R.id.how);
        title = findViewById(R.id.textView1);

        // Opens the help page in whatever app handles ACTION_VIEW for the URI.
        how.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.videos.example/app_videos_pages/fbts.html");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        guide1 = findViewById(R.id.guide1);


        onoff = findViewById(R.id.onoff);
        // Black until the styler is on. setAppTheme in onResume, which runs after this, replaces
        // the colour only if chk_fb is already disabled.
        PStatusBar.changeColor(getWindow(), Color.BLACK);
        more = findViewById(R.id.more);
        about = findViewById(R.id.about);
        share = findViewById(R.id.share);
        colorImageview = findViewById(R.id.color);
        frame1= findViewById(R.id.frame1);
        textView2_bg= findViewById(R.id.textView2_bg);
        moretextstyle = findViewById(R.id.textView3);



        //Inflat animation.
        fadein1 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein2 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein3 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein4 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        fadein5 = AnimationUtils.loadAnimation(this, R.anim.fadeinsquarein);
        // The "fadeout" animations are loaded from R.anim.fade_in; the field names do not match
        // the resource.
        fadeout1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeout2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeout3 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeout4 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeout5 = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        designyourtext= findViewById(R.id.textView2);
        // Started before its listener is attached further down. The view is not drawn until
        // onCreate returns, so the listener still gets onAnimationStart for this first run.
        designyourtext.startAnimation(fadein1);


        //CHECK FOR Get package name of other apps.
        if (isAccessibilityServiceEnabled()) {
            // Runs before chk_fb's listener is attached, so restoring the stored SMARTSTYLE does
            // not open the permission dialog. When the service is off, the box stays unchecked
            // whatever was stored.
            chk_fb.setChecked(PSharedPreference.getBoolean(this,"SMARTSTYLE",false));
        }

        // The eight swatches parse to exactly the eight ARGB values tested in setAppTheme; for
        // example, "#fb910d" becomes 0xFFFB910D, which maps to frame[1]. The stored theme is
        // preselected.
        colorPickerDialog.initialize(R.string.color_picker_default_title,
                new int[]{Color.parseColor("#fb910d"), Color.parseColor("#f9038e"), Color.parseColor("#55b202"), Color.parseColor("#20adc4"), Color.parseColor("#065e52"), Color.parseColor("#a625c2"), Color.parseColor("#f72a04"), Color.parseColor("#2b55c5")},
                PSharedPreference.getInteger(this, "THEMECOLOR",0xFF065E52),
                4, 2);

        // A selection is stored and applied at once; onResume reapplies the same stored value
        // later.
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                PLog.print("Color =  " + color);
                PSharedPreference.setInteger(Main_screen.this, "THEMECOLOR", color);

                setAppTheme(color);

            }
        });

        colorImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within one second of the last accepted one. For example, a tap at
                // 5000 ms opens the picker, one at 5600 ms (600 ms later) is dropped, and one at
                // 6200 ms is accepted. This keeps the same dialog fragment from being shown twice
                // with the "colorpicker" tag.
                if (System.currentTimeMillis() - clickedtimeforcolor > 1000) {
                    clickedtimeforcolor = System.currentTimeMillis();
                colorPickerDialog.show(getSupportFragmentManager(), "colorpicker");

            }}
        });
        ////Notification
        //SHOW FUNCTION
        if (PSharedPreference.getBoolean(this, "WTS", false)) {
            // WTS still true from an earlier run means the styler was left on. The matching bubble
            // or notification is brought back and both mode controls are locked.
            if (PSharedPreference.getBoolean(this,"BUBBLE",false)){
                onoff.setImageResource(R.drawable.on);
                chk_fb.setEnabled(false);
                switch_bubble_notif.setEnabled(false);
                // If overlay permission is missing, this opens the permission screen instead, and
                // the service starts in onActivityResult.
                showBubble();
            }else {
                onoff.setImageResource(R.drawable.on);
                chk_fb.setEnabled(false);
                switch_bubble_notif.setEnabled(false);
                showNotifModeNotification();
            }
        } else {
            // Off state: both controls stay editable until the styler is switched on.
            onoff.setImageResource(R.drawable.off);
            chk_fb.setEnabled(true);
            switch_bubble_notif.setEnabled(true);
        }

        //CHECKBOX LISTENOR
        chk_fb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box asks for accessibility access. Unchecking it needs no dialog.
                if (isChecked) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Main_screen.this).create();
                    alertDialog.setTitle("Access to Accesssibility Settings");
                    // Not cancelable, so the user must pick Ok or Cancel, and both paths untick
                    // the box again.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("In next step...\nAccessibility setting will be open. by turning on accessiblity settings for this app will allow this app to get Front app name. \nThe use of front app name/package will allow this app to check if Facebook is on screen or not.\n Accessiblity access will only allow to get Front app name.\n\n*Here front app means the app which is currently running on Screen.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent myIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            Toast.makeText(Main_screen.this, "Accessibility Settings\nTurn ON for Text Styler for Facebook", Toast.LENGTH_LONG).show();
                            try {
                                // Set before startActivity so that the next onResume syncs the
                                // checkbox with the real service state.
                                isAccessResume = true;
                                startActivity(myIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                            // The box is unticked right after the settings screen is launched. It
                            // becomes ticked again only through onResume once the service is found
                            // enabled. This change also fires the listener, which stores
                            // SMARTSTYLE false.
                            chk_fb.setChecked(false);

                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            chk_fb.setChecked(false);
                        }
                    });
                    // The dialog appears only when the service is off. If it is already enabled,
                    // ticking simply records SMARTSTYLE true.
                    if (!isAccessibilityServiceEnabled()) {
                        alertDialog.show();
                    } else {
                        PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", true);
                    }

                } else {
                    // Unticking only clears the preference; a running bubble or notification is
                    // left as it is.
                    PSharedPreference.setBoolean(Main_screen.this, "SMARTSTYLE", false);
                }
            }
        });

        moretextstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Main_screen.this);
                builder.setMessage("More text style will be added Soon. Keep updated with fb Text Style app.! \n Happy Chatting...")
                   .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();

                        }
                    });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Opens the about screen through the PIntent helper.
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start Activity
                PIntent.goNewScreen(Main_screen.this, Developer_About.class);

            }
        });

        // A tap anywhere on the guide image dismisses it, just like the first back press.
        guide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide1.setVisibility(View.GONE);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shr = new Intent(android.content.Intent.ACTION_SEND);
                shr.setType("text/plain");
                // The share text is fixed, and Intent.createChooser makes the user pick a target
                // app every time.
                shr.putExtra(android.content.Intent.EXTRA_TEXT,": fb Text Styler :\nNow you Can Just Style Your Text while Chatting in fb. You can Make Variety of Text Style Like...\n\u24e3\u24d7\u24d8\u24e2  \n Download it via Google Play  \n https://play.google.com/store/apps/details?id=com.obdalio.fbtextstyler");
                startActivity(Intent.createChooser(shr, "Share via"));

            }
        });

        // One button toggles on and off, based on WTS. When off, it starts bubble or notification
        // mode: directly if chk_fb is unticked, or after a confirmation dialog if it is ticked.
        // When on, it tears down whichever mode is active and unlocks the controls.
        onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PSharedPreference.getBoolean(Main_screen.this, "WTS", false)) {
                    //Check For CheckBOx...
                    if (!chk_fb.isChecked()) {
                        //check for Swtich ON Or OFF
                        if (switch_bubble_notif.isChecked()) {
                            //ON
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //FOR BUB
                                DialogInterface.OnClickListener onButtonClick = new DialogInterface.OnClickListener() {

                                    // Runs when the user dismisses the error. By then BUBBLE is
                                    // false and the switch is unticked, so the repeated click
                                    // takes the notification branch: guide2 is shown and the
                                    // notification is posted.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        onoff.performClick();
                                    }
                                };
                                // On API 26 and later, bubble mode is refused. The preference and
                                // switch are forced to notification mode before the user even taps
                                // Ok.
                                PDialog.showSimple(Main_screen.this, onButtonClick, "Error !", "Bubble Mode isn't work with your Android Version,\n\nPlease Use Notification Mode.", "Ok", "");

                                PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", false);
                                PToast.showT(Main_screen.this, "Notification Mode");
                                switch_bubble_notif.setChecked(false);
                                switch_bubble_notif.setText("Notification  ");
                                // The switch is locked so the user cannot pick bubble again before
                                // the repeated click runs.
                                switch_bubble_notif.setEnabled(false);

                            } else {
                                //FOR NOTI
                                showBubble();

                                //Check for MOdern??
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //For DR overlay
                                    if (Settings.canDrawOverlays(Main_screen.this)) {

                                        // GUIDEDISPLAY defaults to true, so guide1 appears once
                                        // ever and the flag is then cleared. Here that happens
                                        // only when the overlay permission was already granted; if
                                        // showBubble had to open the permission screen, the guide
                                        // is not shown on this pass.
                                        if (PSharedPreference.getBoolean(Main_screen.this, "GUIDEDISPLAY", true)) {
                                            guide1.setVisibility(View.VISIBLE);
                                           PSharedPreference.setBoolean(Main_screen.this, "GUIDEDISPLAY", false);
                                            }
                                    }


                                } else {
                                    //NOT FOR DR overay
                                    if (PSharedPreference.getBoolean(Main_screen.this, "GUIDEDISPLAY", true)) {
                                        // Before API 23 no overlay permission is needed, so the
                                        // one-time guide is shown straight away.
                                        guide1.setVisibility(View.VISIBLE);
                                        PSharedPreference.setBoolean(Main_screen.this, "GUIDEDISPLAY", false);
                                    }

                                    }
                             }
                        } else {
                            //OFF
                            //Load Normal Notif
                            guide2.setVisibility(View.VISIBLE);
                            // guide2 is shown first; its OK button, wired inside
                            // showNotifModeNotification, then expands the notification shade.
                            showNotifModeNotification();
                         }
                    } else {
                        //MEANS CHECKED.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && switch_bubble_notif.isChecked()) {

                                    // Dismissing only closes the dialog, because the repeated
                                    // click below runs at once rather than on Ok.
                                    DialogInterface.OnClickListener onButtonClick = new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    };
                                    PDialog.showSimple(Main_screen.this, onButtonClick, "Error !", "Bubble Mode isn't work with your Android Version,\n\nPlease Use Notification Mode.", "Ok", "");

                                    PSharedPreference.setBoolean(Main_screen.this, "BUBBLE", false);
                                    PToast.showT(Main_screen.this, "Notification Mode");
                                    switch_bubble_notif.setChecked(false);
                                    switch_bubble_notif.setText("Notification  ");
                                    switch_bubble_notif.setEnabled(false);

                                    // The switch is now unticked and chk_fb is still ticked, so
                                    // this click goes to the confirmation dialog in the else
                                    // branch.
                                    onoff.performClick();

                                }else{

                                    // On OK, the mode is chosen from the switch as it is at that
                                    // moment, not when the button was first pressed.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main_screen.this);
                                    builder.setCancelable(false);
                                    builder.setTitle("Congratulations !!!");
                                    builder.setMessage("Now Textstyler will only appear when fb is going on screen.");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (switch_bubble_notif.isChecked()){
                                                //For bubble
                                                showBubble();
                                            }else {
                                                //FOR Notif
                                                guide2.setVisibility(View.VISIBLE);
                                                showNotifModeNotification();
                                            }
                                        }
                                    });
                                    // Not cancelable and with only OK, so the styler always starts
                                    // once this dialog is shown.
                                    AlertDialog dialog = builder.create();
                                    // Create the AlertDialog
                                    dialog.show();
                                }
                  }
                } else {
                    //OFF Apps
                    PStatusBar.changeColor(getWindow(), Color.BLACK);

                    // Switch-off path: the status bar goes back to black and the icon to off
                    // before the mode is torn down.
                    onoff.setImageResource(R.drawable.off);
                    // Here a missing BUBBLE counts as true, which leads into dismissNotification.
                    // That method re-reads BUBBLE with a false default and then either stops
                    // ChatHeadService or cancels notification 23588.
                    if (PSharedPreference.getBoolean(Main_screen.this,"BUBBLE",true)){
                        dismissNotification();
                    }else{
                        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        // 23588 is the same id passed to Notifier when the notification is posted.
                        notificationManager.cancel(23588);

                    }
                    // Clearing WTS and unlocking both controls returns the screen to the same
                    // state onCreate sets up when WTS is false.
                    PSharedPreference.setBoolean(Main_screen.this, "WTS", false);
                    chk_fb.setEnabled(true);
                    switch_bubble_notif.setEnabled(true);
                }
            }
        });

        //ANIMATION
        fadein1.setAnimationListener(new Animation.AnimationListener() {
            // Step 1 of 10. Each fade-in ends by starting its paired fade-out, and each fade-out
            // starts the next style's fade-in. clearAnimation drops the finished animation before
            // the next one is set.
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout1);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {
                // Each fade-in sets its text and typeface when it starts, so the change is hidden
                // by the fade. This step uses bold.ttf.
                designyourtext.setText("Design\nYour\nText\nand\nForward to Facebook");
                PSetTypeface.setTextView(Main_screen.this,designyourtext,"bold.ttf");

            }
        });

        fadeout1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein2);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {

            }
        });


        fadein2.setAnimationListener(new Animation.AnimationListener() {
            // Second style: the same text in italic.ttf.
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout2);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {
                designyourtext.setText("Design\nYour\nText\nand\nForward to Facebook");
                PSetTypeface.setTextView(Main_screen.this,designyourtext,"italic.ttf");
            }
        });

        fadeout2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein3);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {

            }
        });


        fadein3.setAnimationListener(new Animation.AnimationListener() {
            // Third style: the same text in strike.ttf.
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout3);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {
                designyourtext.setText("Design\nYour\nText\nand\nForward to Facebook");
                PSetTypeface.setTextView(Main_screen.this,designyourtext,"strike.ttf");
            }
        });


        fadeout3.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein4);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {

            }
        });

        fadein4.setAnimationListener(new Animation.AnimationListener() {
            // Fourth style: decorated letters in thin.ttf.
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout4);

            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {
                designyourtext.setText("ⓓⓔⓢⓘⓖⓝ\nⓨⓞⓤⓡ\nⓣⓔⓧⓣ\nⓐⓝⓓ\nⓕⓞⓡⓦⓐⓡⓓ ⓣⓞ ⓕⓑ");
                PSetTypeface.setTextView(Main_screen.this,designyourtext,"thin.ttf");
            }
        });


        fadeout4.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadein5);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {

            }
        });

        fadein5.setAnimationListener(new Animation.AnimationListener() {
            // Fifth style: another set of decorated letters, also in thin.ttf.
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                designyourtext.startAnimation(fadeout5);

            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {
                designyourtext.setText("🇩 🇪 🇸 🇮 🇬 🇳  \n🇾 🇴 🇺 🇷 \n 🇹 🇪 🇽 🇹 \n🇦 🇳 🇩\n🇫 🇴 🇷 🇼 🇦 🇷 🇩  🇹 🇴 \n🇫 🇧 ");
                PSetTypeface.setTextView(Main_screen.this,designyourtext,"thin.ttf");
            }
        });

        fadeout5.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                designyourtext.clearAnimation();
                // Closes the loop back to the first style, so the cycle runs for as long as the
                // view keeps animating.
                designyourtext.startAnimation(fadein1);
            }
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationStart(Animation arg0) {

            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the More screen with a plain explicit intent.
                startActivity(new Intent(Main_screen.this, More.class));
            }
        });

    }



    /**
     * Tears down whichever mode BUBBLE names: it stops ChatHeadService for bubble mode, or cancels
     * notification 23588 otherwise. A missing preference counts as notification mode.
     */
    protected void dismissNotification() {
        if (PSharedPreference.getBoolean(this,"BUBBLE",false)){
            stopService(new Intent(this, ChatHeadService.class));
        }else{
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(23588);
        }
    }


    protected void showBubble() {
        // The overlay permission check exists only from API 23; older versions go straight to
        // StartService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(this)) {
                // The "package:" URI opens the permission page for this app. Request code 555 is
                // how onActivityResult recognises the return.
                Intent OverlayPerIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:"+getPackageName()));
                startActivityForResult(OverlayPerIntent,555);
                // On this path WTS is not set yet, so the button stays off unless the permission
                // is granted and onActivityResult calls StartService.
                PLog.print("Not Overlay Permission");
            }else{
                PLog.print("YES Overlay Permission");
                StartService();

            }
        }else{

            StartService();
        }

    }

    /**
     * Marks the styler as on and locks both mode controls. It then posts a custom-layout
     * notification through Notifier, passing an intent for Text_Styler, and wires guide2's OK
     * button.
     */
    protected void showNotifModeNotification() {
        // While the styler is on, the status bar takes the stored theme colour, which falls back
        // to 0xFF065E52.
        PStatusBar.changeColor(getWindow(), PSharedPreference.getInteger(Main_screen.this, "THEMECOLOR",0xFF065E52));
        PSharedPreference.setBoolean(this, "WTS", true);
        onoff.setImageResource(R.drawable.on);
        chk_fb.setEnabled(false);
        switch_bubble_notif.setEnabled(false);



        RemoteViews customnotiflayout = new RemoteViews(getPackageName(), R.layout.notification_layout);
        customnotiflayout.setImageViewResource(R.id.image, R.drawable.wts_notification_icon);
        Intent i1 = new Intent(this, Text_Styler.class);

        // The id 23588 must stay equal to the one cancelled in dismissNotification and in the off
        // path, or switching off would leave the notification showing.
        Notifier.createNotificationwithRemoteViewLayout(this, i1, customnotiflayout, R.drawable.wts_notification_icon, true, "My_Channel", "Title", "Desc", 23588);



        //add Guide2Ok Listener
        guideok.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the previous one each time a notification is posted, so only
            // one is ever attached.
            @Override
            public void onClick(View v) {
                //Open Noti Bar.
                guide2.setVisibility(View.GONE);
                // StatusBarManager is reached through reflection: expandNotificationsPanel from
                // API 17, and expand before that. Any failure, such as a missing method or a
                // denied call, is only logged; guide2 has already been hidden.
                try{
                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                    Method showsb;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        showsb = statusbarManager.getMethod("expandNotificationsPanel");
                    } else {
                        showsb = statusbarManager.getMethod("expand");
                    }
                    showsb.invoke(statusBarService);

                }catch (Exception ex){
                    PLog.print(ex.getMessage());
                }
            }
        });


    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes pass through to the default handling with nothing more done here.
        super.onActivityResult(requestCode, resultCode, data);

        //check if received result code
        //is equal our requested code for draw permission
        if (requestCode == 555) {
            // Request 555 is sent only from showBubble on API 23 and later, so
            // canDrawOverlays is available here. If the user came back without granting it,
            // nothing is switched on.
            if (Settings.canDrawOverlays(this)) {

                // continue here - permission was granted
                StartService();

            }
        }
    }




    /**
     * Marks the styler as on in the same way as showNotifModeNotification. ChatHeadService is
     * started only when chk_fb is unticked; when it is ticked, only the on-state and control locks
     * are applied.
     */
    public void StartService(){
        PStatusBar.changeColor(getWindow(), PSharedPreference.getInteger(Main_screen.this, "THEMECOLOR",0xFF065E52));
        PSharedPreference.setBoolean(this, "WTS", true);
        onoff.setImageResource(R.drawable.on);
        chk_fb.setEnabled(false);
        switch_bubble_notif.setEnabled(false);
        if (!chk_fb.isChecked())    {
            // Runs before startService. With BUBBLE true, it stops any running ChatHeadService
            // first; with BUBBLE false, it cancels a leftover mode notification.
            dismissNotification();
            try {
                this.startService(new Intent(this, ChatHeadService.class));
            }catch (Exception e){
                // A failed start is shown only as a toast. WTS stays true and the controls stay
                // locked.
                PToast.showT(this,"Exception "+e.getMessage());

            }
        }

    }
}
