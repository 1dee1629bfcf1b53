package edu.lanritia.copa.jcw;

import java.util.HashMap;

public abstract class JCWNode 
{
	/**
	 * The unique id assigned to each node
	 */
	public int id;
	
	/**
	 * The route where this node is assigned
	 */
	public int routeId;
	
	/**
	 * True if the node is on the interior of a route (a route that is being merged)
	 */
	public boolean isInterior;
	
	/**
	 * Flag for depot nodes
	 */
	public boolean isDepot;
	
	/**
	 * A HashMap where the nodes should be stored together with the id
	 * as the key.
	 */
	private static HashMap nodeMap = new HashMap();
	
	/**
	 * Constructor for the JCWNode class, it only requires the id to uniquely identify the node
	 */
	public JCWNode(int id)
	{
		this.id = id;
		// routeId stays 0 until assignToRoute is called.
		isInterior = false;
	}
	
	public void setInterior()
	{
		isInterior = true;
	}
	
	public void setExterior()
	{
		isInterior = false;
	}

	/**
	 * Use this function to assign the node to a specific route
	 */
	public void assignToRoute(int routeId) {
		this.routeId = routeId;
	}
	
	/**
	 * This function returns the node's id
	 */
	public int getId() {
		return id;
	}
	
	public static void addNodeToMap(JCWNode node)
	{
		// nodeMap is static and keyed by id, so a node with a repeated id replaces the earlier one
		// for every caller.
		nodeMap.put(node.getId(), node);
	}
	
	public void addToMap()
	{
		nodeMap.put(id,this);
	}

	/**
	 * Use this function to retrieve a node given its id
	 * @param id
	 * 		The node id (as used to initialize it)
	 * @return
	 * 		The requested JCWNode
	 */
	public static JCWNode getNode(int id)
	{
		// Returns null for an id that was never added.
		return (JCWNode) nodeMap.get(id);
	}
	
	public int getRoute()
	{
		return routeId;
	}
}
