/*
 * Runs the upgrade services the way the host platform does: by name through ServiceFactory, cast
 * to IUpgradeService, before hook then after hook, against the PostgreSQL that scripts/db.sh
 * starts. Rows are put in and read back with plain JDBC.
 */
package kd.pmgt.pmas.servicehelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.service.upgrade.IUpgradeService;

/**
 * Each test runs an upgrade service the way the host does and then checks the rows it left behind
 * in the cr database.
 */
class UpgradeServicesTest {

    /**
     * Truncating this list runs on both the cr and sys routes, so each database must contain all
     * five tables. PostgreSQL rejects a truncate that names a missing table.
     */
    private static final String TABLES = "t_pmas_pro_approval, t_pmas_pro_approval_a, t_pmas_fundsource, t_pmas_budget, t_bd_project";

    @BeforeEach
    void clearTables() throws SQLException {
        // Both databases are emptied before every test, so rows from one test cannot change the
        // results of another.
        sql("cr", "truncate " + TABLES);
        sql("sys", "truncate " + TABLES);
    }

    @Test
    void unknownServiceNameFailsWithBusinessExceptionNamingIt() {
        // An unknown name must end in a KDBizException whose message contains that name.
        KDBizException e = assertThrows(KDBizException.class, () -> ServiceFactory.getService("NoSuchService"));
        assertTrue(e.getMessage().contains("NoSuchService"), e.getMessage());
    }

    @Test
    void childApprovalGetsParentLevelPlusOne() throws SQLException {
        // Project 100 has level 2 in sys. Approval 1 points to it and should get 2+1=3. Approval 2
        // points to the missing project 999 and should get 1. Approval 3 already has level 7,
        // which should stay.
        sql("sys", "insert into t_bd_project values (100, 2)");
        sql("cr", "insert into t_pmas_pro_approval (fid, fparentproid) values (1, 100), (2, 999), (3, 0)",
                "insert into t_pmas_pro_approval_a (fid, fprojectlevel) values (1, null), (2, null), (3, 7)");

        run("ProjectApprovalLevelUpgradeService");

        assertEquals("1=3,2=1,3=7", query("select string_agg(fid || '=' || fprojectlevel, ',' order by fid) from t_pmas_pro_approval_a"));
    }

    @Test
    void applyDatesAndYearsAreBackfilledWhereMissing() throws SQLException {
        // Approval 1 has no apply date and should take its create time. Fund source 10 and budget
        // 20 have no year and should get 1 January of their date's year, 2021 and 2024. Rows that
        // already have a value keep it. Rows 12 and 22 have no date, so their year stays null.
        sql("cr", "insert into t_pmas_pro_approval (fid, fcreatetime) values (1, '2021-05-03 10:00'), (2, '2022-12-31 23:30')",
                "insert into t_pmas_pro_approval_a (fid, fprojectapplydate) values (1, null), (2, '2020-01-01')",
                "insert into t_pmas_fundsource values (10, null, '2021-12-31 23:59'), (11, '2019-01-01', '2021-06-01'), (12, null, null)",
                "insert into t_pmas_budget values (20, null, '2024-03-01'), (21, '2018-01-01', '2024-03-01'), (22, null, null)");

        run("FunSourceProBudgetUpgradeService");

        assertEquals("1=2021-05-03 10:00:00,2=2020-01-01 00:00:00", query("select string_agg(fid || '=' || fprojectapplydate, ',' order by fid) from t_pmas_pro_approval_a"));
        assertEquals("10=2021-01-01 00:00:00,11=2019-01-01 00:00:00,12=null", query(years("t_pmas_fundsource")));
        assertEquals("20=2024-01-01 00:00:00,21=2018-01-01 00:00:00,22=null", query(years("t_pmas_budget")));
    }

    private static void run(String serviceName) {
        IUpgradeService service = (IUpgradeService) ServiceFactory.getService(serviceName);
        // The hooks are called before then after, with dbKey cr. Their results are ignored, so
        // only the data is checked.
        service.beforeExecuteSqlWithResult("1.0", "1", "cr", "upgrade.sql");
        service.afterExecuteSqlWithResult("1.0", "1", "cr", "upgrade.sql");
    }

    private static String years(String table) {
        // In PostgreSQL, concatenating a null year makes the whole entry null, and string_agg
        // drops null entries. The coalesce makes row 12 appear as 12=null instead of disappearing.
        return "select string_agg(fid || '=' || coalesce(fyear::text, 'null'), ',' order by fid) from " + table;
    }

    private static Connection connect(String route) throws SQLException {
        return DBRoute.of(route).connect();
    }

    /**
     * The statements run in order on one connection. It keeps JDBC's default auto-commit, so the
     * rows are visible to the service's own connections.
     */
    private static void sql(String route, String... statements) throws SQLException {
        try (Connection connection = connect(route); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Only the first column of the first row is read, always from cr. An aggregate without a group
     * by always returns exactly one row, and on an empty table that row holds null.
     */
    private static String query(String sql) throws SQLException {
        try (Connection connection = connect("cr"); Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            resultSet.next();
            return resultSet.getString(1);
        }
    }
}
