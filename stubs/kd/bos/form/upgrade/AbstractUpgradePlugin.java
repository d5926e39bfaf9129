/*
 * Stand-in for the host platform's upgrade plugin base class. Both hooks return a plain result.
 */
package kd.bos.form.upgrade;

import kd.bos.service.upgrade.UpgradeResult;

public abstract class AbstractUpgradePlugin {

    public UpgradeResult beforeExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return new UpgradeResult();
    }

    public UpgradeResult afterExecuteSql(String ver, String iteration, String dbKey, String sqlFileName) {
        return new UpgradeResult();
    }
}
