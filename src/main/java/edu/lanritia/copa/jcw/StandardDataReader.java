package edu.lanritia.copa.jcw;

import com.Ostermiller.util.CSVParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * This class stores the distances , capacity(s) and demand(s) associated to the 
 * JCW algorithm
 */
public class StandardDataReader 
{
	AlgorithmElements globalElements = AlgorithmElements.instance();
	
	ArrayList capacityVector;
	ArrayList listOfNodes;
	ArrayList listOfArcs;
	ArrayList listOfRoutes;
	float [][] distanceMatrix;
	float [][] demandMatrix;
	float [] capacityMatrix;
	// The demands of each node id, one per product in the order of the demand file
	HashMap productDemands = new HashMap();
	
	
	/*
	 * The singleton attribute
	 */
	protected static StandardDataReader instance = null; 
	
	protected Properties settings;
	
	protected String demandFileName;
	protected String distanceFileName;
	protected String capacityFileName;
	protected String incompatibilitiesFile;
	/*
	 * The class constructor
	 */
	public StandardDataReader()
	{	
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/Constructor> Initializing object",AlgorithmElements.DEBUG);

		// Load the settings
		load();
		
		// Initialize the structures required to store the data
		listOfNodes = new ArrayList();
		capacityVector = new ArrayList();
		listOfArcs = new ArrayList();
		listOfRoutes = new ArrayList();
		
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/Constructor> object built",AlgorithmElements.DEBUG);
		// Order matters. load() supplies the file names. The node count from readDemand sizes
		// distanceMatrix, and readDistances looks nodes up by id. The capacity count sizes the
		// demand and capacity arrays.
		readCapacity();
		readDemand(); // Customer file
		readIncompatibilities();
		// Indexed directly by node id, so ids must run from 0 to n-1. For example, a depot 0 and
		// customers 1..4 give n = 5.
		distanceMatrix = new float[listOfNodes.size()][listOfNodes.size()];
		readDistances();
		// Drops the depot row and the distance-limit column. Five nodes and three capacity lines
		// give a 4x2 array. An empty capacity file makes a negative size here, and that exception
		// leaves the constructor.
		demandMatrix = new float[listOfNodes.size() - 1][capacityVector.size() - 1];
		capacityMatrix = new float[capacityVector.size()];
		setMatrix();
		// Published only after all reading is done. getInstance returns null until a constructor
		// has completed.
		instance = this;
	}
	
	/**
	 * Loads the pairs of customers that must not share a route. Each line is
	 * "nodeId,incompatibleNodeId", and each node is registered on the other, because
	 * IncompatibleNodesConstraint consults only the nodes of the tail route.
	 */
	private void readIncompatibilities() {
		Timer clock = new Timer();
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readIncompatibilities> Start reading incompatibility data...",AlgorithmElements.TRACE);
		clock.start();
		try
		{
			CSVParser incompatibilitiesParser = new CSVParser(
												new FileInputStream(new File(incompatibilitiesFile)));
			incompatibilitiesParser.setCommentStart("#;!");
			incompatibilitiesParser.setEscapes("nrtf", "\n\r\t\f");
			
			String line[];
			while ((line = incompatibilitiesParser.getLine()) != null)
			{
				DCVRPNodeIncompatibilities node = getNode(Integer.valueOf(line[0]));
				DCVRPNodeIncompatibilities incompatibleNode = getNode(Integer.valueOf(line[1]));
				node.addIncompatibleNode(incompatibleNode);
				incompatibleNode.addIncompatibleNode(node);
				globalElements.trace("\t Node: " + node.getId() + "\t incompatible with Node: " + incompatibleNode.getId() ,AlgorithmElements.DEBUG);
			}
			incompatibilitiesParser.close();
			clock.stop();
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readIncompatibilities> Incompatibilities file loaded",AlgorithmElements.TRACE);
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readIncompatibilities> Incompatibilities file load time: " + clock.getTime(),AlgorithmElements.TRACE);
		}
		catch(Exception e) 
		{
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readIncompatibilities> Error reading incompatibilities file " + incompatibilitiesFile ,AlgorithmElements.ERROR);
			e.printStackTrace();
		}
	}

