/*
 * Declares an empty class with no fields or methods.
 */
package cc.md.esports.util;

public class ActionHandler {
}
