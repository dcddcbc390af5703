package com.pribeza.tools;

/**
 * A runnable carrying a flag that tells it to stop
 */
public class RunnableWithStop implements Runnable {
	/**
	 * Subclasses' run() should poll this flag; stop() only clears it.
	 */
	protected boolean isRunning = true;
	
	@Override
	public void run() {
	}
	
	public void stop() {
		isRunning = false;
	}
	
	public void setRunning(boolean r){
		isRunning = r;
	}
}
