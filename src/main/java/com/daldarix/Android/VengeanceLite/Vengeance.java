/*
 * Runs a turn-based territory game on a SurfaceView whose run() loop, on its own thread, switches
 * on parent.gameState. In the Menu state it either draws the menu or jumps to GameLoading when a
 * campaign or saved game is pending. GameLoading starts one LoadVengeanceThread and draws a splash
 * screen, while InGame calls DoGameLogic and then DrawGame every frame. LoadNewGame and ResumeGame
 * build the Map and Players from menu choices or saved keys in the "GamePrefereces" preferences,
 * and ShowEndingDialog writes results and campaign progress back there. Touches arrive on the UI
 * thread through onTouchEvent, and the dialogs those paths open set Pause, which stops the loop
 * from locking the canvas until a dialog button clears it.
 */
package com.daldarix.Android.VengeanceLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable lets run() serve as the render loop on a separate thread. The SurfaceHolder callbacks
 * are registered in the constructor but left empty, so the loop learns about a missing surface
 * only through lockCanvas returning null.
 */
public class Vengeance extends SurfaceView implements SurfaceHolder.Callback, Runnable  {
	
	/**
	 * Default values for settings kept in the preferences file. Of these, this class itself reads
	 * DefaultPlayers, DefaultPlayerName, Defaultcampaigndifficulty, defaultCampaignmap and
	 * defaultCountryArmies.
	 */
	public static final boolean DefaultArmyAdvantage = true;
	public static final boolean DefaultDefenderAdvantage = false;
	public static final boolean DefaultFogOfWar = false;
	public static final boolean DefaultGameInProgress = false;
	public static final boolean DefaultLastGameWin = false;
	public static final boolean DefaultLoosingStreakMidigation = true;
	public static final String DefaultPlayerName = "Human";
	public static final int DefaultPlayers = 6;
	public static final boolean DefaultRequestedRatting = false;
	public static final boolean DefaultSHOW_PLACE_DIALOG = true;
	public static final boolean DefaultSHOW_TUTORIAL = true;
	public static final boolean DefaultSoundEnabled = true;
	public static final boolean Defaultcampaign = false;
	public static final int Defaultcampaigndifficulty = 0;
	/**
	 * -1 so that the increment in SetSelectedMapIndex turns a campaign with no stored map into map
	 * index 0.
	 */
	public static final int defaultCampaignmap = -1;
	public static final int defaultCountryArmies = 1;
	
	/**
	 * Time of the previous frame-rate reading; DisplayFrameRate measures the gap from here and
	 * then resets it.
	 */
	private long FPSStartTime = System.currentTimeMillis();
	
	/**
	 * Start of the game clock, taken from the saved StartTime on resume or set to now at the end
	 * of a new load; both the on-screen time and the posted GameTime are measured from it.
	 */
	public long GameStartTime = System.currentTimeMillis();
	/**
	 * Set when ShowEndingDialog first saves results; it freezes the displayed clock once there is
	 * a winner and starts the 2000 ms delay before a touch leaves the finished game.
	 */
	private long GameFinishedTime = System.currentTimeMillis();
	
	/**
	 * Null until LoadMap runs; most drawing and touch paths check it before use.
	 */
	public Map map = null;
	/**
	 * The human player, set by AddHuman for a new game or by ResumeGame to the last non-computer
	 * player it restores.
	 */
	public Player me = null;

	public VengeanceActivity parent = null;
	public String loadStatusString = "";
	
	/**
	 * Refreshed after every loop iteration in run().
	 */
	public boolean isDebuggerConnected = false;
	
	/**
	 * Set only once here, from the constructor's check; it switches on the FPS readout and is sent
	 * as the debugger field when results are posted.
	 */
	public boolean wasDebuggerConnectedEver = false;
	public Menu mainMenu = null;
	
	public boolean FogOfWar = false;
	public boolean DefenderAdvantage = false;
	public boolean ArmyAdvantage = true;
	/**
	 * resultsPosted keeps postWinner to a single upload per game, and GameResultsSaved keeps
	 * ShowEndingDialog's preference writes to one pass; both are reset when a game loads.
	 */
	private boolean resultsPosted = false;
	private boolean GameResultsSaved = false;
	public boolean campaign = false;
	/**
	 * Index into maps.values(), chosen by SetSelectedMapIndex and used as the suffix of the
	 * per-map win and loss counters.
	 */
	int selectedMap = 0;
	private AI_Difficulty selectedDifficulty = AI_Difficulty.AI_Easy;

	/**
	 * The field initializer runs after super(parent), so getContext() is already available; mode 0
	 * is private mode, and the same file name is reopened through parent elsewhere in this class.
	 */
	public SharedPreferences settings = getContext().getSharedPreferences("GamePrefereces", 0);
	/**
	 * GameLoaded gates in-game drawing; GameLoading stays true while a load is running so run()
	 * does not start a second load thread.
	 */
	private boolean GameLoaded = false;
	private boolean GameLoading = false;
	/**
	 * Frames drawn on the splash screen so far, used to grow the row of loading dots.
	 */
	private int loadingCounter = 0;
	
	/**
	 * While true, run() skips lockCanvas entirely, so the screen keeps its last frame and no game
	 * logic runs; dialog buttons set it back to false.
	 */
	public boolean Pause = false;
	private String EndingDialogMessage = "";
	/**
	 * Pixel height of the bottom strip that holds the status and warning text; the map image,
	 * boxes and NextButton all stop above it.
	 */
	public static final int warningHeight = 20;
	private String TutorialDialogMessage = "";
	/**
	 * Preference key of the tutorial being shown; the UI-thread runnable reads it later to mark
	 * that section as seen.
	 */
	private String tutorialKey = "";

	private boolean isWin;
	
	/**
	 * Set when the Move phase is first reached, so the bonus tutorial waits for the second Bonus
	 * phase.
	 */
	private boolean firstTurnOver = false;
	/**
	 * Read by ShowTutorials to decide when the change-phase tutorial may appear.
	 */
	public boolean firstAttackDone = false;

	private String hint;
	
	/**
	 * Width in pixels of the score panel at the right edge of the screen.
	 */
	public static final int scoreBoardWidth = 160;

	public boolean LoosingStreakMidigation = true;
	
