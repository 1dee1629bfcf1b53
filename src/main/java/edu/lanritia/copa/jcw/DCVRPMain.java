package edu.lanritia.copa.jcw;

/**
 * DCVRPMain <br>
 * 
 * Main class for the DCVRP
 * 
 *
 * Uses methods from the class BasicSavingsHeuristic
 */
public class DCVRPMain {
	
	
    /**<b> AlgorithmElements </b> contains all the pointers to the initial data structures needed for the algorithm */ 
    private AlgorithmElements globalElements;
    
    private StandardDataReader data;
    
    private Timer clock;
    
    
    
    
    /**
     * 
     * Constructor for the class DCVRPMain
     * 
     * @param configFileName name of the configuration file
     */
    public DCVRPMain(String configFileName) {
    	
    	// Initialize the configuration
    	globalElements = AlgorithmElements.instance(configFileName);
    	
        // Instantiate the data manager
        data = new StandardDataReader();
        
        // Instantiate the savings heuristic
        BasicSavingsHeuristic savingsHeuristic= new BasicSavingsHeuristic();
        
        // Run the algorithm
        savingsHeuristic.run();
        // printSolution must follow run, which fills the route map and stops the clock.
        savingsHeuristic.printSolution();
        
        
    }
    

    /**
     * main <br>
     * 
     * @param args 0 contains the name of the configuration file with the specifications for the data manager, node, arc, route, and solution classes
     */  
    public static void main(String[] args) {
        
         // args[0] is the configuration file path. Running with no argument throws
         // ArrayIndexOutOfBoundsException.
         new DCVRPMain(args[0]);
    }
}
