package edu.lanritia.copa.jcw;

/**
 * This is the Node Class for the node assignment algorithm for the basic savings algorithm.
 * This Class inherits from the Base Class Node. <br>
 * It attaches to the information generalized in Class Node the attributes
 * used by the Default Algorithm.
 * 
 *
 */
public class DCVRPNode extends JCWNode{
    
    /** Demand of the node*/
    private float demand;
    
    /** Service time for the node */
    private float serviceTime;
    
    /*
     * Constructor for the DCVRPNode class<br>
     * 
     * @param serviceTime Service time of the node
     * @param demand Demand of the node
     * 
     */
    public DCVRPNode(int id, float demand, float serviceTime){
        
        super(id);
        // DCVRPRoute.upgradeTravelDistance sums demand into route load and adds service time to
        // travel distance.
        this.demand = demand;
        this.serviceTime = serviceTime;
        // Called last, so demand and service time are already set when the node is passed on.
        this.addToMap();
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
    
    public float getDemand(){
        return this.demand;
    }
    
    public float getServiceTime(){
        return this.serviceTime;
    }
}
