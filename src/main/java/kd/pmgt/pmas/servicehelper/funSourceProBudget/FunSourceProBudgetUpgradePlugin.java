/*
 * Backfills missing date values before an upgrade's SQL script runs, in three independent passes
 * on the cr route. The first pass copies each project approval's create time into the apply date
 * of the row with the same fid in t_pmas_pro_approval_a. The second and third passes give
 * fund-source and budget rows that have no year a year value on the first of January of their
 * create-time year. Each pass reads all rows, builds a list of parameter pairs and runs one batch
 * update only when the list is non-empty.
 */
package kd.pmgt.pmas.servicehelper.funSourceProBudget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 资金来源/项目支出/收入预算/项目申请单（申请日）升级插件
 *
 */
public class FunSourceProBudgetUpgradePlugin extends AbstractUpgradePlugin {

    private static final Log logger = LogFactory.getLog(FunSourceProBudgetUpgradePlugin.class);

    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "FunSourceProBudgetUpgradePlugin.beforeExecuteSql";
        // One formatter is shared by every row and only parses the yyyy-01-01 strings built below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //项目申请日处理
        String sql = "select fid,fcreatetime from t_pmas_pro_approval ";
        DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        // Each entry is {value, fid}, matching the order of the two placeholders in the update.
        List<Object[]> paramList = new ArrayList<>(10);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                Date createTime = row.getDate(1);
                Object[] param = new Object[2];
                param[0] = createTime;
                param[1] = row.getLong(0);
                paramList.add(param);
            }
        } finally {
            dataSet.close();
        }
        logger.info("FunSourceProBudgetUpgradePlugin#开始升级项目申请日#paramList:{}", paramList);
        if (!paramList.isEmpty()) {
            // Only rows whose apply date is still null are updated, so running the plugin again
            // leaves earlier values as they are.
            sql = "update t_pmas_pro_approval_a set fprojectapplydate = ? where fid= ? and fprojectapplydate is null";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        //年度处理
        sql = "select fid,fyear,fcreatetime from t_pmas_fundsource";
        dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        paramList = new ArrayList<>(10);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                Date year = row.getDate(1);
                Object[] param = new Object[2];
                // Rows that already have a year add no parameter. Rows with neither a year nor a
                // create time are dropped by the continue below.
                if (year == null) {
                    Date createTime = row.getDate(2);
                    if (createTime == null) {
                        continue;
                    }
                    // The conversion uses the server's default time zone, so a create time close to
                    // midnight at year end can fall in either year depending on that zone.
                    LocalDate localDate = createTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                    try {
                        // Only the year number survives, and month and day are forced to January
                        // first. For example, any create time in year 2021 becomes the string
                        // 2021-01-01.
                        param[0] = sdf.parse(localDate.getYear() + "-01-01");
                    } catch (ParseException e) {
                        // If parsing fails, param[0] stays null but the row is still added, so the
                        // update writes null where the year is already null and changes nothing.
                        logger.info("FunSourceProBudgetUpgradePlugin#日期转换错误：{}", e.getMessage());
                    }
                    param[1] = row.getLong(0);
                    paramList.add(param);
                }
            }
        } finally {
            dataSet.close();
        }
        logger.info("FunSourceProBudgetUpgradePlugin#开始升级资金来源#paramList:{}", paramList);
        if (!paramList.isEmpty()) {
            sql = "update t_pmas_fundsource set fyear = ? where fid= ? and fyear is null ";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }

        // Same steps as the fund-source pass, applied to budget rows with the same is-null guard.
        sql = "select fid,fyear,fcreatetime from t_pmas_budget";
        dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        paramList = new ArrayList<>(10);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                Date year = row.getDate(1);
                Object[] param = new Object[2];
                if (year == null) {
                    Date createTime = row.getDate(2);
                    if (createTime == null) {
                        continue;
                    }
                    LocalDate localDate = createTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                    try {
                        param[0] = sdf.parse(localDate.getYear() + "-01-01");
                    } catch (ParseException e) {
                        logger.info("FunSourceProBudgetUpgradePlugin#日期转换错误：{}", e.getMessage());
                    }
                    param[1] = row.getLong(0);
                    paramList.add(param);
                }
            }
        } finally {
            dataSet.close();
        }
        logger.info("FunSourceProBudgetUpgradePlugin#开始升级项目支出/收入预算#paramList:{}", paramList);
        if (!paramList.isEmpty()) {
            sql = "update t_pmas_budget set fyear = ? where fid= ? and fyear is null ";
            DB.executeBatch(DBRoute.of("cr"), sql, paramList);
        }
        // No result is built from the updates; the base class's result is returned unchanged.
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
