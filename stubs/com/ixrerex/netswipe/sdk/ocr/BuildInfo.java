// Stand-in for the card-scanner SDK's build information (not served by any registry).
package com.ixrerex.netswipe.sdk.ocr;

public class BuildInfo {

	public static final String sdkBuildVersion = "stand-in";
	public static final String ocrBuildVersion = "none";

	private BuildInfo() {
	}
}
