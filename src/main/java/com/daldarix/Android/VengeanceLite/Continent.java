package com.daldarix.Android.VengeanceLite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds an ID, a bonus and member countries. Build it after the map's countries exist, since the
 * constructor looks them up by ID.
 */
public class Continent {
	int ID = 0;
	int bonus = 0;
	private List<Country> CountryList = new ArrayList<Country>();
	Map map = null;
	
	/**
	 * Creates a new continent from a comma delimited line.
	 * @param map The map the continent will belong to
	 * @param line The line we're parsing (comma delimited)
	 */
	public Continent(Map map, String line) {
		this.map = map;
		String lineBrokenUp[] = line.split(",");

		List<Integer> countryIDs = new ArrayList<Integer>();
		
		//Get all the integers from the array
		for(String item : lineBrokenUp) {
			//ignore blanks
			if(!item.isEmpty()){
				// Blank fields are skipped, so "3,5,,7," parses as 3, 5, 7. A field that is not a
				// number throws NumberFormatException.
				countryIDs.add(Integer.parseInt(item));
			}
		}
		//The first two values are the ID and the bonus
		this.ID = countryIDs.remove(0);
		this.bonus = countryIDs.remove(0);

		//Connect all the countries into the continent
		for(int i : countryIDs){
			Country tempCountry = map.findCountryByID(i);
			
			// IDs with no matching country are dropped. Each found country points back here, so if
			// a later continent lists the same country, it takes that country over.
			if(tempCountry != null){
				CountryList.add(tempCountry);
				tempCountry.Continent = this;
			}
		}
	}
	
	/**
	 * Computes the percent a player owns in the continent.
	 * @param tempPlayer The player we're looking at.
	 * @return Returns the percent a player owns or a zero if the continent has no countries.
	 */
	public float PercentOwned(Player tempPlayer){
		float percent = 0;
		float counter = 0;
		
		//Handle country count > 0
		if(CountryList.size() > 0){
			for(Country tempCountry : CountryList){
				if(tempPlayer.ID == tempCountry.owner){
					counter ++;
				}
			}
			
			//Float/Int tomfoolery to get the percent
			percent = counter/CountryList.size();
		}
		// This is a fraction from 0 to 1, not a percentage: owning 3 of 4 countries gives 0.75.
		return percent;
	}
	
	/**
	 * Finds a random country in the continent that the player controls.
	 * @param tempPlayer The player we want.
	 * @return Will return a random country the player controls in the continent or
	 * null if the player doesn't control any countries in it.
	 */
	public Country findMyRandomCountryInContinent(Player tempPlayer){
		Country returnCountry = null;
		
		//Build a special country list
		List<Country> returnCountryList = new ArrayList<Country>();
		for(Country tempCountry : CountryList){
			if(tempPlayer.ID == tempCountry.owner){
				returnCountryList.add(tempCountry);
			}
		}
		
		//Get a random one from the special county list
		if(returnCountryList.size() > 0){
			// Removes only from the temporary list; CountryList is untouched.
			returnCountry = returnCountryList.remove(new Random().nextInt(returnCountryList.size()));
		}
		
		return returnCountry;
	}
}
