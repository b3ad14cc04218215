package com.elmelia.ads.lw;

public final class LVDOConstants {
	/**
	 * Where the SDK reads its app resolver data (plist XML holding "adURL" and "refreshRate").
	 */
	public static final String APP_RESOLVER_URL = "http://ads.elmelia.example/resolver";

	public enum LVDOInvocationType {
		LVDOInvocationDirect, LVDOInvocationDFPMediation
	}

	private LVDOConstants() {
	}
}
