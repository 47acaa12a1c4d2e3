package sweet.Candy.Android;

import android.view.MotionEvent;

import java.util.Random;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The match-three game: an 8x8 board of 6 kinds of candy. A swap that makes a run of three or
 * more in a row or column uses a move; runs clear for 10 points a candy, the candies above fall
 * and new ones come in from the top until no run is left. When the last move has settled the
 * level is complete at or over the target, else failed.
 */
public class GameLayer extends CCLayer {

	static final int BOARD_SIZE = 8;
	static final int CANDY_KINDS = 6;
	// Board corner and cell size in design units.
	static final float BOARD_X = 200, BOARD_Y = 30, CELL = 32;

	// Candy kind of each cell, [row][column] with row 0 at the bottom; -1 while a cell is empty.
	int[][] m_board = new int[BOARD_SIZE][BOARD_SIZE];
	CCSprite[][] m_sprCandy = new CCSprite[BOARD_SIZE][BOARD_SIZE];
	int m_nMoves;
	boolean m_bStick;
	// True while runs clear and candies fall; the board takes no touch then.
	boolean m_bBusy;
	int m_nTouchRow = -1, m_nTouchCol;
	Random m_rand = new Random();
	CCLabel m_lblScore, m_lblMoves;

	public void onEnter() {
		super.onEnter();
		Global.g_nGameScore = 0;
		// Level index 0 gets 20 moves and index 9 gets 24, since the division is integer.
		m_nMoves = 20 + Global.g_nCurLevel / 2;
		Global.playBackground(Global._BGM_ID.B_GAME);

		CCSprite sprBg = CCSprite.sprite("game_bg.png");
		addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2f, Global.SCREEN_HEIGHT / 2f);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);

		for (int r = 0; r < BOARD_SIZE; r++) {
			for (int c = 0; c < BOARD_SIZE; c++) {
				// No run of three at the start.
				int k;
				// Cells fill from the bottom row up and left to right, so only the two cells to
				// the left and the two below are set yet. A kind that would complete a run with
				// them is drawn again. At most two of the six kinds are ever excluded, so the loop
				// always ends.
				do {
					k = m_rand.nextInt(CANDY_KINDS);
				} while ((c >= 2 && m_board[r][c - 1] == k && m_board[r][c - 2] == k) || (r >= 2 && m_board[r - 1][c] == k && m_board[r - 2][c] == k));
				m_board[r][c] = k;
				m_sprCandy[r][c] = addCandy(k, r, c);
			}
		}

		addLabel(String.format("Level %d", Global.g_nCurLevel + 1), 280);
		addLabel(String.format("Target: %d", Global.g_nTargetScore[Global.g_nCurLevel]), 250);
		m_lblScore = addLabel("", 220);
		m_lblMoves = addLabel("", 190);
		updateLabels();

		CCMenu cMenu = CCMenu.menu(addButton("btnStick.png", "onStick", 120), addButton("btnMoreMove.png", "onMoreMove", 80),
				addButton("btnPause.png", "onPause", 40));
		addChild(cMenu);
		cMenu.setPosition(CGPoint.zero());

		setIsTouchEnabled(true);
	}

	CCLabel addLabel(String str, float y) {
		CCLabel lbl = CCLabel.makeLabel(str, "Candcu__.ttf", Global.iDevPixelX(16));
		addChild(lbl);
		lbl.setPosition(Global.iDevPixelX(100), Global.iDevPixelY(y));
		lbl.setColor(ccColor3B.ccc3(255, 0, 255));
		return lbl;
	}

	CCMenuItemImage addButton(String image, String selector, float y) {
		CCMenuItemImage btn = CCMenuItemImage.item(image, image, this, selector);
		btn.setPosition(Global.iDevPixelX(100), Global.iDevPixelY(y));
		btn.setScaleX(Global.scaleX);
		btn.setScaleY(Global.scaleY);
		return btn;
	}

	void updateLabels() {
		m_lblScore.setString(String.format("Score: %d", Global.g_nGameScore));
		m_lblMoves.setString(String.format("Moves: %d", m_nMoves));
	}

	/**
	 * Row is a float so that new candies can start above the board. Row 0, column 0 is (216, 46)
	 * in design units before convertX/convertY.
	 */
	CGPoint cellPos(float row, int col) {
		return CGPoint.ccp(Global.iDevPixelX(BOARD_X + (col + 0.5f) * CELL), Global.iDevPixelY(BOARD_Y + (row + 0.5f) * CELL));
	}

	/** A candy sprite of the given kind, placed at row (which may be above the board) and col. */
	CCSprite addCandy(int kind, float row, int col) {
		CCSprite spr = CCSprite.sprite(String.format("candy%d.png", kind + 1));
		addChild(spr);
		spr.setPosition(cellPos(row, col));
		spr.setScaleX(Global.scaleX);
		spr.setScaleY(Global.scaleY);
		return spr;
	}

	void moveCandy(int r, int c) {
		m_sprCandy[r][c].runAction(CCMoveTo.action(0.15f, cellPos(r, c)));
	}

	boolean isBlocked() {
		return Global.g_bGamePause || Global.g_bGameOver || Global.g_bGameSuccess;
	}

	/** The {row, column} under the touch, or null off the board. */
	int[] cellAt(MotionEvent event) {
		CGPoint pt = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// The floor matters: a touch just left of or below the board gives -1 and is rejected,
		// where a plain cast would round it to 0.
		int c = (int) Math.floor((pt.x / Global.convertX - BOARD_X) / CELL);
		int r = (int) Math.floor((pt.y / Global.convertY - BOARD_Y) / CELL);
		return r < 0 || c < 0 || r >= BOARD_SIZE || c >= BOARD_SIZE ? null : new int[] { r, c };
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		// Cleared first so that a touch refused here can never finish a swap from an older start
		// cell.
		m_nTouchRow = -1;
		int[] cell = cellAt(event);
		if (cell == null || isBlocked() || m_bBusy) {
			return false;
		}
		if (m_bStick) {
			// The stick smashes the candy touched; no move is used.
			m_bStick = false;
			// Only armed by onStick when the count is above zero; the count is saved before the
			// board changes.
			Global.g_nStickCount--;
			Global.saveSettings();
			clearCandy(cell[0], cell[1]);
			// The fall fills the hole, then settle clears any runs the new candies make.
			fall();
			settle();
		} else {
			m_nTouchRow = cell[0];
			m_nTouchCol = cell[1];
		}
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		int[] cell = cellAt(event);
		if (cell == null || m_nTouchRow < 0 || isBlocked() || m_bBusy) {
			return false;
		}
		// Only the four orthogonal neighbours swap; a diagonal move or a release on the same cell
		// does nothing.
		if (Math.abs(cell[0] - m_nTouchRow) + Math.abs(cell[1] - m_nTouchCol) == 1) {
			trySwap(m_nTouchRow, m_nTouchCol, cell[0], cell[1]);
		}
		m_nTouchRow = -1;
		return true;
	}

	void trySwap(int r1, int c1, int r2, int c2) {
		// The board is swapped first so findRuns sees the result.
		swap(r1, c1, r2, c2);
		if (findRuns() == null) {
			// No run: the candies go there and back, and no move is used.
			swap(r1, c1, r2, c2);
			// The arrays are back as they were, so each sprite slides to the other cell and
			// returns to its own.
			m_sprCandy[r1][c1].runAction(CCSequence.actions(CCMoveTo.action(0.15f, cellPos(r2, c2)), CCMoveTo.action(0.15f, cellPos(r1, c1))));
			m_sprCandy[r2][c2].runAction(CCSequence.actions(CCMoveTo.action(0.15f, cellPos(r1, c1)), CCMoveTo.action(0.15f, cellPos(r2, c2))));
			return;
		}
		// The move is spent before settling; the last-move check waits until the board is quiet.
		m_nMoves--;
		moveCandy(r1, c1);
		moveCandy(r2, c2);
		updateLabels();
		settle();
	}

	void swap(int r1, int c1, int r2, int c2) {
		int k = m_board[r1][c1];
		m_board[r1][c1] = m_board[r2][c2];
		m_board[r2][c2] = k;
		CCSprite spr = m_sprCandy[r1][c1];
		m_sprCandy[r1][c1] = m_sprCandy[r2][c2];
		m_sprCandy[r2][c2] = spr;
	}

	/** The cells in runs of three or more in a row or column, or null when there is none. */
	boolean[][] findRuns() {
		// A cell in both a row and a column run is marked once and so scored once. A run of four
		// is covered by two overlapping windows of three.
		boolean[][] run = new boolean[BOARD_SIZE][BOARD_SIZE];
		boolean bFound = false;
		for (int r = 0; r < BOARD_SIZE; r++) {
			for (int c = 0; c < BOARD_SIZE; c++) {
				int k = m_board[r][c];
				if (c + 2 < BOARD_SIZE && k == m_board[r][c + 1] && k == m_board[r][c + 2]) {
					run[r][c] = run[r][c + 1] = run[r][c + 2] = bFound = true;
				}
				if (r + 2 < BOARD_SIZE && k == m_board[r + 1][c] && k == m_board[r + 2][c]) {
					run[r][c] = run[r + 1][c] = run[r + 2][c] = bFound = true;
				}
			}
		}
		return bFound ? run : null;
	}

	void clearCandy(int r, int c) {
		removeChild(m_sprCandy[r][c], true);
		m_sprCandy[r][c] = null;
		m_board[r][c] = -1;
		// 10 points for each candy removed, by a run or by the stick.
		Global.g_nGameScore += 10;
	}

	/** Candies fall into the empty cells below them and new ones come in from the top. */
	void fall() {
		for (int c = 0; c < BOARD_SIZE; c++) {
			// w is the lowest free row. Candies keep their order as they fall, and everything from
			// w up is refilled below.
			int w = 0;
			for (int r = 0; r < BOARD_SIZE; r++) {
				if (m_board[r][c] >= 0) {
					m_board[w][c] = m_board[r][c];
					m_sprCandy[w][c] = m_sprCandy[r][c];
					moveCandy(w++, c);
				}
			}
			for (int r = w; r < BOARD_SIZE; r++) {
				m_board[r][c] = m_rand.nextInt(CANDY_KINDS);
				// New candies start stacked just above the board. With w = 5, rows 5 to 7 start at
				// rows 8 to 10, so each one falls 3 rows.
				m_sprCandy[r][c] = addCandy(m_board[r][c], r + BOARD_SIZE - w, c);
				moveCandy(r, c);
			}
		}
	}

	void settle() {
		// Set before scheduling so touches are refused until a pass finds no run. The 0.2 s
		// interval outlasts the 0.15 s moves.
		m_bBusy = true;
		schedule("onSettle", 0.2f);
	}

	/** Clears the runs on the board, one wave a call, until none is left. */
	public void onSettle(float dt) {
		boolean[][] run = findRuns();
		if (run == null) {
			unschedule("onSettle");
			m_bBusy = false;
			// Checked only once the board is quiet, so the points from the last move's cascades
			// count toward the target.
			if (m_nMoves <= 0) {
				onLastMove();
			}
			return;
		}
		Global.playSystemEffect(Global._EFFECT_ID.E_CLEAR);
		for (int r = 0; r < BOARD_SIZE; r++) {
			for (int c = 0; c < BOARD_SIZE; c++) {
				if (run[r][c]) {
					clearCandy(r, c);
				}
			}
		}
		fall();
		updateLabels();
	}

	void onLastMove() {
		if (Global.g_nGameScore >= Global.g_nTargetScore[Global.g_nCurLevel]) {
			Global.g_bGameSuccess = true;
			addChild(new GameSuccessLayer(), 10);
		} else {
			// Lives never go below zero; progress is saved only on failure here.
			if (Global.g_nLife > 0) {
				Global.g_nLife--;
			}
			Global.saveSettings();
			Global.g_bGameOver = true;
			addChild(new GameOverLayer(), 10);
		}
	}

	public void onStick(Object sender) {
		if (isBlocked()) {
			return;
		}
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		if (Global.g_nStickCount > 0) {
			m_bStick = true;
		} else {
			Global.mBillingMgr.Purchase(Global.IAP_MORESTICK);
		}
	}

	public void onMoreMove(Object sender) {
		if (isBlocked()) {
			return;
		}
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		if (Global.g_nMoreMove > 0) {
			// All banked moves are added at once and the bank is emptied and saved.
			m_nMoves += Global.g_nMoreMove;
			Global.g_nMoreMove = 0;
			Global.saveSettings();
			updateLabels();
		} else {
			Global.mBillingMgr.Purchase(Global.IAP_MOREMOVE);
		}
	}

	public void onPause(Object sender) {
		if (isBlocked()) {
			return;
		}
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		Global.g_bGamePause = true;
		addChild(new PauseLayer(), 10);
	}

	public void onExit() {
		super.onExit();
		// Stops onSettle from running after the layer has left.
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
