/*
 * Hosts the game as a full-screen activity whose content is a cocos2d GL surface, and drives the
 * shared director, sound engine and analytics through the lifecycle callbacks. onCreate fills the
 * shared Global state: settings, the Facebook client and a billing manager wired to the handler
 * mH. mH turns billing results and UI requests into item grants, saved settings and dialogs.
 * m_bPaused is set in onPause and cleared in onResume, so onStart only starts the logo scene when
 * no pause has happened. Back presses and onDestroy call showads, which loads an interstitial that
 * shows itself once it has loaded.
 */
package sweet.Candy.Android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.robotmedia.billing.model.Transaction;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

@SuppressLint("HandlerLeak")
public class SweetCandy extends Activity {
	/**
	 * Set in onCreate; showads uses it as the ad's context, so showads depends on onCreate having
	 * run first.
	 */
	public static SweetCandy m_instance = null;
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Stays true from onPause until onResume, so a restart after a pause skips re-attaching the
	 * director and re-running the logo scene in onStart.
	 */
	private boolean m_bPaused = false;
	public static InterstitialAd interstitial;
	private int TAG = 0;
	public static final int DLG_INPUTNAME = 0;
	/**
	 * Used as msg.what values that mH handles, alongside the billing state-change code.
	 */
	public static final int SHOW_INPUT_NAME_DLG = 10;
    public static final int SHOW_FACEBOOK_DLG = 11;
  	public static String  jfnew = "http://offerwall.example/api/a.php?cid=YOUR_CHANNEL_ID";
  	public static String jfall = "http://offerwall.example/api/a.php?cid=YOUR_CHANNEL_ID";
  	public static  JiFenExit jf ;

	/**
	 * The handler is created during construction, so it is bound to the looper of the thread that
	 * builds the activity, and the dialogs it shows run there.
	 */
	public Handler mH = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A purchase state change carries a Map with "item_id" and "state"; only PURCHASED
			// grants items, other states are dropped silently.
			case BillingManager.BM_MSG_STATE_CHANGE: {
				// purchase result from billing
				Map<String, Object> map = (Map) msg.obj;
				String id = (String) map.get("item_id");
				Transaction.PurchaseState state = (Transaction.PurchaseState) map.get("state");
				String strMsg = "";
				if (state == Transaction.PurchaseState.PURCHASED) {
					// A PURCHASED state with an unlisted id grants nothing, but settings are still
					// saved and a dialog with an empty message is shown.
					if (Global.IAP_MOREMOVE.equals(id)) {
						Global.g_nMoreMove += 10;
						strMsg = "You have purchased 10 moves successfully";
					} else if (Global.IAP_MORESTICK.equals(id)) {
						Global.g_nStickCount += 10;
						strMsg = "You have purchased 10 sticks successfully";
					} else if (Global.IAP_10LIVES.equals(id)) {
						Global.g_nLife += 10;
						// The maximum follows the new total, so 3 lives become 13 with a maximum
						// of 13.
						Global.g_nMaxLife = Global.g_nLife;
						strMsg = "You have purchased 10 lives successfullly";
					}
					// Saved before the dialog is shown, so the grant persists even if the dialog
					// is never dismissed.
					Global.saveSettings();
					AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
					builder.setMessage(strMsg).setTitle("Success").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
				break;
			}
			case SHOW_INPUT_NAME_DLG:
				SweetCandy.this.showDialog(DLG_INPUTNAME);
				break;
			case SHOW_FACEBOOK_DLG:
				Global.submitScoreToFacebook(0);
				break;
			default:
				break;
			}
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        jf = new JiFenExit(this, jfnew);
        jf.addJFQ();
        // requestWindowFeature has to run before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		m_instance=this;
		setContentView(mGLSurfaceView);
		Global.setContext(this);
		Global.loadSettings();
		Global.m_facebook = new Facebook(Global.fAPP_ID);
		Global.mAsyncRunner = new AsyncFacebookRunner(Global.m_facebook);
		Global.g_Context = this;
		// Passing mH makes purchase results come back as BM_MSG_STATE_CHANGE messages handled
		// above.
		Global.mBillingMgr = new BillingManager(this, mH);
		Global.mBillingMgr.Init();
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DLG_INPUTNAME builds a dialog; any other id gets null.
		if (id != DLG_INPUTNAME) {
			return null;
		}
		// Managed dialogs are built once per id and then reused, so the prefilled text is the name
		// at first creation. OK stores and saves the edited text.
		final EditText edtName = new EditText(this);
		edtName.setText(Global.g_strName);
		return new AlertDialog.Builder(this).setTitle("Input your name").setView(edtName)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Global.g_strName = edtName.getText().toString();
						Global.saveSettings();
					}
				}).create();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	if(m_bPaused == false) {
			CCDirector.sharedDirector().attachInView(mGLSurfaceView);

			CCDirector.sharedDirector().setDeviceOrientation(2);

			CCScene scene = LogoLayer.scene(this);
			CCDirector.sharedDirector().runWithScene(scene);
    	}
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Settings are written on every pause, so progress survives if the process is killed while
        // in the background.
        Global.saveSettings();
        // Pause sound
		SoundEngine.sharedEngine().pauseSound();

        CCDirector.sharedDirector().onPause();
        // Set after the director pauses, so the next onStart skips the scene setup.
        m_bPaused = true;
		MobclickAgent.onPause(this);
		
    }

    @Override
    protected void onResume() {
        super.onResume();

        m_bPaused = false;
        CCDirector.sharedDirector().onResume();
        // resume sound
		SoundEngine.sharedEngine().resumeSound();

		MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onDestroy() {
        // stop the music
        SoundEngine.sharedEngine().realesAllSounds();
        Global.mBillingMgr.DeInit();
        
        super.onDestroy();
        showads();
        CCDirector.sharedDirector().end();
        mGLSurfaceView.destroyDrawingCache();
    }
    
    public void showads(){
    	// Ad objects are created on the UI thread, so showads can be called from any thread.
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call makes a new ad and replaces the static field, dropping any earlier
				// instance.
				interstitial = new InterstitialAd(SweetCandy.m_instance);
				// Insert the Ad Unit ID
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			      
				interstitial.setAdListener(new AdListener() {
					  @Override
					  public void onAdLoaded() {
						  	// After showing, a new request goes out on the same object. When it
						  	// loads, this callback fires again and shows that ad too.
						  	if (interstitial.isLoaded()) {
						        interstitial.show();
						        AdRequest adRequest = new AdRequest.Builder().build();
						        interstitial.loadAd(adRequest);
						      } else {
						        Log.d("aa", "Interstitial ad was not ready to be shown.");
						      }
					  }
					  @Override
					 public void onAdFailedToLoad(int errorCode) {
					  }
					});
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}
    

    @Override
    public void onBackPressed() { 
    	// super.onBackPressed is not called, so back never finishes the activity; it only runs
    	// jf.showMore and showads.
    	Log.e("onBackPressed", "CandyCrushLegends");
		jf.showMore();
        showads();
    }
}
