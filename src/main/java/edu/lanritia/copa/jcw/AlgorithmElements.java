package edu.lanritia.copa.jcw;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.BitSet;
import java.util.Properties;

/**
 * Process-wide configuration singleton. It is created once by instance(String) and then read
 * everywhere through instance() or the static field.
 */
public final class AlgorithmElements{

    /** Singleton instance */
    protected static AlgorithmElements instance = null;
    
    /** Name of the file with the configuration parameters */
    protected String configFileName;
    
    /** Name of the file with the problem data */
    protected String dataFileName;
    
    protected String JCWNodeClass;
    
    protected String JCWArcClass;
    
    protected String JCWRouteClass;
    
    protected String JCWDataManagerClass;
    
    protected String SavingsAlgorithmClass;
        
    /** Settings read from the configuration file */
    protected Properties settings;
    
    protected ConstraintHandler constraintHandler;
    
    /** The trace level indicates which messages will be printed and which won't  */
    protected int traceLevel = 0;
    
    /** traceBitSet stores the information about which messages are printed */
    protected BitSet traceBitSet = null;
    
    /** Error trace level. */
    public static final int ERROR = 1;
    
    /** Warning trace level. */
    public static final int WARNING  = 2;

    /** Trace trace level. */
    public static final int TRACE = 4;

    /** Debug trace level. */
    public static final int DEBUG = 8;
    
    /** JCW version */
    public static final String VERSION = "2008.08.28";
    
    /*------------------------Sets and Gets ------------------ */
    
    public static AlgorithmElements instance(String configFile) {
        // Only the first call reads a file. Later calls ignore their argument and return the
        // existing instance.
        if (instance == null) {
            instance = new AlgorithmElements();
            instance.load(configFile);
            instance.configFileName =  configFile;
            // initialize and print work through the static instance field, so they must run after
            // it is assigned and the settings are loaded.
            initialize();
            print();
        }
        
        return instance;
    }
    
    /**
     * Returns null until instance(String) has been called once.
     */
    public static AlgorithmElements instance() {
        return instance;
    }
    
    /*----------------End Sets and Gets ------------------end */
    
    /**
     * load
     * 
     * Load the specified parameter file
     */
    private void load(String fileName) {
    
        // The Properties object is created before reading, so a missing or unreadable file leaves
        // it empty rather than null. Every lookup then returns null.
        settings = new Properties();
        
        try (FileInputStream settingsStream = new FileInputStream(fileName)) {
            settings.load(settingsStream);
        }
        catch(FileNotFoundException e) {
            System.out.println("JCW>  File with initial settings not found.");
            e.printStackTrace();
        }
        catch(IOException e) {
            System.out.println("JCW>  File I/O problem.");
            e.printStackTrace();
        }
    }

    /**
     * A missing TRACELEVEL or NUMBER_OF_CONSTRAINTS key gives null, and the Integer constructor
     * then throws NumberFormatException. The constraint handler is created before the loop so that
     * loadConstraint has a list to add to.
     */
    private static void initialize() {
        // register the trace level
        instance.traceLevel = new Integer(instance.getProperty("TRACELEVEL")).intValue();
        
        // Initialize the traceBitSet
        instance.initializeTraceBitSet();
        
        // register the main classes for the algorithm
        instance.JCWNodeClass = instance.getProperty("NODE");
        instance.JCWArcClass = instance.getProperty("ARC");
        instance.JCWRouteClass = instance.getProperty("ROUTE");
        instance.JCWDataManagerClass = instance.getProperty("DATA_MANAGER");
        instance.SavingsAlgorithmClass = instance.getProperty("SAVINGS_HEURISTIC");
        
       // get the problem data file name
        instance.dataFileName = instance.getProperty("PROBLEM_DATA_FILE");
        
        // load the constraint objects
        int numberOfConstraints = new Integer (instance.getProperty("NUMBER_OF_CONSTRAINTS")).intValue();
        instance.constraintHandler = ConstraintHandler.instance(numberOfConstraints);
                
        // Constraint keys are numbered from 1, so three constraints are read from CONSTRAINT_1,
        // CONSTRAINT_2 and CONSTRAINT_3.
        for (int i=1; i<=numberOfConstraints; i++) {
            String constraintClassName = instance.getProperty("CONSTRAINT_" + i);
            instance.constraintHandler.loadConstraint(constraintClassName);
        }
    }
    
    /**
     * initializeTraceBitSet
     * 
     * Sets one flag for each bit of the trace level
     */
    private void initializeTraceBitSet() {
        // Bit i of traceLevel enables messages of level 2^i. For example, 5 (binary 101) sets
        // flags 0 and 2, which enables ERROR and TRACE but not WARNING or DEBUG. A zero or
        // negative level sets no flag, so nothing is printed.
        traceBitSet = new BitSet();
    
        if (traceLevel > 0) {
            for (int value = this.traceLevel, i=0; 
                 value > 0; 
                 value = value / 2, i++) {
            
                if (value % 2 == 0) {
            		traceBitSet.clear(i); // clear the flag i
                }
            	else {
                	traceBitSet.set(i);   // set the flag i
            	}
        	}
        }
   }

    
    /**
     * getProperty
     * 
     * Get the property 
     * @param key String
     * @return String
     */
    public String getProperty(String key) {
        return settings.getProperty(key);
    }
    
    
    /**
     * getTraceLevel
     * 
     * Get the trace level
     * @return int
     */
    public int getTraceLevel() {
        return traceLevel;
    }
    
    /**
     * Traces the loaded configuration at the TRACE level.
     */
    private static void print() {
        String prefix = "JCW V." + VERSION + "/AlgorithmElements/print> ";
        instance.trace(prefix + "Configuration file: " + instance.configFileName, TRACE);
        instance.trace(prefix + "Problem data file: " + instance.dataFileName, TRACE);
        instance.trace(prefix + "Trace level: " + instance.traceLevel, TRACE);
        instance.trace(prefix + "Node class: " + instance.JCWNodeClass, TRACE);
        instance.trace(prefix + "Arc class: " + instance.JCWArcClass, TRACE);
        instance.trace(prefix + "Route class: " + instance.JCWRouteClass, TRACE);
        instance.trace(prefix + "Data manager class: " + instance.JCWDataManagerClass, TRACE);
        instance.trace(prefix + "Savings heuristic class: " + instance.SavingsAlgorithmClass, TRACE);
        instance.trace(prefix + "Number of constraints: " + instance.getProperty("NUMBER_OF_CONSTRAINTS"), TRACE);
    }
    
    
    /**
     * The level should be one of the constants ERROR, WARNING, TRACE or DEBUG. The message prints
     * only if the flag for that level was set from traceLevel.
     */
    public void trace(String message, int level) {
        if (traceBitSet.get(getTraceFlagIndex(level))) {
            System.out.println(message);
        }
    }
    
    /**
     * Returns the index of the flag for the given trace level
     * 
     * @param level
     * @return The index of the flag in the traceBitSet
     */
    public int getTraceFlagIndex(int level) {
        // The index is log2(level) cast to int, which maps ERROR, WARNING, TRACE and DEBUG to bits
        // 0 to 3. A level of 0 gives negative infinity, cast to Integer.MIN_VALUE, and BitSet.get
        // throws on a negative index.
        return (int) (Math.log(level) / Math.log(2));
    }
    
    /**
     * 
     * @return the name of the file with the configuration parameters
     */
    public String getConfigFileName(){
    	return configFileName;
    }
    
    /**
     * 
     * @return the name of the data file with the information of the instance
     */
    public String getDataFileName(){
    	return dataFileName;
    }

}
