/*
 * Holds one participant's name, color, ID, army and bonus counters, and runs the computer
 * opponent's turn against the shared Map given at construction. DoAI switches on map.Phase: the
 * placement phases pick a country through a strategy-specific helper and then prefer the source
 * country of a scored attack from FindAttack; Combat attacks through FindAttack or ends the phase;
 * Move calls FindAndDoReinforcement repeatedly under a cap. Candidate countries and moves are
 * gathered into lists and thinned or picked at random, so the same board can yield different
 * choices. Country ownership is matched by comparing Country.owner with this player's ID.
 */
package com.daldarix.Android.VengeanceLite;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Player {
	/**
	 * Shared by all players; each new Player takes the current value as its ID and increments it,
	 * so IDs start at 1 and are never reused within the process.
	 */
	public static int counter = 1;
	public int ID = counter++;
	public String PlayerName = "NO NAME";
	public int PlayerColor = Color.DKGRAY;
	public boolean computer = true;
	public AI_Difficulty difficulty = AI_Difficulty.AI_Easy;
	public AI_Strategies strategy = AI_Strategies.Defender;
	
	public boolean Dead = false;
	
	public int BonusFromMinimum = 0;
	public int BonusFromCountries = 0;
	public int BonusFromArmies = 0;
	public int BonusFromContinents = 0;
	public int BonusFromKill = 0;
	
	private Map map = null;
	
	public int ArmiesToPlace;
	
	/**
	 * Caps the reinforcement loop in the Move phase; reinforcementMoves is its running count and
	 * is reset to 0 once the phase ends.
	 */
	public int MaxReinforcementMoves = 50;
	public int reinforcementMoves = 0;
	
	public int wins = 0;
	public int losses = 0;
	
	public Player(Map map, String playerName, int playerColor, int armiesToPlace, boolean isComputer, 
			AI_Difficulty difficulty) {
		this.map = map;
		this.PlayerName = playerName;
		this.PlayerColor = playerColor;
		this.ArmiesToPlace = armiesToPlace;
		this.computer = isComputer;
		if(isComputer) {
			this.difficulty = difficulty;
			// Only computer players get a strategy, drawn uniformly from every AI_Strategies
			// value; human players keep the Defender and AI_Easy defaults.
			strategy = AI_Strategies.values()[new Random().nextInt(AI_Strategies.values().length)];
		}
	}
	
	//Do AI
	public Move DoAI(Vengeance vengeance) {
		Move moveChoice = null;
		Country tempCountry = null;
		int sleepTimer = 50;
		if(computer) {
			switch(map.Phase) {
				case Place_Armies:
					if(ArmiesToPlace < 1) {
						map.NextPhase();
						vengeance.Sleep(1);
					}else{
						tempCountry = ChooseCountryToAddArmies(this);
						// A country with an attack worth making overrides the strategy's pick, so
						// new armies land where they can be used.
						Move chosenMove = FindAttack();
						if(chosenMove != null) {
							if(chosenMove.from != null) {
								tempCountry = chosenMove.from;
							}
						}
						if(tempCountry != null) {
							// Places a quarter of the remaining armies plus one, e.g. 10 left
							// gives 10/4+1 = 3 and 2 left gives 1, so each call places at least
							// one.
							map.PlaceArmies(this, tempCountry, (ArmiesToPlace/4)+1);
							
							map.FromCountry = tempCountry;
							map.FromCountry.Highlight(Color.GRAY, 500);
							map.SelectedCountryTime = System.currentTimeMillis();
						}
					}
					break;
				case Set_Map:
					// During map setup the AI places one army per call and passes the turn only
					// when PlaceArmies reports success.
					if(ArmiesToPlace == 0) {
						map.NextTurn(); //Skip to the next turn if no more armies to place
					}else{
						tempCountry = ChooseCountryToAddArmies(this);
						Move chosenMove = FindAttack();
						if(chosenMove != null) {
							if(chosenMove.from != null) {
								tempCountry = chosenMove.from;
							}
						}
						if(tempCountry != null) {
							if(map.PlaceArmies(this, tempCountry, 1)) {
								map.FromCountry = tempCountry;
								map.FromCountry.Highlight(Color.GRAY, 500);
								map.NextTurn();
								vengeance.Sleep(1);
							}
						}
					}
					break;
				case Combat:
					Move chosenMove = FindAttack();
					if(chosenMove != null) {
						map.Attack(chosenMove.from, chosenMove.to);
					}else{
						map.NextPhase();
					}
					break;
				case Move:
					// The post-increment tests before counting, so with a cap of 50 up to 51
					// reinforcements run; the loop also stops as soon as no move is found.
					while((reinforcementMoves++ <= MaxReinforcementMoves) &&
							(FindAndDoReinforcement())) {}
						reinforcementMoves = 0;
						map.NextPhase();
					break;
				case Bonus:
					map.NextPhase();
					break;
			}
		}
		vengeance.Sleep(sleepTimer);
		
		return moveChoice;
	}

	/**
	 * Starts from a random border country and replaces it with the strategy helper's result
	 * whenever that is non-null.
	 */
	private Country ChooseCountryToAddArmies(Player tempPlayer) {
		Country returnCountry = ChooseRandomPlayerCountry(tempPlayer);
		
		switch(tempPlayer.strategy) {
		case Defender:
			Country mostBadGuysAround = FindCountryWithMostBadguysAround(tempPlayer);
			if(mostBadGuysAround != null) {
				returnCountry = mostBadGuysAround;
			}
			break;
		case Agressive:
			Country mostDefened = FindCountryWithMostArmies(tempPlayer);
			if(mostDefened != null) {
				returnCountry = mostDefened;
			}
			break;
		case Continent:
			//find the continent that has highest percentage of control or most from it
			Country countryFromBestContinent = FindBestCountryPercentOfContinent(tempPlayer);
						
			if(countryFromBestContinent != null) {
				returnCountry = countryFromBestContinent;
			}
			break;
		}
		
		return returnCountry;
	}
	
	public int CountMyArmies() {
		int result = 0;
		for(Country tempCountry: map.CountryList) {
			if(tempCountry.owner == this.ID) {
				result = result + tempCountry.armies;
			}
		}
		return result;
	}
	
	public int CountMyTerritories() {
		int result = 0;
		for(Country country : map.CountryList) {
			if(country.owner == this.ID) {
				result++;
			}
		}
		return result;
	}
	/**
	 * Collects owned countries that have an enemy neighbour, dropping a random entry whenever the
	 * list reaches six, then returns one at random or null if there are none.
	 */
	private Country ChooseRandomPlayerCountry(Player tempPlayer) {
		List<Country> returnCountryList = new ArrayList<Country>();
		Country ReturnCountry = null;
		for(Country tempCountry: map.CountryList) {
			if(tempPlayer.ID == tempCountry.owner) {
				if(tempCountry.FindAdjacentEnemyCountry(tempPlayer) != null) {
					returnCountryList.add(tempCountry);
					if(returnCountryList.size() > 5) {
						returnCountryList.remove(new Random().nextInt(returnCountryList.size()));
					}
				}
			}
		}
		if(returnCountryList.size() > 0) {
			ReturnCountry = returnCountryList.remove(new Random().nextInt(returnCountryList.size()));
		}
		return ReturnCountry;
	}

	//find logical attack
	private Move FindAttack() {
		Move chosenMove = null;
		List<Move> possibleMoves = new ArrayList<Move>();
		int myTotalArmies = CountMyArmies();
		// nextInt(3)+3 yields 3, 4 or 5, and total armies must strictly exceed it before any
		// attack is considered.
		if(myTotalArmies > new Random().nextInt(3)+3) { //only attack with more than 3 to 5 armies in total
			
			for(Country from : map.CountryList) {
				// A country needs at least two armies to attack; every foreign neighbour becomes a
				// Move, kept only if its score is positive.
				if(from.owner == ID && from.armies > 1) {
					
					//Get all Others from this country
					for(Country to: from.AdjacentsCountryList) {
						if(to.owner != from.owner) {
							Move tempMove = new Move(map, this, from, to, false);
							if(tempMove.score > 0) {
								possibleMoves.add(tempMove);
							}
						}
					} 
				}
			}
			
			if(possibleMoves.size() > 0) {
				// Thins the list toward four strong moves, then one survivor is picked at random.
				GetBestMoves(possibleMoves, 4);
				chosenMove = possibleMoves.remove(new Random().nextInt(possibleMoves.size()));
			}
		}
		return chosenMove;
	}

	/**
	 * Each pass recomputes the average score, removes a random move and re-appends it only if its
	 * score is positive and at least the average. Scores 1..6 average 3.5: drawing 2 drops it,
	 * drawing 5 keeps it. A pass removes at most one move, so a list above the minimum never falls
	 * below it, and passes are limited to the starting size.
	 */
	private void GetBestMoves(List<Move> possibleMoves, int minMovesToPickFrom) {
		int maxFilterAttempts = possibleMoves.size();
		while(possibleMoves.size() > minMovesToPickFrom && maxFilterAttempts-- > 0) {
			//find average score of the moves
			float averageScore = 0.0f;
			for(Move move: possibleMoves) {
				averageScore+=move.score;
			}
			averageScore/= possibleMoves.size();
			//pick a random move, and add it if is above average; give more chances, if not, remove the critter
			Move MoveToRemove = possibleMoves.remove(new Random().nextInt(possibleMoves.size()));
			if(MoveToRemove.score > 0) {
				if(MoveToRemove.score >= averageScore) { //only keep the good above average moves
					possibleMoves.add(MoveToRemove);
				}
			}
		}		
	}

	//find country to specialize on specified continent
	private Country FindBestCountryPercentOfContinent(Player tempPlayer) {
		Country returnCountry = null;
		if(map.ContinentList.size() > 0) {
			Continent MyBestContinent = map.ContinentList.get(new Random().nextInt(map.ContinentList.size()));
			float bestPercent = 0.0f;
			
			for(Continent tempContinent: map.ContinentList) {
				float percentOwned = tempContinent.PercentOwned(tempPlayer);
				
				if(MyBestContinent == null || (percentOwned < 1.0 && percentOwned > bestPercent)) {
					bestPercent = percentOwned;
					MyBestContinent = tempContinent;
					
				}
			}
			
			if(MyBestContinent != null) {
				returnCountry = MyBestContinent.findMyRandomCountryInContinent(tempPlayer);
			}
		}
		return returnCountry;
	}	
	
	//find a random defended border country to place on
	private Country FindCountryWithMostArmies(Player tempPlayer) {
		Country returnCountry = null;
		int MyBestTerritory = 0;
		List<Country> returnCountryList = new ArrayList<Country>();
		for(Country tempCountry: map.CountryList) {
			if((tempPlayer.ID == tempCountry.owner) && (tempCountry.armies > MyBestTerritory)) {
				if(tempCountry.FindAdjacentEnemyCountry(tempPlayer) != null) {
					returnCountryList.add(tempCountry);
					MyBestTerritory = tempCountry.armies;
					if(returnCountryList.size() > 5) {
						returnCountryList.remove(new Random().nextInt(returnCountryList.size()));
					}
				}
			}
		}
		if(returnCountryList.size() > 0) {
			returnCountry = returnCountryList.remove(new Random().nextInt(returnCountryList.size()));
		}

		return returnCountry;
	}
	
	//find country with most enemies around to place on
	private Country FindCountryWithMostBadguysAround(Player tempPlayer) {
		Country returnCountry = null;
		int BadguyCount = 0; 
		for(Country tempCountry: map.CountryList) {
			if(tempCountry.owner == tempPlayer.ID) {
				for(Country adjacentCountry: tempCountry.AdjacentsCountryList) {
					if(tempPlayer.ID != adjacentCountry.owner) {
						if(adjacentCountry.armies > BadguyCount) {
							BadguyCount = adjacentCountry.armies;
							returnCountry = tempCountry;
						}
					}
				}
			}
		}

		return returnCountry;
	}
	
	/**
	 * Moves armies between neighbouring owned countries, using only moves whose
	 * FromAdjacentEnemies is zero; returns true when a move was made.
	 */
	private boolean FindAndDoReinforcement() {
		boolean DidMove = false;

		//find a country to move from
		List<Move> possibleMoves = new ArrayList<Move>();
		for(Country from : map.CountryList) {
			if(from.owner == ID && from.armies > 1) {
				
				//Get all Others from this country
				for(Country to: from.AdjacentsCountryList) {
					if(to.owner == from.owner) {
						Move tempMove = new Move(map, this, from, to, true);
						if(tempMove.FromAdjacentEnemies == 0) {
							possibleMoves.add(tempMove);
						}
					}
				} 
			}
		}

		//find the most logical place to send the armies
		if(possibleMoves.size() > 0) {
			GetBestMoves(possibleMoves, 4);
		
			boolean FoundMoveWithBorder = false;

			if (FoundMoveWithBorder == false)
			{
				Move chosenMove = possibleMoves.remove(new Random().nextInt(possibleMoves.size()));
				if(chosenMove != null) {
					// Leaves one army behind in the source country.
					map.MoveArmies(chosenMove.from, chosenMove.to, (chosenMove.from.armies)-1);
					DidMove = true;
				}
			}
		}
		return DidMove;
	}
}
