package edu.lanritia.copa.jcw;

/**
 * This class verifies if a particular merging respect the distance constraint
 * in the given tail and head routes' capacity
 * 
 * 
 *
 */
public class DistanceConstraint extends JCWConstraint{

    /**
     * checkConstraint
     *
     * Checks the merging of two routes respects the vehicle distance constraint of the server
     *      
     * @return boolean: true if the merging is feasible, false if not
     */
    
    public boolean checkConstraint(JCWArc linkingArc){
        boolean checkConstraint = false;
        
        AlgorithmElements globalElements = AlgorithmElements.instance();
        
        //instanciate the data manager
        StandardDataReader data = StandardDataReader.getInstance();
         
        float tailRouteDistance, headRouteDistance, resultingDistance;
        
        tailRouteDistance = ((DCVRPRoute) JCWRoute.routes.get(linkingArc.getTailNodeRoute())).getDistance();
        headRouteDistance = ((DCVRPRoute) JCWRoute.routes.get(linkingArc.getHeadNodeRoute())).getDistance();
        
        // The merged distance is estimated as both route distances minus the arc's saving,
        // replacing legs i-0 and 0-j with i-j. For example, 40 + 35 - 13 = 62. Service times stay
        // included through getDistance. calculateSavings must have run so the saving is set.
        resultingDistance =  tailRouteDistance + headRouteDistance;

        // take out the saving associated to the current arc
        resultingDistance = resultingDistance - linkingArc.getSaving();

        if (resultingDistance <= data.getDistanceConstraint())  // There is currently only one vehicle
            checkConstraint = true;
       
        globalElements.trace("\t \t >checking distance constraint:" + checkConstraint + "\t " + resultingDistance, AlgorithmElements.DEBUG);
        
        return checkConstraint;
    }
}
