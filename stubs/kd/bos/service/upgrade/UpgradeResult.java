/*
 * Stand-in for the host platform's upgrade result.
 */
package kd.bos.service.upgrade;

public class UpgradeResult {
}
