/*
 * Android entry point that builds the game with a platform bridge backed by the EgamePay payment
 * SDK and the CheckTool exit and more-games screens. onCreate initializes the pay SDK and the
 * static platform setting, then constructs RabbitCandyBase and hands it to initialize. Each bridge
 * call that shows UI is posted with runOnUiThread, because Android views and toasts must be
 * touched on the UI thread.
 */
package com.quanorel.rabbitcandy;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.util.Platform;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AndroidApplication {
	private RabbitCandyBase _game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		 EgamePay.init(this);
		GamePlatformResolver resolver = new GamePlatformResolver();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		Platform.getInstance().setPlatform(Platform.PlatformType.DIANXIN);
		_game = new RabbitCandyBase(new PlatFormEvent() {

			// Maps the game's item tag to a pay code and opens the SDK payment screen. Only
			// paySuccess reports back to the game's listener; failure and cancel just show a
			// toast.
			@Override
			public void pay(final int platId, final BillingCenter.BillingResultListener listener) {


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, String> payParams = new HashMap<String, String>();
						// An unknown tag gives an empty code, which is still sent as toolsAlias.
						String payCode = getPayCode(platId);
						payParams.put("toolsAlias", payCode);// 工具计费点的编号
						EgamePay.pay(MainActivity.this, payParams, new EgamePayListener() {
							@Override
							public void paySuccess(Map<String,String> params) {
								listener.paySuccess();
								Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void payFailed(Map<String, String> params, int errorCode) {
								Toast.makeText(MainActivity.this, "支付失败：错误代码：" + errorCode, Toast.LENGTH_SHORT).show();// errorCode意义参考支付错误码
							}
							@Override
							public void payCancel(Map<String,String> params) {
								Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}

			// Shows the SDK exit screen: confirming ends the process with System.exit(0), and
			// cancelling leaves the game running.
			@Override
			public void exit() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CheckTool.exit(MainActivity.this, new ExitCallBack() {

							@Override
							public void exit() {
								System.exit(0);
							}
							@Override
							public void cancel() {}
						});
					}
				});
			}

			// The version and game-info queries return null, and the last three bridge calls do
			// nothing here.
			@Override
			public String getVersion() {
				return null;
			}

			@Override
			public void moreGame() {
				runOnUiThread(new Runnable() {
					public void run() {
						CheckTool.more(MainActivity.this);
					}
				});
			}

			@Override
			public String getGameInfo() {
				
				return null;
			}

			@Override
			public void analytisis(String event) {
				
			}

			@Override
			public void showDialog(PlatFormEventLisenter lisenter) {
				
			}

			@Override
			public void callAndroid(int arg) {
				
			}
		}, resolver);

		initialize(_game, cfg);
   	 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwarded after super so the SDK's log agent sees the same pause and resume as the
		// activity.
		EgameAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
	}
	
	/**
	 * Pay codes run consecutively from TOOL13 for id 0 to TOOL24 for id 11, so the number is id +
	 * 13; for example, id 5 gives TOOL18. Any other id falls to default and returns an empty
	 * string.
	 */
	public String getPayCode(int id){
		String code = "";
		switch (id) {
		case 0:
			code = "TOOL13";
			break;
		case 1:
			code = "TOOL14";
			break;
		case 2:
			code = "TOOL15";
			break;
		case 3:
			code = "TOOL16";
			break;
		case 4:
			code = "TOOL17";
			break;
		case 5:
			code = "TOOL18";
			break;
		case 6:
			code = "TOOL19";
			break;
		case 7:
			code = "TOOL20";
			break;
		case 8:
			code = "TOOL21";
			break;
		case 9:
			code = "TOOL22";
			break;
		case 10:
			code = "TOOL23";
			break;
		case 11:
			code = "TOOL24";
			break;
		default:
			break;
		}
		return code;
	}
}
