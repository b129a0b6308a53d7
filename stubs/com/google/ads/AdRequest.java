// Stand-in for AdMob's old SDK (com.google.ads), which no registry serves: a request for an ad,
// and the reasons an ad can fail to come.
package com.google.ads;

public class AdRequest {
	/**
	 * Empty here, while the SDK's ErrorCode names the reasons an ad fails.
	 */
	public enum ErrorCode {
	}
}
