package edu.lanritia.copa.jcw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * This class represents a JCW route (that visits more than one node and it is assigned to
 * one vehicle)
 */
public abstract class JCWRoute 
{
	/**
	 * Shared by all routes. It is pre-incremented, so the first route built with assignId true
	 * gets id 1.
	 */
	private static int numberOfRoutes = 0;
	private int routeId;
	/**
	 * Shared route-id to route map read by the constraints. It is not created here, so it must be
	 * assigned before any lookup.
	 */
	public static HashMap routes;
	protected float totalCost;
	private float totalTravelDistance;
	private float load;
	private boolean distanceEqualsCost = true;
	
	/**
	 * Stores the sequence of nodes in the route
	 */
	private ArrayList sequence; 
	
	/**
	 * The class constructor. Note, the default constructor creates a route where a new id is assigned
	 * 
	 * @param assignId
	 * 		If the new id should be assigned in a sequential way. Currently, only sequential
	 * 		generation is supported.
	 */
	public JCWRoute(boolean assignId)
	{
		this.totalCost = 0;
		sequence = new ArrayList();
		// With assignId false the route keeps id 0 and the counter does not advance.
		if (assignId)
		{
			this.routeId = ++numberOfRoutes;
		}
	}
	
	/**
	 * Calculates the cost of a given route. This method would be overridden in child classes to consider
	 * specific problem constraints.
	 * @return
	 * 		The total cost of the complete route
	 */
	public abstract float calculateTotalCost();
	
	/*
	 * Inserts a node to a given route, by default it is inserted 
	 * at the end (last position)
	 */
	public void addNode(JCWNode node)
	{
		sequence.add(node);
	}
	
	/**
	 * This method is used to add a new node to a given route. 
	 * @param node
	 * 		The node to be added
	 * @param indexInSequence
	 * 		The position in which the node should be added
	 */
	public void addNode(JCWNode node, int indexInSequence )
	{
		// The index may be 0 to size inclusive, and later nodes shift right. Outside that range
		// ArrayList throws IndexOutOfBoundsException.
		sequence.add(indexInSequence, node);
	}
	
	/**
	 * Use this function to reverse the order of the stops constructed, so for instance
	 * {0,1,2,3} would be changed to {3,2,1,0}
	 */
	public void reverseSequence()
	{
		// Reverses in place, so any position previously read with getNode now refers to a
		// different node.
		Collections.reverse(sequence);
	}
	
	/**
	 * Not implemented: the route is left unchanged.
	 * @param nodeId 
	 * 		The node id that would be removed from the route
	 * @return 
	 * 		Always true
	 */
	public boolean removeNodeById(int nodeId)
	{	
		return true;
	}
	
	/**
	 * Use this function to remove a node from the route's sequence using the index of the item
	 * @param indexInSequence
	 * 		The item number in the current sequence to be removed 
	 * @return
	 * 		True if the node was removed
	 */
	public boolean removeNodeByIndex(int indexInSequence)
	{
		// An out-of-range index throws instead of returning false. Whenever this method returns,
		// the result is true.
		sequence.remove(indexInSequence);
		return true;
	}

	/**
	 * Returns the id of a given route
	 */


	public int getRouteId() {
		return this.routeId;
	}
	/**
	 * Returns a cloned version of the route sequence
	 * @return
	 */
	public ArrayList getSequenceClone()
	{
		// The list is new but the nodes are shared, so changing a node through the copy changes it
		// in this route.
		return (ArrayList) this.sequence.clone();
	}

	/**
	 * Returns the number of nodes in the current route
	 */
	public int getNumberOfNodes()
	{
		return sequence.size();
	}
	
	/**
	 * Use this function to retrieve a node currently located in a given position in the sequence.
	 * @param indexInSequence
	 * 		The position of the item to be retrieved
	 * @return
	 * 		A JCWNode
	 */
	public JCWNode getNode(int indexInSequence)
	{
		return (JCWNode) sequence.get(indexInSequence);
	}
	
	/**
	 * Prints the sequence to the screen, use this function for debugging purposes
	 */
	public void printSequence()
	{
		int numberOfNodes = sequence.size();
		for (int i = 0; i < numberOfNodes; i++)
		{
			System.out.print(((JCWNode)sequence.get(i)).getId() + "\t");
		}
		System.out.println("");
	}

	public float getTotalCost()
	{
		return this.totalCost;
	}
}
