package com.pribeza;

import java.util.Date;

/**
 * Static helpers for random integers; every method shares one class-wide xorshift state.
 */
public class BetterRandom
{
	// xorshift state, must not be zero
	static Long x=System.currentTimeMillis();
	
	public static int random_old(int min, int max) {
		String rand = "";

		for (int i = 0; i < 8; i++)
			rand = rand + getRandomDigit().toString();

		// For example if min=0 max=10, then the interval will be (100000000/11)
		float interval = 100000000 / (max + 1 - min);

		float x = Integer.parseInt(rand);

		x = x / interval;

		return (int) x + min;
	}
	
	public static int random(int min, int max) {
		// For example if min=0 max=10, then the interval will be (10000/10)
		float interval = 10000f / (max  - min);

		String rand = "";

    	// Only the last four decimal digits of the state are used, giving 0..9999 before scaling.
    	Long t=randomLong();
    	String s=t.toString();
    	rand=s.substring(s.length()-4, s.length());
				
		float x = Integer.parseInt(rand);

		x = x / interval;
		
		return (int) x + min;

	}	

	private static int getRandom(int min, int max) {
		// For example if min=0 max=10, then the interval will be (10000/11)
		float interval = 10000 / (max + 1 - min);

		String rand = "";

    	Long t=new Date().getTime();
    	String s=t.toString();
    	rand=s.substring(s.length()-4, s.length());
				
		float x = Integer.parseInt(rand);

		x = x / interval;
		
		return (int) x;

	}	
	
	// last digit of the next xorshift state
	private static Integer getRandomDigit() {
    	Long t=randomLong();
    	String s=t.toString();
    	s=s.substring(s.length()-1, s.length());
    	return Integer.parseInt(s);
		
	}

	// Xorshift step
	private static long randomLong() {
	    x ^= (x << 21);
	    x ^= (x >>> 35);
	    x ^= (x << 4);
	    return x;
	}	
}
