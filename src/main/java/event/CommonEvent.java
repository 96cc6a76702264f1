/*
 * An event type with no fields, so an instance carries no data.
 */
package event;

public class CommonEvent {
}
