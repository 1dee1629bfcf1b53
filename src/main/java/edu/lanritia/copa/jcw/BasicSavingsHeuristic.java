package edu.lanritia.copa.jcw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Savings heuristic. It starts with one depot-customer-depot route per customer, then walks the
 * candidate arcs once and merges the two routes an arc joins when both ends are route endpoints
 * and every loaded constraint accepts.
 */
public class BasicSavingsHeuristic {


    private AlgorithmElements globalElements;
    private StandardDataReader data;
    
    private Timer clock;
    
    /**
     * Must be built after AlgorithmElements.instance(String) has run, because instance() returns
     * null before that.
     */
    public BasicSavingsHeuristic(){
    	globalElements = AlgorithmElements.instance();
        data = StandardDataReader.getInstance();
        clock = new Timer();
    }
   
    /**
     * Replaces the shared route map, so routes from any earlier run are dropped.
     */
    public void run(){
    
        globalElements.trace("JCW V." + AlgorithmElements.VERSION + "BasicSavingsAlgorithm/run> Execution started...", AlgorithmElements.TRACE);
    	
    	
    	// initialize the route memory
        DCVRPRoute.routes = new HashMap<> ();
        
        // Start the timer
        clock.start();
        
        // Create one route for each customer node
        int numberOfNodes = data.getNumberOfNodes();
        DCVRPRoute currentRoute; 
        
        // Node 0 is the depot, so customers are 1 to numberOfNodes-1. With 4 nodes this builds
        // [0,1,0], [0,2,0] and [0,3,0].
        for (int i=1; i<numberOfNodes; i++) {
        	// create the route
            currentRoute = new DCVRPRoute(true);
        	             
            // add current node and depot node twice (as first and last node in node sequence)
            currentRoute.addNode(data.getNode(0));
            // The customer sits at index 1, right after the depot. mergeRoutes relies on this when
            // it compares arc ends with getNode(1).
            currentRoute.addNode(data.getNode(i));
            currentRoute.addNode(data.getNode(0));
            
            // assign the node to the route
            data.getNode(i).assignToRoute(currentRoute.getRouteId());
            
            // update the travel distance and load of the route
            currentRoute.upgradeTravelDistance();
            
            // add route to the list of routes
            DCVRPRoute.routes.put(currentRoute.getRouteId(), currentRoute);
            currentRoute = null;
        }
        
       
        // Initialize the list of feasible merges (arcs)
       ArrayList feasibleMerging = data.getListOfArcs();
        
        // Calculate the savings
        this.calculateSavings(feasibleMerging);
        
        // Sort the list of feasible merges (arcs)
        Collections.sort(feasibleMerging);
        
        // Merge the routes
        // start merging routes
        int tailRouteId, headRouteId;

        globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/BasicSavingsHeuristic/run>: Starting route merging...", AlgorithmElements.DEBUG);
        
        // Each arc is visited exactly once, in the order Collections.sort left it. A rejected arc
        // is never reconsidered, even after later merges change the routes.
        Iterator it = feasibleMerging.iterator();  
        DCVRPArc currentArc;
    	while (it.hasNext()) {// for every candidate arc (tail,head)
    		currentArc = (DCVRPArc)it.next();
    		
    		// get tail and head routes for the given arc
    		tailRouteId = currentArc.getTailNodeRoute();
    		// Route ids are read for each arc, after any merges done earlier in this loop.
    		headRouteId= currentArc.getHeadNodeRoute();
    		globalElements.trace("\t largest saving available: " + currentArc.getSaving() + " \t Arc " + currentArc.getTailNodeId() + "," + currentArc.getHeadNodeId(), AlgorithmElements.DEBUG);
    	
                    
    		// The same-route test stops a route from being closed into a cycle. The endpoint tests
    		// keep every customer at two neighbours at most, since only a first or last customer
    		// can take a new link.
    		if ((tailRouteId != headRouteId) // aren't in the same route
    			&& !currentArc.tailNodeIsInterior() // tail node is endpoint on its route
    			&& !currentArc.headNodeIsInterior()){ // head node is endpoint on its route
    		
    			// If the merging is feasible from the point of view of other constraints
    			if (globalElements.constraintHandler.checkConstraints(currentArc)){
    				// merge the routes
    				mergeRoutes(tailRouteId, headRouteId, currentArc);
    				globalElements.trace("\t \t >routes merged", AlgorithmElements.DEBUG);
    			}
    			else globalElements.trace("\t \t >infeasible because of side constraints", AlgorithmElements.DEBUG);
    				            			           
    		 } else globalElements.trace("\t \t >infeasible because of subtours or degree constraints", AlgorithmElements.DEBUG);
            				                
        } // end while
       
        // The measured time covers route creation, saving calculation, sorting and merging, but
        // not printing.
        clock.stop();
    }
   
