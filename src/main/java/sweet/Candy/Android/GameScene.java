/*
 * Each time it enters, it puts a fresh GameLayer inside a nested CCScene, and on exit it removes
 * everything with cleanup.
 */
package sweet.Candy.Android;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class GameScene extends CCLayer {

	public void onEnter() {
		super.onEnter();
		CCScene subScene = CCScene.node();
		GameLayer gl = new GameLayer();
		subScene.addChild( gl );
		addChild( subScene );
	}
	
	public void onExit(){
		super.onExit();
		removeAllChildren( true );
	}

}
