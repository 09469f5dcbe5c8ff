/*
 * Holds one InstagramClient in a final field so the same client instance can be handed around as a
 * single object.
 */
package app.instagram.fetch;

public class ClientHolder {

    public final InstagramClient client;

    public ClientHolder(InstagramClient client) {
        this.client = client;
    }
}
