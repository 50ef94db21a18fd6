package com.garnolor.common;

public abstract class GarnolorCallback
{
	/**
	 * Called with no result once the work is done.
	 */
	public abstract void Completed();	
}
