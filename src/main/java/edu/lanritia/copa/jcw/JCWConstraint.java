package edu.lanritia.copa.jcw;

/**
 * This is the abstract class to model constraints in the JCW algorithm
 */
public abstract class JCWConstraint 
{
	/**
	 * Every constraint should implement a function to check if it is being
	 * fulfilled
	 * @param linkingArc
	 * @return
	 */
	public abstract boolean checkConstraint(JCWArc linkingArc);
}
