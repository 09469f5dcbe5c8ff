/*
 * Empty abstract base type that declares no members and has no behavior.
 */
package app.store.dao;

public abstract class BaseDao {

}
