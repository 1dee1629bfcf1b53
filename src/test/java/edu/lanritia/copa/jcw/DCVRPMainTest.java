/*
 * Runs the whole program through the DCVRPMain constructor on the sample and on small problems
 * written to a temporary folder, with System.out redirected into a buffer. The tests then check
 * the printed report, mainly the set of routes parsed from it. The static singletons are cleared
 * before every run, including repeated runs within one test, so that no state carries over.
 */
package edu.lanritia.copa.jcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as DCVRPMain joins it and reads the routes from its printed report.
 */
public class DCVRPMainTest {

    /** Customers 1 (demand 3) and 2 (demand 4), c(0,1) = c(0,2) = 5, c(1,2) = 2: merging them
     * gives load 7 and distance 5 + 2 + 5 = 12. */
    private static final String TWO_DEMANDS = "0,0,0,0\n1,0,0,3\n2,0,0,4\n";
    private static final String TWO_DISTANCES = "0,1,5\n0,2,5\n1,2,2\n";
    /**
     * Route given as depot, customers, depot; the sets ignore which route id the report assigns.
     */
    private static final Set<List<Integer>> MERGED = Set.of(List.of(0, 1, 2, 0));
    private static final Set<List<Integer>> SEPARATE = Set.of(List.of(0, 1, 0), List.of(0, 2, 0));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void resetSingletons() {
        // Without clearing these, a second run in the same JVM could start from state left by an
        // earlier run.
        AlgorithmElements.instance = null;
        ConstraintHandler.instance = null;
    }

