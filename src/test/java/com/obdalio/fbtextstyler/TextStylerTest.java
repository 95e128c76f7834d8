/*
 * Drives Text_Styler through its views and its static style method: text goes into et1, a click on
 * the button at IDS[style] writes the styled text to result, and send shares it. Locked styles are
 * unlocked through MakeAvailableFont, for an hour or for good with PURCHASE, because the ad that a
 * locked click asks for never loads here.
 */
package com.obdalio.fbtextstyler;

import static com.obdalio.fbtextstyler.MainScreenTest.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obdalio.preference.PSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {
    static Text_Styler open() {
        return Robolectric.buildActivity(Text_Styler.class, new Intent(context(), Text_Styler.class)).setup().get();
    }

    /**
     * style is an index into Text_Styler.IDS, not a view id; the string returned is whatever
     * result shows after the click, even when a locked style leaves it as it was.
     */
    static String styled(Text_Styler a, int style, String text) {
        ((EditText) a.findViewById(R.id.et1)).setText(text);
        a.findViewById(Text_Styler.IDS[style]).performClick();
        return ((TextView) a.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void unlockedStylesStyleTheTextAndSendItToFacebook() {
        Text_Styler a = open();
        // Unlocks the three styles used below, each by its own view and its key.
        MakeAvailableFont.CheckifUnlockAnyItem(a, a.findViewById(R.id.txt_roman), MakeAvailableFont.txt_roman);
        MakeAvailableFont.CheckifUnlockAnyItem(a, a.findViewById(R.id.txt_caps24), MakeAvailableFont.txt_caps24);
        MakeAvailableFont.CheckifUnlockAnyItem(a, a.findViewById(R.id.txt_emoj63), MakeAvailableFont.txt_emoj63);
        // Each styled character from style 0 takes two chars; one such pair is turned into a plain
        // 7 before comparing, and the space is kept.
        assertEquals("\uD835\uDC07\uD835\uDC22 7", styled(a, 0, "Hi 7").replace("\uD835\uDFD5", "7"));
        // Style 4 gives upper and lower case the same small letter and leaves spaces and
        // punctuation as they are.
        assertEquals("ᴀʙ ᴄ!", styled(a, 4, "aB c!"));
        assertEquals("I smile😂 a lot Boy👦🏻", styled(a, 7, "I smile a lot Boy"));

        // Send should start a chooser whose EXTRA_INTENT is the ACTION_SEND intent, carrying the
        // last result shown, which here is style 7's.
        a.findViewById(R.id.send).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I smile😂 a lot Boy👦🏻", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachStyleMapsLettersToItsOwnAlphabet() {
        // style() needs no activity: styles 0, 1 and 9 also map digits, styles 2 and 8 keep them,
        // and style 7 keeps the outer spaces while adding an emoji after the word.
        assertEquals("\uD835\uDC00\uD835\uDFCE", Text_Styler.style("A0", 0));
        assertEquals("ＡｚＯ９", Text_Styler.style("AzO9", 1));
        assertEquals("\uD835\uDCD0\uD835\uDCEA1", Text_Styler.style("Aa1", 2));
        assertEquals("ⒶⓩⓏ 5", Text_Styler.style("AzZ 5", 8));
        assertEquals("\uD835\uDDD4\uD835\uDFF5", Text_Styler.style("A9", 9));
        assertEquals(" hi🙋🏻 ", Text_Styler.style(" hi ", 7));
    }

    @Test
    public void lockedStyleAsksForTheAdAndStaysLockedWithoutFill() {
        Text_Styler a = open();
        TextView roman = a.findViewById(R.id.txt_roman);
        assertTrue(roman.getText().toString().endsWith("🔒"));
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        // The no-fill failure is only posted, so the progress dialog is still open until the main
        // looper runs.
        styled(a, 0, "Hi");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading Please Wait...", shadowOf((ProgressDialog) loading).getMessage().toString());
        assertTrue(loading.isShowing());
        // Running the looper delivers the failure: a toast, the dialog dismissed, result
        // unchanged, the style still locked and no interstitial kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed...!", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertEquals("", ((TextView) a.findViewById(R.id.result)).getText().toString());
        assertFalse(MakeAvailableFont.isAvailable(a, MakeAvailableFont.txt_roman));
        assertNull(LoadAdClass2.mInterstitialAds);
        // A one-element array lets the counting ad record its shows; after back press finishes the
        // activity, showIAd shows the stored ad once.
        int[] shows = {0};
        LoadAdClass2.mInterstitialAds = MainScreenTest.countingAd(shows);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        LoadAdClass2.showIAd(a);
        assertEquals(1, shows[0]);
    }

    @Test
    public void unlockLastsAnHourAndPurchaseUnlocksAll() {
        MakeAvailableFont.CheckifUnlockAnyItem(context(), new TextView(context()), MakeAvailableFont.n134);
        assertTrue(MakeAvailableFont.isAvailable(context(), MakeAvailableFont.n134));
        assertFalse(MakeAvailableFont.isAvailable(context(), MakeAvailableFont.n131));
        // Sets the unlock time 3,600,001 ms back, one millisecond past an hour, which must read as
        // expired.
        PSharedPreference.setLong(context(), MakeAvailableFont.n134 + "P", System.currentTimeMillis() - 3600001);
        assertFalse(MakeAvailableFont.isAvailable(context(), MakeAvailableFont.n134));
        PSharedPreference.setBoolean(context(), "PURCHASE", true);
        assertTrue(MakeAvailableFont.isAvailable(context(), MakeAvailableFont.n131));
    }

    @Test
    public void bannerShowsOnlyWhenTheBackendAllowsIt() {
        // The flag is static, so finally clears it to keep it from reaching later tests in the
        // same class loader.
        Text_Styler.isShowAdviewbanners = true;
        try {
            assertEquals(View.VISIBLE, open().findViewById(R.id.adView).getVisibility());
        } finally {
            Text_Styler.isShowAdviewbanners = false;
        }
    }
}
