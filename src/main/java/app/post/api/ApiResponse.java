/*
 * Empty response type: Gson fills no fields, so callers see only success or error.
 */
package app.post.api;

public class ApiResponse {
}
