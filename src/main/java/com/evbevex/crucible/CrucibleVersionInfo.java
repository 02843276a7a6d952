/*
 * Exposes FisheyeVersionInfo's release number as a static constant and through an instance getter.
 */
package com.evbevex.crucible;

import com.evbevex.fisheye.FisheyeVersionInfo;

public class CrucibleVersionInfo {

    public static final String RELEASE_NUM = FisheyeVersionInfo.RELEASE_NUM;


	public CrucibleVersionInfo () {

	}

	public String getReleaseNum () {
		return RELEASE_NUM;
	}


}
