// Stand-in for the host's entry-export AfterQueryRefBdEventArgs.
package kd.hrmp.hies.entry.common.plugin.expt;

public class AfterQueryRefBdEventArgs extends kd.hr.expt.common.plugin.AfterQueryRefBdEventArgs {
}
