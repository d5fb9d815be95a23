/*
 * Sets up the album module in two stages: init builds the local and remote resource services and
 * runs their first setup, and initDelay runs their delayed setup and then creates the camera
 * download manager from the camera module. init must run before initDelay, and initDelay must run
 * before onDestroy, because onDestroy calls cameraDownloadMgr, which only initDelay assigns.
 */
package com.dalterex.app.core.modules.album.service;

import android.content.Context;

import com.dalterex.app.core.modules.album.service.download.CameraDownloadMgr;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;

public class AlbumService  extends AbsService {


	public RemoteResService remoteResService ;

	public LocalResService localResService ;

	public CameraDownloadMgr cameraDownloadMgr ;

	public AlbumService(Context context) {
		super(context);
	}

	@Override
	public void init() {
		localResService = new LocalResService(context) ;
		// The remote service gets this instance, so it can reach the album module that owns it.
		remoteResService = new RemoteResService(context,this) ;
		localResService.init();
		remoteResService.init();
	}

	@Override
	public void initDelay() {
		try {
			Logger.logVerbose(TAG,"init local and remote resource start");
			localResService.initDelay();
			remoteResService.initDelay();
			Logger.logVerbose(TAG,"init local and remote resource done");
		}catch(Exception e){
			Logger.logErrorException(TAG,e);
		}

		// Created after the try block, so a failure in the delayed resource setup is logged and
		// the download manager is still built.
		cameraDownloadMgr= new CameraDownloadMgr(
				DalterexSDK.getModule(CameraService.class));

	}



	@Override
	public void initInnerDelay() {
        localResService.initInnerDelay();
	}

	@Override
	public void onDestroy() {
		localResService.onDestroy();
		cameraDownloadMgr.onDestroy();
	}
}
