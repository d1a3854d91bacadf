// Stand-in for the host's entry-export BeforeQueryRefBdEventArgs.
package kd.hrmp.hies.entry.common.plugin.expt;

public class BeforeQueryRefBdEventArgs extends kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs {
}