	private void load() 
	{
		settings = new Properties();
		// If this file is missing or unreadable, the error is only printed. The file names
		// stay null, and each reader below then fails inside its own catch.
		try (FileInputStream settingsStream = new FileInputStream(globalElements.getDataFileName()))
		{
		    settings.load(settingsStream);
		    capacityFileName = settings.getProperty("CAPACITY_FILE");
		    demandFileName = settings.getProperty("DEMAND_FILE");
		    distanceFileName = settings.getProperty("DISTANCE_FILE");
		    incompatibilitiesFile = settings.getProperty("INCOMPATIBILITIES_FILE");
		} catch (FileNotFoundException e) 
		{
			System.out.println("JCW V." + AlgorithmElements.VERSION + "StandardDataReader/load>  File with data settings not found.");
			e.printStackTrace();
		}
		catch (IOException e)
		{	System.out.println("JCW V." + AlgorithmElements.VERSION + "StandardDataReader/load> File I/O problem.");
			e.printStackTrace();}
	}

	public String getProperty(String key)
	{
		return settings.getProperty(key);
	}
	
	public static StandardDataReader getInstance()
	{
		return instance;
	}
	
	/**
	 * An auxiliary function to load the demand and vehicle capacity matrices
	 */
	private void setMatrix()
	{
		/*
		 * Start by loading the capacity matrix
		 */
		for (int product = 1;product < capacityVector.size() ; product++)
		{
			// Capacity entry 0 is the distance limit, so product p is stored at p - 1.
			// capacityMatrix[0] is the first product.
			capacityMatrix[product - 1] = (Float) capacityVector.get(product);
		}
		
		/*
		 * Now the demand matrix (customer x product)
		 * The - 1 skips the depot index
		 */
		for (int i = 1;i<this.listOfNodes.size();i++)
		{	DCVRPNodeIncompatibilities node = (DCVRPNodeIncompatibilities) this.listOfNodes.get(i);
			ArrayList demands = (ArrayList) productDemands.get(node.getId());
			// Each product column gets the node's demand line for that product; a node with fewer
			// lines keeps its last demand for the remaining products. listOfNodes index 0 is
			// treated as the depot, so the order of the demand file decides which node is skipped.
			for (int product = 1;product< capacityVector.size();product++)
			{
				demandMatrix[i - 1][product - 1] = (Float) demands.get(Math.min(product, demands.size()) - 1);
				
			}
		}
	}
	
	/**
	 * Gets the demand associated with a given product and given customer node
	 * @param client
	 *  	the id of the client
	 * @param product
	 * 		the product's id 
	 * @return
	 */
	public float getDemand(int client, int product)
	{
		// client is 1-based because row 0 is customer 1. product is the 0-based column, so the
		// first product is 0.
		return demandMatrix[client - 1][product];
	}
	
	/**
	 * Gets the capacity associated to a given product
	 * @param product
	 * 		The ID of the product
	 * @return
	 */
	public float getCapacity(int product)
	{
		// 0-based, like getDemand. The first product is 0.
		return capacityMatrix[product];
	}
	
	/**
	 * Loads the capacity to the internal capacity vector 
	 */
	public void readCapacity()
	{
		Timer clock = new Timer();
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readCapacity> Start reading capacity data...",AlgorithmElements.TRACE);
		clock.start();
		try
		{
			// Specify the file where the capacity data are stored
			File capacityFile 		 = 	new File(capacityFileName);
			CSVParser capacityParser = 	new CSVParser(
												new FileInputStream(capacityFile));
			// Lines starting with #, ; or ! are skipped, and the escapes \n \r \t \f are decoded.
			capacityParser.setCommentStart("#;!");
			capacityParser.setEscapes("nrtf", "\n\r\t\f");
			
			boolean moreLines = true;
			while (moreLines)
			{
				String line[] = capacityParser.getLine();
				if (line == null)
				{
					moreLines = false;
					break;
				}
			
				// Each line is "id,value". The id is only traced, so file order decides the slot.
				// The first line becomes the distance limit.
				int compartment = Integer.valueOf(line[0]).intValue();
				float capacity  = Float.valueOf(line[1]).floatValue();
			
				capacityVector.add(new Float(capacity));	                
			
				globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readCapacity> capacity for product "+ compartment +" = " +capacity ,AlgorithmElements.DEBUG);
			}
			capacityParser.close();
			clock.stop();
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readCapacity> Capacity file loaded",AlgorithmElements.TRACE);
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readCapacity> Capacity file load time: " + clock.getTime(),AlgorithmElements.TRACE);

			/*
			 * Release the clock
			 */
			clock = null;
		}
		catch(Exception e) 
		{
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readCapacity> Error reading capacity file " + capacityFileName ,AlgorithmElements.ERROR);
			e.printStackTrace();
		}				
	}
	