    /**
     * mergeRoutes <br>
     * 
     * This method merge the two specified routes.
     *
     *  
     * @param tailRouteId An integer value containing the 
     *                 identifier of the route for the same. 
     * @param headRouteId An integer value containing the 
     *                 identifier of the route for the same. 
     */    
    private void mergeRoutes(int tailRouteId, int headRouteId, DCVRPArc linkingArc){
        
        // get the routes by id
        DCVRPRoute tailRoute = (DCVRPRoute) DCVRPRoute.routes.get(tailRouteId);
        DCVRPRoute headRoute = (DCVRPRoute) DCVRPRoute.routes.get(headRouteId);
              
        // identification for the position of the tail node in its route
        /* 	0: tail node is the first node (after depot)
         *  1: tail node is the last node (before depot)
         */
        int tailRouteInsertionPosition;
        // The depot is still at index 0 here, so index 1 is the first customer. A tail that is not
        // first is treated as the last customer, which the caller's endpoint check allows. A
        // one-customer route always reports position 0.
        if (linkingArc.getTailNodeId() == tailRoute.getNode(1).getId())
            //tail node is the first node after dummy depot
            tailRouteInsertionPosition = 0;
        else
            tailRouteInsertionPosition = 1;
            
        // identification for the position of the head node in its route
        int headRouteInsertionPosition;
        if (linkingArc.getHeadNodeId() == headRoute.getNode(1).getId())
            //head node is the first node after dummy depot
            headRouteInsertionPosition = 0;
        else
            headRouteInsertionPosition = 1;
        
        
        // remove the depot node from both ends of each route
        tailRoute.removeNodeByIndex(0);
        // Each removal shrinks the route, so the last index is taken from the current count. The
        // four configurations below splice the customer-only sequences.
        tailRoute.removeNodeByIndex(tailRoute.getNumberOfNodes()-1);
        headRoute.removeNodeByIndex(0);
        headRoute.removeNodeByIndex(headRoute.getNumberOfNodes()-1);
       
       
        //Determine the reflection requirements for routes
        // Configuration 1
        if(tailRouteInsertionPosition == 0 && headRouteInsertionPosition == 0){
            // reflect the tail route
            tailRoute.reverseSequence();
            
            //set the interior node
            tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setInterior();
            // append head route to tail route        
            for(int i=0; i<headRoute.getNumberOfNodes(); i++){
            	
            	// assign the new route 
                headRoute.getNode(i).assignToRoute(tailRoute.getRouteId());
                
                headRoute.getNode(i).setInterior();
                
                
                // Configuration 1: the tail is first in its route, so reversing moves it to the
                // end, and the head route is appended unchanged. For example, tail route [3,1] and
                // head route [5,7] with arc (3,5) give [1,3,5,7]. All appended nodes are marked
                // interior, and the two ends are reset to exterior afterwards.
                tailRoute.addNode(headRoute.getNode(i));
                
            }
            
            // set the exterior nodes
            tailRoute.getNode(0).setExterior();
            tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setExterior();
            
            //add the depot node to the beginning and the end of the route
            tailRoute.addNode(data.getNode(0), 0);
            // The depot goes back at both ends before recomputing, so the distance includes the
            // legs from and to the depot.
            tailRoute.addNode(data.getNode(0));
        
            //upgrade the tail route travel cost
            tailRoute.upgradeTravelDistance();
          
            // destroy the head route
            DCVRPRoute.routes.remove(new Integer(headRoute.getRouteId()));
        } 
                
        // Configuration 2
        if(tailRouteInsertionPosition == 0  && headRouteInsertionPosition == 1) {
        	 // no reflection required for this configuration
        	
        	
        	// set the interior node
        	headRoute.getNode(headRoute.getNumberOfNodes()-1).setInterior();  	
    		
           // append tail route to head route
            for(int i=0; i<tailRoute.getNumberOfNodes() ; i++){
            	
            	// assign to route id of head
            	tailRoute.getNode(i).assignToRoute(headRoute.getRouteId());
            	
            	//set the interior node
            	tailRoute.getNode(i).setInterior();
                    
            	// Configuration 2: the tail is first and the head is last, so the tail route is
            	// appended after the head route with no reversal. For example, [4,5] and [3,1]
            	// give [4,5,3,1]. Here the head route survives and the tail route is removed; the
            	// other configurations keep the tail route.
            	headRoute.addNode(tailRoute.getNode(i));
            	
            }
            
            // set the exterior nodes
            headRoute.getNode(0).setExterior();
            headRoute.getNode(headRoute.getNumberOfNodes()-1).setExterior();
            
           //add the depot node to the beginning and the end of the route
            headRoute.addNode(data.getNode(0), 0);
            // The depot is restored at both ends before upgradeTravelDistance recomputes the
            // distance and load.
            headRoute.addNode(data.getNode(0));
        
            //upgrade the head route travel cost
            headRoute.upgradeTravelDistance();
        
           // destroy the tail route
            DCVRPRoute.routes.remove(new Integer(tailRoute.getRouteId()));
      } 
                
                
    // Configuration 3
    if(tailRouteInsertionPosition == 1 && headRouteInsertionPosition == 0) {
        // append head route to tail route
    	
    	
    	
    	
    	// set the interior node
    	tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setInterior();
    	
    	// Configuration 3: the tail is last and the head is first, so a plain append keeps them
    	// adjacent. For example, [1,3] and [5,7] give [1,3,5,7].
    	for(int i=0; i<headRoute.getNumberOfNodes(); i++){
    		// assign to route id of tail
        	headRoute.getNode(i).assignToRoute(tailRoute.getRouteId());
        	
        	//set the interior node
        	headRoute.getNode(i).setInterior();
                
        	// add to the node list
    		tailRoute.addNode(headRoute.getNode(i));
            
        }
    	
    	// set the exterior nodes
        tailRoute.getNode(0).setExterior();
        tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setExterior();
        
        //add the depot node to the beginning and the end of the route
        tailRoute.addNode(data.getNode(0), 0);
        tailRoute.addNode(data.getNode(0));
        
        //upgrade the tail route travel cost
        tailRoute.upgradeTravelDistance();
        
        // destroy the head route
        DCVRPRoute.routes.remove(new Integer(headRoute.getRouteId()));

     } 
                    
    // Configuration 4
    if(tailRouteInsertionPosition == 1  && headRouteInsertionPosition == 1) {
            // reflect the head route
            headRoute.reverseSequence();
            
            //set the interior node
            tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setInterior();
                                
            // append head route to tail route
            for(int i=0; i<headRoute.getNumberOfNodes(); i++){
            	// assign the new route 
                headRoute.getNode(i).assignToRoute(tailRoute.getRouteId());
                
                headRoute.getNode(i).setInterior();
                
                // Configuration 4: both are last, so the head route was reversed to put the head
                // node first. For example, [1,3] and reversed [7,5] give [1,3,5,7].
                tailRoute.addNode(headRoute.getNode(i));    
            	
            	
            }
            
            // set the exterior nodes
            tailRoute.getNode(0).setExterior();
            tailRoute.getNode(tailRoute.getNumberOfNodes()-1).setExterior();
            
            //add the depot node to the beginning and the end of the route
            tailRoute.addNode(data.getNode(0), 0);
            tailRoute.addNode(data.getNode(0));
        
            //upgrade the tail route travel cost
            tailRoute.upgradeTravelDistance();
          
            // destroy the head route
        DCVRPRoute.routes.remove(new Integer(headRoute.getRouteId()));
        }
    
}
    
   
    /**
     * calculateSavings
     * 
     * This method calculates the savings for all the arcs in the adjacency list.
     *
     * 
     *  
     */   
    
