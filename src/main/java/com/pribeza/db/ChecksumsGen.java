package com.pribeza.db;

import java.util.ArrayList;

/**
 * Builds a 7-symbol checksum from a fixed shuffled alphabet; changing the table setup, startHash
 * or hashLength changes every checksum produced.
 */
public class ChecksumsGen {
	/**
	 * volatile so that the double-checked getInstance never hands out a partly built instance.
	 */
	private static volatile ChecksumsGen instance = null;		
	private String startHash = "P@nt0m1Q";
	private int hashLength = 7;

	//Tymczasowa tabelka zawierająca alfabet
	private ArrayList<Character> arrayOfChars = new ArrayList<Character>();	
	private ArrayList<Integer> arrayOfValues = new ArrayList<Integer>();

	private ChecksumsGen() {
		
		//Lista symboli w dobrym porządku		
		charsAdd('a', 'z', 100);
		charsAdd('A', 'Z', 100);
		charsAdd('0', '9', 100);
		
		//Tablica tymczasowa - robocza
		ArrayList<Character> tempArray = new ArrayList<Character>();

		//Przerabiamy tabelę znaków: dziesięciokrotnie przestawiamy znaki co dziewiąty
		for (int i = 0; i <= 9; i++){
			// Each pass takes every ninth of the 62 letters and digits, starting at offsets 0 to
			// 8, so the new order begins a, j, s. arrayOfValues is never shuffled.
			for (int y = 0; y <= 8; y++){
				for (int x = y; x <= arrayOfChars.size()-1; x=x+9){
					tempArray.add(arrayOfChars.get(x));
				}
			}
			arrayOfChars.clear();
			arrayOfChars.addAll(tempArray);
			tempArray.clear();
		}
		
		
		//A to symbole, które mogą się pojawiać w hashu
		charsAdd('G', 'Z', 3);		
		charsAdd('s', 'z', 3);
		charsAdd('6', '9', 4);
	}

	// singleton
	public static ChecksumsGen getInstance(){
		if (instance == null) {
			synchronized(ChecksumsGen.class){
				if (instance == null) {
					instance = new ChecksumsGen();
				}
			}
		}
		return instance;
	}
	
	//Dodaje do tabelki symbole od startChar, najwyżej howMany+1, kończąc na endChar
	private void charsAdd(char startChar, char endChar, int howMany){
		int c = (int) startChar;
		// At most howMany+1 symbols, stopping at endChar; ('6','9',4) adds 6 to 9.
		for (int i = c; i <= c+howMany; i++){
			arrayOfChars.add((char) i);
			arrayOfValues.add((int) i);
			
			if ((char) i == endChar){
				break;
			}
		}		
	}

	public String hashGen(String s){
		s = stringPrep(s);
		// 1. Rozbijam
		char[] arrayChar = s.toCharArray();			

		// 2. Sumuje kody wszystkich znaków w łańcuchu
		int sum = 0;
		for (char c:arrayChar){
			// The value is read by shuffled position from the unshuffled list, and a symbol not in
			// the table counts as position 0.
			sum += arrayOfValues.get(charPosition(c));
		}

		// 3. Zamieniam sumę na łańcuch
		String sumStr = String.valueOf(sum);
		
		// 4. Dopisuje do sumy samo siebie, tyle razy az będzie wieksza albo
		// rowna rozmiarowi hasha
		while (sumStr.length() < hashLength){
			// Sum 1234 becomes "12341234" and is cut to "2341234"; an empty string gives sum 0 and
			// "0000000".
			sumStr = new StringBuilder(sumStr).append(sumStr).toString();
		}

		// 5. Wypłycam do postaci dokładnie 7 cyfrowej
		sumStr = sumStr.substring(sumStr.length()-hashLength, sumStr.length());

		// 6. Generuje z niej hasha
		String start = this.startHash;
		String result="";
		for (int i=0; i< hashLength; i++){			
			// Only the first hashLength symbols of startHash are used.
			int posOfChar = charPosition(start.charAt(i));
			posOfChar = posOfChar + Integer.parseInt(sumStr.substring(i,i+1));

			result = new StringBuilder(result).append(arrayOfChars.get(posOfChar).toString()).toString();
		}
		return result;
	}

	//Zastępuje polskie i wybrane specjalne znaki
	private String stringPrep(String s){
		//Zastępujemy polskie znaki
		s = s.replace( "ę", "e" )
			.replace( "ó", "o" )
			.replace( "ą", "a" )
			.replace( "ś", "s" )
			.replace( "ł", "l" )
			.replace( "ż", "z" )
			.replace( "ź", "z" )
			.replace( "ć", "c" )
			.replace( "ń", "n" )
			.replace( "Ę", "E" )
			.replace( "Ó", "O" )
			.replace( "Ą", "A" )
			.replace( "Ś", "S" )
			.replace( "Ł", "L" )
			.replace( "Ż", "Z" )
			.replace( "Ź", "Z" )
			.replace( "Ć", "C" )
			.replace( "Ń", "N" );
		//Zastępujemy znaki specjalne : @ $ &
		s = s.replace( "@", "e" )
			.replace( "$", "S" )
			.replace( "&", "b" );

		return s;
	}


	/**
	 * indexOf returns the first occurrence, and a symbol not found maps to 0.
	 */
	private Integer charPosition(Character c){
		int i = arrayOfChars.indexOf(c); 
		if (i==-1){
			return 0;
		} else {
			return i;			
		}			
	}

}
