package edu.lanritia.copa.jcw;

/**
 * This Class inherits from the Base Class Route. <br>
 * It attaches to the information generalized in Class Route the attributes
 * used by the Default Algorithm.
 * 
 *
 */
public class DCVRPRoute extends JCWRoute{
    
    /** Travel distance of the route, including service times*/
    private float travelDistance;
    
    /** Total load of the route*/
    private float load;
    
    /*---------------------Constructor------------------ */
    
    /**
     * 
     * @param assignId whether the route gets the next available id in the routes memory
     */
    public DCVRPRoute(boolean assignId) {
        super(assignId); // create its node sequence
        this.load = 0;
    }
   
    
    /*-------------------- sets and Gets ---------------------------*/
    
    /**
     * calculateTotalCost<br>
     *
     * This method calculates the sum of the arc distances
     * of the route
     *
     * @return float: the route cost
     */
    public float calculateTotalCost(){
        
        // Sum of consecutive arc distances, with no service times, stored in the inherited
        // totalCost. A route with fewer than two nodes costs 0.
        float totalCost = 0;
        
       StandardDataReader data = StandardDataReader.getInstance();
        
        for (int i=1; i<this.getNumberOfNodes(); i++) {
        	int tailNodeId = this.getNode(i-1).getId();
        	int headNodeId = this.getNode(i).getId();
            totalCost += data.getArcDistance(tailNodeId, 
            								 headNodeId);
        }
        
        this.totalCost = totalCost;
        return totalCost;
    }
    
    public float getDistance(){
         return this.travelDistance;
    }
    
    /**
     * getLoad
     * 
     * Obtains the load associated to the route
     * 
     * @return float load associated with the route
     */
    public float getLoad() {
        return load;
    }
 
    
    /**
     * upgradeTravelDistance <br>
     * 
     * This method updates the travel distance and the load of the route
     * 
     **/
    public void upgradeTravelDistance() {
        // Load and service time are taken from every node except the last, which is the depot when
        // both ends hold it. For example, with a zero-demand, zero-service depot, route [0,2,0]
        // with c(0,2)=5 in both directions, demand 3 and service 1 gives load 3 and distance 11.
        this.travelDistance = 0;
        this.load = 0;
        
        StandardDataReader data = StandardDataReader.getInstance();
        
        for (int i=1; i<this.getNumberOfNodes(); i++) {
        	int tailNodeId = this.getNode(i-1).getId();
        	int headNodeId = this.getNode(i).getId();
        	this.load += ((DCVRPNode)this.getNode(i-1)).getDemand();
        	
            this.travelDistance += data.getArcDistance(tailNodeId, 
            								 headNodeId);
            this.travelDistance += ((DCVRPNode)this.getNode(i-1)).getServiceTime();
        }
       
    }
}
