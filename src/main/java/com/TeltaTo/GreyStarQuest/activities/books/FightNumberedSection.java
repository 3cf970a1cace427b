/*
 * Builds a section page with two button groups: the exits, as CombatConditionedButtons, and a
 * fight button per enemy, plus optional escape and easy-fight buttons. Each tap on a fight button
 * plays one round with playRound against the Combat Results Table. When a fight ends, endFight
 * either waits for the other fights or feeds the outcome code into onActivityResult. That call
 * unlocks the exits whose condition matches. State shared across fights lives in GreyStar:
 * endurance, death, weapons and easy-fight slots.
 */
package com.TeltaTo.GreyStarQuest.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_Fight;
import com.TeltaTo.GreyStarQuest.Classes.DB.Model.Gs.DB_NextSection;
import com.TeltaTo.GreyStarQuest.Classes.GreyStar;
import com.TeltaTo.GreyStarQuest.Classes.Logger;
import com.TeltaTo.GreyStarQuest.Classes.UI.CombatConditionedButton;
import com.TeltaTo.GreyStarQuest.Classes.UI.GsButton;
import com.TeltaTo.GreyStarQuest.R;

import java.util.ArrayList;

/**
 * Section with fights: one button per enemy plays a combat round per tap; the exits are
 * CombatConditionedButtons that the fight's outcome unlocks. The outcome arrives through
 * onActivityResult with request code START_FIGHT, as a fight screen's result would.
 */
public class FightNumberedSection extends NumberedSection {

	/**
	 * Request code that endFight passes to onActivityResult, and the only code onActivityResult
	 * acts on in this class.
	 */
	protected static final int START_FIGHT = 33;

	/**
	 * Combat results table: a row per random number 0-9, giving {enemy loss, hero loss} at combat
	 * ratio 0. Every two points of ratio in the hero's favour add 1 to the enemy's loss and take 1
	 * from the hero's; the ratio counts up to +/-CRT_MAX_RATIO.
	 */
	static final int[][] CRT = {
			{12, 0}, {3, 5}, {4, 4}, {5, 4}, {6, 3}, {7, 2}, {8, 2}, {9, 1}, {10, 0}, {11, 0}};
	/**
	 * Ratios beyond plus or minus 11 count as 11, so the shift applied to a table row never
	 * exceeds 5 either way.
	 */
	public static final int CRT_MAX_RATIO = 11;

	protected ArrayList<GsButton> btnFights = new ArrayList<>();
	protected ArrayList<GsButton> btnEasyFights = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		selectResLayout		= R.layout.b_normal_section;
		super.onCreate(savedInstanceState);

		if (mainDB == null)
			return;

