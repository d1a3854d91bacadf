// Stand-in for the host's import AfterQueryRefBdEventArgs.
package kd.hr.impt.common.plugin;

public class AfterQueryRefBdEventArgs extends kd.hr.expt.common.plugin.AfterQueryRefBdEventArgs {
}
