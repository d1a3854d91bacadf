/*
 * Checks that the import and export filter plug-ins append the same base-data-specific filters
 * after the incoming number filter, and nothing for base data without a rule.
 */
package kd.hr.hies.formplugin.odc.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import host.HostExample;
import kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs;

class OdcFilterPluginTest {
    /** The filters each base data gains after the incoming one. */
    private static final Map<String, String> ADDED = Map.of(
        "haos_adminorghr", ", isvirtualorg = 0",
        "hbpm_positionhr", ", datastatus != 0, createmode != 3",
        "hbpm_stposition", ", createmode != 3",
        "hbjm_jobhr", "",
        "hrpi_person", "");

    @Test
    void importPluginFiltersEachBaseData() {
        assertAdded(kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs::new, new OdcFilterImportPlugin()::beforeQueryRefBd);
    }

    @Test
    void exportPluginFiltersEachBaseData() {
        assertAdded(BeforeQueryRefBdEventArgs::new, new OdcFilterExportPlugin()::beforeQueryRefBd);
    }

    private static <T extends BeforeQueryRefBdEventArgs> void assertAdded(Supplier<T> events, Consumer<T> plugin) {
        ADDED.forEach((name, added) -> {
            // A fresh event per base data, so filters added for one name never carry into the
            // next.
            T event = HostExample.event(events.get(), name);
            plugin.accept(event);
            // For hbpm_positionhr the expected string is [number in [A, B], datastatus != 0,
            // createmode != 3]; hbjm_jobhr and hrpi_person keep only the incoming filter.
            assertEquals("[number in [A, B]" + added + "]", Arrays.toString(event.getFilters()), name);
        });
    }
}
