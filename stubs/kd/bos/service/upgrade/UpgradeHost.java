/*
 * Example that does the host platform's part and no more: it gets an upgrade service by name
 * through ServiceFactory, casts it to IUpgradeService and calls the before hook, then the after
 * hook, printing what each returned.
 * Arguments: serviceName [ver iteration dbKey sqlFileName]
 */
package kd.bos.service.upgrade;

import kd.pmgt.pmas.servicehelper.ServiceFactory;

public class UpgradeHost {

    public static void main(String[] args) {
        String[] hookArgs = new String[4];
        System.arraycopy(args, 1, hookArgs, 0, Math.min(4, args.length - 1));
        IUpgradeService service = (IUpgradeService) ServiceFactory.getService(args[0]);
        System.out.println("before: " + service.beforeExecuteSqlWithResult(hookArgs[0], hookArgs[1], hookArgs[2], hookArgs[3]));
        System.out.println("after: " + service.afterExecuteSqlWithResult(hookArgs[0], hookArgs[1], hookArgs[2], hookArgs[3]));
    }
}
