package com.telvifen.mfpma;

import org.junit.After;
import org.junit.Before;

/** Each test starts with fresh app data and the stand-in server running, and stops the server at the end. */
public abstract class ServerTest {

	@Before
	public void startAppAndServer() throws Exception {
		TestSupport.resetDatabase();
		TestSupport.startServer();
	}

	@After
	public void stopAppServer() {
		TestSupport.stopServer();
	}
}
