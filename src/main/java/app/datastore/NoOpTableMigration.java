/*
 * Final subclass of UserDao that adds no members of its own.
 */
package app.datastore;

import app.dao.UserDao;

public final class NoOpTableMigration extends UserDao {
}
