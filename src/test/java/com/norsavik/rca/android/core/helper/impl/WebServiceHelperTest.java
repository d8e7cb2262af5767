/*
 * Calls WebServiceHelper against WebServiceStub and checks the records it gets back. It covers
 * paging and since filters on the news, video and album lists, and that a GET request puts its
 * parameters into the address. It also checks that each call answers null when the server fails or
 * sends text that is not JSON.
 */
package com.norsavik.rca.android.core.helper.impl;

import com.eltevio.rca.android.app.TestSupport;
import com.eltevio.rca.android.app.utils.HttpUtils;
import com.eltevio.rca.stub.WebServiceStub;
import com.norsavik.rca.android.core.model.News;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	private WebServiceStub mStub;

	@Before
	public void setUp() throws Exception {
		mStub = TestSupport.webService();
	}

	/**
	 * Both failure flags live on the server object, so each is cleared after every test.
	 */
	@After
	public void tearDown() {
		mStub.setBroken(false);
		mStub.setGarbage(false);
	}

	@Test
	public void sendsPagesAndSinceFilters() {
		List<News> first = WebServiceHelper.loadRajaCasablancaNewsV2(0, 1);
		List<News> second = WebServiceHelper.loadRajaCasablancaNewsV2(0, 2);
		// A first page of 25 and a second of 5 means 30 news records; records are numbered newest
		// first, so the second page opens with record 26.
		assertEquals(25, first.size());
		assertEquals(5, second.size());
		assertEquals("Club news 26", second.get(0).getTitle());
		// Passing record 4's date as the since date keeps only the records newer than it, records
		// 1 to 3.
		List<News> newer = WebServiceHelper.loadRajaCasablancaNewsV2(first.get(3).getDate().getTime(), 1);
		assertEquals(3, newer.size());
		assertEquals("Club news 1", newer.get(0).getTitle());
		assertEquals("Club news 2", WebServiceHelper.loadRajaCasablancaNewsDetail(first.get(1).getUrl()).getTitle());
		assertEquals(5, WebServiceHelper.loadVideosV3(0, 2).size());
		assertEquals(3, WebServiceHelper.loadPhotosAlbums(null, 2).size());
		// A since name keeps the albums listed before the named one, so Gallery 4 leaves Galleries
		// 1 to 3.
		assertEquals("Gallery 1", WebServiceHelper.loadPhotosAlbums("Gallery 4", 1).get(0).getName());
		assertEquals(3, WebServiceHelper.loadPhotosAlbums("Gallery 4", 1).size());
	}

	@Test
	public void getRequestSendsItsParametersInTheAddress() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("sinceDate", "0"), new BasicNameValuePair("page", "2"));
		// WebServiceStub reads paging only from the query string, so getting page 2 here shows the
		// parameters went into the address.
		JSONArray page = new JSONArray(HttpUtils.executeHttpGetRequest(WebServiceHelper.getBaseUrl() + "news", params));
		assertEquals(5, page.length());
		assertEquals("Club news 26", page.getJSONObject(0).getString("title"));
	}

	@Test
	public void everyCallAnswersNullOnServerErrorOrUnreadableAnswer() throws Exception {
		String base = WebServiceHelper.getBaseUrl();
		List<Callable<Object>> calls = Arrays.asList(
				() -> WebServiceHelper.loadRajaCasablancaNewsV2(0, 1),
				() -> WebServiceHelper.loadRajaCasablancaNewsDetail(base + "news/1"),
				() -> WebServiceHelper.loadScheduleV2(),
				() -> WebServiceHelper.loadRankingV2(),
				() -> WebServiceHelper.loadTeamPlayers(),
				() -> WebServiceHelper.loadRajaCasablancaPrizes(),
				() -> WebServiceHelper.loadPhotosAlbums(null, 1),
				() -> WebServiceHelper.loadPhotos(base + "albums/1"),
				() -> WebServiceHelper.loadVideosV3(0, 1),
				() -> WebServiceHelper.loadSongsV2(RuntimeEnvironment.getApplication()));
		// In the first pass every address answers 500; in the second, the data endpoints answer
		// 200 with an HTML page. Exactly one flag is set in each pass.
		for (boolean broken : new boolean[] {true, false}) {
			mStub.setBroken(broken);
			mStub.setGarbage(!broken);
			for (int i = 0; i < calls.size(); i++) {
				assertNull("call " + i + (broken ? " on HTTP 500" : " on garbage"), calls.get(i).call());
			}
		}
	}
}
