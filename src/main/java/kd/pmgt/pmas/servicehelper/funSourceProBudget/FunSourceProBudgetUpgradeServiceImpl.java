/*
 * Exposes FunSourceProBudgetUpgradePlugin through the IUpgradeService interface. The before hook
 * logs its arguments and forwards them to the plugin's beforeExecuteSql. The after hook forwards
 * straight to afterExecuteSql. Each service instance creates one plugin object and reuses it for
 * both hooks.
 */
package kd.pmgt.pmas.servicehelper.funSourceProBudget;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

public class FunSourceProBudgetUpgradeServiceImpl implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(FunSourceProBudgetUpgradeServiceImpl.class);

    private FunSourceProBudgetUpgradePlugin plugin = new FunSourceProBudgetUpgradePlugin();

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        logger.info(String.format("FunSourceProBudgetUpgradeServiceImpl beforeExecuteSqlWithResult...ver: %s,iteration:%s,dbKey:%s,sqlFileName：%s", ver, iteration, dbKey, sqlFileName));
        return plugin.beforeExecuteSql(ver, iteration, dbKey, sqlFileName);
    }

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        return plugin.afterExecuteSql(ver, iteration, dbKey, sqlFileName);
    }
}
