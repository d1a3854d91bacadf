// Stand-in for the host's HRExportPlugin: the export framework calls it before it queries referenced base data.
package kd.hr.expt.common.plugin;

public interface HRExportPlugin {
    default void beforeQueryRefBd(BeforeQueryRefBdEventArgs args) {
    }
}