	/**
	 * This function loads the file with the node's information: demand and service time
	 */
	public void readDemand()
	{
		Timer clock = new Timer();
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDemand> Start reading demand data...",AlgorithmElements.TRACE);
		clock.start();
		/*
		 * Read the input node file
		 */
		try
		{
			// Specify the file where the node data are stored
			File demandFile 		= 	new File(demandFileName);
			CSVParser nodeParser = 	new CSVParser(
												new FileInputStream(demandFile));
			nodeParser.setCommentStart("#;!");
			nodeParser.setEscapes("nrtf", "\n\r\t\f");
			/*
			 * Read the input line by line
			 */
			boolean moreLines = true;
			while (moreLines)
			{
				String line[] = nodeParser.getLine();
				if (line == null)
				{
					moreLines = false;
					break;
				}
				
				/*
				 * Read the attributes for the node defined in the current line
				 */
				int nodeID = Integer.valueOf(line[0]).intValue();
				float serviceTime = Float.valueOf(line[1]).floatValue();
				int openMode 		= Integer.valueOf(line[2]).intValue();
				float demand  = Float.valueOf(line[3]).floatValue();
				
				// A repeated id adds the demand of the next product. The node keeps the first
				// product's demand and service time. nodeExists is a linear scan, so loading grows
				// quadratically with the line count.
				if (!productDemands.containsKey(nodeID))
					productDemands.put(nodeID, new ArrayList());
				((ArrayList) productDemands.get(nodeID)).add(new Float(demand));
				if (nodeExists(nodeID))
				{
					continue; // we detected a second time the node (another product, so the node already exists, no work to do)
				}
				/*
				 * Create a new node instance with a new id
				 */
				DCVRPNodeIncompatibilities node = new DCVRPNodeIncompatibilities(nodeID,demand,serviceTime);
				
				node.setDemand(demand);
				
				/*
				 * Add the node to the internal list of nodes
				 */
				this.listOfNodes.add(node);
				/*
				 * Output the loaded information to the console
				 */
				globalElements.trace("\t Node: " + nodeID
							+ "\t Service Time: " + serviceTime + "\t Demand: " + demand ,AlgorithmElements.DEBUG);
				
			}
			nodeParser.close();
			clock.stop();
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDemand> Node file loaded",AlgorithmElements.TRACE);
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/Data/readDemand> Node file load time: " + clock.getTime(),AlgorithmElements.TRACE);
		}
		catch(Exception e) 
		{
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/Data/readDemand> Error reading node file " + demandFileName ,AlgorithmElements.ERROR);
			e.printStackTrace();
		}	
	}
	
