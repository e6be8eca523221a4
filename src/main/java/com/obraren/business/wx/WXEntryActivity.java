/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to an IWXAPI, which calls
 * onReq or onResp on this activity. onResp always closes the activity, and a response of type 19
 * first sets returnToApp so that onDestroy brings this app to the front or relaunches it.
 */
package com.obraren.business.wx;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import constants.GlobalConsts;

/**
 * 微信回调入口
 */
public abstract class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	private boolean returnToApp = false; //销毁时是否回到本应用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			//微信sdk

			IWXAPI api = WXAPIFactory.createWXAPI(this, GlobalConsts.WX_APP_ID, true);
			api.handleIntent(getIntent(), this);

		}catch (Exception e){
			e.printStackTrace();
			// If base setup or intent handling throws, the activity closes rather than staying
			// open with no callback coming.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(returnToApp){
			if(com.obraren.base.utils.AppUtils.isRunning(this)){
				com.obraren.base.utils.AppUtils.setTopApp(this);
			}else {
				com.obraren.base.utils.AppUtils.launchApp(getApplicationContext(),getPackageName());
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()== 19){
			returnToApp = true;
		}
		finish();
	}
}
