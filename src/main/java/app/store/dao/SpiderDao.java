/*
 * Empty abstract type; SpiderDaoImpl extends it, and SpiderDataInserter casts it back to that
 * class.
 */
package app.store.dao;

public abstract class SpiderDao {

}
