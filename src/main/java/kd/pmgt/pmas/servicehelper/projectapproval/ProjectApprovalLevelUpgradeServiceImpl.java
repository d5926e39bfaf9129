/*
 * Exposes ProjectApprovalLevelUpgradePlugin through the IUpgradeService interface. The before hook
 * logs its arguments and forwards them to the plugin's beforeExecuteSql. The after hook forwards
 * straight to afterExecuteSql. Each service instance creates one plugin object and reuses it for
 * both hooks.
 */
package kd.pmgt.pmas.servicehelper.projectapproval;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class ProjectApprovalLevelUpgradeServiceImpl implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(ProjectApprovalLevelUpgradeServiceImpl.class);

    private ProjectApprovalLevelUpgradePlugin plugin = new ProjectApprovalLevelUpgradePlugin();

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        // Logs the version, iteration, database key and script name so that each invocation can be
        // traced in the logs.
        logger.info(String.format("ProjectApprovalLevelUpgradeServiceImpl beforeExecuteSqlWithResult...ver: %s,iteration:%s,dbKey:%s,sqlFileName：%s", ver, iteration, dbKey, sqlFileName));
        return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return plugin.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
