package edu.lanritia.copa.jcw;

/**
 * Rejects a merge when any node on the tail route is incompatible with any node on the head route.
 * Both routes are looked up by id in the shared JCWRoute.routes map. Cost is the product of the
 * two route lengths.
 */
public class IncompatibleNodesConstraint extends JCWConstraint {

	@Override
	public boolean checkConstraint(JCWArc linkingArc) {
		DCVRPRoute tailRoute = (DCVRPRoute)JCWRoute.routes.get(linkingArc.getTailNodeRoute());
		/*
		 * Get the head route from the static list of routes
		 */
		DCVRPRoute headRoute = (DCVRPRoute)JCWRoute.routes.get(linkingArc.getHeadNodeRoute());
		
		/*
		 * Load the parameters
		 */
		AlgorithmElements globalElements = AlgorithmElements.instance();
		
		/*
		 * Check for incompatibilities. The complexity of the function is O(n^2).
		 */
		for (int i = 0; i < tailRoute.getNumberOfNodes(); i++) {
			int nodeId = tailRoute.getNode(i).getId();
			for (int j = 0; j < headRoute.getNumberOfNodes(); j++) {
				int headNodeId = headRoute.getNode(j).getId();
				// Only the tail-side node's incompatibility list is consulted, and every tail node
				// must be a DCVRPNodeIncompatibilities or the cast throws.
				if (((DCVRPNodeIncompatibilities)tailRoute.getNode(i)).isIncompatible(headNodeId))
					/*
					 * This means the node is incompatible. Stop checking and return
					 * false
					 */
				{
					globalElements.trace("\t \t >checking incompatibility constraint:"
							+ false
							+ " \t Node " + nodeId + " is incompatible with Node "
							+ headNodeId,AlgorithmElements.DEBUG);
					return false;
				}
			}
		}
		/*
		 * If the program reached this point then it means that no incompatibilities 
		 * were detected. It is ok to combine this route.
		 */
		
		globalElements.trace("\t \t >checking incompatibility constraint:"
				+ true
				+ " \t No incompatibilities detected",AlgorithmElements.DEBUG);
		return true;
	}

}
