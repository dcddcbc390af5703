package com.pribeza.thread;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;

import com.pribeza.Terminals;
import com.pribeza.level.Level;
import com.pribeza.surface.TerminalsSurfaceView;

public class TerminalsThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private TerminalsSurfaceView terminalsSurfaceView;
	private boolean isRunning = false;
	private boolean showSolved = false;
	
	/**
	 * Creates a new instance of the terminals thread
	 * @param sh The parent surface holder
	 * @param sv The parent surface view
	 */
	public TerminalsThread(SurfaceHolder sh, TerminalsSurfaceView sv) {
		surfaceHolder = sh;
		terminalsSurfaceView = sv;
		
	}

	/**
	 * Sets whether the thread is running or not
	 * @param b True to run the thread
	 */
	public void setRunning(boolean b) {
		isRunning = b;
	}
	
	/**
	 * Returns whether the thread is running
	 */
	public boolean getRunning() {
		return isRunning;
	}
	
	@Override
	/**
	 * Run the thread
	 */
	public void run() {
		// The flag is re-checked once per frame, so setRunning(false) stops the loop only after
		// the current pass completes.
		while(isRunning) {
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				// Analysis and drawing run while holding the holder's lock, so other code that
				// synchronizes on the same holder cannot interleave with a frame.
				synchronized (surfaceHolder) {
					Level.currentLevel.analyze();
					terminalsSurfaceView.onDraw(c);
					
					//send solved message
					if(Level.currentLevel.isSolved() && !showSolved) {
						showSolved = true;
						
						Message m = new Message();
						Bundle b = new Bundle();
						b.putString("command", "solved");
						m.setData(b);						
						Terminals.getInstance().getSolvedHandler().sendMessage(m);					
					}
				}
				// The 70 ms pause caps the loop near 14 frames per second (1000 / 70 ≈ 14.3); the
				// canvas is posted only after it.
				sleep(70);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Only a canvas that was actually locked is posted, and finally posts it even when
				// sleep is interrupted.
				if (c != null) surfaceHolder.unlockCanvasAndPost(c);
			}
		}		
	}
	
	public void setShowSolved(boolean s) {
		showSolved = s;
	}
}
