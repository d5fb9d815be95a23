/*
 * Declares an empty public class with no members or behavior.
 */
package app.filelist;

public class Placeholder {
}
