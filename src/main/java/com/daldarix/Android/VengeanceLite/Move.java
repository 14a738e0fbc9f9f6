package com.daldarix.Android.VengeanceLite;

import java.util.Random;

/**
 * The Move class.
 * 
 * This class can be used to represent both possible attacks and the possible
 * movement of armies in between countries. One could differentiate between a
 * move and an attack simply by utilizing a "from" Country and a "to" Country
 * (From -> To). If an ally owns both countries, the move is within allied
 * countries. If the to Country is owned by an enemy, the move may be
 * considered an attack.
 */
public class Move {
	public Map map = null;
	public Player player = null;
	public Country from = null;
	public Country to = null;
	public float score = -1;
	public int ToAdjacentEnemies = 0;
	public int FromAdjacentEnemies = 0;


	/**
	 * The public constructor to return a Move object for the Player in the Map
	 * class.
	 * 
	 * @param map
	 * @param tempPlayer
	 * @param from
	 * @param to
	 * @param reinforcement
	 */
	public Move(Map map, Player tempPlayer, Country from, Country to,
			boolean reinforcement) {
		player = tempPlayer;
		this.from = from;
		this.to = to;

		// Only a country with more than one army is scored; otherwise score stays at -1.
		if (from.armies > 1) {
			int maxArmiesAdjacent = 1;

			for (Country adjacentCountry : to.AdjacentsCountryList) {
				if (adjacentCountry.owner != to.owner) {
					ToAdjacentEnemies++;
				}
			}
			// Counts neighbours of from not owned by to's owner and tracks the largest army among
			// them. That largest army is at least 1.
			for (Country adjacentCountry : from.AdjacentsCountryList) {
				if (adjacentCountry.owner != to.owner) {
					FromAdjacentEnemies++;
					if (adjacentCountry.armies > maxArmiesAdjacent) {
						maxArmiesAdjacent = adjacentCountry.armies;
					}
				}
			}
			if (to == null || from == null || tempPlayer == null) {
				return;
			} else {
				if (reinforcement) {
					// Reinforcement builds on the initial -1. For example, 3 enemy neighbours and
					// 5 armies give -1 + 30 + 5 = 34 before the continent term.
					score += this.ToAdjacentEnemies * 10;
					score += this.from.armies;
					AddScoreForSmallContinent(30);
				} else {

					Player enemyPlayer = (to == null) ? null : map
							.findPlayerByID(to.owner);
					if (enemyPlayer != null) {
						// An attack replaces the initial -1. The -1000 applies when a neighbour
						// outnumbers from, but later terms still add to it.
						score = (from.armies - maxArmiesAdjacent) * 10;
						if (maxArmiesAdjacent > from.armies) {
							score = -1000;
						}
						int EnemyArmySize = enemyPlayer.CountMyArmies();
						int EnemyTeritories = enemyPlayer
								.CountMyTerritories();
						score += EnemyArmySize;
						score += EnemyTeritories;
						// For example, 8 armies attacking 3 adds (8 - 3 - 2) * 20 = 60.
						score += (from.armies - to.armies - 2) * 20;
						float percentOfContinent = 0;
						if (from.Continent != null && to.Continent != null) {
							percentOfContinent = from.Continent
									.PercentOwned(tempPlayer);
						}
						score += (5 * percentOfContinent);
						
						switch (tempPlayer.difficulty) {
						case AI_Easy:
							if (enemyPlayer.computer) {
								score += 10;
							}
							
							break;
						case AI_Normal:
							// nextInt(2) + 2 is 2 or 3, so a country with 2 armies is penalised
							// about half the time.
							if (from.armies < new Random().nextInt(2) + 2) {
								score -= 50;
							}
							break;
						case AI_Hard:
							if (!enemyPlayer.computer) {
								score += 50;
							}
							if (from.armies < new Random().nextInt(2) + 2) {
								score -= 50;
							}
							this.AddScoreForSmallContinent(15);
							break;
						}

						switch (tempPlayer.strategy) {

						case Agressive:
							score += (from.armies - to.armies) * 10;
							this.AddScoreForSmallContinent(-15);
							break;
						case Passive:
							score += EnemyArmySize * 5;
							score += EnemyTeritories * 10;
							// Move in on other continents
							if (from.Continent != to.Continent) {
								score += 20;
							}
							if (to.armies > from.armies) {
								score -= 50;
							}
							this.AddScoreForSmallContinent(25);
							break;
						case Continent:
							score += 10 * percentOfContinent;
							if (from.Continent != to.Continent) {
								score -= 20;
							}
							break;
						case Defender:
							if (from.armies < new Random().nextInt(2) + 2) {
								score -= 100;
							} else {
								score += from.armies * 5;
							}
							if (to.armies > from.armies) {
								score -= 100;
							}
							this.AddScoreForSmallContinent(15);
							break;
						}
					}
				}
			}
		}

	}

	private void AddScoreForSmallContinent(float weight) {
		if (from.Continent != null && to.Continent != null) {
			if (from.Continent == to.Continent) {
				// Applies only within one continent. For example, bonus 2 with weight 30 gives 10
				// - 60 = -50; a negative weight instead raises the score for high-bonus
				// continents.
				score += 10 - (from.Continent.bonus * weight);
			}
		}
	}
}
