/*
 * Runs the startup logo scene and the XTAD object. scene() keeps the activity, configures and
 * starts XTAD, and returns a scene holding one LogoLayer. The constructor derives the screen scale
 * factors in Global that every layer in this package reads, so a LogoLayer has to be built before
 * those layers lay out. After three seconds the logo gives way to the main menu, and onExit stops
 * the XTAD object that scene() started.
 */
package sweet.Candy.Android;

import android.os.Handler;
import android.os.Message;

import com.xt.ads.game.XTAD;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class LogoLayer extends CCLayer {

	public static SweetCandy candy;
	 static XTAD xtad;
	public static String jfnew = "http://ads.example/api/a.php?cid=004002";
	public static String jfall = "http://ads.example/api/a.php?cid=004002";
	
	    /**
	     * Counts shown dialogs; nothing resets it, so only the first message with what 0 ever
	     * shows the dialog.
	     */
	    private static int adDialogCount = 0;
          
	    // Shows the ad dialog once, after the first download finishes
	    public static Handler mHandler = new Handler(){    
	       public void handleMessage(Message msg) {
	       super.handleMessage(msg);                                          
	    if(msg.what == 0 && adDialogCount == 0){
	    	xtad.showDialog();
	    	adDialogCount++;
	                          }                     
	       }                                                                    
	    };

	
	
	public static CCScene scene(SweetCandy candyCrushLegends) {

		candy = candyCrushLegends;
	
		xtad = new XTAD(candy, jfnew, jfall);
        xtad.setDownAllAtStart(false);
        // The callback only posts message 0 to mHandler, so showDialog runs from handleMessage on
        // the handler's looper and not inside the callback.
        xtad.setResultForDown(new XTAD.resultForDown() {
            @Override
            public void loadFinsh() {
                Message message = mHandler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
         }
        });
        xtad.start();
		CCScene scene = CCScene.node() ;
		LogoLayer layer = new LogoLayer() ;

		scene.addChild(layer) ;
		return scene ;
	}

	public LogoLayer() {
		// Design space is 1136 by 640, so a 1920 by 1080 window gives scaleX = 1920/1136 ≈ 1.69
		// and scaleY = 1080/640 = 1.6875.
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
		Global.scaleY = Global.SCREEN_HEIGHT / 640f;
		Global.scaleX = Global.SCREEN_WIDTH / 1136f;
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}

	public void onEnter() {
		super.onEnter();
		
		CCSprite logo = CCSprite.sprite("logo.png");
		logo.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);
		addChild(logo);
		logo.setScaleX(Global.scaleX);
		logo.setScaleY(Global.scaleY);
		
		schedule("logoTimer", 3f);
	}

	public void logoTimer(float n){
		// Unscheduling first makes the timer fire only once, three seconds after onEnter.
		unschedule("logoTimer");
		CCScene scene=CCScene.node();
		scene.addChild(new MainmenuLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	
	}
	
	public void onExit() {
		
		this.removeAllChildren(true);
	
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		// xtad is only assigned in scene(), so this layer has to have been created through scene()
		// for stop() to reach a live object.
		xtad.stop();
		super.onExit();
		
	}
	
}
