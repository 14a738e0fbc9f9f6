/*
 * Runs the board for a territory-conquest game: the countries, continents and players, the current
 * phase and whose turn it is. LoadMap decodes the bitmaps and parses a text resource into Country
 * and Continent objects and their adjacency lists. Click turns a screen tap into map coordinates,
 * finds the nearest country and acts on it according to Phase: placing armies, attacking through
 * Attack, Invade and MoveArmies, or moving armies. NextPhase and NextTurn advance the phase and
 * TurnPlayerID. Draw repaints the map with icons, dice, explosions and army counts and scales it
 * onto the screen. Dialogs are posted to the UI thread and hold parent.Pause until a button is
 * chosen.
 */
package com.daldarix.Android.VengeanceLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Map {

	
	/**
	 * Divisors used by CalculateBonus: one bonus army per 10 territories held and, when that
	 * setting is on, one per 20 armies on the board; 23 territories give 23 / 10 = 2.
	 */
	public static final int CountriesNeededForReward = 10;
	public static final int ArmiesNeededForReward = 20;
	/**
	 * Handed to every Player built by AddPlayer.
	 */
	public static final int StartingArmies = 4;
	public static final boolean DefaultShowKillRewardDialog = true;
	public static final boolean DefaultShowReinforceDialog = true;
	public static final boolean SimpleRollDefault = true;
	public static final boolean rewardForArmyCountDefault = false;
	public static final boolean rewardForPlayerKillDefault = true;
	public List<Continent> ContinentList = new ArrayList<Continent>();
	public List<Country> CountryList = new ArrayList<Country>();
	public List<Player> PlayerList = new ArrayList<Player>();
	/**
	 * Play starts in Set_Map, where a tap places one army and passes the turn.
	 */
	public Phases Phase = Phases.Set_Map;
	/**
	 * Player IDs run from 1 to the player count; NextTurn wraps back to 1 after the last one.
	 */
	public int TurnPlayerID = 1;

	/**
	 * Each elimination adds this to currentPlayerKillReward, which this class never lowers, so the
	 * first kill is worth 3 armies, the second 6, and so on.
	 */
	private final int PlayerKillRewardIncrement = 3;
	public int currentPlayerKillReward = 0;
	/**
	 * Source country picked for an attack or a move; Draw highlights it and places the attack and
	 * move icons around it.
	 */
	public Country FromCountry = null;
	public Vengeance parent = null;

	public long SelectedCountryTime = 0;
	
	public Player winner = null;
	public String status = "";
	public String warning = "";
	
	/**
	 * Count consecutive rounds won or lost by whichever side attacks; Attack updates them and
	 * NextTurn sets both back to zero.
	 */
	private int winningStreak = 0;
	private int lossingStreak = 0;
	
	public int winsThisTurn = 0;
	public int lossesThisTurn = 0;
	
	/**
	 * Terms Attack applies to a base win chance of 0.5 before it clamps the result to the range
	 * 0.20 to 0.80.
	 */
	private final float StreakMidigation = 0.20f;
	private final float HumanEasyRollAdvantage = 0.10f;
	private final float defendingBonus = 0.05f;
	private final float armySizeBonus = 0.01f;
	private final float MiniumWinChance = 0.20f;
	private final float MaxiumWinChance = 0.80f;
	
	public boolean frontMapLoaded = false;

	private VengeanceActivity parentActivity = null;
	/**
	 * Both bitmaps are copied from one decode in LoadMap; this immutable one is handed to every
	 * Country constructor, and mapVisibleBitmap is the mutable one that Draw recolors country by
	 * country.
	 */
	public Bitmap mapOriginalReadOnly = null;
	private Bitmap mapVisibleBitmap = null;
	private List<Explosion> explosionList = new ArrayList<Explosion>();
	private Bitmap explosionBitmap = null;
	private Bitmap plusBitmap = null;
	private Bitmap attackBitmap = null;
	private Bitmap moveBitmap = null;
	private Bitmap dice1 = null;
	private Bitmap dice2 = null;
	private Bitmap dice3 = null;
	private Bitmap dice4 = null;
	private Bitmap dice5 = null;
	private Bitmap dice6 = null;
	/**
	 * Set by Draw from the screen size; Click needs them to scale taps, and while they are zero it
	 * uses raw tap coordinates.
	 */
	private int canvasWidth = 0;
	private int canvasHeight = 0;

	
	/**
	 * Dialog arguments are kept in fields because the button listeners run later on the UI thread,
	 * after the calling method has returned.
	 */
	private String DialogReinforcementMessage = "";
	private Country DialogReinforcementFrom = null;
	private Country DialogReinforcementTo = null;
	
	private Player DialogPlacePlayer = null;
	private Country DialogPlaceTo = null;
	private String DialogPlaceMessage;
	private Player killer;


	/**
	 * Set by Attack when a player is eliminated; the next Draw clears it and opens the defeat
	 * dialog.
	 */
	private boolean ShowPlayerDefeatedDialog = false;
	private Player previousOwner;

	/**
	 * Read once at construction and used by Draw and resetLastRolls, while Attack reads the
	 * setting again for every round.
	 */
	private boolean simpleRoll = false;
	
	public Map(Vengeance vengeance, VengeanceActivity parentActvity) {
		parent = vengeance;
		this.parentActivity = parentActvity;
		// Resets the shared Player counter before this board's players are created.
		Player.counter = 1;
		 simpleRoll = parent.settings.getBoolean(myKeys.SIMPLE_ROLL.toString(), SimpleRollDefault);
	}

	/**
	 * Returns true only when the map, explosion, plus, attack and move bitmaps all decode and the
	 * description resource parses; any exception gives false. The bitmaps have to exist first,
	 * because parsing passes mapOriginalReadOnly to each new Country.
	 */
	public boolean LoadMap(int mapResourceToLoad, int mapConResourceID, Resources res) {
		boolean wasSuccessfull = false;

		try {
			Bitmap tempMap = BitmapFactory.decodeResource(res, mapResourceToLoad);
			// The decoded map is copied twice in RGB_565: a read-only reference copy and a mutable
			// copy for recoloring.
			mapOriginalReadOnly = tempMap.copy(Bitmap.Config.RGB_565, false);
			mapVisibleBitmap = tempMap.copy(Bitmap.Config.RGB_565, true);
			explosionBitmap = BitmapFactory.decodeResource(res, R.drawable.explosion);
			plusBitmap = BitmapFactory.decodeResource(res, R.drawable.plus);
			attackBitmap = BitmapFactory.decodeResource(res, R.drawable.attack);
			moveBitmap = BitmapFactory.decodeResource(res, R.drawable.move);
			dice1 = BitmapFactory.decodeResource(res, R.drawable.dice1);
			dice2 = BitmapFactory.decodeResource(res, R.drawable.dice2);
			dice3 = BitmapFactory.decodeResource(res, R.drawable.dice3);
			dice4 = BitmapFactory.decodeResource(res, R.drawable.dice4);
			dice5 = BitmapFactory.decodeResource(res, R.drawable.dice5);
			dice6 = BitmapFactory.decodeResource(res, R.drawable.dice6);
			if (mapOriginalReadOnly != null && mapVisibleBitmap != null && explosionBitmap != null && plusBitmap != null
					&& attackBitmap != null && moveBitmap != null) {
				if (ReadAndProcessMapDescriptionFile(res, mapConResourceID)) {
					wasSuccessfull = true;
				}
			}
		} catch (Exception ex) {
		}
		return wasSuccessfull;
	}


	public void Draw(Bitmap screen) {
		if (mapOriginalReadOnly != null && mapVisibleBitmap != null) {
		try {
			// Recolors every country on the visible map, highlighting the selected source, and
			// stops early if the activity is exiting.
			for (Country country : CountryList) {
				country.ColorCountryForScreen(mapVisibleBitmap, this.FromCountry != null && this.FromCountry.ID == country.ID);
				if (this.parentActivity.gameState == GameState.Exit) {
					break;
				}
			}
			// Overlays are drawn on a fresh copy, so the icons, dice and numbers for this frame
			// are never written into mapVisibleBitmap.
			Bitmap backBitmap = mapVisibleBitmap.copy(Bitmap.Config.RGB_565, true);
			Canvas backCanvas = new Canvas(backBitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Offsets that center an icon on a country's center; the plus bitmap's size is used
			// for the move and attack icons too.
			int iconMarginX = -plusBitmap.getWidth() / 2;
			int iconMarginY = -plusBitmap.getHeight() / 2;
			// Saved so Click can convert later taps into map coordinates.
			canvasWidth = screen.getWidth();
			canvasHeight = screen.getHeight();

			for (Country country : CountryList) {

				// With fog of war on, only countries for which isCountryAdjacentToHuman is true
				// get overlays.
				if (!parent.FogOfWar || country.isCountryAdjacentToHuman()) {

					// show little circle at center of player to represent player color
					if (parent.isDebuggerConnected) {
						int widthOfCircle = 20;
						paint.setStyle(Paint.Style.FILL_AND_STROKE);
						paint.setColor(findColorByPlayerID(country.owner));
						backCanvas.drawCircle(country.center.x, country.center.y, widthOfCircle, paint);
					}

					
					country.HighLightIfNeeded(backCanvas, this.FromCountry != null && this.FromCountry.ID == country.ID);
					// Plus icons mark the human's own countries while that human places armies on
					// their own turn.
					if ((this.Phase == Phases.Place_Armies || this.Phase == Phases.Set_Map && plusBitmap != null) && this.parent.me != null
							&& country.owner == this.parent.me.ID && this.TurnPlayerID == this.parent.me.ID) {
						backCanvas.drawBitmap(plusBitmap, country.center.x + iconMarginX, country.center.y + iconMarginY, paint);
					}
				}
			}

			
			// Move icons go on every country CanMoveArmies accepts for one army: countries of the
			// same owner reachable from the selected source through owned territory.
			if (this.Phase == Phases.Move && this.parent.me != null && this.FromCountry != null && this.FromCountry.owner == this.parent.me.ID
					&& this.TurnPlayerID == this.parent.me.ID && moveBitmap != null && this.FromCountry.armies > 1) {
				for (Country tempCountry : CountryList) {
					if (CanMoveArmies(this.FromCountry, tempCountry, 1)) {
						backCanvas.drawBitmap(moveBitmap, tempCountry.center.x + iconMarginX, tempCountry.center.y + iconMarginY, paint);
					}
				}
			}

			// if combat phase, attack icons
			if (this.Phase == Phases.Combat) {
				// Attack icons go on the enemy neighbors of the human's selected country, and only
				// while that country has more than one army.
				if (this.parent.me != null && this.FromCountry != null && this.FromCountry.owner == this.parent.me.ID && this.TurnPlayerID == this.parent.me.ID
						&& attackBitmap != null && this.FromCountry.armies > 1) {
					for (Country adjacentCountry : this.FromCountry.AdjacentsCountryList) {
						if (adjacentCountry.owner != this.parent.me.ID) {
							backCanvas.drawBitmap(attackBitmap, adjacentCountry.center.x + iconMarginX, adjacentCountry.center.y + iconMarginY, paint);
						}
					}
				}
				
				// Each die is drawn to the right of the country's center and centered on it
				// vertically, clear of the army number.
				if ( simpleRoll ) {
					
					int offsetX = dice1.getWidth() / 2;
					int offsetY = -dice1.getHeight() / 2;
					
					for (Country tempCountry : CountryList) {
						 // Zero means no die to show; values outside 1 to 6 fall to the default
						 // case and draw nothing.
						 if ( tempCountry.lastSimpleRoll > 0) {
							 switch (tempCountry.lastSimpleRoll) {
							case 1:
								backCanvas.drawBitmap(dice1, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;
								
							case 2:
								backCanvas.drawBitmap(dice2, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;

							case 3:
								backCanvas.drawBitmap(dice3, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;

							case 4:
								backCanvas.drawBitmap(dice4, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;

							case 5:
								backCanvas.drawBitmap(dice5, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;

							case 6:
								backCanvas.drawBitmap(dice6, tempCountry.center.x + offsetX, tempCountry.center.y + offsetY, paint);
								break;
								
							default:
								break;
							}
						 }
					}
					
				}
				
				
			}

			// draw animated explosions
			try {
				// An error while drawing explosions is logged and the rest of the frame is still
				// drawn.
				for (Explosion explosion : explosionList) {
					explosion.Draw(backCanvas);
				}
			} catch (Exception ex) {
				Log.e("Vengeance", "explosion draw exception: " + ex.getMessage());
			}

			// show number of armies for each country
			for (Country country : CountryList) {
				if (!parent.FogOfWar || country.isCountryAdjacentToHuman()) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				// Army numbers turn dark gray once there is a winner or the human is dead.
				if (this.winner != null || this.parent.me != null && this.parent.me.Dead) {
					paint.setColor( Color.DKGRAY );
				} else {
					paint.setColor( Color.WHITE );
				}
				paint.setTextSize(20);
				paint.setTextAlign(Paint.Align.CENTER);
				// The 8 px drop moves the 20 px bold text down so it sits roughly centered on the
				// country's center.
				backCanvas.drawText(country.armies + "", country.center.x, country.center.y + 8, paint);
				}
			}
			// Finished explosions are removed only after this frame has drawn them.
			ClearDoneExplosions();

			// copy the back buffer onto the screen
			Canvas tempCanvas = new Canvas(screen);
			// The source rectangle covers the whole map, so the map is stretched to fill the
			// destination in both directions.
			Rect src = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
			// The scoreboard (160 px) and status-line (20 px) margins must match the divisors in Click, or taps
			// land on the wrong country.
			Rect dst = new Rect(0, 0, tempCanvas.getWidth() - Vengeance.scoreBoardWidth, tempCanvas.getHeight() - Vengeance.warningHeight);
			tempCanvas.drawBitmap(backBitmap, src , dst, paint);
			
		} catch (Exception ex) {
		}
		// The flag is cleared before the call, so one elimination opens at most one dialog; if the
		// game is paused at that moment the dialog method returns without showing anything.
		if ( ShowPlayerDefeatedDialog ) {
			ShowPlayerDefeatedDialog = false;
			this.ShowPlayerDefeatedRewardDialog(killer, previousOwner, currentPlayerKillReward);
		}
		}
	}

	
	/**
	 * Walks backwards so each removal cannot shift an element that has not been checked yet.
	 */
	private void ClearDoneExplosions() {
		for (int i = explosionList.size() - 1; i >= 0; i--) {
			if (explosionList.get(i).Done) {
				explosionList.remove(i);
			}
		}
	}

	
	
	
	
	
	
	

	/**
	 * Spaces are removed from each line. A line that contains a section name switches to that
	 * section, and a line with a comma goes to the current section's handler. Lines before any
	 * header or without a comma are ignored. An exception while reading closes the reader through
	 * finally and returns false.
	 */
	private boolean ReadAndProcessMapDescriptionFile(Resources res, int mapConResourceID) {
		// create buffered reader
		InputStream is;
		boolean success = false;
		readLineStates currentState = readLineStates.none;
		try {
			is = res.openRawResource(mapConResourceID);

			InputStreamReader in = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(in);

			// read line until end of file is found
			String line;
			try {
				while ((line = br.readLine()) != null) {

					// remove any spaces from the readed string
					line = line.replace(" ", "");

					// If line contains a section name, switch to that section
					if (line.contains(readLineStates.hotspots.toString())) {
						currentState = readLineStates.hotspots;
						continue;
					}
					if (line.contains(readLineStates.continents.toString())) {
						currentState = readLineStates.continents;
						continue;
					}
					if (line.contains(readLineStates.adjacents.toString())) {
						currentState = readLineStates.adjacents;
						continue;
					}

					switch (currentState) {
					case hotspots:
						if (line.contains(",")) {
							// Countries have to come before the adjacents section, because
							// AddAdjacents looks each ID up in CountryList.
							CountryList.add(new Country(this, line, parent, mapOriginalReadOnly));
						}
						break;
					case continents:
						if (line.contains(",")) {
							ContinentList.add(new Continent(this, line));
						}
						break;
					case adjacents:
						if (line.contains(",")) {
							AddAdjacents(line);
						}
						break;
					default:
						break;
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return false;

			} finally {
				// close the file
				br.close();
			}
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return success;
	}

	/**
	 * The first ID on the line is the country and the rest are its neighbors: "5,3,7" gives
	 * country 5 the list [3, 7]. Empty items from repeated or trailing commas are skipped. Only
	 * the first country's list is set, so the reverse links come from that country's own line.
	 */
	private void AddAdjacents(String line) {
		// for every country ID in line, find Country with the country ID and add to a list
		List<Country> adjacents = new ArrayList<Country>();
		String[] lineBrokenUp = line.split(",");
		for (String item : lineBrokenUp) {
			if (!item.isEmpty()) {
				adjacents.add(findCountryByID(Integer.parseInt(item)));
			}
		}
		// get the first country and set its adjacent country list to the list generated above
		Country tempCountry = adjacents.remove(0);
		tempCountry.SetAdjacentCountries(adjacents);

	}

	/**
	 * Matches the exact ID or its blue channel (the low 8 bits, taken with Color.blue), so 5 finds
	 * a country whose ID is 5 in the low 8 bits even if higher bits are set. Returns the first
	 * match in list order, or null.
	 */
	public Country findCountryByID(int CountryID) {

		Country FoundCountry = null;
		for (Country tempCountry : CountryList) {
			// find blue arc value of color descrined by countryID
			if (CountryID == tempCountry.ID || CountryID == Color.blue( tempCountry.ID ) ) {
				FoundCountry = tempCountry;
				break;
			}
		}
		return FoundCountry;
	}

	/**
	 * Owners with no matching player, such as unassigned countries, draw gray.
	 */
	public int findColorByPlayerID(int OwnerID) {

		int OwnerColor = Color.GRAY;
		for (Player tempPlayer : PlayerList) {
			if (OwnerID == tempPlayer.ID) {
				OwnerColor = tempPlayer.PlayerColor;
				break;
			}
		}
		return OwnerColor;
	}

	public Player AddPlayer(String PlayerName, int PlayerColor, boolean isComputer,
			AI_Difficulty difficulty) {
		parent.loadStatusString = "Loading Player: " + PlayerName;
		Player tempPlayer = new Player(this, PlayerName, PlayerColor, StartingArmies, isComputer, difficulty);
		PlayerList.add(tempPlayer);
		return tempPlayer;
	}

	/**
	 * Picks a random starting player, then deals countries in random order round-robin, so
	 * players' counts differ by at most one: 10 countries among 3 players give 4, 3 and 3.
	 * Random.nextInt throws on zero, so at least one player is needed. If the activity exits, the
	 * loop stops and leaves the remaining countries with their current owners.
	 */
	public void AssignCountries() {

		
		parent.loadStatusString = "Assigning out countries";

		int p = new Random().nextInt(PlayerList.size());

		List<Country> tempCountryList = new ArrayList<Country>();

		for (Country country : CountryList) {
			tempCountryList.add(country);
		}

		int TotalAssignements = 0;
		while (tempCountryList.size() > 0 && this.parentActivity.gameState != GameState.Exit) {

			// Progress as a whole percentage: 7 of 40 assigned shows 17%.
			parent.loadStatusString = "Creating map: " + (int) (100.0f * TotalAssignements / CountryList.size()) + "% (" + TotalAssignements + "/"
					+ CountryList.size() + ")";

			// get a random remaining unassigned territory
			Country tempCountry = tempCountryList.remove(new Random().nextInt(tempCountryList.size()));

			// give it to the next player in turn
			tempCountry.owner = PlayerList.get(p++ % PlayerList.size()).ID;

			// If debugging, give player 1 100 armies per territory
			if (parent.isDebuggerConnected && tempCountry.owner == 1) {
				tempCountry.armies = 100;
			}

			TotalAssignements++;
		}

		parent.loadStatusString = "Assign countries done. ";

		parent.loadStatusString = "Launching Map... ";

	}

	/**
	 * Returns the country whose center is nearest the point, provided it is less than 100 map
	 * pixels away, and null otherwise. Strict comparisons keep the earlier country in the list
	 * when two are the same distance: centers 40 and 70 px away give the 40 px one.
	 */
	public Country FindCountryByXY(int x, int y) {
		Country returnCountry = null;
		try {
			double closestCountry = -1;

			// for each territory
			for (Country c : CountryList) {

				// calculate each territory's distance from the spot where we tapped
				double x1 = x - c.center.x;
				double y1 = y - c.center.y;
				double distance = Math.sqrt(x1 * x1 + y1 * y1);

				// store the closest territory
				if (distance < 100 && (returnCountry == null || distance < closestCountry)) {
					closestCountry = distance;
					returnCountry = c;
				}
			}
		} catch (Exception ex ) { 
		}

		return returnCountry;
	}

	// returns true if the defending territory was captured
	boolean Attack(Country from, Country to) {
		// Set before the checks below, so an attack that is rejected still counts.
		parent.firstAttackDone = true;
		boolean AttackWasSuccessful = false;
		int previousOwnerID = to.owner;
		if (from != null && to != null) {
			if (from.owner != to.owner) {
				if (from.armies > 1 ) {
					if ( AreAdjacent(from,to)) {
						
						{		
		                        // if defending territory has one or more armies remaining
		                        if (to.armies > 0) {
		                               
		                                // One army lost per round plus one per ten attacking
		                                // armies, capped at the defender's armies; the same count
		                                // comes off the attacker if the round is lost. With 25
		                                // attackers against 2 defenders, 3 is capped to 2.
		                                int armiesToLoose = (from.armies / 10 + 1);
		                                if ( armiesToLoose > to.armies) {
		                                	armiesToLoose = to.armies;
		                                }
		                                Random rand = new Random();
		                                // Worked example: human against easy AI 0.60, defender
		                                // advantage 0.55, army advantage with 12 against 5 gives
		                                // 0.55 + 0.12 - 0.05 = 0.62, a losing streak of 2 adds
		                                // 0.40 for 1.02, and the clamp cuts it to 0.80.
		                                float winChance = 0.5f;
		                                String rollDetails = "D: " + winChance;

		                                Player fromPlayer = this.findPlayerByID(from.owner);
		                                Player toPlayer = this.findPlayerByID(to.owner);
		                                
		                                // Human attacker vs. Easy AI 10% roll advantage
		                                if ( fromPlayer != null && fromPlayer.computer == false ) {
		                                	if ( toPlayer != null && (toPlayer.difficulty == AI_Difficulty.AI_Easy)) {
		                                		winChance += HumanEasyRollAdvantage;
		                                		rollDetails += " HERA " + winChance;
		                                	}
		                                }
		                                if (parent.DefenderAdvantage) {
		                                	winChance -= defendingBonus;
		                                	rollDetails += " DA " + winChance;
		                                }
		                                if ( parent.ArmyAdvantage ) {
		                                	winChance = winChance + (from.armies * armySizeBonus);
		                                	rollDetails += " FAS " + winChance;
		                                	winChance = winChance - (to.armies * armySizeBonus);
		                                	rollDetails += " TAS " + winChance;
		                                }
		                                if (parent.LoosingStreakMidigation) {
		                                	winChance = winChance + (lossingStreak * StreakMidigation);
		                                	rollDetails += " LS " + winChance;
		                                	winChance = winChance - (winningStreak * StreakMidigation);
		                                	rollDetails += " WS " + winChance;
		                                }
		                                if (winChance > MaxiumWinChance) {
		                                	winChance = MaxiumWinChance;
		                                }
		                                if (winChance < MiniumWinChance) {
		                                	winChance = MiniumWinChance;
		                                }
		                                rollDetails += " T " + winChance;
		                                float DefenderRoll = rand.nextFloat();
		                                rollDetails += " r " + DefenderRoll;
		                                
		                                // AttackWins is true if the attacker wins the round
		                                boolean AttackWins = (DefenderRoll <= winChance);
		                                
		        						// Both dice are rolled every round. In simple mode the
		        						// computed win chance is ignored, though it is still
		        						// logged, and ties go to the attacker, so the attacker
		        						// wins 21 of the 36 outcomes.
		        						final boolean useSimpleRoll = parent.settings.getBoolean(myKeys.SIMPLE_ROLL.toString(), SimpleRollDefault);

		        						int attackerSimpleRoll = rand.nextInt(6) + 1;
		        						int defenderSimpleRoll = rand.nextInt(6) + 1;

		        						if ( useSimpleRoll) {
		        							// use simple 1 vs. 1 dice roll for battle instead of complex risk mode
		        							AttackWins = attackerSimpleRoll >= defenderSimpleRoll;
		        							parent.AddWarning("Dice Attacker (" + attackerSimpleRoll + ") vs. Defender (" + defenderSimpleRoll + ") " + (AttackWins ? "Attacker wins" : "Defender wins"));
		        							// Clears the dice shown for earlier rounds so only
		        							// this pair shows.
		        							resetLastRolls();
		        							from.lastSimpleRoll = attackerSimpleRoll;
		        							to.lastSimpleRoll = defenderSimpleRoll;

		        						} else {
		        							// show complex risk mode roll
		                                if (AttackWins) {
		                                      parent.AddWarning("Attacker wins " + from.armies + " vs. " + to.armies);
		                                } else {
		                                       parent.AddWarning("Defended " + from.armies + " vs. " + to.armies);
		                                }
		        						}
		        						
		                                Player attackWinner;
		                                Player attackLoser;
		        						if (AttackWins) {
		            // attacker wins battle, losses army on defending territory
		                                      this.winsThisTurn++;

		                                      // This can bring the defender to zero, which sets
		                                      // off the invasion below.
		                                      to.armies -= armiesToLoose;
		                                      to.Highlight(Color.LTGRAY, 500);
		                                      winningStreak++;
		                                      lossingStreak = 0;
		                                      // hold winner and losser for victory reward tallies
		                                     attackWinner = this.findPlayerByID(from.owner);
		                                     attackLoser = this.findPlayerByID(to.owner);
		                                     // The explosion goes on whichever country lost armies
		                                     // and carries the number lost.
		                                     explosionList.add(new Explosion(to, explosionBitmap, this, armiesToLoose));
		                               } else {
		                                     // defender wins battle, losses army on attacking territory
		                                      this.lossesThisTurn++;
		                                      from.armies -= armiesToLoose;
		                                      to.Highlight(Color.BLACK, 500);
		                                      winningStreak = 0;
		                                      lossingStreak++;
		                                      // hold winner and losser for victory reward tallies
		                                      attackWinner = this.findPlayerByID(to.owner);
		                                      attackLoser = this.findPlayerByID(from.owner);
		                                     explosionList.add(new Explosion(from, explosionBitmap, this, armiesToLoose));
		                               }
		                                // Every round is credited to both players' win and loss
		                                // totals; sounds play only for human players.
		                                if (attackWinner != null) {
		                                      attackWinner.wins++;
		                                      if (attackWinner.computer == false) {
		                                             parentActivity.PlaySound(Sounds.Win);
		                                      }
		                                }
		                                if (attackLoser != null) {
		                                      attackLoser.losses++;
		                                      if (attackLoser.computer == false) {
		                                             parentActivity.PlaySound(Sounds.Loss);
		                                      }
		                                }
		                                

		        						Log.i("ROLL Details", rollDetails);
		        						if (parent.isDebuggerConnected) {
		        							parent.AddStatus(rollDetails);
		        						}

		                                
		        					}

						}
						// Outside the round block, so a defender that already had no armies is
						// captured without a roll.
						if (to.armies < 1) {
							AttackWasSuccessful = Invade(from, to);

							if (AttackWasSuccessful) {

								// did the attack kill of the last army for the defender?
								previousOwner = findPlayerByID(previousOwnerID);
								if (previousOwner != null) {
									// A player is out once CountMyArmies reports no armies
									// anywhere on the board.
									int CountEnemyTroops = previousOwner.CountMyArmies();
									if (CountEnemyTroops < 1) {
										previousOwner.Dead = true;

										String killString = "";

										killer = findPlayerByID(from.owner);
										killString = killer.PlayerName + " has defeated " + previousOwner.PlayerName + ".  ";
										if (killer != null) {
											// The turn returns to placement so the killer can
											// place the reward; when the reward setting is off,
											// ArmiesToPlace is left as it was.
											Phase = Phases.Place_Armies;
											parentActivity.PlaySound(Sounds.death);

											currentPlayerKillReward += PlayerKillRewardIncrement;

											SharedPreferences settings = parentActivity.getSharedPreferences("GamePrefereces", 0);
											if (settings.getBoolean(myKeys.GIVE_REWARD_FOR_PLAYER_KILL.toString(), Map.rewardForPlayerKillDefault) == true) {
												killer.BonusFromKill = currentPlayerKillReward;
												// ArmiesToPlace is replaced by the running reward,
												// not added to.
												killer.ArmiesToPlace = killer.BonusFromKill;
												killString += "  Reward armies: " + currentPlayerKillReward;
												parent.AddStatus("Place the bonus armies from player kill");
											} 
											// The dialog is shown by the next Draw, not from here.
											ShowPlayerDefeatedDialog = true;
											
											parent.AddWarning(killString);
										}

									}
								}
							}
						}
					}

				}
			}
		}
		return AttackWasSuccessful;
	}

	/**
	 * Does nothing unless simple rolls were enabled when this board was built.
	 */
	private void resetLastRolls() {
		if ( simpleRoll ) {

			for (Country tempCountry : CountryList) {
				tempCountry.lastSimpleRoll = 0;
			}
			
		}
	}

	/**
	 * Checks only from's own list, so it depends on the description file listing the link on
	 * from's line.
	 */
	private boolean AreAdjacent(Country from, Country to) {
		boolean adjacent = false;

		for (Country tempCountry : from.AdjacentsCountryList) {
			if (tempCountry.ID == to.ID) {
				adjacent = true;
			}
		}

		return adjacent;
	}

	/**
	 * Ownership changes and the army count goes to zero before any move. A human attacker with
	 * more than two armies moves one at once and may move more through ReinforceDialog. Otherwise
	 * all but one army moves: an AI attacking from 5 moves 4, and a human attacking from 2 moves
	 * 1.
	 */
	private boolean Invade(Country from, Country to) {
		boolean InvadeWasSuccessfull = false;
		if (from != null) {
			if (to != null) {
				if (to.owner != from.owner) {

					if ( AreAdjacent(from, to)) {

						// This has to come before MoveArmies, because CanMoveArmies needs both
						// countries under the same owner and connected.
						to.owner = from.owner;
						to.armies = 0;

						// If more than two armies are left in a human player's attacking territory, move one army
						// to the newly captured territory and let the player choose how many more to move
						if (from.armies > 2 && from.isOwnedByHuman() ) {
							InvadeWasSuccessfull = MoveArmies(from, to, 1);
							ReinforceDialog(from, to);
						} 
						else {
							// otherwise move all but one army to the newly captured territory
							InvadeWasSuccessfull = MoveArmies(from, to, from.armies - 1);
						}

					}
					
				}
			}
		}
		return InvadeWasSuccessfull;
	}

	public boolean MoveArmies(Country from, Country to, int NumberOfArmiesToMove) {
		
		boolean successfulMove = false;
		
		// The target gains exactly what the source loses, so the owner's total army count stays
		// the same.
		if (CanMoveArmies(from, to, NumberOfArmiesToMove))
		{
			to.armies += NumberOfArmiesToMove;
			from.armies -= NumberOfArmiesToMove;

			// flag that move was successful
			successfulMove = true;

		}
		return successfulMove;
	}

	private boolean CanMoveArmies(Country from, Country to, int numberOfArmiesToMove) {
		boolean result = false;
		
		// Requires two different countries with one owner, more than one army at the source, and a
		// path through that owner's territory.
		if (from != null && to != null &&
				from.ID != to.ID &&
				to.owner == from.owner &&
				from.armies > 1 && 
				from.armies + 1 >= numberOfArmiesToMove && 
				AreConnected(from, to)) {
			result = true;	
		}
		return result;

	}

	/**
	 * Collects every same-owner country reachable from 'from' and checks whether 'to' is among
	 * them, so with A, B and C owned in a chain, C is reachable from A though not adjacent to it.
	 */
	private boolean AreConnected(Country from, Country to) {
		List<Integer> ConnectedCountries = new ArrayList<Integer>();
		FindAllOwnedConnectedCountries(from, to, ConnectedCountries);

		return ConnectedCountries.contains(to.ID);
	}

	/**
	 * The list is also the visited set, so cycles in the adjacency graph end; recursion can go as
	 * deep as the number of owned countries. When the walk reaches the target it stops there,
	 * after the caller has already recorded it.
	 */
	private void FindAllOwnedConnectedCountries(Country from, Country to, List<Integer> connectedCountries) {
		if (from == null || to == null) {
			return;
		}

		if (from.ID == to.ID) {
			return;
		}

		// The walk enters only same-owner countries, so this test gives the same answer at every
		// level.
		if (to.owner != from.owner) {
			return;
		}

		for (Country adjacentCountry : from.AdjacentsCountryList) {
			if (adjacentCountry == null || from.ID == adjacentCountry.ID) {
				continue;
			}
			if (adjacentCountry.owner == from.owner && !connectedCountries.contains(adjacentCountry.ID)) {
				connectedCountries.add(adjacentCountry.ID);
				FindAllOwnedConnectedCountries(adjacentCountry, to, connectedCountries);
			}
		}

	}

	/**
	 * A dead player gets nothing. Otherwise ArmiesToPlace is the sum of a minimum set by
	 * difficulty (human 4), territories / 10, optionally armies / 20, continent bonuses and any
	 * kill bonus: a human with 23 territories, one 5-army continent and the army reward off gets 4
	 * + 2 + 5 = 11.
	 */
	private void CalculateBonus(Player tempPlayer) {

		if (tempPlayer.Dead) {
			tempPlayer.ArmiesToPlace = 0;
		} else {
		
			if ( tempPlayer.computer ) {
				switch (tempPlayer.difficulty) {
				case AI_Easy:
					tempPlayer.BonusFromMinimum = 3;
					break;

				case AI_Normal:
					tempPlayer.BonusFromMinimum = 4;
					break;

				case AI_Hard:
					tempPlayer.BonusFromMinimum = 5;
					break;

				default:
					break;
				}
			} else {
				tempPlayer.BonusFromMinimum = 4;
			}

			SharedPreferences settings = parentActivity.getSharedPreferences("GamePrefereces", 0);
			if (settings.getBoolean(myKeys.REWARD_FOR_ARMY_COUNT.toString(), rewardForArmyCountDefault) == true) {
				tempPlayer.BonusFromArmies = tempPlayer.CountMyArmies() / ArmiesNeededForReward;
			}
			tempPlayer.BonusFromCountries = tempPlayer.CountMyTerritories() / CountriesNeededForReward;
			tempPlayer.BonusFromContinents = CountContinentBonusForPlayer(tempPlayer);

			tempPlayer.ArmiesToPlace = tempPlayer.BonusFromMinimum + tempPlayer.BonusFromCountries + tempPlayer.BonusFromArmies
					+ tempPlayer.BonusFromContinents + tempPlayer.BonusFromKill;

		}
	}

	private int CountContinentBonusForPlayer(Player tempPlayer) {
		int TotalContinentBonus = 0;

		// for each continent, compute what percent % of the continent the player owns spots for.
		// If 100%, add the continent bonus(number of armies that continent grants for ownership of that
		// continent) to the total bonus for this player.
		for (Continent tempContinent : ContinentList) {
			// A continent pays only when PercentOwned returns exactly 1.0.
			if (1.0 == tempContinent.PercentOwned(tempPlayer)) {
				TotalContinentBonus = TotalContinentBonus + tempContinent.bonus;
			}
		}

		return TotalContinentBonus;
	}

	/**
	 * Returns null when no player has the ID.
	 */
	public Player findPlayerByID(int SearchForPlayerID) {
		Player tempPlayer = null;
		for (Player player : PlayerList) {
			if (player.ID == SearchForPlayerID) {
				tempPlayer = player;
				break;
			}
		}
		return tempPlayer;
	}

	/**
	 * Scales the tap from screen space to map space before hit-testing, multiplying before
	 * dividing in integers: with the map 800 px wide drawn into 640 px, a tap at x = 320 becomes
	 * 400. Any exception, such as a null turn player, is swallowed.
	 */
	public void Click(int x, int y) {

		try {

			if (canvasWidth > 0 && canvasHeight > 0) {

				x = mapOriginalReadOnly.getWidth() * x / (canvasWidth - Vengeance.scoreBoardWidth);
				y = mapOriginalReadOnly.getHeight() * y / (canvasHeight - Vengeance.warningHeight);

			}

			Country tempCountry = FindCountryByXY(x, y);
			Player tempPlayer = findPlayerByID(TurnPlayerID);

			switch (Phase) {
			case Set_Map:
				// In setup, one army on one of the player's own countries ends their turn.
				if (tempCountry != null && tempPlayer.ID == tempCountry.owner) {
					if (PlaceArmies(tempPlayer, tempCountry, 1)) {
						NextTurn();
					}
				}
				break;
			// Any tap ends the bonus phase.
			case Bonus:
				NextPhase();
				break;

			case Place_Armies:
				if (tempCountry == null) {

				} else if (tempPlayer.ID == tempCountry.owner) {

					// With more than one army left, the dialog decides how many to place; with
					// exactly one, 1 / 10 + 1 = 1 is placed.
					if (tempPlayer.ArmiesToPlace > 1) {

						PlaceArmyDialog(tempPlayer, tempCountry);
					} else {
						int armiesToPlace = (tempPlayer.ArmiesToPlace / 10) + 1;
						PlaceArmies(tempPlayer, tempCountry, armiesToPlace);
					}
				} else {
					parent.AddWarning("Place reinforcements on your territories");
				}

				break;

			case Combat:

				if (tempCountry != null) {

					// Tapping an own country selects it as the source; tapping any other country
					// attacks it from the selection, and Attack returns false while no source is
					// set.
					if (tempCountry.owner == tempPlayer.ID) {
						FromCountry = tempCountry;
					} else {
						if (tempCountry != FromCountry) {
							if (tempCountry.owner != tempPlayer.ID) {
								if (Attack(FromCountry, tempCountry)) {
									// After a capture the conquered country becomes the source, so
									// attacks can chain onward.
									FromCountry = tempCountry;
								}
							}
						}
					}

				}

				break;

			case Move:

				if (tempCountry != null) {
					if (tempCountry.owner == tempPlayer.ID) {

						// The first tap on an own country with armies selects the source.
						if (FromCountry == null && tempCountry.owner == tempPlayer.ID && tempCountry.armies > 0) {
							// FromCountry needs to be set, set it to the tempcountry since it is
							// empty.
							FromCountry = tempCountry;
						} else {

							int armiesToMove = 1;

							if (tempCountry != FromCountry && tempCountry.owner == tempPlayer.ID) {

								// Sources with more than two armies go through ReinforceDialog;
								// otherwise one army is moved, and a failed move selects the
								// tapped country instead.
								if (FromCountry.armies > 2) {
									ReinforceDialog(FromCountry, tempCountry);
								} else {
									if (MoveArmies(FromCountry, tempCountry, armiesToMove)) {
										// clear from country if move was successful
										FromCountry = null;
									} else {
										// else set to current country
										FromCountry = tempCountry;
									}
								}

							} else if (tempCountry != null && FromCountry != null && FromCountry.ID == tempCountry.ID) {

								// Tapping the selected source again clears the selection, as does
								// tapping an enemy country or empty map.
								FromCountry = null;

							}

						}
					} else {
						FromCountry = null;
					}

				} else {
					FromCountry = null;
				}

				break;
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * FindWinner uses this: a player wins once this total is zero.
	 */
	private int CountAllOtherPlayersArmies(Player me) {
		int allOtherArmiesCount = 0;
		for (Player tempPlayer : PlayerList) {
			if (me.ID != tempPlayer.ID) {
				allOtherArmiesCount += tempPlayer.CountMyArmies();
			}
		}
		return allOtherArmiesCount;
	}

	/**
	 * Sums unplaced armies over all players; AutomateBoard ends setup once this reaches zero.
	 */
	int CountRemainingArmiesToPlace() {
		int UnplacedArmies = 0;
		for (Player tempPlayer : PlayerList) {
			UnplacedArmies = UnplacedArmies + tempPlayer.ArmiesToPlace;
		}
		return UnplacedArmies;
	}

	/**
	 * Clears the per-turn streaks, counters, dice and messages, drops the outgoing player's kill
	 * bonus, moves the turn on and clears the selection. Dead players are not skipped here;
	 * AutomateBoard calls this again for them.
	 */
	void NextTurn() {
		// next player reset computer streaks
		resetLastRolls();
		
		lossingStreak = 0;
		winningStreak = 0;
		winsThisTurn = 0;
		lossesThisTurn = 0;
		
		parent.AddWarning("");
		parent.AddStatus("");
		Player PlayerStoppingTurn = this.findPlayerByID(this.TurnPlayerID);
		if (PlayerStoppingTurn != null) {
			PlayerStoppingTurn.BonusFromKill = 0;
		}
		// With 4 players, ID 4 becomes 5 % 5 = 0, which is then set to 1; ID 2 becomes 3.
		this.TurnPlayerID = (this.TurnPlayerID + 1) % (PlayerList.size() + 1);
		if (this.TurnPlayerID == 0) {
			this.TurnPlayerID = 1;
		}

		this.FromCountry = null;
	}

	/**
	 * Cycles Set_Map, Bonus, Place_Armies, Combat, Move and back to Bonus. Place_Armies moves on
	 * only when the turn player has no armies left to place, and leaving Move also hands the turn
	 * to the next player. A null turn player makes this throw.
	 */
	public void NextPhase() {
		parent.AddWarning("");
		parent.AddStatus("");

		boolean computer = false;

		Player tempPlayer = findPlayerByID(TurnPlayerID);

		switch (this.Phase) {
		case Set_Map:
			this.Phase = Phases.Bonus;
			break;
		case Bonus:
			CalculateBonus(tempPlayer);
			this.Phase = Phases.Place_Armies;
			break;

		case Place_Armies:
			if (tempPlayer.ArmiesToPlace == 0) {
				this.Phase = Phases.Combat;
			}
			break;

		case Combat:

			this.Phase = Phases.Move;
			// The attack source is cleared so the move phase starts with nothing selected.
			FromCountry = null;

			break;

		case Move:
			this.Phase = Phases.Bonus;
			this.NextTurn();

			break;
		}

		computer = tempPlayer.computer;

	}

	/**
	 * Places armies only on the player's own country and only if they have that many left; returns
	 * false otherwise and changes nothing.
	 */
	public boolean PlaceArmies(Player tempPlayer, Country tempCountry, int armiesToPlace) {

		boolean WasPlaced = false;
		if (tempPlayer != null && tempCountry != null) {
			if (tempPlayer.ID == tempCountry.owner) {
				if (tempPlayer.ArmiesToPlace >= armiesToPlace) {
					tempPlayer.ArmiesToPlace -= armiesToPlace;
					tempCountry.armies += armiesToPlace;
					WasPlaced = true;
					if (tempPlayer.computer != true) {

						parentActivity.PlaySound(Sounds.Place);
					}

				}
			}
		}
		return WasPlaced;
	}

	/**
	 * Checks for a winner first. A player who is dead or holds no territory is marked dead and
	 * skipped, with Phase reset to Bonus for the next player. For a human this updates the status
	 * line and moves on by itself only from setup, once all armies are placed, and from Bonus;
	 * nothing here acts for computer players.
	 */
	public void AutomateBoard(Player tempPlayer) {

		FindWinner();

		if (winner == null) {
			if (tempPlayer != null) {
				if (tempPlayer.Dead || tempPlayer.CountMyTerritories() == 0) {
					tempPlayer.Dead = true;
					this.Phase = Phases.Bonus;
					this.NextTurn();

				} else {
					if (!tempPlayer.computer) {
						switch (Phase) {

						case Set_Map:
							parent.AddStatus(tempPlayer.PlayerName + ", place an army.");
							if (this.CountRemainingArmiesToPlace() < 1) {
								this.NextPhase();
							}
							break;

						case Bonus:
							parent.AddStatus("Calculating Bonuses for " + tempPlayer.PlayerName + ".");
							this.NextPhase();
							break;

						case Place_Armies:
							parent.AddStatus("Armies left to place: " + tempPlayer.ArmiesToPlace);
							break;

						case Combat:
							parent.AddStatus("Combat: " + tempPlayer.PlayerName);
							break;

						case Move:
							parent.AddStatus("Reinforcement: " + tempPlayer.PlayerName);
							break;

						}
					}

				}
			}
		}

	}

	private void ReinforceDialog(Country from, Country to) {

		// If game is not paused, FromCountry is valid, ToCountry is valid and the number of armies in the
		// FromCountry is > 1, propt user for splitting armies
		if (parent != null && !parent.Pause && from != null && to != null && from.armies > 1 && FindWinner() == null) {

			// Stored for the listeners, which run later on the UI thread.
			this.DialogReinforcementFrom = from;
			this.DialogReinforcementTo = to;

			// if dialog not completely disabled by settings
			if (parent.settings.getBoolean(myKeys.SHOW_SPLIT_ARMIES_DIALOG.toString(), true)) {

				// if not moving or player has more then 5 armies in a move
				if (Phase != Phases.Move || from == null || from.armies > 5) {

					// Pause is set before the dialog is posted, and each button clears it.
					parent.Pause = true;
					DialogReinforcementMessage = "How many armies to move?  Available: " + (from.armies - 1) + "\n\nNote: "
							+ "This dialog can be disabled in the settings menu.";

					parentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog alertDialog = parent.parent.CreateCustomAlertDialog("Invasion", DialogReinforcementMessage, 0);
							if (FromCountry.armies > 1) {
								// "All" moves everything but one army; in Combat the conquered
								// country becomes the source so the attack can go on.
								alertDialog.setButton("All", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// move all but one army
										MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, DialogReinforcementFrom.armies - 1);
										if (Phase == Phases.Move) {
											FromCountry = null;

										} else {
											FromCountry = DialogReinforcementTo;
										}

										parent.Pause = false;
									}
								});
							}

							if (FromCountry.armies > 2) {
								// "1/2" moves half the source's armies, rounded down: 9 moves 4.
								alertDialog.setButton3("1/2", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// move half of the armies
										MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, DialogReinforcementFrom.armies / 2);
										if (Phase == Phases.Move) {
											FromCountry = null;

										} else {
											FromCountry = null;
										}

										parent.Pause = false;
									}
								});
							}
							// In Combat, Invade has already moved one army, so this button keeps
							// the attacking country selected; in Move it moves one army.
							alertDialog.setButton2("1", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// attempt to move one army
									if (Phase == Phases.Move) {
										MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, 1);

										// clear from country after the move
										FromCountry = null;

									} else {
										// else keep the attacking country selected
										FromCountry = DialogReinforcementFrom;
									}

									parent.Pause = false;
								}
							});
							alertDialog.show();
						}
					});
 
					
				} else {
					// Quick move without a dialog: one army, or FromCountry.armies / 5 + 1 when
					// the source has more than 10, so 23 armies move 5.
					int armiesToMove = 1;
					if (from.armies > 10) {
						armiesToMove = (FromCountry.armies / 5) + 1;
						parent.AddStatus(">10 armies detected.  Moving " + armiesToMove + " armies to speed reinforcement.");
					}
					MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, armiesToMove);
					FromCountry = null;
				}
			} else {

				// With the dialog turned off, Move uses the same quick rule and Combat moves all
				// but one army and selects the conquered country.
				if (Phase == Phases.Move) {
					int armiesToMove = 1;
					if (from.armies > 10) {
						armiesToMove = (FromCountry.armies / 5) + 1;
						parent.AddStatus(">10 armies detected.  Moving " + armiesToMove + " armies to speed reinforcement.");
					}
					MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, armiesToMove);

					// clear from country after the move
					FromCountry = null;

				} else {
					MoveArmies(DialogReinforcementFrom, DialogReinforcementTo, from.armies - 1);
					FromCountry = to;
				}
			}
		}

	}

	/**
	 * The dialog appears only when it is enabled and more than five armies are left; otherwise
	 * ArmiesToPlace / 10 + 1 are placed, so 4 places 1, and 15 with the dialog off places 2.
	 */
	private void PlaceArmyDialog(Player tempPlayer, Country tempCountry) {
		// If game is not paused, Player is valid, Country is valid and the number of armies in the player
		// is > 0, propt user for splitting armies
		if (parent != null && !parent.Pause && tempPlayer != null && tempCountry != null && tempPlayer.ArmiesToPlace > 0 && FindWinner() == null) {

			DialogPlacePlayer = tempPlayer;
			DialogPlaceTo = tempCountry;

			// if dialog not completely disabled by settings
			if (parent.settings.getBoolean(myKeys.SHOW_PLACE_DIALOG.toString(), Vengeance.DefaultSHOW_PLACE_DIALOG)) {
				// if player has more then 5 armies to place
				if (tempPlayer.ArmiesToPlace > 5) {
					parent.Pause = true;
					DialogPlaceMessage = "How many armies to place?  Available: " + tempPlayer.ArmiesToPlace + "\n(Disable placement dialog in settings menu)";

					parentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog alertDialog = parent.parent.CreateCustomAlertDialog("Place Armies", DialogPlaceMessage, 0);
							alertDialog.setButton("All", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// place all remaining armies
									PlaceArmies(DialogPlacePlayer, DialogPlaceTo, DialogPlacePlayer.ArmiesToPlace);
									parent.Pause = false;
								}
							});

							alertDialog.setButton3("1/2", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// place half of the remaining armies
									PlaceArmies(DialogPlacePlayer, DialogPlaceTo, DialogPlacePlayer.ArmiesToPlace / 2);
									parent.Pause = false;
								}
							});

							alertDialog.setButton2("1", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// place one army
									PlaceArmies(DialogPlacePlayer, DialogPlaceTo, 1);
									parent.Pause = false;
								}
							});

							alertDialog.show();
						}
					});

					
				} else {
					int armiesToPlace = (tempPlayer.ArmiesToPlace / 10) + 1;
					PlaceArmies(tempPlayer, tempCountry, armiesToPlace);
				}
			} else {
				int armiesToPlace = (tempPlayer.ArmiesToPlace / 10) + 1;
				PlaceArmies(tempPlayer, tempCountry, armiesToPlace);
			}
		}
	}

	/**
	 * Builds the defeat message and holds Pause until Continue is tapped. The message goes into
	 * DialogPlaceMessage, the field PlaceArmyDialog also uses. Nothing is shown while paused, once
	 * a winner exists, or when the dialog is turned off in the settings.
	 */
	private void ShowPlayerDefeatedRewardDialog(Player killer, Player defeated, int playerKillReward) {
		// If game is not paused, both players are valid and there is no winner yet, tell the user
		// about the defeated player

		if (parent != null && !parent.Pause && killer != null && defeated != null && FindWinner() == null) {

			// if dialog not completely disabled by settings
			if (parent.settings.getBoolean(myKeys.SHOW_KILL_REWARD_DIALOG.toString(), DefaultShowKillRewardDialog)) {
				parent.Pause = true;
				DialogPlaceMessage = "\"" + killer.PlayerName + "\" has defeated \"" + defeated.PlayerName + "\"\n";
				if (parent.settings.getBoolean(myKeys.GIVE_REWARD_FOR_PLAYER_KILL.toString(), rewardForPlayerKillDefault)) {
					DialogPlaceMessage += killer.PlayerName + " rewarded: " + playerKillReward + " armies.";
				} else {
					DialogPlaceMessage += "Reward armies disabled in settings menu.";
				}
				DialogPlaceMessage += "\n\nNote:  \"Reward armies for player defeat\" can be turned on or off in the settings menu.";

				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog alertDialog = parent.parent.CreateCustomAlertDialog("Player Defeated", DialogPlaceMessage, 0);

						alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								parent.Pause = false;
							}
						});

						// Clears the selection when the dialog opens, so no source stays selected
						// behind it.
						FromCountry = null;
						
						alertDialog.show();
					}
				});

			}
		}
	}

	/**
	 * Once a winner is found it is cached and never recomputed. Otherwise the first player in list
	 * order whose opponents hold no armies wins; if none qualifies, winner stays null and the
	 * search repeats next call.
	 */
	private Player FindWinner() {

		if (this.winner == null && PlayerList != null) {

			Player tempWinner = null;

			for (Player tempPlayer : PlayerList) {
				int CountOtherArmies = CountAllOtherPlayersArmies(tempPlayer);
				if (CountOtherArmies < 1) {
					tempWinner = tempPlayer;
					break;
				}
			}
			winner = tempWinner;
		}

		return winner;

	}

}
