/*
 * Marker interface with no methods; it declares no behaviour of its own.
 */
package app.post.popup;

public interface Loadable {

}
