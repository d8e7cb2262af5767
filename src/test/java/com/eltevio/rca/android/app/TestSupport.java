package com.eltevio.rca.android.app;

import android.os.Looper;

import com.eltevio.rca.stub.WebServiceStub;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web service stand-in once and points the app at it; runs the main looper until a
 * condition holds, so that AsyncTask results (computed on real threads) are delivered.
 */
public final class TestSupport {

	private static WebServiceStub sStub;

	public static synchronized WebServiceStub webService() throws IOException {
		if (sStub == null) {
			sStub = WebServiceStub.start(0);
		}
		System.setProperty("rca.webservice.url", sStub.getBaseUrl());
		return sStub;
	}

	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
