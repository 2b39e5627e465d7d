/*
 * Solves the 4-city matrix and checks Result's advert block. The video button only shows toasts
 * while no advert has loaded, and the download link opens the premium app's store page. A call to
 * onRewarded replaces the block with the iteration steps.
 */
package com.cyravik.salesman.free;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full solution behind a rewarded video that never loads here. */
public class RewardTest extends AppTest {

    @Test
    public void stepsReplaceTheAdvertOnlyAfterTheReward() {
        Result result = solve(SolveTest.COSTS);
        View main = result.findViewById(R.id.llMain);
        View showVideo = withText(main, result.getString(R.string.ShowADS));
        // The first three taps report that the advert is still loading and the fourth asks for a
        // connection; the steps stay hidden throughout.
        for (int i = 0; i < 3; i++) {
            showVideo.performClick();
            assertEquals(result.getString(R.string.WaitForADLoad), ShadowToast.getTextOfLatestToast());
        }
        showVideo.performClick();
        assertEquals(result.getString(R.string.CheckInternetConnection), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(main).contains(result.getString(R.string.Iteration)));

        withText(main, result.getString(R.string.DownloadApplication)).performClick();
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("com.cyravik.salesman.premium"));

        // The reward callback is invoked directly with null because no advert exists to pass.
        result.onRewarded(null);
        String shown = texts(main);
        assertTrue(shown, shown.contains(result.getString(R.string.Iteration) + "1"));
        assertTrue(shown, shown.contains(result.getString(R.string.Comment2_1)));
        assertNull(withText(main, result.getString(R.string.ShowADS)));
    }
}
