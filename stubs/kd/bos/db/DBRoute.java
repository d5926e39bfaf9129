/*
 * Stand-in for the host platform's database route. Each route name has its own JDBC URL, read from
 * the system property pmas.db.<name>.url; by default it is the local PostgreSQL database pmas_<name>
 * that scripts/db.sh starts.
 */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBRoute {

    private final String url;

    private DBRoute(String url) {
        this.url = url;
    }

    public static DBRoute of(String name) {
        return new DBRoute(System.getProperty("pmas.db." + name + ".url",
                "jdbc:postgresql://localhost:55432/pmas_" + name + "?user=postgres"));
    }

    public Connection connect() throws SQLException {
        return DriverManager.getConnection(url);
    }
}