    private static String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(output, true));
        try {
            action.run();
        } finally {
            // Restored in finally so a failing run does not leave later tests writing into a dead
            // buffer.
            System.setOut(original);
        }
        return output.toString();
    }

    private static String run(String configFile) {
        return capture(() -> new DCVRPMain(configFile));
    }

    /** Writes a problem and its configuration; constraints are class names in this package. */
    private String problem(int traceLevel, String limit, String capacity, String demands, String distances,
            String incompatibilities, String... constraints) throws IOException {
        File dir = folder.newFolder();
        // Row 0 takes the limit argument and row 1 the capacity; passing "7\n2,100" as capacity
        // adds a third row.
        Files.writeString(new File(dir, "capacity.csv").toPath(), "0," + limit + "\n1," + capacity + "\n");
        Files.writeString(new File(dir, "demand.csv").toPath(), demands);
        Files.writeString(new File(dir, "distance.csv").toPath(), distances);
        Files.writeString(new File(dir, "incompatibilities.csv").toPath(), incompatibilities);
        Files.writeString(new File(dir, "data.properties").toPath(),
                "CAPACITY_FILE=" + dir + "/capacity.csv\nDEMAND_FILE=" + dir + "/demand.csv\n"
                + "DISTANCE_FILE=" + dir + "/distance.csv\nINCOMPATIBILITIES_FILE=" + dir + "/incompatibilities.csv\n");
        // Paths are absolute, so the run does not depend on the working directory.
        StringBuilder config = new StringBuilder("TRACELEVEL=" + traceLevel + "\nPROBLEM_DATA_FILE=" + dir
                + "/data.properties\nNUMBER_OF_CONSTRAINTS=" + constraints.length + "\n");
        for (int i = 0; i < constraints.length; i++) {
            // Constraints are numbered from 1 to match NUMBER_OF_CONSTRAINTS.
            config.append("CONSTRAINT_" + (i + 1) + "=edu.lanritia.copa.jcw." + constraints[i] + "\n");
        }
        File configFile = new File(dir, "config.properties");
        Files.writeString(configFile.toPath(), config);
        return configFile.getPath();
    }

    /** The node sequences printed under "RouteId NodeId". */
    private static Set<List<Integer>> printedRoutes(String output) {
        Map<String, List<Integer>> routes = new LinkedHashMap<>();
        // Without the header, indexOf gives -1 and substring throws, which fails the test.
        for (String line : output.substring(output.indexOf("RouteId\tNodeId")).split("\n")) {
            String[] cells = line.split("\t");
            // Keeps only two-cell rows whose first cell is a number, so the header and the summary
            // lines below are skipped.
            if (cells.length == 2 && cells[0].matches("\\d+")) {
                routes.computeIfAbsent(cells[0], id -> new ArrayList<>()).add(Integer.valueOf(cells[1]));
            }
        }
        // Map keeps node order within each route; the set then drops the ids and the order of
        // routes.
        return new HashSet<>(routes.values());
    }

    @Test
    public void solvesTheSampleAndPrintsTheReport() {
        // Relative path, so the test needs the project root as its working directory.
        String output = run("sample/dcvrp.properties");
        // Savings in order: 1-6 refused (distance 32 > 30), 1-2 refused (incompatible), 2-6 gives
        // [2,6], 1-4 gives [1,4], 2-4 refused, 3-4 gives [1,4,3] (distance 30 = limit),
        // 1-5 refused (load 14 > 11), 2-5 reverses [2,6] and gives [6,2,5] (load 11 = capacity).
        assertEquals(Set.of(List.of(0, 1, 4, 3, 0), List.of(0, 6, 2, 5, 0)), printedRoutes(output));
        assertTrue(output.contains("Total number of routes \t2"));
        // (?s) lets .* cross lines; the route [1,4,3] prints its distance 30 twice and then its
        // load 8.
        assertTrue(output.matches("(?s).*\n\\d+\t30\\.0\t30\\.0\t8\\.0\n.*"));
        assertTrue(output.matches("(?s).*\n\\d+\t28\\.0\t28\\.0\t11\\.0\n.*"));
        assertTrue(output.contains("Total traveled distance\t58.0"));
    }

    @Test
    public void mergesWithTailLastAndReversesAHeadRouteThatEndsWithTheHead() throws IOException {
        // Every c(0,i) is 10, so the savings follow c(i,j): 1-2 gives [1,2], 2-3 appends 3 (tail
        // last, head first), 4-5 gives [4,5], 3-5 appends [4,5] reversed (tail and head last).
        String output = run(problem(1, "100", "100", "0,0,0,0\n1,0,0,1\n2,0,0,1\n3,0,0,1\n4,0,0,1\n5,0,0,1\n",
                "0,1,10\n0,2,10\n0,3,10\n0,4,10\n0,5,10\n1,2,1\n1,3,5\n1,4,6\n1,5,7\n"
                + "2,3,2\n2,4,8\n2,5,9\n3,4,10\n3,5,4\n4,5,3\n", ""));
        // Distance of the single route: 10 + 1 + 2 + 4 + 3 + 10 = 30, which is the next assertion.
        assertEquals(Set.of(List.of(0, 1, 2, 3, 5, 4, 0)), printedRoutes(output));
        assertTrue(output.contains("Total traveled distance\t30.0"));
    }

    @Test
    public void capacityTakesAMergeAtItAndRefusesOneAboveIt() throws IOException {
        // Load 3 + 4 = 7 equals capacity 7, so the merge is kept; with 6 it is refused.
        assertEquals(MERGED, printedRoutes(run(problem(1, "100", "7", TWO_DEMANDS, TWO_DISTANCES, "",
                "CapacityConstraint"))));
        resetSingletons();
        assertEquals(SEPARATE, printedRoutes(run(problem(1, "100", "6", TWO_DEMANDS, TWO_DISTANCES, "",
                "CapacityConstraint"))));
        resetSingletons();
        // Customers listed once per product: the load is the first product's, 3 + 4 = 7, not 20.
        assertEquals(MERGED, printedRoutes(run(problem(1, "100", "7\n2,100", TWO_DEMANDS + "1,0,0,10\n2,0,0,10\n",
                TWO_DISTANCES, "", "CapacityConstraint"))));
    }

    @Test
    public void distanceLimitTakesAMergeAtItAndRefusesOneAboveIt() throws IOException {
        // Merged distance 12 equals the limit 12 and is accepted; limit 11 refuses it.
        assertEquals(MERGED, printedRoutes(run(problem(1, "12", "100", TWO_DEMANDS, TWO_DISTANCES, "",
                "DistanceConstraint"))));
        resetSingletons();
        assertEquals(SEPARATE, printedRoutes(run(problem(1, "11", "100", TWO_DEMANDS, TWO_DISTANCES, "",
                "DistanceConstraint"))));
    }

    @Test
    public void incompatibleCustomersStayApartWhenTheSecondOfThePairIsOnTheTailRoute() throws IOException {
        // The only merge is arc 1-2, whose tail route holds customer 1, the second of the pair.
        assertEquals(SEPARATE, printedRoutes(run(problem(1, "100", "100", TWO_DEMANDS, TWO_DISTANCES, "2,1\n",
                "IncompatibleNodesConstraint"))));
    }

    @Test
    public void traceLevelBitsPickTheMessages() throws IOException {
        // The unknown class is reported but the run goes on; level 5 turns on the print traces and
        // leaves the saving traces off.
        String output = run(problem(5, "100", "100", TWO_DEMANDS, TWO_DISTANCES, "", "NoSuchConstraint"));
        assertTrue(output.contains("Error loading class edu.lanritia.copa.jcw.NoSuchConstraint."));
        assertTrue(output.contains("/AlgorithmElements/print> Trace level: 5"));
        assertFalse(output.contains("Saving:"));
        // The singleton built by the run keeps level 5, at which a WARNING trace prints nothing.
        assertEquals("", capture(() -> AlgorithmElements.instance().trace("warning", AlgorithmElements.WARNING)));
    }

    @Test
    public void misspelledConstraintIsReportedAndLeftOut() throws IOException {
        // Capacity 6 would refuse the merge if the misspelled CapacityConstraint were loaded.
        String output = run(problem(1, "12", "6", TWO_DEMANDS, TWO_DISTANCES, "",
                "CapacityConstrain", "DistanceConstraint"));
        assertTrue(output.contains("Error loading class edu.lanritia.copa.jcw.CapacityConstrain."));
        // Level 1 prints the error yet no print trace.
        assertFalse(output.contains("/AlgorithmElements/print>"));
        // Only DistanceConstraint is applied, and limit 12 admits the merge of distance 12.
        assertEquals(MERGED, printedRoutes(output));
    }
}
