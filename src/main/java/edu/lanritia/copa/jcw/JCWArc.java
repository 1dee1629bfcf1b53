package edu.lanritia.copa.jcw;

/**
 * This class represents an arc between two nodes in a JCW algorithm
 *
 */
public abstract class JCWArc implements Comparable {

	protected JCWNode tailNode;
	protected JCWNode headNode;
	protected float saving;

	public JCWArc(JCWNode tailNode, JCWNode headNode) {
		this.tailNode = tailNode;
		this.headNode = headNode;
		// The saving stays 0 until a subclass computes and stores it.
		this.saving = 0;
	}

	/**
	 * This function would calculate the savings of a given arc. It is intended to be
	 * overridden in child classes
	 */
	abstract float calculateSaving();

	public float getSaving() {
		return this.saving;
	}

	/**
	 *  The following two functions return the id of the tail or head node 
	 *  of this arc
	 */
	public int getTailNodeId() {
		return tailNode.getId();
	}

	public int getHeadNodeId() {
		return headNode.getId();
	}

	/**
	 * The following two functions return the id of the route the head and tail 
	 * nodes respectively belong to.
	 */
	public int getTailNodeRoute() {
		return tailNode.getRoute();
	}

	public int getHeadNodeRoute() {
		return headNode.getRoute();
	}

	public boolean tailNodeIsInterior() {
		return tailNode.isInterior;
	}

	public boolean headNodeIsInterior() {
		return headNode.isInterior;
	}

	/**
	 * This function returns an integer number indicating if the current arc
	 * has a saving smaller than the compared arc.
	 */
	@Override
	public int compareTo(Object o) {
		// Sorts in descending order of saving. A larger saving compares as smaller, so a sorted
		// list starts with the best arc. For example, savings 5 and 3 give -1, and equal savings
		// give 0.
		JCWArc oArc = (JCWArc) o;
		return (this.getSaving() < oArc.getSaving() ? 1 : (this
				.getSaving() > oArc.getSaving() ? -1 : 0));
	}

}
