package com.evlador.muwattaimammalikurdu;

import static org.junit.Assert.assertEquals;

import com.evlador.muwattaimammalikurdu.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startShowsChapterList() {
        MainActivity main = startMain();
        assertEquals("پہلا باب: Chapter One", text(list(main).getChildAt(0), R.id.txtTitle));
    }
}
