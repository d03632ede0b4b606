/*
 * Finishes each run. Renderer.end calls setupLevel, which records the best score, clears, unlocks
 * and bonus flags in LevelData and lays out the buttons, and then show restarts the animation.
 * update steps updateAnimation through states -1, 0 to 2, 3 and 255. It then maps touches and the
 * back key to a button, sets nextState and starts a fade. onTransitionEnd sends the milestone
 * reports, stops the music and routes to a replay, the menus, the next level or a continued run.
 */
package com.game.BMX_Boy.levels;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.MoreGames.API.AdManager;
import com.MoreGames.API.UrlReporter;
import com.game.BMX_Boy.core.Button;
import com.game.BMX_Boy.core.EffectPool;
import com.game.BMX_Boy.core.LevelData;
import com.game.BMX_Boy.core.Music;
import com.game.BMX_Boy.core.Progress;
import com.game.BMX_Boy.game.GameController;
import com.game.BMX_Boy.game.NumberDraw;
import com.game.BMX_Boy.system.input.TouchInput;
import com.game.BMX_Boy.system.input.TouchState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionListener;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * Results screen shown after a level. It counts the score up, reveals the three bonus icons, then
 * drops the buttons in. Only after that does it take input, and it acts on the chosen button in
 * onTransitionEnd once the fade ends.
 */
public class ResultScreen implements TransitionListener {
	/**
	 * Ten digit images indexed by digit value, since NumberDraw draws digitIds[value % 10]. Hud,
	 * IntroScreen, LevelMenu and Progress draw with them too.
	 */
	public static final int[] digitIds = { 621, 622, 623, 624, 625, 626, 627, 628, 629, 630 };
	/**
	 * The ten frames the effect pool plays over each icon as its reveal ends.
	 */
	static final int[] bonusIds = { 456, 457, 458, 459, 460, 695, 696, 697, 698, 699 };
	public boolean active;
	final EffectPool effects;
	final GameController game;
	/**
	 * Vertical shift added to every y on this screen, including the button rest line at 218 +
	 * topOffset.
	 */
	int topOffset;
	/**
	 * -1 while no button is chosen. Values 0 to 3 name the route onTransitionEnd takes.
	 */
	int nextState;
	boolean cleared;
	/**
	 * The Hit flags hold what this run earned; the Saved flags hold what LevelData had before this
	 * run.
	 */
	boolean bonusAHit;
	boolean bonusBHit;
	boolean bonusCHit;
	boolean bonusASaved;
	boolean bonusBSaved;
	boolean bonusCSaved;
	int score;
	int bestScore;
	float beepTimer;
	/**
	 * shownCount is the integer part of countProgress and is the score drawn while counting up.
	 */
	int shownCount;
	float countProgress;
	float pulseScale;
	float pulsePhase;
	int levelNum;
	int worldNum;
	boolean firstClear;
	boolean unlockedNext;
	boolean unlockedBonus;
	boolean[] bonusRevealed;
	/**
	 * -1 counts the score, 0 to 2 reveal icons A to C, 3 raises the buttons, and 255 means done.
	 */
	int animState;
	/**
	 * The buttons' vertical speed in px/s; negative values move them up.
	 */
	float dropSpeed;
	float holdTimer;
	/**
	 * The size the current icon is drawn at during its reveal, and how fast that size shrinks.
	 */
	float zoomScale;
	float zoomVelocity;
	int tick;
	final Button[] buttons;
	/**
	 * Built once here and reused by every setupLevel while the banner is enabled.
	 */
	public final RelativeLayout.LayoutParams layoutParams;

	public ResultScreen(GameController game) {
		bonusRevealed = new boolean[3];
		// Five effect slots. One showing spawns at most three effects, and reset clears them all.
		effects = new EffectPool(5);
		buttons = new Button[4];
		this.game = game;
		active = false;
		for (int i = 0; i < buttons.length; ++i) {
			buttons[i] = new Button();
		}
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner layout to the top.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	}

