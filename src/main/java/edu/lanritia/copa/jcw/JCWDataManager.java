/*
 * Abstract base giving subclasses one shared static slot for an instance.
 */
package edu.lanritia.copa.jcw;

public abstract class JCWDataManager 
{
	/**
	 * Static, so every subclass reads and writes this same single slot.
	 */
	protected static JCWDataManager instance; 
}