	public void readDistances()
	{
		Timer clock = new Timer();
		globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDistances> Start reading distance data...",AlgorithmElements.TRACE);
		clock.start();
		
		float nearestDistance = Float.MAX_VALUE;
		float farthestDistance  = 0;
		/*
		 * Read the input distance file
		 */
		try
		{
			// Specify the file where the distance data are stored
			File distanceFile 		 = 	new File(distanceFileName);
			CSVParser distanceParser = 	new CSVParser(
												new FileInputStream(distanceFile));
			distanceParser.setCommentStart("#;!");
			distanceParser.setEscapes("nrtf", "\n\r\t\f");
			
			/*
			 * Read the input line by line
			 */
			boolean moreLines = true;
			while (moreLines)
			{ // 0= tail node, 1 = head node, 2= distance
				String line[] = distanceParser.getLine();
				if (line == null)
				{
					moreLines = false;
					break;
				}
				/*
				 * Given the current node id, retrieve the nodes
				 */
				DCVRPNodeIncompatibilities tailNode = getNode(Integer.valueOf(line[0]));
				DCVRPNodeIncompatibilities headNode = getNode(Integer.valueOf(line[1]));
				/*
				 * Retrieve the distance
				 */
				DCVRPArc arc = new DCVRPArc(tailNode,headNode,Float.valueOf(line[2]));
				this.listOfArcs.add(arc);
			
				// Both directions are written, so the matrix is symmetric and the last line for a
				// pair wins. Pairs absent from the file read as 0.
				distanceMatrix[tailNode.getId()][headNode.getId()] = Float.valueOf(line[2]);
				distanceMatrix[headNode.getId()][tailNode.getId()] = Float.valueOf(line[2]);
				
				/*
				 * Output the loaded information to the console
				 */
				globalElements.trace("\t tailNode: " + tailNode.getId()
							+ "\t headNode: " + headNode.getId() + "\t distance: " + Float.valueOf(line[2]).floatValue() ,AlgorithmElements.DEBUG);
				
				
			}
			distanceParser.close();
			clock.stop();
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDistance> Distance file loaded",AlgorithmElements.TRACE);
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDistance> Distance file load time: " + clock.getTime(),AlgorithmElements.TRACE);
		}
		catch(Exception e) 
		{
			globalElements.trace("JCW V." + AlgorithmElements.VERSION + "/StandardDataManager/readDistance> Error reading node file " + distanceFileName ,AlgorithmElements.ERROR);
			e.printStackTrace();
		}				
	}
	
	
	/**
	 * A function to check if a node has already been created in the listOfNodes structure
	 * @return
	 */
	private boolean nodeExists(int id)
	{
		DCVRPNodeIncompatibilities checkedNode;
		int numberOfNodes = this.listOfNodes.size();
		/*
		 * Compare the ids of the existing nodes with the passed one
		 */
		boolean check = false;
		for (int i = 0; i<numberOfNodes; i++)
		{
			checkedNode = (DCVRPNodeIncompatibilities) this.listOfNodes.get(i);
			if (id == checkedNode.getId())
			{	
				check = true;
				break; // Exit the loop, the node has been found
			}
		}
		return check;
	}
	
	public DCVRPNodeIncompatibilities getNode(int id)
	{
		boolean check = false;
		int numberOfNodes = this.listOfNodes.size();
		/*
		 * Compare the ids of the existing nodes with the passed one
		 */
		DCVRPNodeIncompatibilities checkedNode = null;
		for (int i = 0; i<numberOfNodes; i++)
		{
			checkedNode = (DCVRPNodeIncompatibilities) this.listOfNodes.get(i);
			if (id == checkedNode.getId())
			{	
				check = true;
				break; // Exit the loop, the node has been found
			}
		}
		return check ? checkedNode : null; // null when no node has this id
	}
	
	/**
	 * It is possible to retrieve the distance between any two nodes in the network by using this function
	 * @param tailNodeId
	 * @param headNodeId
	 * @return
	 */
	public float getArcDistance(int tailNodeId, int headNodeId)
	{
		return distanceMatrix[tailNodeId][headNodeId];
	}
	
	public int getNumberOfNodes()
	{
		// Includes the depot.
		return listOfNodes.size(); //1-based adjustment, remember to substract one for the depot node
	}
	

	public ArrayList getListOfNodes()
	{
		return listOfNodes;
	}
	
	public float getDistanceConstraint()
	{
		// Entry 0 of the capacity file. Throws if that file yielded no lines.
		return (Float) capacityVector.get(0);
	}

	public int getNumberOfCompartments() 
	{
		// Excludes the distance-limit entry, so one capacity line means zero compartments.
		return capacityVector.size() - 1; // The first entry holds the distance constraint
	}

	public float getCapacityValue(int product) 
	{
		// 1-based into the raw vector, unlike getCapacity. getCapacityValue(1) equals
		// getCapacity(0).
		return (Float) capacityVector.get(product);
	}

	public ArrayList getListOfArcs() {
		return this.listOfArcs;
	}
}