	public void show() {
		active = true;
		// Clears any earlier choice, so update takes input again.
		nextState = -1;
		pulseScale = 1f;
		pulsePhase = 0f;
		tick = 0;
		reset();
		// Drops highlights left over from the last showing.
		for (int i = 0; i < buttons.length; ++i) {
			buttons[i].pressed = 0;
		}
		AdManager.prepare();
		AdManager.refresh();
	}

	public void update(float updateSpeed) {
		if (!active) {
			return;
		}
		// Once a choice sets nextState, input and animation stop until the transition ends and
		// clears active.
		if (nextState != -1) {
			return;
		}
		// Effects age one step per update call, in both the animation phase and the button phase.
		effects.update();
		// 255 means the intro animation has finished; only then do the buttons react.
		if (animState == 255) {
			// A tapType of -1 means no touch this frame, so no highlight changes.
			int xPos = -1, yPos = -1, tapType = -1;
			TouchInput.update();
			TouchState.update();
			if (TouchState.getDown(0) != -1) {
				xPos = TouchState.getDownX(0);
				yPos = TouchState.getDownY(0);
				tapType = 0;
			} else if (TouchState.getMove(0) != -1) {
				xPos = TouchState.getMoveX(0, 0);
				yPos = TouchState.getMoveY(0, 0);
				tapType = 1;
			}
			// A release in the same frame overrides down or move, so the release always wins.
			if (TouchState.getUp(0) != -1) {
				xPos = TouchState.getUpX(0);
				yPos = TouchState.getUpY(0);
				tapType = 2;
			}
			// touching highlights a button, releasing over it selects it
			int selectedButton = -1;
			for (int b = 0; b < buttons.length; ++b) {
				// State -1 hides a button, so it can be neither highlighted nor selected.
				if (buttons[b].state == -1) {
					continue;
				}
				// On a press or move, the button under the finger is highlighted and every other
				// visible button loses its highlight.
				if (tapType == 0 || tapType == 1) {
					if (buttons[b].hitTest(xPos, yPos, 0, 0)) {
						buttons[b].pressed = 1;
						continue;
					}
					buttons[b].pressed = 0;
					continue;
				}
				// On a release, only the button under the finger is chosen. If two visible buttons
				// overlapped, the higher index would win.
				if (tapType == 2) {
					if (buttons[b].hitTest(xPos, yPos, 0, 0)) {
						selectedButton = b;
						buttons[b].pressed = 0;
						continue;
					}
					continue;
				}
			}
			// The scale swings between 0.9 and 1.1, and the offsets keep it centred. For example,
			// width 128 at scale 1.1 gives offsetX = -(0.1 * 64) = -6.
			if (buttons[3].state != -1) {
				// At 4.5 rad/s, the pulse repeats about every 1.4 s.
				pulsePhase += updateSpeed * 4.5f;
				pulseScale = 1f + (float) Math.sin(pulsePhase) * 0.1f;
				buttons[3].offsetX = (int) (-(pulseScale - 1f) * (buttons[3].width >> 1));
				buttons[3].offsetY = (int) (-(pulseScale - 1f) * (buttons[3].height >> 1));
			}
			if (TouchInput.isKeyDown()) {
				// Key code 4 is the Android back key. It picks button 0 when the level is not
				// cleared, button 1 when the bonus was unlocked, and button 2 otherwise.
				if (TouchInput.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (cleared) {
						if (unlockedBonus) {
							selectedButton = 1;
						} else {
							selectedButton = 2;
						}
					} else {
						selectedButton = 0;
					}
				}
			}
			// The select sound plays for a touch choice and for a back-key choice alike.
			if (selectedButton >= 0) {
				Engine.audio.play(2, 1);
			}
			switch (selectedButton) {
			case 0:
				nextState = 0;
				openTransition();
				break;
			case 1:
				nextState = 1;
				openTransition();
				break;
			case 2:
				nextState = 2;
				openTransition();
				break;
			case 3:
				// While the renderer runs this acts like button 0. Otherwise it spends one credit
				// and saves before going to state 3.
				if (game.renderer.isRunning()) {
					nextState = 0;
					openTransition();
				} else {
					// Credits cannot go below zero here, because button 3 is made visible only
					// while credits > 0 and the back key never picks it.
					--Progress.credits;
					Progress.save();
					nextState = 3;
					openTransition();
				}
				break;
			}
			return;
		}
		// Until animState reaches 255, touches go to the animation instead, where a release skips
		// the count.
		updateAnimation(updateSpeed);
	}

