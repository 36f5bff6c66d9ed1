/*
 * Tests the article list and the two article web pages against a local StubServer seeded with
 * categories and articles. Setup stores staff p1 as the signed-in person, so only categories owned
 * by p1 should feed the list. openList builds the list activity and waits until the header and
 * three article rows appear. The web-page tests read the last URL loaded into each WebView, either
 * from the SDK's article URL or, without a network, from a bundled asset.
 */
package com.valredor.lejianbangstaff.tips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.tips.ArticleServiceInfo;
import com.valredor.lejianbangstaff.activity.tips.GroupArticleActivity;
import com.valredor.lejianbangstaff.activity.tips.GroupArticleServiceInfo;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupArticleActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(StubServer.PORT);
		List<JSONObject> cates = server.rows("articleCate");
		cates.clear();
		// Categories c1 and c2 belong to p1; c3 belongs to p2, so its article "5" must not be
		// listed.
		cates.add(JSONObject.parseObject("{\"cateId\":\"c1\",\"personId\":\"p1\",\"cateLevel\":\"1\",\"cateType\":\"0\"}"));
		cates.add(JSONObject.parseObject("{\"cateId\":\"c2\",\"personId\":\"p1\",\"cateLevel\":\"1\",\"cateType\":\"0\"}"));
		cates.add(JSONObject.parseObject("{\"cateId\":\"c3\",\"personId\":\"p2\",\"cateLevel\":\"1\",\"cateType\":\"0\"}"));
		List<JSONObject> articles = server.rows("article");
		articles.clear();
		// The ids are numeric strings out of order: sorted as numbers they become 2, 9, 10,
		// whereas a text sort would give 10, 2, 9.
		articles.add(JSONObject.parseObject("{\"articleId\":\"10\",\"cateId\":\"c1\",\"title\":\"控糖饮食\"}"));
		articles.add(JSONObject.parseObject("{\"articleId\":\"2\",\"cateId\":\"c1\",\"title\":\"血压测量\"}"));
		articles.add(JSONObject.parseObject("{\"articleId\":\"9\",\"cateId\":\"c2\",\"title\":\"运动指导\"}"));
		articles.add(JSONObject.parseObject("{\"articleId\":\"5\",\"cateId\":\"c3\",\"title\":\"别人的\"}"));
		SCStaffModel staff = new SCStaffModel();
		staff.setPersonID("p1");
		// Makes p1 the signed-in staff member whose categories are fetched.
		SCDBHelper.getmInstance(RuntimeEnvironment.getApplication()).getmDaoSession().getSCStaffModelDao().insert(staff);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Set by openList so that later tests can inspect the intents the activity started.
	 */
	private GroupArticleActivity activity;

	private ListView openList() throws Exception {
		activity = Robolectric.buildActivity(GroupArticleActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(
				R.id.myuser_manage_health_article_pull_to_refresh_listview)).getRefreshableView();
		// Polls up to 50 times, about 20 ms apart, until the header row and three articles are
		// present.
		for (int i = 0; i < 50 && list.getAdapter().getCount() < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return list;
	}

	@Test
	public void listsArticlesOfStaffCategoriesSortedById() throws Exception {
		ListView list = openList();
		assertEquals(4, list.getAdapter().getCount()); // header row + 3 articles
		String[] ids = {"2", "9", "10"};
		for (int i = 0; i < ids.length; i++) {
			// Position 0 is the header row, so article i is at position i + 1.
			assertEquals(ids[i], ((SCArticleModel) list.getAdapter().getItem(i + 1)).getArticleId());
		}
	}

	@Test
	public void rowOpensItsArticlePage() throws Exception {
		ListView list = openList();
		// Position 2 is the second article after the header, which is id "9".
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupArticleServiceInfo.class.getName(), intent.getComponent().getClassName());

		GroupArticleServiceInfo page = Robolectric.buildActivity(GroupArticleServiceInfo.class, intent).setup().get();
		WebView web = page.findViewById(R.id.article_group_service_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded URL has to match what the SDK builds for id "9".
		assertEquals(SCSDKOpenAPI.getInstance(page).getAticleUrl("9"), url);
		assertTrue(url.startsWith("http://127.0.0.1:18080/") && url.endsWith("article/page/9"));
	}

	@Test
	public void withoutNetworkShowsOfflinePage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the page believe it is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SCArticleModel article = new SCArticleModel();
		article.setArticleId("9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleServiceInfo.class);
		intent.putExtra("userinfo", article);
		ArticleServiceInfo page = Robolectric.buildActivity(ArticleServiceInfo.class, intent).setup().get();
		WebView web = page.findViewById(R.id.article_service_webview);
		assertEquals("file:///android_asset/404error.html", shadowOf(web).getLastLoadedUrl());
		// The fallback page must exist among the bundled assets for the offline path to work.
		assertNotNull(page.getAssets().open("404error.html"));
	}
}
