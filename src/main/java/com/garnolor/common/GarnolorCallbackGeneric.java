package com.garnolor.common;

public abstract class GarnolorCallbackGeneric<T>
{
	/**
	 * Receives the result of type T when the work completes.
	 */
	public abstract void Completed(T result);	
}