	public void setupLevel(int levelToSetup, boolean isCleared, boolean bonusAFinished, boolean bonusBFinished,
			boolean bonusCFinished, int currentScore, int bestRecordedScore) {
		// With the banner enabled, it is shown and pinned to the top using its own left margin.
		// Otherwise it gets its default layout.
		if (AdManager.getBanner() != null && AdManager.getBanner().isEnabled()) {
			topOffset = 0;
			if (AdManager.getBanner() != null) {
				if (!AdManager.getBanner().isVisible()) {
					AdManager.getBanner().setVisible(true);
				}
				layoutParams.setMargins(AdManager.getBanner().leftMargin, 0, 0, 0);
				AdManager.getBanner().setLayout(layoutParams);
			}
		} else {
			topOffset = 42;
			if (AdManager.getBanner() != null) {
				AdManager.getBanner().setLayout(AdManager.getBanner().defaultLayout);
			}
		}
		topOffset = 42;
		// Worlds hold 30 levels each. For example, level 47 gives levelInWorld 18 and worldIndex
		// 1.
		int levelInWorld = levelToSetup % 30 + 1;
		int worldIndex = levelToSetup / 30;
		cleared = isCleared;
		bonusAHit = bonusAFinished;
		bonusBHit = bonusBFinished;
		bonusCHit = bonusCFinished;
		score = currentScore;
		bestScore = bestRecordedScore;
		// Per-run results are reset so that nothing carries over from the previous showing.
		shownCount = 0;
		firstClear = false;
		// Saved flags are read before the block below may set them, so draw can tell icons saved
		// earlier from icons earned in this run.
		bonusASaved = LevelData.bonusA[levelToSetup];
		bonusBSaved = LevelData.bonusB[levelToSetup];
		bonusCSaved = LevelData.bonusC[levelToSetup];
		levelNum = (levelToSetup % 30) + 1;
		worldNum = (levelToSetup / 30) + 1;
		buttons[0].layer = 5;
		buttons[0].setImages(631, 634, 631, 0);
		// All buttons start at topOffset + 330, below the 320-pixel game height, and rise into
		// place during the drop.
		buttons[0].setBounds(55, topOffset + 330, 128, 40, 0, 0);
		buttons[1].layer = 5;
		buttons[1].setImages(632, 634, 632, 0);
		buttons[1].setBounds(205, topOffset + 330, 128, 40, 0, 0);
		buttons[2].layer = 5;
		buttons[2].setImages(633, 634, 633, 0);
		buttons[2].setBounds(355, topOffset + 330, 128, 40, 0, 0);
		buttons[3].layer = 5;
		buttons[3].setImages(635, 634, 635, 0);
		// Button 3 shares button 1's slot and starts hidden. It is shown only when the level is
		// not cleared and credits remain.
		buttons[3].setBounds(205, topOffset + 330, 128, 40, 0, 0);
		buttons[3].state = -1;
		unlockedNext = false;
		unlockedBonus = false;
		if (!cleared) {
			// On a failed run, button 1 moves into button 2's slot and button 2 hides. That leaves
			// the middle slot to button 3, so visible buttons never overlap.
			buttons[1].setBounds(355, topOffset + 330, 128, 40, 0, 0);
			buttons[2].state = -1;
			if (Progress.credits > 0) {
				buttons[3].state = 0;
			}
		} else {
			if (levelInWorld == 10) {
				// levelCleared still holds its value from before this clear, because it is set
				// true only further down.
				if (!LevelData.levelCleared[levelToSetup]) {
					// Together with the increment below, a first clear of a world's tenth level
					// adds 3 to its unlocked count.
					LevelData.unlockedLevels[worldIndex] += 2;
				}
			}
			// Clearing level 10 or later opens the next world once. Only button 2 is left visible.
			if ((levelInWorld >= 10) && (LevelData.unlockedLevels[worldIndex + 1] <= 0) && (worldIndex + 1 < 3)) {
				// For example, a first clear of world 0's level 10 (level 9) opens world 1 and
				// hides buttons 0 and 1.
				LevelData.unlockedLevels[worldIndex + 1] = 1;
				unlockedNext = true;
				buttons[0].state = -1;
				buttons[1].state = -1;
				// worldIndex + 1 is always 1 or 2 in this branch, so the countdown starts for
				// world 0 or world 1.
				if (worldIndex + 1 == 1 || worldIndex + 1 == 2) {
					game.countdown.start(worldIndex);
				}
			} else if (levelInWorld == 10 && worldIndex == 2) {
				buttons[0].state = -1;
				buttons[2].state = -1;
				if (!LevelData.levelCleared[levelToSetup]) {
					unlockedBonus = true;
					game.countdown.start(worldIndex);
				}
			}
			if (!unlockedNext && !unlockedBonus && game.resultScreen.isReady()) {
				game.resultScreen.show();
			}
		}
		// The best score is kept even when the level was not cleared.
		if (score > LevelData.bestScores[levelToSetup]) {
			LevelData.bestScores[levelToSetup] = score;
			bestScore = score;
		}
		if (cleared) {
			// firstClear must be tested before levelCleared is set true on the next lines.
			if (!LevelData.levelCleared[levelToSetup]) {
				firstClear = true;
				++LevelData.unlockedLevels[worldIndex];
				// clearedLevels counts first clears per world, and onTransitionEnd sums it.
				++LevelData.clearedLevels[worldIndex];
			}
			LevelData.levelCleared[levelToSetup] = true;
			// Bonus flags are only ever set to true, so a weaker run never clears them.
			if (bonusAFinished) {
				LevelData.bonusA[levelToSetup] = bonusAFinished;
			}
			if (bonusBFinished) {
				LevelData.bonusB[levelToSetup] = bonusBFinished;
			}
			if (bonusCFinished) {
				LevelData.bonusC[levelToSetup] = bonusCFinished;
			}
		}
		// LevelMenu opens level i while i < count, so a count held at 31 still opens all 30
		// levels.
		if (LevelData.unlockedLevels[worldIndex] >= 31) {
			LevelData.unlockedLevels[worldIndex] = 31;
		}
		// The count animation restarts only after every value above is in place.
		reset();
		TouchInput.update();
	}

