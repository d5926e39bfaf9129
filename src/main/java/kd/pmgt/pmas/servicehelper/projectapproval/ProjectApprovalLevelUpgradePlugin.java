/*
 * Sets the project level of child project approvals before the upgrade SQL runs. Each approval
 * whose parent project id is non-zero gets its parent's level from t_bd_project on the sys route,
 * plus one. Approvals are read from the cr route, parent levels are fetched in one IN query built
 * from the collected parent ids, and the computed levels are written to t_pmas_pro_approval_a in a
 * single batch. Approvals with parent id zero are never touched.
 */
package kd.pmgt.pmas.servicehelper.projectapproval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.form.upgrade.AbstractUpgradePlugin;
import kd.bos.service.upgrade.UpgradeResult;

public class ProjectApprovalLevelUpgradePlugin extends AbstractUpgradePlugin {

    @Override
    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        String algoKey = "ProjectApprovalLevelUpgradePlugin.beforeExecuteSql";
        String sql = "select fid,fparentproid from t_pmas_pro_approval where fparentproid != 0 ";
        DataSet dataSet = DB.queryDataSet(algoKey, DBRoute.of("cr"), sql);
        // Maps each approval fid to its parent project id.
        Map<Object, Object> idMap = new HashMap<>(16);
        //项目id，项目级次
        Map<Object, Object> sysMap = new HashMap<>(16);
        // Holds the same parent id several times when siblings share a parent, which only repeats
        // values in the IN list.
        List<Object> sysProIdList = new ArrayList<>(10);
        List<Object[]> updateParamList = new ArrayList<>(10);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                idMap.put(row.get(0), row.get(1));
                sysProIdList.add(row.get(1));
            }
        } finally {
            dataSet.close();
        }
        if (!sysProIdList.isEmpty()) {
            StringBuilder idBuilder = new StringBuilder();
            for (int i = 0;i < sysProIdList.size();i++) {
                idBuilder.append(sysProIdList.get(i));
                if (i < sysProIdList.size() - 1) {
                    idBuilder.append(",");
                }
            }
            // Ids are joined into the SQL text rather than bound as parameters, so the statement
            // grows with the number of child approvals.
            String levelSql = "select fid,flevel from t_bd_project where fid in (" + idBuilder + ")";
            DataSet sysDataSet = DB.queryDataSet(algoKey, DBRoute.of("sys"), levelSql);
            try {
                while (sysDataSet.hasNext()) {
                    Row row = sysDataSet.next();
                    sysMap.put(row.get(0), row.get(1));
                }
            } finally {
                sysDataSet.close();
            }
            for (Map.Entry<Object, Object> entry :idMap.entrySet()) {
                Object approvalId = entry.getKey();
                Object parentProId = entry.getValue();
                Object[] param = new Object[2];
                Long parentLevel = null;
                // A parent missing from t_bd_project, or one with a null level, counts as level
                // zero. For example, a parent at level 2 gives level 3, and a missing parent gives
                // level 1.
                if (sysMap.get(parentProId) != null) {
                    parentLevel = Long.valueOf(sysMap.get(parentProId).toString());
                }
                if (parentLevel == null) {
                    param[0] = 1;
                } else {
                    param[0] = parentLevel + 1;
                }
                param[1] = approvalId;
                updateParamList.add(param);
            }
            if (!updateParamList.isEmpty()) {
                // There is no is-null guard here, so every run overwrites the level of each child
                // approval.
                sql = "update t_pmas_pro_approval_a set fprojectlevel = ? where fid = ? ";
                DB.executeBatch(DBRoute.of("cr"), sql, updateParamList);
            }
        }
        return super.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    /**
     * The service wrapper calls this after the SQL runs, and it adds nothing to the base
     * behaviour.
     */
    @Override
    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return super.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

}