    private void calculateSavings(ArrayList feasibleMerging){
    	globalElements.trace("JCW V." + AlgorithmElements.VERSION + " Start savings calculation...", AlgorithmElements.DEBUG);
        
        // Calculate the savings
        DCVRPArc currentArc;
        // Arcs are removed through the iterator, so the list passed in shrinks. Only arcs whose
        // tail is the depot are dropped; arcs whose head is the depot stay and get a saving.
        Iterator it = feasibleMerging.iterator();
        while (it.hasNext()){
            currentArc = (DCVRPArc)it.next();
            // arcs leaving the depot are not candidates for merging
            if ( currentArc.getTailNodeId() == 0) // at index 0 the depot node is allocated
            	
            	// remove the current arc from the list of feasible mergings
                it.remove();
            else{
                
                // calculate the saving for the current arc        
                currentArc.calculateSaving();
                
                globalElements.trace("\t Arc: " + currentArc.getTailNodeId() + "," + currentArc.getHeadNodeId() +
                        "\t Saving: " + currentArc.getSaving(), AlgorithmElements.DEBUG);      
               
            }//end else
                
        }//end while
   }	

 	
    
    /**
     * printSolution <br>
     * 
     * Prints the instance parameters, a report with the cost, distance and load
     * of every route, and the node sequence of every route.
     */   
    
