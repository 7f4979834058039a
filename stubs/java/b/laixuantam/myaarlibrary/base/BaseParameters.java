// Stand-in for the screen parameters base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

/**
 * Parameters of a screen. The project's screens pass none.
 */
public class BaseParameters {
}
