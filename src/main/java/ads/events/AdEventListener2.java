/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package ads.events;

public interface AdEventListener2 {
}
