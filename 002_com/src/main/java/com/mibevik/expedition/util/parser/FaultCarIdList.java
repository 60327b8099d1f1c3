/*
 * Maps a vehicle make name to an integer id by case-insensitive comparison. It checks the groups
 * in order and returns the first match, and several spellings or sub-brands share one id. Any name
 * that matches nothing yields 0.
 */
package com.mibevik.expedition.util.parser;

public class FaultCarIdList {

	/**
	 * carName must be non-null, because equalsIgnoreCase is called on it directly. Comparison
	 * ignores case but not spaces or separators, so "Land Rover" does not match "LAND_ROVER" and
	 * gives 0.
	 */
	public static int getCarId(String carName) {
		int carId = 0;
		// Ids run from 1 to 29 in the order of the branches below; for example "changanford"
		// matches here and returns 1, and "mini" returns 5 through the BMW group.
		if (carName.equalsIgnoreCase("FORD") || carName.equalsIgnoreCase("CHANGANFORD") 
				|| carName.equalsIgnoreCase("AUSTFORD") || carName.equalsIgnoreCase("EUROFORD")) {
			carId = 1;
		}else if(carName.equalsIgnoreCase("GM")){
			carId = 2;
		}else if(carName.equalsIgnoreCase("CHRYSLER")){
			carId = 3;
		}else if(carName.equalsIgnoreCase("BENZ")||carName.equalsIgnoreCase("SMART")
				||carName.equalsIgnoreCase("SPRINTER")||carName.equalsIgnoreCase("BENZNAPA")){
			carId = 4;
		}else if(carName.equalsIgnoreCase("BMW")||carName.equalsIgnoreCase("HCBMW")
				||carName.equalsIgnoreCase("MINI")){
			carId = 5;
		}else if(carName.equalsIgnoreCase("VW")||carName.equalsIgnoreCase("AUDI")
				||carName.equalsIgnoreCase("SHVW")||carName.equalsIgnoreCase("YQVW")
				||carName.equalsIgnoreCase("SEAT")||carName.equalsIgnoreCase("SKODA")){
			carId = 6;
		}else if(carName.equalsIgnoreCase("PORSCHE")){
			carId = 7;
		}else if(carName.equalsIgnoreCase("JAGUAR")){
			carId = 8;
		}else if(carName.equalsIgnoreCase("VOLVO")){
			carId = 9;
		}else if(carName.equalsIgnoreCase("OPEL")||carName.equalsIgnoreCase("GMSA")){
			carId = 10;
		}else if(carName.equalsIgnoreCase("SAAB")){
			carId = 11;
		}else if(carName.equalsIgnoreCase("TOYOTA")){
			carId = 12;
		}else if(carName.equalsIgnoreCase("HONDA")||carName.equalsIgnoreCase("GZHONDA")
				||carName.equalsIgnoreCase("DFHONDA")||carName.equalsIgnoreCase("ACURA")){	
			carId = 13;
		}else if(carName.equalsIgnoreCase("NISSAN")||carName.equalsIgnoreCase("INFINITI")
				||carName.equalsIgnoreCase("DFNISSAN")){
			carId = 14;
		}else if(carName.equalsIgnoreCase("MITSUBISHI")){
			carId = 15;
		}else if(carName.equalsIgnoreCase("MAZDA")||carName.equalsIgnoreCase("YQMAZDA")){
			carId = 16;
		}else if(carName.equalsIgnoreCase("SUBARU")){
			carId = 17;
		}else if(carName.equalsIgnoreCase("SUZUKI")){
			carId = 18;
		}else if(carName.equalsIgnoreCase("ISUZU")){
			carId = 19;
		}else if(carName.equalsIgnoreCase("HYUNDAI")){
			carId = 20;
		}else if(carName.equalsIgnoreCase("KIA")){
			carId = 21;
		}else if(carName.equalsIgnoreCase("LAND_ROVER")){
			carId = 22;
		}else if(carName.equalsIgnoreCase("LEXUS")){
			carId = 23;
		}else if(carName.equalsIgnoreCase("CTROEN")){
			carId = 24;
		}else if(carName.equalsIgnoreCase("ROVER")){
			carId = 25;
		}else if(carName.equalsIgnoreCase("CITROEN")||carName.equalsIgnoreCase("FUKANG")){
			carId = 26;
		}else if(carName.equalsIgnoreCase("DAEWOO")){
			carId = 27;
		}else if(carName.equalsIgnoreCase("DAIHATSU")){
			carId = 28;
		}else if(carName.equalsIgnoreCase("FIAT")){  
			carId = 29;
		}else if(carName.equalsIgnoreCase("PEUGEOT")||carName.equalsIgnoreCase("DFPEUGEOT")){
			// This group is assigned 0, the same value an unmatched name gets, so a caller cannot
			// tell the two cases apart from the result alone.
			carId = 0;
		}
		return carId;
	}
}
