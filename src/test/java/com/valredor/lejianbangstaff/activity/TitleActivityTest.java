/*
 * Robolectric tests for the shared title bar of TitleActivity, using the article content screen as
 * a concrete subclass. They check its default title and buttons, each display mode of
 * displayTitleLayout, and that back closes the screen.
 */
package com.valredor.lejianbangstaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valredor.lejianbangstaff.activity.common.Constants;
import com.valredor.lejianbangstaff.activity.tips.GroupArticleServiceInfo;
import com.valredor.sdk.model.SCArticleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    /**
     * Runs the article screen through create, start and resume with a minimal article under the
     * userinfo key, and returns it as TitleActivity so the tests touch only base-class views.
     */
    private TitleActivity open() {
        SCArticleModel article = new SCArticleModel();
        article.setArticleId("A1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupArticleServiceInfo.class);
        intent.putExtra("userinfo", article);
        return Robolectric.buildActivity(GroupArticleServiceInfo.class, intent).setup().get();
    }

    @Test
    public void screenShowsItsTitleWithBackOnly() {
        TitleActivity activity = open();
        assertEquals("文章内容", activity.mTopTitleTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.mTopTitleBack.getVisibility());
        assertEquals(View.GONE, activity.mTopTitleMenu.getVisibility());
    }

    @Test
    public void titleModesShowBackAndMenuOrHideTheBar() {
        TitleActivity activity = open();
        // The title text view's parent is taken to be the bar whose visibility HIDE_TITLE
        // switches.
        View bar = (View) activity.mTopTitleTextView.getParent();
        // Expected results per mode: title-only shows neither button, the menu mode shows menu
        // only, and the combined mode shows both; the bar stays visible in each.
        int[] modes = {Constants.SHOW_TITLE, Constants.SHOW_TITLE_MENUTEXTVIEW, Constants.SHOW_TITLE_BACKTEXTVIEW_MENUTEXTVIEW};
        boolean[] back = {false, false, true};
        boolean[] menu = {false, true, true};
        for (int i = 0; i < modes.length; i++) {
            activity.displayTitleLayout(modes[i]);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(back[i], activity.mTopTitleBack.getVisibility() == View.VISIBLE);
            assertEquals(menu[i], activity.mTopTitleMenu.getVisibility() == View.VISIBLE);
        }
        // Hiding is checked last, from a state in which the bar was shown.
        activity.displayTitleLayout(Constants.HIDE_TITLE);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backClosesTheScreen() {
        TitleActivity activity = open();
        assertFalse(activity.isFinishing());
        activity.mTopTitleBack.performClick();
        assertTrue(activity.isFinishing());
    }
}
