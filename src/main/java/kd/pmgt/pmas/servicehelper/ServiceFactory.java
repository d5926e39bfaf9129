/*
 * Resolves a short service name to a fully qualified class name through a fixed lookup table
 * filled once when the class loads. It then asks TypesContainer for a singleton instance of that
 * class. Callers get back a plain Object and must cast it to the interface they expect.
 */
package kd.pmgt.pmas.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

public class ServiceFactory {

    /**
     * Keys are the names callers pass to getService, and values are class names. The map is
     * written only in the static block, so every later use just reads it.
     */
    private static Map<String, String> serviceMap = new HashMap<>();

    static {
        serviceMap.put("ProjectService", "kd.pmas.service.ProjectService");
        serviceMap.put("ProjectStatusUpgradeService", "kd.pmgt.pmas.servicehelper.projectstatus.ProjectStatusUpgradeServiceImpl");
        serviceMap.put("ProjectApprovalUpgradeService", "kd.pmgt.pmas.servicehelper.projectapproval.ProjectApprovalUpgradeServiceImpl");
        serviceMap.put("ProjectAppReportStatusUpgradeService", "kd.pmgt.pmas.servicehelper.projectaudit.ProjectAppReportStatusUpgradeServiceImpl");
        serviceMap.put("FunSourceProBudgetUpgradeService", "kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceProBudgetUpgradeServiceImpl");
        serviceMap.put("ProAuditProAppUpgradeService", "kd.pmgt.pmas.servicehelper.projectaudit.ProAuditProAppUpgradeServiceImpl");
        serviceMap.put("FunSourceOrgUpgradeService", "kd.pmgt.pmas.servicehelper.funSourceProBudget.FunSourceOrgUpgradeServiceImpl");
        serviceMap.put("ProjectApprovalLevelUpgradeService", "kd.pmgt.pmas.servicehelper.projectapproval.ProjectApprovalLevelUpgradeServiceImpl");
    }

    /***
     * 获取服务
     */
    public static Object getService(String serviceName) {
        String className = serviceMap.get(serviceName);
        // An unknown or null name leads here and fails with a localized business exception naming
        // the requested service, so null is never returned.
        if (className == null) {
            throw new KDBizException(String.format(ResManager.loadKDString("未找到“%s”对应的微服务接口。", "ServiceFactory_0", "pmgt-pmas-servicehelper", new Object[0]), serviceName));
        }
        // The class name string is resolved only at this point, so a mistyped entry in the table
        // is not detected when the table is built.
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }
}
