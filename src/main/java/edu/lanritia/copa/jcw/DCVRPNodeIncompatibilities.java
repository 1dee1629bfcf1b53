package edu.lanritia.copa.jcw;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class for definition of incompatibilities among nodes
 * 
 *
 */
public class DCVRPNodeIncompatibilities extends DCVRPNode{

    /** Demand of the node*/
    private float demand;
    
    /** Service time for the node */
    private float serviceTime;
    
    /** ArrayList of incompatible nodes */
    private ArrayList incompatibleNodes = new ArrayList();
    
    
    
    /**
     * Constructor for the class
     * 
     * @param id ID of the node
     * @param serviceTime Service time of the node
     * @param demand Demand of the node
     */
    public DCVRPNodeIncompatibilities(int id, float demand, float serviceTime){
    
        super(id, demand, serviceTime);
        // These fields shadow DCVRPNode's private fields. Both copies start equal, but setDemand
        // here changes only this copy. Because the getters are overridden, route load and distance
        // read this copy.
        this.demand = demand;
        this.serviceTime = serviceTime;
    }
    
    /**
     * setDemand <br>
     * 
     *    This function sets the demand of the current node.
     * 
     * @param demand float containing the value of the new demand
     *               for the node
     * 
     */     
    public void setDemand(float demand){
        this.demand = demand;
    }
    
    /**
     * @return float containing the node demand
     */   
    public float getDemand(){
        return this.demand;
    }
    
    /**
     * @return float Service time
     */ 
    public float getServiceTime(){
        return this.serviceTime;
    }

    /**
     * addIncompatibleNode
     * 
     * 
     * Adds incompatible node to the list of incompatibilities
     * 
     * @param incompatibleNode
     */
    public void addIncompatibleNode(JCWNode incompatibleNode) {
        // No duplicate check is made; a repeated node only makes isIncompatible match earlier.
        this.incompatibleNodes.add(incompatibleNode);
        
    }
    
    
   /**
    * getListOfIncompatibleNodes
    * 
    * Obtain the list of incompatible nodes with the current node
    * 
    * @return ArrayList with incompatible nodes
    */
    public ArrayList getListOfIncompatibleNodes() {
        // Returns a shallow copy, so adding to or removing from it leaves this node's list
        // unchanged.
        return (ArrayList)incompatibleNodes.clone();
    }
    
    /**
     * isIncompatible
     *
     * Checks if the specified node is incompatible with the current node
     * 
     * @param nodeId
     * @return true if the node is in the list of incompatible nodes
     */
    public boolean isIncompatible(int nodeId) {
        // Linear scan by node id that stops at the first match. An empty list gives false.
        boolean isIncompatible = false;
        // Searches for the id in the list of incompatible nodes for the current node
        
        JCWNode currentNode;
        Iterator it = this.incompatibleNodes.iterator();
        while(it.hasNext()){
        	currentNode = (JCWNode)it.next();
            if (currentNode.getId() == nodeId) {
                isIncompatible = true;
                return isIncompatible;
            }
        }
        
        return isIncompatible;
    }
}