		// Exits are added before the fights. Locked ones stay disabled until a fight outcome
		// unlocks them through setConditionedButtonEnabled.
		for (final DB_NextSection nextSection : mainDB.extractNextSections(level)) {
			CombatConditionedButton button = new CombatConditionedButton(this, nextSection);
			button.setText(nextSection);
			if (button.isLocked())
				button.setEnabled(false);
			else
				button.setEnabled(nextSection);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handleTheClicks(nextSection);
				}
			});
			((LinearLayout) findViewById(R.id.btnContainer)).addView(button);
			mainBtns.add(button);
		}

		LinearLayout fightsContainer = findViewById(R.id.fightsContainer);
		// Layouts without a dedicated fights container put the fight buttons under the exits in
		// btnContainer.
		if (fightsContainer == null)
			fightsContainer = findViewById(R.id.btnContainer);
		for (DB_Fight fight : mainDB.extractFights(level))
			addFight(fightsContainer, fight);
	}

	private void addFight(LinearLayout container, final DB_Fight fight) {
		final GsButton fightBtn = new GsButton(this);
		final GsButton escapeBtn = new GsButton(this);
		final GsButton easyBtn = new GsButton(this);
		// A one-element array lets the click listener count rounds across taps, because a captured
		// local variable has to be effectively final.
		final int[] roundsFought = {0};

		showFight(fightBtn, fight);
		fightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counter is incremented before the round is played, so the first tap plays
				// round 1.
				int result = playRound(fight, ++roundsFought[0]);
				showFight(fightBtn, fight);
				// Escape unlocks once the number of rounds fought reaches the fight's threshold.
				// For example, with a value of 2, the button enables after the second round. A
				// value of 0 means escape is never offered.
				if (fight.getCanRunAfterRoundNumber() > 0 && roundsFought[0] >= fight.getCanRunAfterRoundNumber())
					escapeBtn.setEnabled(true);
				// Any outcome other than NO_LOCK ends the fight. Otherwise only the status labels
				// are refreshed, showing the hero's new endurance.
				if (result != CombatConditionedButton.NO_LOCK)
					endFight(fightBtn, escapeBtn, easyBtn, result);
				else
					updateStatusLabels();
			}
		});
		container.addView(fightBtn);
		btnFights.add(fightBtn);

		escapeBtn.setText(getString(R.string.FIGHT_ESCAPE));
		escapeBtn.setEnabled(false);
		escapeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				endFight(fightBtn, escapeBtn, easyBtn, CombatConditionedButton.COMBAT_ESCAPED);
			}
		});
		// The escape button is added to the layout only when the fight allows escaping, but
		// endFight still disables it in every case.
		if (fight.getCanRunAfterRoundNumber() > 0)
			container.addView(escapeBtn);

		easyBtn.setText(getString(R.string.FIGHT_EASY));
		easyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A slot is checked again on the click because another fight's easy button may
				// have used the last slot after this button was shown.
				int slot = availableEasyFight();
				if (slot < 0)
					return;
				GreyStar.setEasyfightUsed(slot);
				// Once no bought slot is left unused, every easy button on the page is disabled,
				// not just this fight's.
				if (availableEasyFight() < 0)
					for (GsButton b : btnEasyFights)
						b.setEnabled(false);
				// Setting the enemy's endurance to 0 lets the fight label show the enemy as beaten
				// before the win is passed to endFight.
				fight.setEnemyEp(0);
				showFight(fightBtn, fight);
				endFight(fightBtn, escapeBtn, easyBtn, CombatConditionedButton.COMBAT_WIN);
			}
		});
		// availableEasyFight returns 1 to 3 or -1, so the button is offered only while some bought
		// slot is unused.
		if (availableEasyFight() > 0) {
			container.addView(easyBtn);
			btnEasyFights.add(easyBtn);
		}
	}

	private void showFight(GsButton fightBtn, DB_Fight fight) {
		fightBtn.setText(fight.getEnemyName() + "  " + getString(R.string.ABBR_COMBAT_SKILL) + ": " + fight.getEnemyCs()
				+ "  " + getString(R.string.ABBR_ENDURANCE_POINTS) + ": " + fight.getEnemyEp());
	}

	/** The first easy fight (1-3) that is bought and not used in this book, or -1. */
	static int availableEasyFight() {
		for (int n = 1; n <= 3; n++)
			if (GreyStar.isEasyfightBought(n) && !GreyStar.isEasyfightUsed(n))
				return n;
		return -1;
	}

	/** The weapon the hero fights with: the primary one, else the staff, else the first carried. */
	static int fightWeapon() {
		// A negative primary weapon means none is set. The fallback order is the primary weapon,
		// then the staff, then the first entry of the weapons list.
		if (GreyStar.getPrimaryWeapon() >= 0)
			return GreyStar.getPrimaryWeapon();
		if (GreyStar.hasWeapon(GreyStar.OBJECTS.OBJ_WIZARD_STAFF))
			return GreyStar.OBJECTS.OBJ_WIZARD_STAFF;
		// An empty weapons string splits to a single empty entry, which gives -1, meaning no
		// weapon.
		String first = GreyStar.getWeaponsString().split(",")[0];
		return first.isEmpty() ? -1 : Integer.parseInt(first);
	}

	/** {enemy loss, hero loss} for a combat ratio and a random number 0-9. */
	public static int[] combatResult(int combatRatio, int randomNumber) {
		// Java integer division truncates toward zero. A ratio of 5 gives a shift of 2, a ratio of
		// -3 gives -1, and a ratio of 20 is clamped to 11 and gives 5.
		int shift = Math.max(-CRT_MAX_RATIO, Math.min(CRT_MAX_RATIO, combatRatio)) / 2;
		// For example, ratio 5 with number 3 takes row {5, 4} and returns {7, 2}. Ratio -3 with
		// number 1 takes row {3, 5} and returns {2, 6}. Losses never go below 0.
		return new int[]{Math.max(0, CRT[randomNumber][0] + shift), Math.max(0, CRT[randomNumber][1] - shift)};
	}

	/**
	 * Plays one round and returns the fight's outcome, or NO_LOCK while the fight goes on. A fight
	 * that lasts one round gives the single-round outcomes, by which side lost more.
	 */
	protected int playRound(DB_Fight fight, int round) {
		// Hero skill is the combat skill with the chosen weapon plus the fight's two bonuses, and
		// the ratio is that skill minus the enemy's skill.
		int heroCs = GreyStar.getFightCombatSkill(fightWeapon()) + fight.getGsBonusCs01() + fight.getGsBonusCs02();
		int[] losses = combatResult(heroCs - fight.getEnemyCs(), rnds.nextInt(10));
		Logger.fgt("Round " + round + ": enemy -" + losses[0] + ", hero -" + losses[1]);

		// Enemy endurance is floored at 0, while the hero's change is left to
		// GreyStar.modifyCurrentEnduranceBy.
		fight.setEnemyEp(Math.max(0, fight.getEnemyEp() - losses[0]));
		GreyStar.modifyCurrentEnduranceBy(-losses[1]);

		// Death is checked first, so it overrides every other outcome, including a round in which
		// the enemy also fell.
		if (GreyStar.isDead())
			return CombatConditionedButton.COMBAT_LOST;
		// In a one-round fight, comparing the losses decides the result. An enemy loss of 7
		// against a hero loss of 2 is a single-round win, whatever endurance remains.
		if (fight.getMaxFightDuration() == 1)
			return losses[0] > losses[1] ? CombatConditionedButton.SINGLE_ROUND_WIN
					: losses[0] == losses[1] ? CombatConditionedButton.SINGLE_ROUND_DRAW
					: CombatConditionedButton.SINGLE_ROUND_LOST;
		// When a fast/slow threshold is set, killing the enemy within that many rounds counts as a
		// fast win, and later as a slow win. For example, with threshold 3, a kill in round 3 is
		// fast and one in round 4 is slow.
		if (fight.getEnemyEp() <= 0) {
			if (fight.getRoundsForSlowFastFight() > 0)
				return round <= fight.getRoundsForSlowFastFight() ? CombatConditionedButton.COMBAT_WIN_FAST
						: CombatConditionedButton.COMBAT_WIN_SLOW;
			return CombatConditionedButton.COMBAT_WIN;
		}
		// The time limit is checked only after the win check, so killing the enemy in the last
		// allowed round is still a win.
		if (fight.getMaxFightDuration() > 0 && round >= fight.getMaxFightDuration())
			return CombatConditionedButton.COMBAT_EXPIRED;
		return CombatConditionedButton.NO_LOCK;
	}

	/** A win is delivered once every fight still open is over; other outcomes at once. */
	private void endFight(GsButton fightBtn, GsButton escapeBtn, GsButton easyBtn, int result) {
		// This fight's button is disabled first, so the loop below only finds other fights that
		// are still open.
		fightBtn.setEnabled(false);
		escapeBtn.setEnabled(false);
		easyBtn.setEnabled(false);
		GreyStar.usedAlether();
		boolean isWin = result == CombatConditionedButton.COMBAT_WIN || result == CombatConditionedButton.COMBAT_WIN_FAST
				|| result == CombatConditionedButton.COMBAT_WIN_SLOW;
		// If another fight is still open, a win is held back and only the labels refresh. The last
		// fight to end supplies the outcome, so with several fights the exits open only after all
		// of them are won.
		if (isWin)
			for (GsButton b : btnFights)
				if (b.isEnabled()) {
					updateStatusLabels();
					return;
				}
		// The outcome is passed through the activity-result path with START_FIGHT, so one handler
		// unlocks the exits for every kind of ending.
		onActivityResult(START_FIGHT, result, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are left to the parent's handling only.
		if (requestCode != START_FIGHT)
			return;
		// Every combat-conditioned exit receives the outcome code and decides for itself whether
		// to enable.
		for (android.widget.Button b : mainBtns)
			if (b instanceof CombatConditionedButton)
				((CombatConditionedButton) b).setConditionedButtonEnabled(resultCode);
		updateStatusLabels();
		// Death is checked after the labels update, so the page shows the final endurance before
		// the death handling runs.
		if (GreyStar.isDead())
			handleDeathEvent();
	}

	@Override
	protected void afterUsingWillpowerEveryStep(int itemId) {
		// To implement in extended classes.
	}

	@Override
	protected void afterUsingWillpowerLastStep() {
		// To implement in extended classes.
	}
}
