// Stand-in for the host's entry-import AfterQueryRefBdEventArgs.
package kd.hrmp.hies.entry.common.plugin.impt;

public class AfterQueryRefBdEventArgs extends kd.hr.expt.common.plugin.AfterQueryRefBdEventArgs {
}
