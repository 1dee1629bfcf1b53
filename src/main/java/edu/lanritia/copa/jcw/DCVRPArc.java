package edu.lanritia.copa.jcw;

/**
 * This Class inherits from the Base Class Arc. <br>
 * It attaches to the information generalized in Class Arc the attributes
 * used by the Default Algorithm.
 * 
 *
 */
public class DCVRPArc extends JCWArc{

	/** Distance of the arc*/
    private float distance;

    public DCVRPArc(DCVRPNode tailNode, DCVRPNode headNode, float distance){
        super(tailNode, headNode);
        this.distance = distance;
    }

    /**
     * calculateSaving <br>
     *
     * This method calculates the saving
     * for the given arc
     *
     * @return float: the saving of the arc
     */
    float calculateSaving(){
        // The saving is c(0,i) + c(0,j) - c(i,j). For example, 10 + 8 - 5 = 13. It is added to the
        // inherited saving field rather than assigned, so a second call on the same arc doubles
        // it.
        StandardDataReader data = StandardDataReader.getInstance();
        // c(0,i) is the distance between the depot (node 0) and the node i
        saving += data.getArcDistance(0, tailNode.getId());

        // c(0,j) is the distance from the depot to the node j
        saving += data.getArcDistance(0, headNode.getId());

        // take out the distance c(i,j)
        saving -= data.getArcDistance(tailNode.getId(), headNode.getId());

        return saving;
    }
    
}
