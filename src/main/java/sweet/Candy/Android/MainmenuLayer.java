/*
 * Shows the title screen with title music, a scaled background and a single Play button. Play
 * plays the click sound and replaces the scene with one holding LevelSelectLayer.getInstance().
 * The other handlers play the click sound, and onFacebook also asks the activity to show the
 * Facebook dialog. onExit releases children and unused textures.
 */
package sweet.Candy.Android;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class MainmenuLayer extends CCLayer {
	
	public MainmenuLayer() {
	
	}
	 public void onEnter() {
			super.onEnter();
			
			Global.playBackground(Global._BGM_ID.B_TITLE);
			
			CCSprite sprBg = CCSprite.sprite("mainmenu_bg.png");
			sprBg.setScaleX(Global.scaleX);
			sprBg.setScaleY(Global.scaleY);
			addChild(sprBg); sprBg.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f));
			
			CCMenuItemImage btnPlay = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
			btnPlay.setScaleX(Global.scaleX);
			btnPlay.setScaleY(Global.scaleY);              
			btnPlay.setPosition(Global.iDevPixelX(230), Global.iDevPixelY(70));
			
			CCMenu cMenu = CCMenu.menu(btnPlay);
			addChild(cMenu); 
			// Placing the menu at the origin makes btnPlay's own position an absolute screen
			// position.
			cMenu.setPosition(CGPoint.zero());

	 }
	 

	 
	 public void onPlay(Object obj)
		{
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
			
			CCScene scene=CCScene.node();
			scene.addChild(LevelSelectLayer.getInstance(), -1);
			CCDirector.sharedDirector().replaceScene(scene);
		}
		
		public void onMultiplay(Object obj){
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		}
		public void onLike(Object obj){
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		}
		
		public void onFacebook(Object obj){
			Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	
			SweetCandy activity=(SweetCandy)CCDirector.sharedDirector().getActivity();
			// The request is not handled here: it goes as message SHOW_FACEBOOK_DLG to the
			// activity's mH handler.
			activity.mH.sendEmptyMessage(SweetCandy.SHOW_FACEBOOK_DLG);
			

			
		}
		
		public void onExit(){
			super.onExit();
			
			this.removeAllChildren(true);
			CCTextureCache.sharedTextureCache().removeUnusedTextures();

		}
}