	/**
	 * Created lazily the first time a human turn is drawn; onTouchEvent checks it before passing a
	 * touch on to the map.
	 */
	private CustomButton NextButton;
	/**
	 * Refreshed on every logic tick; onTouchEvent only hides the ad once it is non-null.
	 */
	private Player currentPlayersTurn = null;
	/**
	 * Button images decoded once in the constructor and passed to NextButton.Draw each frame.
	 */
	private Bitmap endCombatBitmap = null;
	private Bitmap endTurnBitmap = null;	
	
	
	/**
	 * Registers for surface callbacks and builds the main menu; the rest happens inside one try
	 * block whose catch swallows every exception, so a failure skips whatever steps remain after
	 * it.
	 */
	public Vengeance(VengeanceActivity parent) 
	{
		super(parent);
		this.parent = parent;
		getHolder().addCallback(this);
		
		mainMenu = new Menu(parent,this);

		try
		{
			//Save the current installation as the original install or ignore it if it was already set.
			if(parent.originalApplicationVersionInstalled == 0)
			{
				// Records the current versionCode as the original install version, but only while
				// the activity reports that none has been stored yet.
				PackageInfo packageInfo = null;
				packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong(myKeys.ORIGINAL_INSTALL_VERSION.toString(),packageInfo.versionCode);
				editor.commit();
				
			}
			
			// Both fields start from the same reading; after this only isDebuggerConnected is
			// refreshed, by the loop.
			isDebuggerConnected = Debug.isDebuggerConnected();
			wasDebuggerConnectedEver = isDebuggerConnected;
			endCombatBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vendcombatbutton);
			endTurnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vendturnbutton);
			
		}
		catch(Exception e)
		{
			
		}
	}


	/**
	 * Rebuilds a saved game. LoadMap picks the saved map, because SetSelectedMapIndex reads
	 * SavedMap while GameInProgress is set. The method then restores the turn, phase and kill
	 * reward, then each player, then each country's owner and armies. The guard stops a second
	 * call from reloading once a game is loaded.
	 */
	public void ResumeGame() 
	{
		
		if (!GameLoaded && parent.gameState!= GameState.Exit)
		{			
			
			try
			{
				
				GameLoaded = false;
				loadStatusString = "Resuming Game";
				parent.PlaySound(Sounds.intro);
				LoadMap();
				
				// Each saved value falls back to whatever LoadMap produced when its key is
				// missing.
				GameStartTime = settings.getLong(myKeys.StartTime.toString(), GameStartTime);
				map.TurnPlayerID = settings.getInt(myKeys.Turn.toString(), map.TurnPlayerID);
				// Phases.valueOf throws if the stored name matches no constant; the catch below
				// logs it and the game is left unloaded.
				map.Phase = Phases.valueOf(settings.getString(myKeys.Phase.toString(), map.Phase.toString()));
				map.currentPlayerKillReward = settings.getInt(myKeys.CURRENT_PLAYER_KILL_REWARD.toString(), 0);
				// Player keys carry a 1-based index suffix. For example, player 2's name is read
				// from myKeys.PlayerName plus "2", while the unsuffixed PlayerName key holds the
				// human's chosen name.
				int playerCount = settings.getInt(myKeys.Players.toString(), DefaultPlayers);
				for (int player = 1; player <= playerCount; player++)
				{
					loadStatusString = "Adding Player #" + player;
					String name = settings.getString(myKeys.PlayerName.toString() + player, "");
					int color = settings.getInt(myKeys.playerColor.toString() + player, 0);
					int armies = settings.getInt(myKeys.playerArmies.toString() + player, 0);
					boolean computer = settings.getBoolean(myKeys.playerIsComputer.toString() + player, true);
					AI_Difficulty diff =  AI_Difficulty.valueOf(settings.getString(myKeys.playerDifficulty.toString() + player,AI_Difficulty.AI_Hard.toString()));
					Player tempPlayer = new Player(map, name, color, armies, computer, diff);
					tempPlayer.ID = player;
					// A player with no saved Dead entry is restored as dead.
					tempPlayer.Dead = settings.getBoolean(myKeys.playerDead.toString() + player, true);
					map.PlayerList.add(tempPlayer);
					
					// If more than one saved player is non-computer, the last one becomes me.
					if (computer == false)
					{
						me = tempPlayer;
					}
				}
				int i=1;
				for (Country tempCountry : map.CountryList)
				{
					// Leaving while a load is in progress stops the loop, and countries not yet
					// reached keep the values LoadMap gave them.
					if (parent.gameState==GameState.Exit)
					{
						break;
					}
					// Example: the 3rd of 40 countries gives (100*3)/40 = 7.5, truncated to 7,
					// shown as "Resuming map: 7% (3/40)".
					loadStatusString = "Resuming map: " + (int)((100f * i) / map.CountryList.size()) + "% ("+ i +"/" + map.CountryList.size() +")";
					// Owners and armies are keyed by country ID, not list position, so the saved
					// data matches countries even if list order changes.
					tempCountry.owner = settings.getInt(myKeys.countryOwner.toString() + tempCountry.ID,0);
					tempCountry.armies = settings.getInt(myKeys.countryArmies.toString() + tempCountry.ID, defaultCountryArmies);
					i++;
				}
				// The state only changes to InGame if it is still GameLoading, so a move to Exit
				// or Menu made during the load is not overwritten.
				if (parent.gameState==GameState.GameLoading)
				{
					GameLoaded = true; 
					GameLoading = false;
					parent.gameState=GameState.InGame;
				}
				resultsPosted = false;
				GameResultsSaved = false;
			}
			catch(Exception e)
			{
				Log.e("LoadGame Exception", e.getMessage());
			}
			finally
			{
				GameLoading=false;
			}
		}
	}

	/**
	 * Builds a new game. It sets the difficulty, loads the map, adds the human, then adds
	 * selectedPlayers minus 1 AI players with distinct names and colors, then hands out countries.
	 */
	public void LoadNewGame() 
	{	
		if (!GameLoaded && parent.gameState!= GameState.Exit)
		{
	
			try
			{
				// Set here as well as by run(), so a direct call also blocks a second load until
				// the finally clears it.
				GameLoading=true;
				GameLoaded = false;
				loadStatusString = "Loading new game.";
				
				Resources res = getContext().getResources();
				
				parent.PlaySound(Sounds.intro);
	
				if(res != null)
				{
					GameLoaded = false;
	
					try
					{
						// The menu stores the difficulty as an index, and a campaign stores it as
						// an ordinal. An out-of-range value throws, is logged, and leaves
						// selectedDifficulty unchanged. This must run before LoadMap, because
						// SetSelectedMapIndex may raise the difficulty when a campaign wraps to
						// the first map.
						if (campaign == false)
						{
							selectedDifficulty = AI_Difficulty.values()[mainMenu.selectedDifficulty];
						}
						else
						{
							selectedDifficulty = AI_Difficulty.values()[settings.getInt(myKeys.campaigndifficulty.toString(), Defaultcampaigndifficulty)];
						}

					}
					catch(Exception ex)
					{
						Log.e("loadmap", "problem while reading stored ai difficulty for campaign: " + ex.getMessage());
					}
				
					LoadMap();
	
					// The human is added first so the name pool built next can drop a name equal
					// to the human's.
					String PlayerName = AddHuman();
					
					//Create a list of player names so we can remove duplicates if the human player has a name that matches the computer.
					List<String> availableAIList = new ArrayList<String>();

					AddPlayerNames(availableAIList,PlayerName);
							
					// The color pool holds every menu color except the one the human selected.
					List<Integer> availableColorsList = new ArrayList<Integer>();
					for (int color : mainMenu.availableColors) 
					{
						if (color != mainMenu.availableColors[mainMenu.selectedColor])
						{
							availableColorsList.add(color);
						}
					}
	
					//Add Players
					for (int i = 0; i < mainMenu.selectedPlayers - 1; i++) 
					{
						// Each AI takes a random name and color and removes them from the lists,
						// so none repeat. With more AI players than names or colors left,
						// nextInt(0) throws and the catch below aborts the load and closes the screen.
						map.AddPlayer(availableAIList.remove(new Random().nextInt(availableAIList.size())), availableColorsList.remove(new Random().nextInt(availableColorsList.size())), true, selectedDifficulty);
					}
	
					// Assignment
					map.AssignCountries();
					// As in ResumeGame, the state only moves to InGame if the load has not been
					// overtaken by another state change.
					if (parent.gameState==GameState.GameLoading)
					{
						GameLoaded = true;
						parent.gameState=GameState.InGame;	
					}
					resultsPosted = false;
					GameResultsSaved = false;
					// The clock starts only after loading finishes, so load time is not counted in
					// the game time.
					GameStartTime = System.currentTimeMillis(); 

				}
			}
			catch(Exception e)
			{
				// As on a failed map load, the screen closes; the state would otherwise stay
				// GameLoading and the next frame would start the same load again.
				parent.finish();
				Log.e("LoadGame Exception", e.getMessage());
			}
			finally
			{
				GameLoading=false;
			}
		}
	}

	/**
	 * Chooses selectedMap. Outside a campaign it uses the saved map when a game is in progress,
	 * otherwise the last selected map, with the menu's choice as the default. A campaign ignores
	 * both and takes the stored campaign map plus one.
	 */
	private void SetSelectedMapIndex() 
	{
		boolean GameInProgress;

		GameInProgress = settings.getBoolean(myKeys.GameInProgress.toString(), false);
		if (GameInProgress)
		{
			selectedMap = settings.getInt(myKeys.SavedMap.toString(), mainMenu.selectedMap);
		}
		else
		{
			selectedMap = settings.getInt(myKeys.SelectedMap.toString(), mainMenu.selectedMap);
		}
		
		// Example: a stored campaignmap of 2 becomes 3. If FindMaxMapForThisVersion returns 3,
		// then 3 > 2, so the index wraps to 0 and the difficulty steps up one level.
		if (campaign == true)
		{
			//This logic should only occur on campaign games. 
			selectedMap = settings.getInt(myKeys.campaignmap.toString(), defaultCampaignmap);
			selectedMap++;
			if (selectedMap > FindMaxMapForThisVersion()-1)
			{
				selectedMap = 0;
				//We are now going up to the next difficulty.  Let's see if we can do that. 
				try
				{
					// At AI_Hard the difficulty stays as it is; only lower levels move to the next
					// constant.
					if (selectedDifficulty.ordinal() != AI_Difficulty.AI_Hard.ordinal())
					{
						selectedDifficulty = AI_Difficulty.values()[selectedDifficulty.ordinal() + 1];
					}
				}
				catch(Exception ex)
				{
					Log.e("Vengeance", "Exception during increase difficutly: "+ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns how many maps can be played: 3 when parent.isLiteVersion() is true, otherwise the
	 * ordinal of maps.maxMaps, which is the number of constants declared before it. One of the two
	 * branches always applies, so the initial 12 is never returned.
	 */
	public int FindMaxMapForThisVersion()
	{
		int MaxMapsForThisVersion = 12;
		
		if (parent.isLiteVersion())
		{
			MaxMapsForThisVersion = 3;
		}
		
		if(!parent.isLiteVersion())
		{
			MaxMapsForThisVersion = maps.maxMaps.ordinal();
		}
		return MaxMapsForThisVersion;
	}
	/**
	 * Adds the human with the stored name and the menu's color. The computer flag is false, and
	 * AI_Normal is passed only because AddPlayer takes a difficulty.
	 */
	private String AddHuman() 
	{
		// Returns the name so LoadNewGame can remove it from the AI name pool.
		String PlayerName = settings.getString(myKeys.PlayerName.toString(), DefaultPlayerName);
		me = map.AddPlayer(PlayerName, mainMenu.availableColors[mainMenu.selectedColor], false, AI_Difficulty.AI_Normal);
		return PlayerName;
	}


	//Purpose	: Loads map from resources
	private void LoadMap() 
	{
				
		// Runs first because both resource IDs below are looked up from selectedMap.
		SetSelectedMapIndex();
				
		int MapBitmapResourceID = GetMapBitmapID(maps.values()[selectedMap]);
		int MapConResourceID = GetMapConID(maps.values()[selectedMap]);
		
		// Each call replaces the whole Map, so nothing from a previous game carries over.
		map = new Map(this,parent);
		// finish() only asks the activity to close; execution continues below, and the caller
		// carries on adding players to the map.
		if(!map.LoadMap(MapBitmapResourceID, MapConResourceID, getResources()))
		{
			parent.finish();
		}
		
		// Game-rule flags are reread on every load; missing keys fall back to the current field
		// values, except the last two, which fall back to true.
		FogOfWar = settings.getBoolean(myKeys.FogOfWar.toString(), FogOfWar);
		DefenderAdvantage = settings.getBoolean(myKeys.DefenderAdvantage.toString(), DefenderAdvantage);
		ArmyAdvantage = settings.getBoolean(myKeys.ArmyAdvantage.toString(), true);
		LoosingStreakMidigation = settings.getBoolean(myKeys.LoosingStreakMidigation.toString(), true);
	
	}

	
	/**
	 * Maps a map constant to the raw resource loaded alongside its image in Map.LoadMap; any
	 * constant not listed, such as maxMaps, falls back to SampleMap's resource.
	 */
	public int GetMapConID(maps map) 
	{
		
		int MapConResourceID;
		switch (map)
		{
			case SampleMap:
			{
				MapConResourceID = R.raw.samplemap;
				break;
			}
			case BloodyBay:
			{
				MapConResourceID = R.raw.bloodybay;
				break;
			}
			case EyeOfTheStorm:
			{
				MapConResourceID = R.raw.eyeofthestorm;
				break;
			}
			case LandDivided:
			{
				MapConResourceID = R.raw.landdivided;
				break;
			}
			case Peninsula:
			{
				MapConResourceID = R.raw.peninsula;
				break;
			}
			case Conquistador:
			{
				MapConResourceID = R.raw.conquistador;
				break;
			}
			case Islands:
			{
				MapConResourceID = R.raw.islands;
				break;
			}
			case USA:
			{
				MapConResourceID = R.raw.usa;
				break;
			}
			case DragonsKeep:
			{
				MapConResourceID = R.raw.dragonskeep;
				break;
			}
			case Seaside:
			{
				MapConResourceID = R.raw.seaside;
				break;
			}
			case VolcanoIsles:
			{
				MapConResourceID = R.raw.volcanoisles;
				break;
			}
			case LastManStanding:
			{
				MapConResourceID = R.raw.lastmanstanding;
				break;
			}
			case MedianEarth:
			{
				MapConResourceID = R.raw.medianearth;
				break;
			}
			case Azernot:
			{
				MapConResourceID = R.raw.azernot;
				break;
			}
			case DeadMansFolly:
			{
				MapConResourceID = R.raw.deadmansfolly;
				break;
			}
			case DragonsWrath:
			{
				MapConResourceID = R.raw.dragonswrath;
				break;
			}
			case CabinFever:
			{
				MapConResourceID = R.raw.cabinfever;
				break;
			}
			case Oasis:
			{
				MapConResourceID = R.raw.oasis;
				break;
			}
			case Harbor:
			{
				MapConResourceID = R.raw.harbor;
				break;
			}
			case Philippines:
			{
				MapConResourceID = R.raw.philippines;
				break;
			}
			case Europe:
			{
				MapConResourceID = R.raw.europe;
				break;
			}
			case Valentine:
			{
					MapConResourceID = R.raw.valentine;
					break;
			}
			case LuckOfTheIrish:
			{
					MapConResourceID = R.raw.luckoftheirish;
					break;
			}
			case Easter:
			{
					MapConResourceID = R.raw.easter;
					break;
			}
			case Freedom:
			{
					MapConResourceID = R.raw.freedom;
					break;
			}
			case Halloween:
			{
					MapConResourceID = R.raw.halloweenmap;
					break;
			}
			case Atlas:
			{
					MapConResourceID = R.raw.atlas;
					break;
			}
			// Reached for maxMaps or any later constant, so an unknown index still yields a
			// loadable resource.
			default:
			{
				MapConResourceID = R.raw.samplemap;
				break;
			}
		}
		return MapConResourceID;
	}

	
	/**
	 * Maps a map constant to its drawable, with the same cases and fallback as GetMapConID so the
	 * image and its paired resource always match.
	 */
	public int GetMapBitmapID(maps map) 
	{
		int MapBitmapResourceID;
		switch (map)
		{
			case SampleMap:
			{
				MapBitmapResourceID = R.drawable.samplemap;
				break;
			}
			case BloodyBay:
			{
				MapBitmapResourceID = R.drawable.bloodybay;
				break;
			}
			case EyeOfTheStorm:
			{
				MapBitmapResourceID = R.drawable.eyeofthestorm;
				break;
			}
			case LandDivided:
			{
				MapBitmapResourceID = R.drawable.landdivided;
				break;
			}
			case Peninsula:
			{
				MapBitmapResourceID = R.drawable.peninsula;
				break;
			}
			case Conquistador:
			{
				MapBitmapResourceID = R.drawable.conquistador;
				break;
			}
			case Islands:
			{
				MapBitmapResourceID = R.drawable.islands;
				break;
			}
			case USA:
			{
				MapBitmapResourceID = R.drawable.usa;
				break;
			}
			case DragonsKeep:
			{
				MapBitmapResourceID = R.drawable.dragonskeep;
				break;
			}
			case Seaside:
			{
				MapBitmapResourceID = R.drawable.seaside;
				break;
			}
			case VolcanoIsles:
			{
				MapBitmapResourceID = R.drawable.volcanoisles;
				break;
			}
			case LastManStanding:
			{
				MapBitmapResourceID = R.drawable.lastmanstanding;
				break;
			}
			case MedianEarth:
			{
				MapBitmapResourceID = R.drawable.medianearth;
				break;
			}
			case Azernot:
			{
				MapBitmapResourceID = R.drawable.azernot;
				break;
			}
			case DeadMansFolly:
			{
				MapBitmapResourceID = R.drawable.deadmansfolly;
				break;
			}
			case DragonsWrath:
			{
				MapBitmapResourceID = R.drawable.dragonswrath;
				break;
			}
			case CabinFever:
			{
				MapBitmapResourceID = R.drawable.cabinfever;
				break;
			}
			case Oasis:
			{
				MapBitmapResourceID = R.drawable.oasis;
				break;
			}
			case Harbor:
			{
				MapBitmapResourceID = R.drawable.harbor;
				break;
			}
			case Philippines:
			{
				MapBitmapResourceID = R.drawable.philippines;
				break;
			}
			case Europe:
			{
				MapBitmapResourceID = R.drawable.europe;
				break;
			}
			case Valentine:
			{
					MapBitmapResourceID = R.drawable.valentine;
					break;
			}
			case LuckOfTheIrish:
			{
					MapBitmapResourceID = R.drawable.luckoftheirish;
					break;
			}
			case Easter:
			{
					MapBitmapResourceID = R.drawable.easter;
					break;
			}
			case Freedom:
			{
					MapBitmapResourceID = R.drawable.freedom;
					break;
			}
			case Halloween:
			{
					MapBitmapResourceID = R.drawable.halloweenmap;
					break;
			}
			case Atlas:
			{
					MapBitmapResourceID = R.drawable.atlas;
					break;
			}
			default:
			{
				MapBitmapResourceID = R.drawable.samplemap;
				break;
			}
		}
		return MapBitmapResourceID;
	}
	
	/**
	 * Render loop. It runs until the state becomes Exit, locking the surface canvas, drawing
	 * whatever the current state needs and posting the frame each iteration.
	 */
	public void run()  
	{
		// Picked once per run, so the splash screen shows the same hint for the whole load.
		hint = getRandomHint();
		
		// Load sound effects before we attempt to play
		parent.LoadSounds();
		
		// Read once at thread start; SetSelectedMapIndex and ShowEndingDialog use this field later
		// to choose campaign behavior.
		campaign = settings.getBoolean(myKeys.campaign.toString(),false);
		loadingCounter = 0;
		
		while (parent.gameState != GameState.Exit) 
		{
			// Reread every frame, so once ShowEndingDialog clears the saved flag the next Menu
			// frame shows the menu instead of resuming.
			boolean GameInProgress = settings.getBoolean(myKeys.GameInProgress.toString(), false);
			Canvas screenCanvas = null;
			
			try 
			{
				if (!Pause)
				{
					// lockCanvas returns null while no surface exists; that frame is skipped and
					// the finally block has nothing to post.
					screenCanvas = getHolder().lockCanvas(null);
					if (screenCanvas != null) 
					{
						synchronized (getHolder()) 
						{
							switch (parent.gameState)
							{
								// Entering the menu clears a leftover loading flag so the next
								// GameLoading frame can start a fresh load.
								case Menu:
									if (mainMenu != null)
									{
										if (GameLoading == true)
										{
											GameLoading=false;
										}
										// A campaign or a saved game in progress skips the menu
										// and goes straight to loading.
										if (campaign == false && ! GameInProgress)
										{
											mainMenu.Draw(screenCanvas, getContext().getResources());
										}
										else
										{
											parent.gameState=GameState.GameLoading;
										}
									}
									break;
									
								case GameLoading:
								{
									// Starts the loader only when no load is running and nothing
									// is loaded; GameLoading stays true until the load's finally
									// block clears it.
									if (GameLoading == false && GameLoaded == false)
									{
										GameLoading = true;
										LoadVengeanceThread loadVengeance = new LoadVengeanceThread(this,parent);
										Thread loadVengeanceThread = new Thread(loadVengeance);
										loadVengeanceThread.start();
									}
									DrawSplashScreen(screenCanvas);
									break;
								}
								// Logic runs before drawing, so each frame shows the state after
								// this tick's AI move and board automation.
								case InGame:
									DoGameLogic();
									DrawGame(screenCanvas);
									break;
								// Any state without a case ends the loop on its next check.
								default:
									parent.gameState=GameState.Exit;
									break;
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				Log.e("Vengeance", "Frame failed: " + e);
			} 
			finally 
			{
				// The canvas is posted even when drawing throws, so the surface is not left
				// locked.
				if (screenCanvas != null) 
				{
					getHolder().unlockCanvasAndPost(screenCanvas);
				}
			}
			
			//Update field based on debugger connection status.
			try
			{
				isDebuggerConnected = Debug.isDebuggerConnected();
			}
			catch(Exception e)
			{
				
			}
		}
	}


	private void DoGameLogic() 
	{
		// Checks run in a fixed order: a dead human shows the defeat dialog, then an existing
		// winner shows the victory dialog, and only otherwise does the turn advance.
		// ShowEndingDialog returns at once while Pause is set.
		if(map != null)
		{
			//Game Over Detection
			if(me != null && me.Dead)
			{
				ShowEndingDialog(false);
			}
			else if(map.winner != null)
			{
				ShowEndingDialog(true);
			}
			else
			{
				// The current player is looked up fresh each tick, because TurnPlayerID changes as
				// turns pass.
				currentPlayersTurn = map.findPlayerByID(map.TurnPlayerID);
				if(currentPlayersTurn != null && me != null && !me.Dead)
				{
					DoAdLogic(currentPlayersTurn);
					
					if(currentPlayersTurn.computer)
					{						
						// The AI acts for computer players, then AutomateBoard runs for every
						// player, human or computer.
						currentPlayersTurn.DoAI(this);
					}
					map.AutomateBoard(currentPlayersTurn);
				}
			}
		}
	}
	
	/**
	 * Reports a computer turn to the activity for ad visibility, but only during Place_Armies;
	 * onTouchEvent reports false on each touch.
	 */
	private void DoAdLogic(Player playersTurn) 
	{
		if(map != null)
		{
			if(map.Phase == Phases.Place_Armies  && playersTurn != null)
			{
				if(playersTurn.computer)
				{
					parent.setAdVisibilityBasedOnComputerTurn(playersTurn.computer);
				}
			}
		}
	}

	private void DrawSplashScreen(Canvas screenCanvas) 
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Drawing goes into an off-screen RGB_565 bitmap the size of the view, which is then
		// copied to the screen in one call.
		Bitmap BufferedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas BufferedCanvas = new Canvas(BufferedBitmap);
		
		paint.setColor(Color.BLACK);
		BufferedCanvas.drawRect(new Rect(0, 0, BufferedBitmap.getWidth(), BufferedBitmap.getHeight()), paint);
					
		// The loading image is stretched to the full width and to the height minus the warning
		// strip.
		Bitmap background = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.vengeanceloading);
		Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
		Rect dst = new Rect(0, 0, screenCanvas.getWidth(), screenCanvas.getHeight() - warningHeight);
		BufferedCanvas.drawBitmap(background, src, dst, paint);
		
		String loadingText = "Loading single map.";
		if (campaign)
		{
			loadingText = "Loading campaign map.";
		}
		
		// One dot is added per frame, up to 100. For example, on the third splash frame the text
		// reads "Loading single map...".
		loadingCounter++;
		for (int i=0; (i < loadingCounter && i < 100); i++)
		{
			loadingText += ".";
		}
		
		int textSize = 22;
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		
		// The two text lines sit just above the vertical middle, with the status line one text
		// size below the title.
		BufferedCanvas.drawText(loadingText, 10, (screenCanvas.getHeight()/2) - textSize, paint);
		BufferedCanvas.drawText(loadStatusString, 10, (screenCanvas.getHeight()/2) , paint);
		
		paint.setTextSize(18);
		paint.setColor(Color.WHITE);
		// The hint is drawn white over the bottom strip, 3 pixels above the bottom edge.
		BufferedCanvas.drawText("Hint: " + hint, 8, getHeight()-3, paint);
		
		screenCanvas.drawBitmap(BufferedBitmap, 0, 0, paint);
	}
	
	/**
	 * nextInt(13) yields 0 to 12, so each case is reachable and the default branch is not. The
	 * fixed sentence is kept if a resource lookup throws.
	 */
	private String getRandomHint() 
	{
		String hint = "You need more than one army to attack";
		
		try
		{
			switch (new Random().nextInt(13))
			{
				case 0:
					hint = getResources().getString(R.string.hint1);
					break;
				case 1:
					hint = getResources().getString(R.string.hint2);
					break;
				case 2:
					hint = getResources().getString(R.string.hint3);
					break;
				case 3:
					hint = getResources().getString(R.string.hint4);
					break;
				case 4:
					hint = getResources().getString(R.string.hint5);
					break;
				case 5:
					hint = getResources().getString(R.string.hint6);
					break;
				case 6:
					hint = getResources().getString(R.string.hint7);
					break;
				case 7:
					hint = getResources().getString(R.string.hint8);
					break;
				case 8:
					hint = getResources().getString(R.string.hint9);
					break;
				case 9:
					hint = getResources().getString(R.string.hint10);
					break;
				case 10:
					// Slot 10 shows a different hint depending on parent.isLiteVersion().
					if (parent.isLiteVersion())
					{
						hint =  getResources().getString(R.string.hint11);
					}
					else
					{
						hint =  getResources().getString(R.string.hint12);
					}
					break;
				case 11:
					hint =  getResources().getString(R.string.hint13);
					break;
				case 12:
					hint =  getResources().getString(R.string.hint14);
					break;
				default:
					hint = getResources().getString(R.string.hint1);
					break;
			}
		}
		catch(Exception e)
		{
			Log.e("GetRandomHint", e.getMessage());
		}
		return hint;
	}

	protected void DrawGame(Canvas screen) 
	{
		
		try
		{
			// The frame is drawn only once a map is loaded. Later layers cover earlier ones: black
			// fill, map, FPS, score panel, then status and warning.
			if(map != null && GameLoaded)
			{				
				Bitmap BufferedBitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.RGB_565);
				Canvas BufferedCanvas = new Canvas(BufferedBitmap);
				
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.BLACK);
				BufferedCanvas.drawRect(new Rect(0, 0, BufferedBitmap.getWidth(), BufferedBitmap.getHeight()), paint);
				
				// Map.Draw receives the bitmap rather than the canvas, while the overlays below
				// draw through BufferedCanvas on the same bitmap.
				map.Draw(BufferedBitmap);
				DisplayFrameRate(BufferedCanvas);
				DisplayScores(BufferedCanvas);
				DisplayStatus(BufferedCanvas);
				DisplayWarning(BufferedCanvas);
				
				int fontSize = 30;
				paint.setTextSize(fontSize);
				paint.setColor(Color.WHITE);
				screen.drawBitmap(BufferedBitmap, 0, 0, paint);
			}
			
			// Runs every frame, even before a map is loaded; ShowTutorials checks map itself and
			// does nothing while Pause is set.
			ShowTutorials();
		}
		catch(Exception e)
		{
			Trace(true, "DrawGame", e.getMessage());
		}
	}

	//Writes a message to the log
	//Parameters: error, if true is an error, if false, information
	//			  tag to identify the category of log
	//			  message to be written to the log
	public void Trace (boolean error, String tag, String message)
	{
		try
		{
			// An empty tag is replaced only while a debugger is attached.
			if(Debug.isDebuggerConnected() && (tag == null ||tag == ""))
			{
				tag = "No tag passed to log";
			}				

			// A null or empty message is replaced with a placeholder so Log always receives text.
			if(message == null ||message == "")
			{
				message = "No message passed to log";
			}				
			
			// Both branches write at error level.
			if (error)
			{
				Log.e(tag, message);
			}
			else
			{
				Log.e(tag, message);
			}
		}
		catch(Exception e)
		{
				
		}
	}
	
	/**
	 * If the thread is interrupted, the stack trace is printed and the method returns early
	 * without rethrowing.
	 */
	public void Sleep(int Timeout)
	{
		try {
			Thread.sleep(Timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void DisplayFrameRate(Canvas BufferedCanvas)
	{
		try
		{
			if(map != null)
			{
				// The readout appears only if a debugger was connected when the view was built.
				if(wasDebuggerConnectedEver)
				{
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
								
					paint.setTextSize(16);
					paint.setColor(Color.GRAY);
					// The rate comes from the gap since the previous reading. For example, 40 ms
					// gives 1000/40 = 25 FPS.
					Long elapsed = System.currentTimeMillis() - FPSStartTime;
					FPSStartTime = System.currentTimeMillis();
					// A zero gap is clamped to 1 ms, so it shows 1000 FPS rather than dividing by
					// zero.
					if(elapsed == 0)
					{
						elapsed = 1L;
					}
					String FPSString = " FPS: " + Math.round(1000f / elapsed);
	
					BufferedCanvas.drawText(FPSString, getWidth() / 2, getHeight() - 2 , paint);
				}
			 } 
		}
		catch(Exception e)
		{
			Trace(true, "DisplayFrameRate", e.getMessage());
		}
		
	}

	/**
	 * Replaces the status line instead of appending; DisplayStatus draws it bottom-left on the
	 * next frame. Nothing happens before a map exists.
	 */
	public void AddStatus(String tempStatus)
	{
		try
		{
			if(map != null)
			{
				map.status = tempStatus;
			}
		}
		catch(Exception e)
		{
			Trace(true, "AddStatus", e.getMessage());
		}
	}	

	/**
	 * Replaces the warning line, drawn right-aligned at the bottom by DisplayWarning.
	 */
	public void AddWarning(String tempStatus)
	{
		try
		{
			if(map != null)
			{
				map.warning = tempStatus;
			}
		}
		catch(Exception e)
		{
			Trace(true, "AddWarning", e.getMessage());
		}
	}	
	
	/**
	 * The surface lifecycle callbacks do nothing; run() handles a missing surface through
	 * lockCanvas returning null.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) 
	{
		
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		
	}

	private void DisplayStatus(Canvas BufferedCanvas) 
	{
		//Displays the status line at the bottom left
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
				
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		// map is dereferenced without a check; DrawGame only calls this method after testing map
		// for null.
		BufferedCanvas.drawText(map.status, 5, getHeight()-3, paint);
		
	}

	private void DisplayWarning(Canvas BufferedCanvas) 
	{
		//Displays the warning line at the bottom right
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
				
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		// Right alignment anchors the warning 3 pixels from the right edge, so long warnings grow
		// to the left toward the status text.
		BufferedCanvas.drawText(map.warning, getWidth()-3, getHeight()-3, paint);
	}

	/**
	 * Draws the right-hand panel: a color bar of territory shares, a ranked list of players by
	 * territory count, then the phase block. When it is the human's turn it also draws NextButton
	 * and sets the matching status prompt.
	 */
	private void DisplayScores(Canvas BufferedCanvas) 
	{

		if(map != null)
		{
			int lineSpacing = 20;
			int thirdColomn = 135;
			
			// The panel starts scoreBoardWidth pixels from the right edge and covers the full
			// height.
			int startX = getWidth() - scoreBoardWidth;
			int startY = 0;
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.LEFT);
			
			paint.setColor(Color.BLACK);
			BufferedCanvas.drawRect(startX, startY, getWidth(), getHeight(), paint);
			
			float position = startX + 2;
			int totalCountries = map.CountryList.size();

			//DRAW PLAYER TERRITORY SHARE BY COLOR ON SCORE BAR
			for (Player player : map.PlayerList) 
			{
				// Dead players get no segment, and a map with no countries draws no bar, which
				// avoids dividing by zero.
				if(totalCountries > 0 && player != null && !player.Dead )
				{
					paint.setColor(player.PlayerColor);
	
					float x1 = position;
					// The width uses integer arithmetic. For example, 7 of 42 countries gives
					// 7*160/42 = 26 pixels, so truncation can leave the bar slightly short of the
					// panel.
					float x2 = position + (player.CountMyTerritories() * scoreBoardWidth / totalCountries);
					BufferedCanvas.drawRect(x1, 1, x2, 22, paint);
					position = x2;
				}
			}

			// counter reaches 2 before the header, so the first player row lands at y = 3*20 = 60
			// and is numbered counter - 2 = 1.
			int counter = 1;
			counter++;
			paint.setColor(Color.WHITE);
			paint.setTextSize(16);
			startX = startX + 2;
			BufferedCanvas.drawText("Name/States/Armies", startX, 40, paint);

			//PRINT NAME AND STATS - START
			paint.setTextSize(18);
			// Becomes true only if the player whose turn it is appears in the list and is not a
			// computer; it controls whether NextButton is drawn.
			boolean human = false;
			
			// orderedPlayerList is sorted by territory count, most first
			List<Player> orderedPlayerList = GetSortedList(map.PlayerList);

			for (Player tempPlayer : orderedPlayerList) 
			{
				paint.setTextAlign(Paint.Align.LEFT);
				if (tempPlayer != null) 
				{
					counter++;
					//FIGURE OUT IF THIS SHOULD BE MY NEXT BUTTON
					if (tempPlayer.ID == map.TurnPlayerID) 
					{
						if (tempPlayer.computer) 
						{
							human = false;
						}
						else
						{
							human = true;	
						}
							
					}
					//COLOR / NAME DISPLAY
					paint.setColor(tempPlayer.PlayerColor);
					// Dead players stay in the ranking, with DEAD shown in place of their counts.
					BufferedCanvas.drawText((counter - 2) + ". " + tempPlayer.PlayerName, startX, (counter * lineSpacing) + startY, paint);

					
					if (tempPlayer.Dead == false)
					{
						paint.setTextAlign(Paint.Align.CENTER);
						//COUNTRY COUNT
						BufferedCanvas.drawText("" + tempPlayer.CountMyTerritories(), startX + 100, (counter * lineSpacing) + startY, paint);
						//ARMY COUNT

						BufferedCanvas.drawText("" + tempPlayer.CountMyArmies()  , startX + thirdColomn , (counter * lineSpacing) + startY, paint);
					}
					else
					{
						paint.setTextAlign(Paint.Align.LEFT);
						BufferedCanvas.drawText("DEAD", startX + 100, (counter * lineSpacing) + startY, paint);
					}
				}
			}
			

			// PRINT EXTRA LINE - START
			counter++;
			// The separator is drawn 8 pixels above the next row's baseline. For example, with 6
			// players counter is 9 here, so the line sits at y = 172.
			paint.setColor(Color.GRAY);
			BufferedCanvas.drawLine(startX + 5, (counter * lineSpacing) + startY - 8, getWidth() - 5, (counter * lineSpacing) + startY - 8, paint);

			// PRINT PHASE INFORMATION - START
			counter++;
			// The phase block starts at the panel's left edge, one row below the separator: y =
			// 200 in the 6-player example.
			DisplayPhaseInformation(BufferedCanvas, getWidth() - scoreBoardWidth, (counter * lineSpacing) + startY);
			
			//DISPLAY Next Button only for human player
			if(human)
			{
				// The button is made once, at the bottom right above the warning strip: x = width
				// - 155 and y = height - 74.
				if (NextButton == null)
				{
					//Draw button (x,y,width,height) starting position at top left
					int buttonWidth = 150;
					int buttonHeight = 50;
					NextButton = new CustomButton(parent,getWidth()-buttonWidth-5,getHeight()-buttonHeight-4-warningHeight,buttonWidth,buttonHeight);
				}
				
				// NextButton is drawn only in the Move and Combat phases. The status prompts set
				// here appear in the same frame, because DrawGame calls DisplayStatus after this
				// method.
				if(map.Phase == Phases.Move)
				{
					NextButton.Draw("END TURN",BufferedCanvas, human, Color.YELLOW,endTurnBitmap);
					
					if(map.FromCountry == null)
					{
						AddStatus("Click territory to take an army.");
					}
					else
					{
						AddStatus("Click adjacent territory to reinforce.");
					}
							
				}
				if(map.Phase == Phases.Combat)
				{
					NextButton.Draw("END COMBAT",BufferedCanvas, human, Color.YELLOW,endCombatBitmap);
					if(map.FromCountry == null)
					{
						AddStatus("Click territory to attack From.");
					}
					else
					{
						AddStatus("Click adjacent territory to attack.");
					}
				}
			}
		}
		
	}
	/**
	 * Insertion sort by territory count, most first. Each player is inserted after every
	 * already-placed player with strictly more territories. For example, A=5, B=3, C=5 gives [A],
	 * then [A,B], then [C,A,B], so equal counts end up in reverse input order.
	 */
	private List<Player> GetSortedList(List<Player> playerList) 
	{

		List<Player> resultList = new ArrayList<Player>();

		for (Player originalListPlayer : playerList) 
		{
			int indexToInsert = 0;
			for (Player newListPlayer : resultList) 
			{
				if (newListPlayer.CountMyTerritories() > originalListPlayer.CountMyTerritories()) 
				{
					indexToInsert++;
				}
			}
			resultList.add(indexToInsert,originalListPlayer);
		}
		return resultList;
	}
	/**
	 * Draws the turn block under the ranking: the current player's name, the phase, each bonus
	 * component, the total, win/loss tallies and elapsed time. It then outlines the map area and
	 * the panel in that player's color.
	 */
	private void DisplayPhaseInformation(Canvas BufferedCanvas, int startX,
			int startY) 
	{
		int margin = 6;
		startX = startX + margin;
		// Values are right-aligned 10 pixels in from the canvas edge, while labels start 6 pixels
		// inside the panel.
		int BorderX = BufferedCanvas.getWidth() - 10;
		int counter = 0;
		int lineSpacing = 20;
		if (map != null) {
			// Nothing is drawn if the turn ID matches no player.
			Player tempPlayer = map.findPlayerByID(map.TurnPlayerID);
			if (tempPlayer != null) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

				// DISPLAY TURN INFORMATION
				// LABEL ("Turn:")
				paint.setColor(Color.WHITE);
				paint.setTextSize(16);
				paint.setTextAlign(Paint.Align.LEFT);
				BufferedCanvas.drawText("Turn: ", startX, startY + 0, paint);

				// DETAIL (Player.name)
				paint.setColor(tempPlayer.PlayerColor);
				paint.setTextSize(20);
				paint.setTextAlign(Paint.Align.RIGHT);
				BufferedCanvas.drawText(tempPlayer.PlayerName, BorderX, startY
						+ 0, paint);

				counter++;

				// DRAW PHASE INFORMATION
				counter++;
				// The phase label goes one row (20 pixels) below the name; drawPhaseInformation
				// may also advance the phase as a side effect.
				drawPhaseInformation(BufferedCanvas, tempPlayer, startX, startY + 20);

					// LABEL ("Turn:")
					paint.setColor(Color.WHITE);
					paint.setTextSize(16);
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Turn:", startX, startY + 40, paint);

					// DETAIL (Minimum bonus)
					paint.setTextAlign(Paint.Align.RIGHT);
					// Zero or negative bonuses are shown as "-".
					String BonusFromMinimum = "-";
					if (tempPlayer.BonusFromMinimum > 0) {
						BonusFromMinimum = "" + tempPlayer.BonusFromMinimum;
					}
					counter++;
					BufferedCanvas.drawText(BonusFromMinimum, BorderX,startY + 40, paint);

					// Reopens the same preferences file as the settings field, by the same name
					// and mode.
					SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);

					// The army-count row is optional and fixed at startY + 60. Rows after it are
					// placed by counter: the Countries row falls at startY + 60 without it or
					// startY + 80 with it.
					boolean showArmyReward = settings.getBoolean(myKeys.REWARD_FOR_ARMY_COUNT.toString(), false);
					if (showArmyReward)
					{
						// LABEL ("Armies:")
						paint.setTextAlign(Paint.Align.LEFT);
						BufferedCanvas.drawText("Armies:", startX, startY	+ 60, paint);

						// DETAIL (Army count bonus)
						paint.setTextAlign(Paint.Align.RIGHT);
						String BonusFromArmies = "-";
						if (tempPlayer.BonusFromArmies > 0) {
							BonusFromArmies = "" + tempPlayer.BonusFromArmies;
						}

						counter++;
						BufferedCanvas.drawText(BonusFromArmies, BorderX,startY + 60, paint);
					}
					// LABEL ("Countries:")
					paint.setTextAlign(Paint.Align.LEFT);
					// From here on, each label is drawn at counter*20, then counter is incremented
					// and the value is drawn at (counter - 1)*20, which is the same row.
					BufferedCanvas.drawText("Countries:", startX, startY + (counter * lineSpacing), paint);

					// DETAIL
					paint.setTextAlign(Paint.Align.RIGHT);
					String BonusFromCountries = "-";
					if (tempPlayer.BonusFromCountries > 0) {
						BonusFromCountries = "" + tempPlayer.BonusFromCountries;
					}
					counter++;
					BufferedCanvas.drawText(BonusFromCountries, BorderX,startY + ((counter - 1) * lineSpacing), paint);

					// LABEL ("Continents:")
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Continents:", startX, startY + (counter * lineSpacing), paint);

					// DETAIL
					paint.setTextAlign(Paint.Align.RIGHT);
					String BonusFromContinents = "-";
					if (tempPlayer.BonusFromContinents > 0) {
						BonusFromContinents = "" + tempPlayer.BonusFromContinents;
					}
					counter++;
					BufferedCanvas.drawText(BonusFromContinents, BorderX, startY + ((counter - 1) * lineSpacing), paint);

					// LABEL ("Kills:")
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Kills:", startX, startY+ (counter * lineSpacing), paint);

					// DETAIL
					paint.setTextAlign(Paint.Align.RIGHT);
					String BonusFromKill = "-";
					if (tempPlayer.BonusFromKill > 0) {
						BonusFromKill = "" + tempPlayer.BonusFromKill;
					}
					counter++;
					BufferedCanvas.drawText(BonusFromKill, BorderX, startY + ((counter - 1) * lineSpacing), paint);

					// LABEL AND DETAIL (Total Bonus:)
					paint.setColor(Color.YELLOW);
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Total Bonus: ", startX, startY+ (counter * lineSpacing), paint);

					// DETAIL (Total Bonus: Value)
					paint.setTextAlign(Paint.Align.RIGHT);
					String ArmiesToPlace = "-";
					// The total is the sum of all five bonus components, whether or not the
					// army-count row is shown.
					int OriginalArmiesToPlace = tempPlayer.BonusFromArmies+ tempPlayer.BonusFromContinents+ tempPlayer.BonusFromCountries+ tempPlayer.BonusFromKill+ tempPlayer.BonusFromMinimum;
					if (OriginalArmiesToPlace > 0) 
					{
						ArmiesToPlace = "" + OriginalArmiesToPlace;
					}
					counter++;
					BufferedCanvas.drawText(ArmiesToPlace, BorderX,startY + ((counter - 1) * lineSpacing), paint);

					// LABEL ("Turn win/loss: ")
					paint.setColor(Color.WHITE);
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Turn win/loss: ", startX, startY+ (counter * lineSpacing), paint);

					// DETAIL (Turn win/loss: Value)
					paint.setTextAlign(Paint.Align.RIGHT);
					String s = map.winsThisTurn + ":"+ map.lossesThisTurn;
					counter++;
					BufferedCanvas.drawText(s, BorderX, startY + ((counter - 1) * lineSpacing), paint);

					// LABEL ("Player w/l: ")
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Player w/l: ", startX, startY+ (counter * lineSpacing), paint);

					// DETAIL (Player w/l: Value)
					paint.setTextAlign(Paint.Align.RIGHT);
					s = tempPlayer.wins + ":" + tempPlayer.losses;
					counter++;
					BufferedCanvas.drawText(s, BorderX, startY + ((counter - 1) * lineSpacing), paint);

					// LABEL ("Time:")
					paint.setTextAlign(Paint.Align.LEFT);
					BufferedCanvas.drawText("Time:", startX, startY+ (counter * lineSpacing), paint);

					// DETAIL (Game time)
					paint.setTextAlign(Paint.Align.RIGHT);
					// The elapsed milliseconds are formatted as a GMT time of day, so a duration
					// prints as a clock. For example, 3,725,000 ms shows as 01:02:05; the display
					// wraps after 24 hours.
					DateFormat df = new SimpleDateFormat("HH:mm:ss");
					df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
					String curTime = df.format(new Date(System.currentTimeMillis() - GameStartTime));
					// Once there is a winner, the time is frozen at the gap between start and
					// finish.
					if (map.winner != null)
					{
						curTime = df.format(new Date(GameFinishedTime - GameStartTime));
					}
					counter++;
					BufferedCanvas.drawText(curTime, BorderX, startY + ((counter - 1) * lineSpacing), paint);

					// DRAW BOX AROUND PLAYER INFO
					paint.setTextAlign(Paint.Align.LEFT);
					paint.setColor(Color.BLACK);
					paint.setColor(tempPlayer.PlayerColor);
					// Stroke style draws outlines only. Each box is drawn twice, 1 pixel apart, to
					// give a 2-pixel border; startX - margin is the panel's left edge.
					paint.setStyle(Paint.Style.STROKE);
					BufferedCanvas.drawRect(0, 0, startX - margin, BufferedCanvas.getHeight()- warningHeight, paint);
					BufferedCanvas.drawRect(1, 1, startX - margin - 1,BufferedCanvas.getHeight() - warningHeight - 1, paint);

					// DRAW BOX AROUND SIDE BOARD
					BufferedCanvas.drawRect(startX - margin - 1, 0, BufferedCanvas.getWidth(), BufferedCanvas.getHeight()- warningHeight, paint);
					// The second pair of boxes frames the panel, ending above the warning strip
					// like the map box.
					BufferedCanvas.drawRect(startX - margin, 1, BufferedCanvas.getWidth() - 1, BufferedCanvas.getHeight()- warningHeight - 1, paint);

				}
			}
		
	}

	/**
	 * Builds the phase label and draws it centered in the panel: startX - 5 + 80 gives panel left
	 * + 81 when startX already includes the 6-pixel margin.
	 */
	private void drawPhaseInformation(Canvas BufferedCanvas, Player tempPlayer, int startX, int startY) 
	{
		String PhaseString = "";

		if (map != null) 
		{
			// Set_Map and Place_Armies both show PLACE ARMIES.
			switch (map.Phase) 
			{
				case Set_Map:
				{
					PhaseString += "PLACE ARMIES";
					PhaseString += "";
					break;
				}
				case Bonus:
				{
					PhaseString += "BONUS";
					break;
				}
				case Place_Armies:
				{
					PhaseString += "PLACE ARMIES";
					// During Place_Armies, running out of armies to place advances the phase from
					// this drawing code. Because this runs every frame, the phase changes as soon
					// as the count drops below 1.
					if (tempPlayer.ArmiesToPlace < 1) 
					{
						map.NextPhase();
					}
					break;
				}
				case Combat:
				{
					PhaseString += "COMBAT";
					break;
				}
				case Move:
				{
					PhaseString += "FORTIFY";
					break;
				}
			}
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(tempPlayer.PlayerColor);
		paint.setTextSize(18);
		paint.setTextAlign(Paint.Align.CENTER);
		BufferedCanvas.drawText(">> " + PhaseString + " <<", startX - 5+ scoreBoardWidth/2, startY, paint);
	}
	
	/**
	 * Runs on the UI thread while run() works on its own thread, and reads and changes the same
	 * gameState, map and flags.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		try
		{
			// Any touch after the first turn has been set hides the ad.
			if(currentPlayersTurn != null)
			{
				if(parent != null)
				{
					parent.setAdVisibilityBasedOnComputerTurn(false);
				}
			}
			
			switch (parent.gameState) 
			{
				case Menu:
					if(mainMenu != null)
					{
						mainMenu.Click(x,y);
					}
					
					break;
				// During loading a touch only plays a sound.
				case GameLoading:
					if(parent != null)
					{
						parent.PlaySound(Sounds.Win);
					}
					break;
				case InGame:
				{
					long now = System.currentTimeMillis();
					long delay = 2000;
					// After the human dies, a touch returns to the menu only once 2000 ms have
					// passed since GameFinishedTime.
					if(me != null && me.Dead && now - GameFinishedTime > delay )
					{
						GameLoaded = false;
						parent.gameState=GameState.Menu;
					}
					else
					{
	
					 	if(map != null && map.winner == null)
						{
							Trace(false, "onTouchEvent", map.Phase.name() + " " + map.parent);
							// The button check comes first, so a touch on NextButton advances the
							// phase and never reaches map.Click.
							if(NextButton.WasPressed(x, y))
							{
								map.NextPhase();
							}
							else
							{
								map.Click((int)x, (int)y);
							}
							
						}
						else if (map.winner != null && now - GameFinishedTime > delay)
						{
							// After a win, a touch 2 seconds past the finish returns to the menu.
							GameLoaded = false;
							parent.gameState=GameState.Menu;
						}
						
					}
					break;
				}
				default:
					break;
			}		
		}
		catch (Exception ex) 
		{
			Trace(true,"onTouchEvent","Click prob: " + ex.getMessage());
		}
		
		return super.onTouchEvent(event);
	}

	/**
	 * Uploads one game result per game on a background thread. The resultsPosted flag is set
	 * before the thread starts, so later calls do nothing.
	 */
	public void postWinner(boolean win)
	{
		if (resultsPosted == false)
		{
			resultsPosted = true;
			// The result is stored in a field because the anonymous runnable reads isWin rather
			// than the parameter.
			isWin = win;
			new Thread(new Runnable()
			{
	            public void run() 
	            {
        			try 
        			{
        				// Fields are sent form-encoded: game and player names, map index and name,
        				// stored menu settings, game rules, result, debugger flag and campaign
        				// flag.
        				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        				nameValuePairs.add(new BasicNameValuePair("game", parent.getString(R.string.app_name)));
        				nameValuePairs.add(new BasicNameValuePair("PlayerName", settings.getString(myKeys.PlayerName.toString(), DefaultPlayerName)));				
        				nameValuePairs.add(new BasicNameValuePair("map", ""+selectedMap));
        				nameValuePairs.add(new BasicNameValuePair("mapName", maps.values()[selectedMap].name()));
        				nameValuePairs.add(new BasicNameValuePair("difficulty", "" + settings.getInt(myKeys.SelectedDifficulty.toString(), 0)));
        				nameValuePairs.add(new BasicNameValuePair("players",  "" + settings.getInt(myKeys.SelectedPlayers.toString(), DefaultPlayers)));
        				// Game time is measured when the thread runs, not when the game ended.
        				nameValuePairs.add(new BasicNameValuePair("GameTime",  "" + (System.currentTimeMillis() - GameStartTime)));
        				nameValuePairs.add(new BasicNameValuePair("FogOfWar",  "" + settings.getBoolean(myKeys.FogOfWar.toString(), FogOfWar)));
        				nameValuePairs.add(new BasicNameValuePair("DefenderAdvantage",  "" + settings.getBoolean(myKeys.DefenderAdvantage.toString(), DefenderAdvantage)));
        				nameValuePairs.add(new BasicNameValuePair("ArmyAdvantage",  "" + settings.getBoolean(myKeys.ArmyAdvantage.toString(), ArmyAdvantage)));
        				nameValuePairs.add(new BasicNameValuePair("LoosingStreakMidigation",  "" + settings.getBoolean(myKeys.LoosingStreakMidigation.toString(), LoosingStreakMidigation)));
        				nameValuePairs.add(new BasicNameValuePair("win", "" + isWin));
        				nameValuePairs.add(new BasicNameValuePair("debugger",  "" + wasDebuggerConnectedEver));
        				nameValuePairs.add(new BasicNameValuePair("campaign",  "" + settings.getBoolean(myKeys.campaign.toString(), campaign)));
        				
        				//Post unique ID
        				try
        				{
        					// The device ID is optional; if reading it throws, only a log line is
        					// written and the upload goes ahead.
        					nameValuePairs.add(new BasicNameValuePair("DeviceID",  Settings.Secure.getString( getContext().getContentResolver(), Settings.Secure.ANDROID_ID)));
        				}
        				catch(Exception ex)
        				{
        					Log.e("Vengeance", "Exception during post score");
        				}
        				
        				//Save the version out.
        				PackageInfo packageInfo;
        				try
        				{
        					// Version fields are skipped if the package lookup fails.
        					packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
        					nameValuePairs.add(new BasicNameValuePair("version",  packageInfo.versionName));
        					nameValuePairs.add(new BasicNameValuePair("versionCode",  ""+packageInfo.versionCode));
        					nameValuePairs.add(new BasicNameValuePair("packageName",  ""+packageInfo.packageName));
        					
        				}
        				catch (PackageManager.NameNotFoundException e) 
        				{
        					e.printStackTrace();
        				}

        				// The response is ignored; protocol and I/O errors are swallowed, while
        				// other runtime exceptions end the thread.
        				HttpPost httppost = new HttpPost("http://scores.example/games.aspx");
        				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        				HttpClient httpclient = new DefaultHttpClient();
        				// Execute HTTP Post Request
        				httpclient.execute(httppost);
        			 } 
        			catch (ClientProtocolException e) 
        			{
        			} 
        			catch (IOException e) 
        			{
        			}
	            }
	          
		   }).start();
		}
	}


	/**
	 * Fills the AI name pool with 19 fixed names, then removes at most one entry that matches the
	 * human's name, ignoring case. This leaves 18 or 19 names.
	 */
	private void AddPlayerNames(List<String> availableAIList,String PlayerName)
	{
			availableAIList.add("xTim");
			availableAIList.add("Diison");
			availableAIList.add("Bitsy");
			availableAIList.add("Sam");
			
			availableAIList.add("Viper");
			availableAIList.add("Alpha");
			availableAIList.add("Ace");
			availableAIList.add("Bruce");
			
			availableAIList.add("Charlie");
			availableAIList.add("Steve");
			availableAIList.add("Orion");
			availableAIList.add("Silver");
			
			availableAIList.add("Nick");
			availableAIList.add("James");
			availableAIList.add("Echo");
			availableAIList.add("Whiskey");
			
			availableAIList.add("Omega");
			availableAIList.add("Tango");
			availableAIList.add("Reliant");
	
			//Remove the computer name that matches the human player's name.
			for (int counter=availableAIList.size()-1; counter >= 0; counter--)
			{
				// Scans backward and stops at the first match, so the pool can never lose more
				// than one name.
				if (PlayerName.equalsIgnoreCase(availableAIList.get(counter)))
				{
					availableAIList.remove(counter);
					break;
				}
			}
	}

	public void ShowEndingDialog(boolean Winner)
	{
		// Pause doubles as a once-only guard: the loop stops calling DoGameLogic while Pause is
		// set, and a repeated call returns here.
		if(!this.Pause)
		{
			this.Pause = true;
			AddWarning("");
			AddStatus("");
			
			// Results are written once per game even if the dialog is shown again after a resume.
			if (GameResultsSaved == false)
			{
				GameFinishedTime = System.currentTimeMillis();
				GameResultsSaved = true;
				String mapKey;
				if(Winner)
				{
					// Per-map counters are keyed by map index. For example, a win on map 4
					// increments countMapWins plus "4".
					mapKey = myKeys.countMapWins.toString() + selectedMap;
					EndingDialogMessage = "Congrats " + map.winner.PlayerName + ", you have won!";		
					parent.PlaySound(Sounds.Victory);
				}
				else
				{
					mapKey = myKeys.countMapLosses.toString() + selectedMap;
					EndingDialogMessage = "You have been defeated!  ";
				}
				
				// postWinner has its own guard, so this starts at most one upload.
				postWinner(Winner);
					
				SharedPreferences.Editor editor = settings.edit();
				
				editor.putInt(mapKey, settings.getInt(mapKey,0)+1);
				
				if (campaign)
				{
					// The map index and difficulty are stored on a loss as well as a win;
					// SetSelectedMapIndex adds one to the stored map on the next campaign load.
					editor.putInt(myKeys.campaignmap.toString(), selectedMap);
					editor.putInt(myKeys.campaigndifficulty.toString(), selectedDifficulty.ordinal());
					
					// After the last map by maps.maxMaps, the stored difficulty moves up one
					// level, or returns to AI_Easy after AI_Hard.
					if (selectedMap >= maps.maxMaps.ordinal()-1)
					{
						if (selectedDifficulty.ordinal() < AI_Difficulty.AI_Hard.ordinal())
						{
							editor.putInt(myKeys.campaigndifficulty.toString(), selectedDifficulty.ordinal() + 1);	
						}
						else
						{
							editor.putInt(myKeys.campaigndifficulty.toString(), AI_Difficulty.AI_Easy.ordinal());
						}
					}					
				}

				editor.putBoolean(myKeys.LastGameWin.toString(), Winner);
				// Clearing the in-progress flag makes the next Menu frame show the menu rather
				// than resuming this game.
				editor.putBoolean(myKeys.GameInProgress.toString(), false);
				editor.commit();
				
				map.FromCountry=null;
			}
			
			// The dialog must be built on the UI thread, because this method is reached from the
			// render thread through DoGameLogic.
			parent.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
					AlertDialog alertDialog = parent.CreateCustomAlertDialog("Map finished", EndingDialogMessage, 0);
					
					String buttonText = "BACK TO MAPS";
					if (campaign)
					{
						buttonText = "NEXT";
					}
					alertDialog.setButton(buttonText, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// The button unpauses the loop and sends it to the menu; GameLoaded is
							// cleared so the next game can load.
							Pause = false;
							GameLoaded = false;
							parent.gameState=GameState.Menu;
						}
					});
					alertDialog.show();
			    }
			});
		}
	}
	
	/**
	 * Clears only the master tutorial flag; the per-section flags keep their values.
	 */
	public void DisableTutorial()
	{
		if (settings != null)
		{
			SharedPreferences.Editor editor = settings.edit();
		    editor.putBoolean(myKeys.SHOW_TUTORIAL.toString(), false);
			editor.commit();
		}
		
	}
	
	/**
	 * Picks at most one tutorial for the current phase. Each one checks Pause and sets it when
	 * shown, so in Combat the change-phase tutorial cannot open while the combat tutorial is up.
	 */
	private void ShowTutorials() 
	{
		//Don't show tutorial if something is already being popped up, or we are already showing one.
		if (!this.Pause && parent != null && settings != null)
		{
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			
			if (showTutorial && map != null)
			{
				switch (map.Phase)
				{
					case Set_Map:
					{
						ShowSetupArmyTutorial();
						break;
					}
					case Place_Armies:
					{
						ShowPlaceArmyTutorial();
						break;
					}
					case Bonus:
					{
						// The bonus tutorial appears only after a Move phase has been reached, so
						// it skips the first Bonus phase.
						if (firstTurnOver)
						{
							ShowBonusTutorial();
						}
						break;
					}
					case Combat:
					{
						ShowCombatTutorial();
						
						if (firstAttackDone)
						{
							ShowChangePhaseTutorial();
						}
						break;
					}
					case Move:
					{
						// Reaching Move marks the first turn as over before its tutorial is
						// considered.
						firstTurnOver = true;
						ShowMoveArmyTutorial();
						break;
					}
				}
			}
		}
	}

	/**
	 * Shows the map-setup tutorial once. The master flag and this section's flag must both be
	 * true; both default to true.
	 */
	private void ShowSetupArmyTutorial() 
	{
		if (!this.Pause && parent != null && settings != null)
		{
			// Stored in a shared field because the UI-thread runnable below reads it later.
			tutorialKey = myKeys.SHOW_TUTORIAL_SETUP_MAP.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection )
			{
				// Set on the render thread right away, so the next frame does not queue a second
				// dialog before the UI thread runs this one.
				this.Pause = true;
				
				TutorialDialogMessage = "Before starting the game, each player gets a small number of armies to defend with.  \n\n" +
										"To place these setup armies, find a country with your color and click on it to reinforce with a single army.  \n\n" +
										"The other players will follow and place one army at a time until the setup armies are placed.";
					
				
				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	// Set again on the UI thread, because a button from an earlier dialog may
				    	// have cleared Pause after this one was queued.
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (1 of 6): MAP SETUP", TutorialDialogMessage,0);
						
						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	// The section is marked seen as soon as the dialog appears, so it stays
				    	// off however the dialog is closed.
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
						
					    // "Disable tutorial" turns off every remaining tutorial; "Continue" only
					    // resumes the game.
					    alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});

						

						alertDialog.show();
				    }
				});
			}
		}
	}
	
	/**
	 * Same pattern as the setup tutorial, for the Place_Armies phase and its own section key.
	 */
	private void ShowPlaceArmyTutorial() 
	{
		//Show the place armies tutorial.
		if (!this.Pause && parent != null && settings != null)
		{
			tutorialKey = myKeys.SHOW_TUTORIAL_PLACE_ARMY.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection )
			{
				// Pausing here also stops DoGameLogic, so the AI and board automation wait until a
				// button is pressed.
				this.Pause = true;
				
				TutorialDialogMessage = "Now the game has started and it is your turn.  \n\n" +
										"Similar to map setup, click a country to drop a turn reward army into it.  Your countries will be marked with a shield and a plus during this phase.  \n\n" +
										"These armies will often be your attacking force for the turn.  \n\n" +
										"The army count available will be shown at the bottom of the screen.";
					
				
				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (2 of 6): PLACE ARMIES", TutorialDialogMessage,0);
						
						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
					
						alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});
						alertDialog.show();
				    }
				});
			}
		}
	}
	
	/**
	 * Combat tutorial, using the same flag checks and pause handling as the setup tutorial.
	 */
	private void ShowCombatTutorial() 
	{
		//Show the combat tutorial.
		if (!this.Pause && parent != null && settings != null)
		{
			tutorialKey = myKeys.SHOW_TUTORIAL_COMBAT.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection )
			{
				this.Pause = true;
				
				TutorialDialogMessage = "Touch the country you want to use to attack with and then touch the country that you would like to attack\n\n" +
										"The country you use to attack with must have at least 2 armies.  This way, when you win, you have at least one army to occupy the conquered territory.\n\n" +
										"You can only attack connected countries (adjacent) or countries that are connected accross water by a dashed line.\n\n" +
										"Red swords will show on attackable adjacent countries.";

				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (3 of 6): COMBAT", TutorialDialogMessage,0);
											
						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
						
					    alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});

					    alertDialog.show();
				    }
				});
				
			}
		}
	}
	
	/**
	 * Shown only after firstAttackDone is set, and only when no other dialog holds Pause.
	 */
	private void ShowChangePhaseTutorial() 
	{
		//Show the change phase tutorial.
		if (!this.Pause && parent != null && settings != null)
		{
			tutorialKey = myKeys.SHOW_TUTORIAL_END_COMBAT.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection )
			{
				this.Pause = true;
				
				TutorialDialogMessage = "Now that you have attacked, you can continue attacking until run out of armies or wish to proceed to the REINFORCEMENT phase. \n\n" +
						"When you are done attacking, use the \"END COMBAT\" button in the bottom right to end the combat phase.  \n\n"+
						"This button will change to \"END TURN\" during the next phase.";
					
				
				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (4 of 6): CHANGE PHASE", TutorialDialogMessage,0);
						
						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
				    	
					    alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});
					    
						
						alertDialog.show();
				    }
				});
			}
		}
	}
	
	/**
	 * Reinforcement tutorial for the Move phase; ShowTutorials sets firstTurnOver just before
	 * calling it.
	 */
	private void ShowMoveArmyTutorial() 
	{
		//Show the reinforcement tutorial.
		if (!this.Pause && parent != null && settings != null)
		{
			tutorialKey = myKeys.SHOW_TUTORIAL_REINFORCEMENT.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection )
			{
				this.Pause = true;
				
				TutorialDialogMessage = "At the end of your turn, you can reinforce connected territories by clicking on where you want to move the army from and then clicking on where the army needs to move.";
					
				
				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (5 of 6): REINFORCEMENT", TutorialDialogMessage,0);

						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
						
					    alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});

						

						alertDialog.show();
				    }
				});
			}
		}
	}

	/**
	 * Bonus tutorial, reached only from the second Bonus phase onward because of the firstTurnOver
	 * check.
	 */
	private void ShowBonusTutorial() 
	{
		//Show the bonus tutorial.
		if (!this.Pause && parent != null && settings != null)
		{
			tutorialKey = myKeys.SHOW_TUTORIAL_BONUS.toString();
			boolean showTutorial = settings.getBoolean(myKeys.SHOW_TUTORIAL.toString(), true);
			boolean showTutorialForSection = settings.getBoolean(tutorialKey, true);
			if (showTutorial && showTutorialForSection)
			{
				this.Pause = true;
				
				// The dialog text describes the bonus rules only; the bonuses themselves are the
				// Player fields shown by DisplayPhaseInformation.
				TutorialDialogMessage = "We need to calculate the bonus armies available for this turn.\n\n" +
										"Bonuses are given for: \n" +
										"- 4 armies are given to humans each turn.  (Easy AI gets 1 less and Hard AI gets 1 more)\n" +
										"- Control an entire continent.  A region generally has a number near it to show the reward.\n" +
										"- 1 army is given for each 10 countries you own.\n" +
										"- 1 army is given for each 20 armies you have.";
					
				
				parent.runOnUiThread(new Runnable() 
				{
				    public void run() 
				    {
				    	Pause = true;
						AlertDialog alertDialog = parent.CreateCustomAlertDialog("Tutorial (6 of 6): BONUS", TutorialDialogMessage,0);
						
						SharedPreferences settings = parent.getSharedPreferences("GamePrefereces", 0);
				    	SharedPreferences.Editor editor = settings.edit();
				    	editor.putBoolean(tutorialKey,false);
						editor.commit();
					    
						alertDialog.setButton("Disable tutorial", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	DisableTutorial();
						    	Pause = false;
							}
						});

					    alertDialog.setButton2("Continue", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
						    	Pause = false;
							}
						});

						
						alertDialog.show();
				    }
				});
			}
		}
	}
}
