// Stand-in for the host's HRImportPlugin: the import framework calls it before it queries referenced base data.
package kd.hr.impt.common.plugin;

public interface HRImportPlugin {
    default void beforeQueryRefBd(BeforeQueryRefBdEventArgs args) {
    }
}
