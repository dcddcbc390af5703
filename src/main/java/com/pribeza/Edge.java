/*
 * Holds per-cell state for the four sides: whether each side is set, and whether each has been
 * visited. The set sides can be read back as a four-digit code.
 */
package com.pribeza;

public class Edge {

	/**
	 * Which sides are set; only these flags feed getEdgeNumber and isEmpty.
	 */
	boolean left = false;
	boolean right = false; 
	boolean top= false;
	boolean bottom= false;
	
	/**
	 * Visit marks that Field sets as it hands out each unchecked direction; they are independent
	 * of the side flags.
	 */
	boolean leftChecked=false;
	boolean rightChecked=false;
	boolean topChecked=false;
	boolean bottomChecked=false;	

	/**
	 * True only once all four sides are checked, so no unchecked direction is left for Field to
	 * pick.
	 */
	public boolean isChecked(){
		return leftChecked && rightChecked && topChecked && bottomChecked;
	}
	
	public boolean isLeft() {
		return left;
	}
	
	public void setLeft(boolean left) {
		this.left = left;
	}
	
	public boolean isRight() {
		return right;
	}
	
	public void setRight(boolean right) {
		this.right = right;
	}
	
	public boolean isTop() {
		return top;
	}
	
	public void setTop(boolean top) {
		this.top = top;
	}
	
	public boolean isBottom() {
		return bottom;
	}
	
	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}
	
	public boolean isLeftChecked() {
		return leftChecked;
	}
	
	public void setLeftChecked(boolean leftChecked) {
		this.leftChecked = leftChecked;
	}
	
	public boolean isRightChecked() {
		return rightChecked;
	}
	
	public void setRightChecked(boolean rightChecked) {
		this.rightChecked = rightChecked;
	}
	
	public boolean isTopChecked() {
		return topChecked;
	}
	
	public void setTopChecked(boolean topChecked) {
		this.topChecked = topChecked;
	}
	
	public boolean isBottomChecked() {
		return bottomChecked;
	}
	
	public void setBottomChecked(boolean bottomChecked) {
		this.bottomChecked = bottomChecked;
	}

	/**
	 * Encodes the set sides as one digit each: top adds 1, left 10, bottom 100 and right 1000. For
	 * example, top and right give 1001, and left alone gives 10, padded to "0010".
	 */
	public String getEdgeNumber() {
	    int i = 0;
	    
	    if (top)
	    	i+=1;
		    
	    if (left)
	    	i+=10;
	    	
	    if (bottom)
	    	i+=100;
	    	
	    if (right)
	    	i+=1000;
	    
	    return String.format("%04d", i);
	}

	/**
	 * True when no side flag is set; the check marks are ignored.
	 */
	public boolean isEmpty() {
		return !(left||right||top||bottom);
	}

	
}
