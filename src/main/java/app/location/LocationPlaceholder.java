/*
 * An empty class with no declared fields or methods.
 */
package app.location;

public class LocationPlaceholder {
}
