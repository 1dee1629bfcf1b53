/*
 * Declares a class with no fields, constructors beyond the default, or methods.
 */
package edu.lanritia.copa.jcw;

public class DynamicSavingsHeuristic {
}