	public void draw() {
		if (!active) {
			return;
		}
		// Tiles the background in 32-pixel columns across 534 pixels.
		for (int x = 0; x < 534; x += 32) {
			Engine.graphics.drawImage(578, x, 0, 4);
		}
		// The panel image lies under all the text and icons, which use layer 5.
		Engine.graphics.drawImage(603, 120, 2 + topOffset, 4);
		if (cleared) {
			Engine.graphics.drawImage(604, 206, 2 + topOffset + 4, 5);
		} else {
			Engine.graphics.drawImage(689, 267, 2 + topOffset + 12, 5);
		}
		// The level number is drawn as two digits ending at x 361, followed by the separator and
		// the one-digit world.
		NumberDraw.draw(digitIds, levelNum, 361, 2 + topOffset + 5, 12, 2, 5, 0);
		Engine.graphics.drawImage(620, 370, 2 + topOffset + 5, 5);
		NumberDraw.draw(digitIds, worldNum, 382, 2 + topOffset + 5, 12, 1, 5, 0);

		Engine.graphics.drawImage(605, 130, 2 + topOffset + 36, 5);
		// An icon shows as earned if it was saved earlier, or if it was earned now and its reveal
		// has been reached.
		if ((bonusAHit && bonusRevealed[0]) || bonusASaved) {
			Engine.graphics.drawImage(609, 180, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(636, 134, 2 + topOffset + 102, 5);
		} else {
			Engine.graphics.drawImage(612, 180, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(637, 134, 2 + topOffset + 102, 5);
		}

		if ((bonusBHit && bonusRevealed[1]) || bonusBSaved) {
			Engine.graphics.drawImage(608, 270, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(614, 239, 2 + topOffset + 102, 5);
		} else {
			Engine.graphics.drawImage(611, 270, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(617, 239, 2 + topOffset + 102, 5);
		}

		if ((bonusCHit && bonusRevealed[2]) || bonusCSaved) {
			Engine.graphics.drawImage(610, 360, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(616, 326, 2 + topOffset + 102, 5);
		} else {
			Engine.graphics.drawImage(613, 360, 2 + topOffset + 79, 5);
			Engine.graphics.drawImage(619, 326, 2 + topOffset + 102, 5);
		}

		Engine.graphics.drawImage(606, 131, 2 + topOffset + 129, 5);
		// Both scores are six digits centred on x 215 and x 375. Larger values lose their leading
		// digits.
		NumberDraw.draw(digitIds, shownCount, 215, 2 + topOffset + 156, 14, 6, 5, 1);
		Engine.graphics.drawImage(607, 272, 2 + topOffset + 129, 5);
		NumberDraw.draw(digitIds, bestScore, 375, 2 + topOffset + 156, 14, 6, 5, 1);

		for (int i = 0; i < buttons.length; ++i) {
			// Button 3 is drawn scaled by pulseScale, and only while it is visible.
			if (i != 3) {
				buttons[i].draw();
				// While highlighted, the pressed image is drawn on top of the normal one.
				if (buttons[i].pressed == 1) {
					Engine.graphics.drawImage(buttons[i].images[1], buttons[i].x + buttons[i].offsetX,
							buttons[i].y + buttons[i].offsetY, buttons[i].layer);
				}
			} else if (buttons[i].state != -1) {
				// An image id of -1 is not drawn.
				if (buttons[i].images[buttons[i].state] != -1) {
					Engine.graphics.drawImageTransformed(buttons[i].images[buttons[i].state],
							buttons[i].x + buttons[i].offsetX, buttons[i].y + buttons[i].offsetY, buttons[i].layer,
							1f, 1f, 1f, 1f, pulseScale, pulseScale, 0f, false, false);
				}
				if (buttons[i].pressed == 1) {
					Engine.graphics.drawImageTransformed(buttons[i].images[1], buttons[i].x + buttons[i].offsetX,
							buttons[i].y + buttons[i].offsetY, buttons[i].layer, 1f, 1f, 1f, 1f, pulseScale,
							pulseScale, 0f, false, false);
				}
			}
		}
		effects.draw(0, 0);
		// Before state 255, the zooming icon is drawn. After it, a failed run shows the credits
		// left at y 206 + topOffset when button 3 shows, or at 238 + topOffset otherwise.
		if (animState != 255) {
			drawFlash();
		} else {
			if (!cleared) {
				if (buttons[3].state != -1) {
					Progress.draw(235, 2 + topOffset + 204);
				} else {
					Progress.draw(235, 2 + topOffset + 236);
				}
			}
		}
	}

	// counts the score up, then reveals the three bonus icons and drops the buttons in
	void updateAnimation(float updateSpeed) {
		TouchInput.update();
		TouchState.update();
		if (animState == -1) {
			// A tap skips to the final score. Raising holdTimer to at least 0.2 shortens the 0.5 s
			// pause to 0.3 s or less.
			if (TouchState.getUp(0) != -1) {
				countProgress = score;
				if (holdTimer < 0.2f) {
					holdTimer = 0.2f;
				}
			}
			if (countProgress < score) {
				// Counts 10000 points per second, so a score of 25000 takes 2.5 s.
				countProgress += 10000f * updateSpeed;
				// The beep restarts every 0.08 s while counting.
				if (beepTimer <= 0f) {
					beepTimer = 0f;
					Engine.audio.play(0, 13);
				}
				beepTimer += updateSpeed;
				if (beepTimer >= 0.08f) {
					beepTimer = 0f;
				}
			}
			// A score of 0 skips the counting and only holds for 0.5 s.
			if (countProgress >= score) {
				countProgress = score;
				holdTimer += updateSpeed;
				if (holdTimer > 0.5f) {
					animState = 0;
					// stop(0) ends what plays on audio channel 0, as Music.stop does for channel
					// 1.
					Engine.audio.stop(0);
					resetTimers();
				}
			}
			shownCount = (int) countProgress;
			return;
		}
		switch (animState) {
		// Cases 0 to 2 each handle one icon. An icon that was not earned is marked revealed and
		// skipped at once.
		case 0:
			if (!bonusAHit) {
				bonusRevealed[0] = true;
				resetTimers();
				++animState;
				return;
			}
			break;
		case 1:
			if (!bonusBHit) {
				bonusRevealed[1] = true;
				resetTimers();
				++animState;
				return;
			}
			break;
		case 2:
			if (!bonusCHit) {
				bonusRevealed[2] = true;
				resetTimers();
				++animState;
				return;
			}
			break;
		default:
			// Buttons start at topOffset + 330 and accelerate upward at 1600 px/s². When button 0
			// reaches 218 + topOffset, all buttons snap there and input is enabled.
			animState = 3;
			dropSpeed += -1600f * updateSpeed;
			for (int i = 0; i < 4; ++i) {
				// The compound assignment casts the result back to int, so each step is cut to a
				// whole pixel.
				buttons[i].y += dropSpeed * updateSpeed;
			}
			if (buttons[0].y <= 218 + topOffset) {
				for (int i = 0; i < 4; ++i) {
					buttons[i].y = 218 + topOffset;
				}
				animState = 255;
			}
			break;
		}
		// An earned icon shrinks from 3.2 to 1 while its speed grows by 80 per second. beepTimer
		// 100 keeps the sound to one play per icon.
		if (animState < 3) {
			if (beepTimer <= 0f) {
				beepTimer = 100f;
				Engine.audio.play(0, 12);
			}
			// The scale follows 3.2 − 40t², so it reaches 1 after about 0.23 s. Each earned icon
			// therefore takes about 0.43 s, including its 0.2 s hold.
			zoomScale -= zoomVelocity * updateSpeed;
			zoomVelocity += 80f * updateSpeed;
			if (zoomScale < 1f) {
				zoomScale = 1f;
				// Once marked revealed, draw shows the icon at rest, while drawFlash keeps drawing
				// it at scale 1 until the state moves on.
				bonusRevealed[animState] = true;
				// holdTimer is 0 only on the first frame at scale 1, so the effect spawns once.
				// The next icon follows after 0.2 s.
				if (holdTimer <= 0f) {
					holdTimer = 0f;
					switch (animState) {
					case 0:
						effects.spawn(bonusIds, 180, 2 + topOffset + 79, 3, 0, 10, 4, 1);
						break;
					case 1:
						effects.spawn(bonusIds, 270, 2 + topOffset + 79, 3, 0, 10, 4, 1);
						break;
					case 2:
						effects.spawn(bonusIds, 360, 2 + topOffset + 79, 3, 0, 10, 4, 1);
						break;
					}
				}
				holdTimer += updateSpeed;
				if (holdTimer > 0.2f) {
					resetTimers();
					++animState;
				}
			}
		}
	}

	/**
	 * Puts the animation back at the score count and empties the effect slots. setupLevel and show
	 * both call it.
	 */
	void reset() {
		for (int i = 0; i < 3; ++i) {
			bonusRevealed[i] = false;
		}
		animState = -1;
		effects.clear();
		resetTimers();
		dropSpeed = 0f;
		shownCount = 0;
		countProgress = 0f;
		beepTimer = 0f;
	}

	void resetTimers() {
		// 3.2 is the size each icon's zoom starts from.
		zoomScale = 3.2f;
		zoomVelocity = 0f;
		holdTimer = 0f;
		beepTimer = 0f;
	}

	/**
	 * Draws only the icon of the current reveal state, and only if it was earned. States -1 and 3
	 * draw nothing.
	 */
	void drawFlash() {
		switch (animState) {
		case 0:
			if (bonusAHit) {
				Engine.graphics.drawImageTransformed(609, 180, 2 + topOffset + 79, 5, 1f, 1f, 1f, 1f, zoomScale,
						zoomScale, 0f, false, false);
			}
			break;
		case 1:
			if (bonusBHit) {
				Engine.graphics.drawImageTransformed(608, 270, 2 + topOffset + 79, 5, 1f, 1f, 1f, 1f, zoomScale,
						zoomScale, 0f, false, false);
			}
			break;
		case 2:
			if (bonusCHit) {
				Engine.graphics.drawImageTransformed(610, 360, 2 + topOffset + 79, 5, 1f, 1f, 1f, 1f, zoomScale,
						zoomScale, 0f, false, false);
			}
			break;
		}
	}

	@Override
	public void onTransitionStart() {
	}

	@Override
	public void onTransitionEnd() {
		// Sent only on a first clear that brings the total across the three worlds to exactly 72.
		if (cleared && firstClear) {
			int totalCleared = 0;
			for (int i = 0; i < 3; ++i) {
				totalCleared += LevelData.clearedLevels[i];
			}
			if (totalCleared == 72) {
				UrlReporter.report((Activity) Engine.activity,
						"http://www.counter.example/w/BasCount/cust1?pd=com.game.BMX_Boy");
			}
		}
		// The flag keeps this from repeating. The check covers 90 levels with 3 flags each,
		// against a threshold of 135.
		if (!NumberDraw.bonusReported) {
			int totalBonusFinished = 0;
			for (int i = 0; i < 90; ++i) {
				if (LevelData.bonusA[i]) {
					++totalBonusFinished;
				}
				if (LevelData.bonusB[i]) {
					++totalBonusFinished;
				}
				if (LevelData.bonusC[i]) {
					++totalBonusFinished;
				}
			}
			if (totalBonusFinished >= 45 * 3) {
				UrlReporter.report((Activity) Engine.activity,
						"http://www.counter.example/w/BasCount/cust2?pd=com.game.BMX_Boy");
				NumberDraw.bonusReported = true;
			}
		}
		Music.stop();
		// Clearing active stops update and draw from here on.
		active = false;
		// Routes by nextState: 0 replays the current level, 1 goes to the menus, 2 moves forward,
		// and 3 continues the run.
		switch (nextState) {
		case 0:
			game.loadLevel(game.currentLevel);
			break;
		case 1:
			if (unlockedBonus) {
				// setup(0, 0) shows the world list. The panel opens over it with its timer at 0,
				// so its 0.5 s guard starts fresh.
				game.host.levelMenu.setup(0, 0);
				game.host.setScreen(game.host.levelMenu);
				game.host.levelMenu.panel.active = true;
				game.host.levelMenu.panel.timer = 0f;
			} else {
				// Opens the level list of the world that holds currentLevel.
				game.host.levelMenu.setup(1, game.currentLevel);
				game.host.setScreen(game.host.levelMenu);
			}
			break;
		case 2:
			if (unlockedNext) {
				// worldNum * 30 is the first level of the next world; for example, world 1 gives
				// 30.
				game.loadLevel(worldNum * 30);
			} else if (levelNum == 30) {
				// After a world's 30th level, the world list opens with that world kept.
				game.host.levelMenu.setup(0, game.currentLevel);
				game.host.setScreen(game.host.levelMenu);
			} else {
				game.loadNextLevel();
			}
			break;
		case 3:
			// start sets the run going again, and show puts the rider 20 px past the obstacle hit,
			// on the ground with vy 0.
			game.resetOrHide();
			game.hud.reset();
			game.renderer.start();
			game.renderer.show();
			break;
		}
	}

	/** True while the screen is not showing. */
	public boolean isReady() {
		return !active;
	}

	void openTransition() {
		// A 0.3 s fade to black; onTransitionEnd then acts on nextState.
		Engine.graphics.setTransitionListener(this);
		Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
	}
}
