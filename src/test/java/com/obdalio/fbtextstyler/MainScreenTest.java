package com.obdalio.fbtextstyler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void opensFromLauncher() {
        Main_screen a = Robolectric.buildActivity(Main_screen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(a.findViewById(R.id.bg_main));
        assertEquals(View.GONE, a.findViewById(R.id.guide2).getVisibility());
    }
}