    public void printSolution() {
        int numberOfNodes, numberOfRoutes;
        
        // DCVRPRoute declares no routes field, so JCWRoute.routes here is the same static map that
        // run fills through DCVRPRoute.routes.
        numberOfRoutes = JCWRoute.routes.size();
        
        System.out.println("========================================");
        System.out.println("JCW V." + AlgorithmElements.VERSION); 
        System.out.println("========================================");
        
        // print parameters of the instance
        System.out.println("----------------------------------------");
        System.out.println("Distance constraint \t" + data.getDistanceConstraint());
        System.out.println("Capacity constraint \t" + data.getCapacity(0));
        System.out.println("======================================================");
        System.out.println("Total number of routes \t" + numberOfRoutes);
        System.out.println("Total execution time   \t" + clock.getTime() );
        System.out.println("======================================================");
        
        System.out.println("General Report:");
        System.out.println("--------------------------------------------------------------------------");
        System.out.println("ID\t Distance\t Travel\t Load");
        System.out.println("--------------------------------------------------------------------------");
       
       // Print the routes
       float totalCost = 0;
       float totalRecursionCost = 0;
       Collection newRoutes = JCWRoute.routes.values();
       Iterator it = newRoutes.iterator();
       DCVRPRoute currentRoute;
       while(it.hasNext()) {
    	   currentRoute = (DCVRPRoute)it.next();
           // Distance, load and cost are recomputed from the final node sequences before printing.
           currentRoute.upgradeTravelDistance();
           currentRoute.calculateTotalCost();
           System.out.println(currentRoute.getRouteId()+"\t"
                   + currentRoute.getTotalCost()+"\t"+
                   + currentRoute.getDistance()+"\t"+
                   + currentRoute.getLoad());
           // The total adds calculateTotalCost, which counts arc distances only. The Travel column
           // from getDistance also includes service times.
           totalCost = totalCost + currentRoute.getTotalCost();
       }
       System.out.println("--------------------------------------------------------------------------");
       
       System.out.println("Total traveled distance\t" + totalCost);
       System.out.println("==========================================================================");
       
       // print route information
       System.out.println("RouteId\tNodeId");
       System.out.println("==========================================================================");
       it = newRoutes.iterator();
       while(it.hasNext()) {
    	   currentRoute = (DCVRPRoute)it.next();
           numberOfNodes = currentRoute.getNumberOfNodes();
           for(int j=0; j<numberOfNodes; j++) {
               System.out.println(currentRoute.getRouteId()+"\t"+
                       currentRoute.getNode(j).getId());
           }
       }
    }
 
}
