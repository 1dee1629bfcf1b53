package edu.lanritia.copa.jcw;

/**
 * This class verifies if a particular merging respect the capacity constraint
 * in the given tail and head routes' capacity
 * 
 * 
 *
 */
public class CapacityConstraint extends JCWConstraint{

	
    /**
     * checkConstraint
     *
     * Checks the merging of two routes respects the vehicle capacity of the server
     *      
     * @return boolean: true if the merging is feasible, false if not
     */
    
    public boolean checkConstraint(JCWArc linkingArc){
    	AlgorithmElements globalElements = AlgorithmElements.instance();
    	
        boolean checkConstraint = false;
        
        //instanciate the data manager
        StandardDataReader data = StandardDataReader.getInstance();
        
        float resultingLoad = 0;
        
        // The merged load is the sum of both route loads; the arc adds no demand. For example, 30
        // + 45 = 75 passes only if capacity 0 is at least 75.
        resultingLoad += ((DCVRPRoute) JCWRoute.routes.get(linkingArc.getTailNodeRoute())).getLoad();
        
        resultingLoad += ((DCVRPRoute) JCWRoute.routes.get(linkingArc.getHeadNodeRoute())).getLoad();
        
        // Only capacity index 0 is compared, and the comparison is inclusive.
        if (resultingLoad <= data.getCapacity(0)) // there's only one capacity
            checkConstraint = true;
        globalElements.trace("\t \t >checking capacity constraint:" + checkConstraint + "\t " + resultingLoad, AlgorithmElements.DEBUG);
        
        
        return checkConstraint;
    }
    
    
}
