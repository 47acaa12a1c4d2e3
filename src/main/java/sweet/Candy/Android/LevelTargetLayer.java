package sweet.Candy.Android;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * The screen before a level: PauseLayer's dialog with the level number and target, where Play
 * starts the level, or shows the No lives screen when no life is left.
 */
public class LevelTargetLayer extends PauseLayer {

	public void onEnter() {
		// Reset before super.onEnter so the dialog is set up with a score of 0.
		Global.g_nGameScore = 0;
		super.onEnter();
	}

	public void onPlay(Object obj) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// With no life left the level does not start; the No lives screen opens over this one.
		if (Global.g_nLife <= 0) {
			addChild(new NoLivesLayer());
			return;
		}
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
