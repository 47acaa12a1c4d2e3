package sweet.Candy.Android;

import android.view.ViewGroup;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * The level map screen. One shared instance; while it runs, a MapLayer built from the current
 * progress is shown over the game view.
 */
public class LevelSelectLayer extends CCLayer {

	/**
	 * One instance shared across scenes; m_mapLayer is null whenever the map is not showing.
	 */
	private static LevelSelectLayer m_instance;
	MapLayer m_mapLayer;

	public static LevelSelectLayer getInstance() {
		if (m_instance == null) {
			m_instance = new LevelSelectLayer();
		}
		return m_instance;
	}

	public void onEnter() {
		super.onEnter();
		// A new map on each entry, so it reflects the progress saved since.
		m_mapLayer = new MapLayer(CCDirector.sharedDirector().getActivity());
		CCDirector.sharedDirector().getActivity().addContentView(m_mapLayer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void onExit() {
		super.onExit();
		((ViewGroup) m_mapLayer.getParent()).removeView(m_mapLayer);
		m_mapLayer = null;
	}

	/** Called by the map's level buttons once g_nCurLevel is set; leaving this scene removes the map. */
	public void gotoGameLayer() {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		scene.addChild(new LevelTargetLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
