package edu.lanritia.copa.jcw;

import java.util.ArrayList;

/**
 * Singleton list of constraint objects. Every one of them must accept an arc before a merge.
 */
public class ConstraintHandler {

    /** List of the loaded constraint objects */
    private ArrayList constraintList;
    
    /** Handles the number of defined constraints */
    private int numberOfConstraints;
    
    /** Singleton classInstance */
    protected static ConstraintHandler instance = null;
    
    private ConstraintHandler(int numberOfConstraints) {
        constraintList = new ArrayList(numberOfConstraints);
    }
    
      
    /**
     * Only the first call's count is used; later calls return the existing handler.
     */
    public static ConstraintHandler instance(int numberOfConstraints) {
        if (instance == null)
            instance = new ConstraintHandler (numberOfConstraints);
                    
        return instance;
    }
    
    public static ConstraintHandler instance() {
        return instance;
    }
    
    /**
     * Loads the constraint objects into the list of constraints.
     * @param constraintClassNameHandle String an object containing the name 
     *                                         of the class with which the 
     *                                         constraint will be instanciated.
     */
    @SuppressWarnings("unchecked")
	public void loadConstraint(String constraintClassNameHandle) {
        
    	// Reads the static field directly, so AlgorithmElements.instance(String) must already have
    	// assigned it, as its initialize does.
    	AlgorithmElements globalElements = AlgorithmElements.instance;
        JCWConstraint constraint = null;
        Class constraintClass = null;
    
        // A missing CONSTRAINT_i key gives null, and trim then throws NullPointerException.
        String constraintClassName = constraintClassNameHandle.trim();
        
        try {
        	constraintClass = Class.forName(constraintClassName);
        	
        } catch(Exception e) {
        	globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/ConstraintHandler/loadConstraint>" + 
                                    "Error loading class " + constraintClassName + "." ,AlgorithmElements.ERROR);
        	globalElements.trace(e.toString(), AlgorithmElements.ERROR);
        }
        
        // If forName failed, constraintClass is still null and the call below throws. That
        // exception is caught here, the constraint is left out, and only an ERROR trace records
        // it.
        try {
            
            constraint = (JCWConstraint) constraintClass.newInstance();
            globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/ConstraintHandler/loadConstraint>Constraint class: " + constraintClass + " loaded", AlgorithmElements.TRACE);
            constraintList.add(constraint);
        } catch (Exception e) {
        	globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/ConstraintHandler/loadConstraint>" + 
                                    "Error instantiating class " + constraintClassName + "." ,AlgorithmElements.ERROR);
        	globalElements.trace(e.toString(), AlgorithmElements.ERROR);
        }
    }
    
    /**
     * Checks all the loaded constraints for the given arc.
     * @param linkingArc Arc the Arc to be analyzed.
     * @return boolean true if every constraint is satisfied, false otherwise
     */
    public boolean checkConstraints(JCWArc linkingArc) {
    	// Every constraint runs even after one fails, so each traces its own result. An empty list
    	// accepts every arc.
    	boolean checkConstraints = true;

    	// Verify information
    	for (int i=0; i<constraintList.size(); i++) {
    		// Test each constraint
    		JCWConstraint constraint = (JCWConstraint)constraintList.get(i);

    		if (!constraint.checkConstraint(linkingArc))
    			checkConstraints = false;  			
    	}

    	return checkConstraints;
    }

    
}
