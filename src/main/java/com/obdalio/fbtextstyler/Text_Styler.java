/*
 * Builds the styler screen. Each of the ten style views gets a click listener that either writes
 * et1's text through style() into result or, for a locked key, passes the view to
 * MakeAvailableFont.GetThis. KEYS, IDS and STARTS are parallel arrays indexed by the same style
 * number, so an entry added to one must go into all three at the same position. The send button
 * shares result's text, and onResume redraws each view's sample.
 */
package com.obdalio.fbtextstyler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * The styler screen: writes the typed text in one of MakeAvailableFont's styles and sends it to
 * Facebook. A locked style asks for a rewarded ad first.
 */
public class Text_Styler extends Activity {
    /**
     * Read only in onCreate, so a change takes effect the next time this screen is created.
     */
    public static boolean isShowAdviewbanners;

    /** The style keys in the order of the views and of STARTS. */
    static final String[] KEYS = {MakeAvailableFont.txt_roman, MakeAvailableFont.txt_wide22, MakeAvailableFont.txt_curl21,
            MakeAvailableFont.txt_sty, MakeAvailableFont.txt_caps24, MakeAvailableFont.txt_cur62, MakeAvailableFont.n131,
            MakeAvailableFont.txt_emoj63, MakeAvailableFont.txt_boxtyp, MakeAvailableFont.n134};
    static final int[] IDS = {R.id.txt_roman, R.id.txt_wide22, R.id.txt_curl21, R.id.txt_sty, R.id.txt_caps24,
            R.id.txt_cur62, R.id.n131, R.id.txt_emoj63, R.id.txt_boxtyp, R.id.n134};
    /**
     * Code points of 'A', 'a' and '0' in each style's alphabet: bold serif, fullwidth, bold script,
     * bold fraktur, small capitals, bold italic, monospace, emoji, circled, bold sans. 0 keeps
     * those characters; small capitals (no start) take SMALL_CAPS, emoji (null) goes through Emoji.
     */
    static final int[][] STARTS = {{0x1D400, 0x1D41A, 0x1D7CE}, {0xFF21, 0xFF41, 0xFF10}, {0x1D4D0, 0x1D4EA, 0},
            {0x1D56C, 0x1D586, 0}, {}, {0x1D468, 0x1D482, 0}, {0x1D670, 0x1D68A, 0x1D7F6}, null,
            {0x24B6, 0x24D0, 0}, {0x1D5D4, 0x1D5EE, 0x1D7EC}};
    static final String SMALL_CAPS = "ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀꜱᴛᴜᴠᴡxʏᴢ";

    EditText et1;
    TextView result;
    ImageView im11, new_png;

    /**
     * Maps each ASCII letter and digit by its offset from the style's starts. For example,
     * style("Ab1", 0) gives code points 0x1D400, 0x1D41B and 0x1D7CF, while in small capitals 'B'
     * becomes SMALL_CAPS.charAt(1). Other characters, and digits whose start is 0, pass through
     * unchanged.
     */
    static String style(String text, int style) {
        StringBuilder out = new StringBuilder();
        if (STARTS[style] == null) {
            // The limit -1 keeps the empty strings between repeated or trailing spaces, so
            // rejoining with single spaces restores the original spacing.
            String[] words = text.split(" ", -1);
            for (int i = 0; i < words.length; i++) {
                out.append(i > 0 ? " " : "").append(Emoji.appendEmoji(words[i]));
            }
            return out.toString();
        }
        int[] starts = STARTS[style];
        for (char ch : text.toCharArray()) {
            boolean upper = ch >= 'A' && ch <= 'Z', lower = ch >= 'a' && ch <= 'z';
            // Tested before the upper and lower branches, because a style with no starts has no
            // starts[0] to index.
            if ((upper || lower) && starts.length == 0) {
                out.append(SMALL_CAPS.charAt(Character.toLowerCase(ch) - 'a'));
            } else if (upper) {
                out.appendCodePoint(starts[0] + ch - 'A');
            } else if (lower) {
                out.appendCodePoint(starts[1] + ch - 'a');
            } else if (ch >= '0' && ch <= '9' && starts.length > 0 && starts[2] != 0) {
                out.appendCodePoint(starts[2] + ch - '0');
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_styler);
        new Emoji();
        et1 = findViewById(R.id.et1);
        result = findViewById(R.id.result);
        im11 = findViewById(R.id.im11);
        new_png = findViewById(R.id.new_png);
        for (int i = 0; i < IDS.length; i++) {
            // Copied into a final variable per iteration, so each listener keeps its own index.
            final int style = i;
            final TextView view = findViewById(IDS[i]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MakeAvailableFont.isAvailable(Text_Styler.this, KEYS[style])) {
                        result.setText(style(et1.getText().toString(), style));
                    } else {
                        MakeAvailableFont.GetThis(Text_Styler.this, view, KEYS[style]);
                    }
                }
            });
        }
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, result.getText().toString()).setPackage("com.facebook.orca");
                // When no activity in the fixed package takes the intent, the package is cleared
                // and the plain share goes through a system chooser instead.
                if (send.resolveActivity(getPackageManager()) == null) {
                    send = Intent.createChooser(send.setPackage(null), "Send via");
                }
                startActivity(send);
            }
        });
        new_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAds.showAppDialog();
            }
        });
        AdView adView = findViewById(R.id.adView);
        // When the banner is hidden, it is not loaded at all.
        if (isShowAdviewbanners) {
            adView.setVisibility(View.VISIBLE);
            LoadAdClass2.LoadBanner(adView);
        } else {
            adView.setVisibility(View.GONE);
        }
        LoadAdClass2.init(this);
        LoadAdClass2.LoadIAd(this);
        PAds.loadAds(this, false, new_png, im11, et1);
    }

    /** Each style shows a sample, and a lock while it is not unlocked; an unlock lasts an hour. */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a style unlocked elsewhere loses its lock mark on return.
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) findViewById(IDS[i])).setText(style("Abc", i)
                    + (MakeAvailableFont.isAvailable(this, KEYS[i]) ? "" : " 🔒"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoadAdClass2.showIAd(this);
    }
}
