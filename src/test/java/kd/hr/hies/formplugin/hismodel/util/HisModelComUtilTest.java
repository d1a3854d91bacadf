/*
 * Drives HisModelComUtil through HostExample's registrations and events. tran converts each
 * framework's event args, beforeQueryRefBdCom adds a version or business F7 history filter, and
 * afterQueryRefBdCom drops repeated rows. getHisModelTplInfo and getEffDate are checked on their
 * own. Filters are compared as strings built from range and firstbsed. Each filtering test first
 * calls registerHisModel for the F7 kind it checks.
 */
package kd.hr.hies.formplugin.hismodel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import host.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.expt.common.plugin.AfterQueryRefBdEventArgs;
import kd.hr.hies.formplugin.hismodel.common.HisModelAfterQueryRefBdEventArgs;
import kd.hr.hies.formplugin.hismodel.common.HisModelBeforeQueryRefBdEventArgs;
import kd.hr.impt.common.dto.ImportBillData;
import kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs;

class HisModelComUtilTest {
    /**
     * Two rows for A on different dates and one for B on the later date, so both per-number
     * grouping and per-row dates show in the filter.
     */
    private static final String[] ROWS = {"A=2024-01-01", "A=2025-03-01", "B=2025-03-01"};
    /**
     * A time of day is set so the tests can check that it is dropped and only 2025-03-01 is used.
     */
    private static final Date MAR_1_AFTERNOON = new GregorianCalendar(2025, Calendar.MARCH, 1, 15, 30).getTime();
    /**
     * Today as yyyy-MM-dd, expected for export and wherever no usable date is found.
     */
    private static final String TODAY = String.format("%tF", new Date());

    private static String range(String day) {
        // range("2025-03-01") gives bsed <= 2025-03-01 00:00:00 AND (bsled >= 2025-03-01
        // 00:00:00).
        return String.format("bsed <= %1$s 00:00:00 AND (bsled >= %1$s 00:00:00)", day);
    }

    private static String firstbsed(String day) {
        return String.format("firstbsed <= %s 00:00:00", day);
    }

    /** The added history filter, after the incoming one. */
    private static String hisFilter(HisModelBeforeQueryRefBdEventArgs args) {
        // Exactly two filters: the incoming one from HostExample.event at index 0 and the added
        // one at index 1.
        assertEquals(2, args.getFilters().length);
        return args.getFilters()[1].toString();
    }

    @Test
    void versionF7FiltersEachKeyByItsRowsDates() {
        HostExample.registerHisModel(false);
        HisModelBeforeQueryRefBdEventArgs args = HisModelComUtil.tran(HostExample.importEvent(ROWS));
        assertTrue(HisModelComUtil.beforeQueryRefBdCom(args, true));
        // A's two rows share one clause, with the later date first in the expected string; B gets
        // its own clause, and the clauses are joined by OR.
        assertEquals("1=1 AND (number = A) AND (" + range("2025-03-01") + " OR (" + range("2024-01-01") + "))"
            + " OR (1=1 AND (number = B) AND (" + range("2025-03-01") + "))", hisFilter(args));
        assertEquals(Set.of("bsed", "bsled"), args.getSelectFields());
    }

    @Test
    void businessF7FiltersEachKeyByFirstbsed() {
        HostExample.registerHisModel(true);
        HisModelBeforeQueryRefBdEventArgs args = HisModelComUtil.tran(HostExample.importEvent(ROWS));
        assertTrue(HisModelComUtil.beforeQueryRefBdCom(args, true));
        // Each number gets id = masterid OR one firstbsed term per row date.
        assertEquals("1=1 AND (number = A) AND (id = masterid OR (" + firstbsed("2025-03-01") + ") OR ("
            + firstbsed("2024-01-01") + ")) OR (1=1 AND (number = B) AND (id = masterid OR (" + firstbsed("2025-03-01")
            + ")))", hisFilter(args));
        assertNull(args.getSelectFields());
    }

    @Test
    void leavesArgsAloneWhenNothingToFilter() {
        HostExample.registerHisModel(false);
        // Each change alone must stop the filter: an unregistered base data, no incoming filters,
        // a blank entity id, an empty field id, or an empty source condition.
        List<Consumer<BeforeQueryRefBdEventArgs>> changes = List.of(event -> event.setBaseDataName("hbjm_jobhr"),
            event -> event.setFilters(new QFilter[0]), event -> event.setEntityId(" "), event -> event.setFieldId(""),
            event -> event.setSourceCondition(Collections.emptyList()));
        for (Consumer<BeforeQueryRefBdEventArgs> change : changes) {
            // A fresh event per change, so it differs from a case that does filter in that one
            // change only.
            BeforeQueryRefBdEventArgs event = HostExample.importEvent(ROWS);
            change.accept(event);
            HisModelBeforeQueryRefBdEventArgs args = HisModelComUtil.tran(event);
            assertFalse(HisModelComUtil.beforeQueryRefBdCom(args, true));
            // The very same array, not merely equal contents, so nothing replaced the filters.
            assertSame(event.getFilters(), args.getFilters());
        }
    }

    @Test
    void entryImportTakesTheFormsDateAndExportToday() {
        for (boolean selData : new boolean[] {false, true}) {
            HostExample.registerHisModel(selData);
            kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs entry = refEvent(new kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs());
            // The data model returns the afternoon date for DATE_FIELD and null for every other
            // name.
            entry.setDataModel(name -> HostExample.DATE_FIELD.equals(name) ? MAR_1_AFTERNOON : null);
            HisModelBeforeQueryRefBdEventArgs entryArgs = HisModelComUtil.tran(entry);
            // The third argument true marks entry import, so the form's date is used instead of
            // bill rows.
            assertTrue(HisModelComUtil.beforeQueryRefBdCom(entryArgs, true, true));
            HisModelBeforeQueryRefBdEventArgs exportArgs = HisModelComUtil.tran(refEvent(new kd.hrmp.hies.entry.common.plugin.expt.BeforeQueryRefBdEventArgs()));
            assertTrue(HisModelComUtil.beforeQueryRefBdCom(exportArgs, false));
            for (String[] argsDay : new String[][] {{hisFilter(entryArgs), "2025-03-01"}, {hisFilter(exportArgs), TODAY}}) {
                // There is no number clause here: the filter is just 1=1 AND that one day's
                // condition.
                String dateFilter = selData ? "id = masterid OR (" + firstbsed(argsDay[1]) + ")" : range(argsDay[1]);
                assertEquals("1=1 AND (" + dateFilter + ")", argsDay[0]);
            }
        }
    }

    @Test
    void tranCopiesWhatEachKindExposes() {
        kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs expt = refEvent(new kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs());
        kd.hrmp.hies.entry.common.plugin.expt.BeforeQueryRefBdEventArgs entryExpt = refEvent(new kd.hrmp.hies.entry.common.plugin.expt.BeforeQueryRefBdEventArgs());
        BeforeQueryRefBdEventArgs impt = refEvent(HostExample.importEvent(ROWS));
        kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs entryImpt = refEvent(new kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs());
        entryImpt.setBillDataList(impt.getBillDataList());
        entryImpt.setImportInvoke(true);
        entryImpt.setSourceCondition(impt.getSourceCondition());
        // A lambda data model, so assertSame can check that tran passes on this very object.
        IDataModel dataModel = name -> null;
        entryImpt.setDataModel(dataModel);
        Map<kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs, HisModelBeforeQueryRefBdEventArgs> befores = Map.of(expt, HisModelComUtil.tran(expt),
            entryExpt, HisModelComUtil.tran(entryExpt), impt, HisModelComUtil.tran(impt), entryImpt, HisModelComUtil.tran(entryImpt));
        befores.forEach((source, target) -> {
            // The filters arrays inside these lists compare by reference, so tran must hand over
            // the same array, while maps and sets compare by content.
            assertEquals(Arrays.asList(source.getEntityId(), source.getFieldId(), source.getBaseDataName(), source.getFilters(),
                    source.getSelectFields(), source.getCustomParams(), source.getExtParams()),
                Arrays.asList(target.getEntityId(), target.getFieldId(), target.getBaseDataName(), target.getFilters(),
                    target.getSelectFields(), target.getCustomParams(), target.getExtParams()));
            boolean isImpt = source instanceof BeforeQueryRefBdEventArgs;
            // entryImpt was given impt's bill list, flag and condition, so both import kinds
            // expect impt's values; the export kinds expect null, false, null.
            assertEquals(isImpt ? Arrays.asList(impt.getBillDataList(), true, impt.getSourceCondition()) : Arrays.asList(null, false, null),
                Arrays.asList(target.getBillDataList(), target.isImportInvoke(), target.getSourceCondition()));
            // Only the entry import event carries a data model.
            assertSame(source == entryImpt ? dataModel : null, target.getDataModel());
        });

        AfterQueryRefBdEventArgs exptAfter = afterEvent(new AfterQueryRefBdEventArgs());
        kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs imptAfter = afterEvent(new kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs());
        kd.hrmp.hies.entry.common.plugin.impt.AfterQueryRefBdEventArgs entryImptAfter = afterEvent(new kd.hrmp.hies.entry.common.plugin.impt.AfterQueryRefBdEventArgs());
        kd.hrmp.hies.entry.common.plugin.expt.AfterQueryRefBdEventArgs entryExptAfter = afterEvent(new kd.hrmp.hies.entry.common.plugin.expt.AfterQueryRefBdEventArgs());
        // Every after-event kind is a key of this Map type, so each one is a subclass of the
        // export after-event type.
        Map<AfterQueryRefBdEventArgs, HisModelAfterQueryRefBdEventArgs> afters = Map.of(exptAfter, HisModelComUtil.tran(exptAfter),
            imptAfter, HisModelComUtil.tran(imptAfter), entryImptAfter, HisModelComUtil.tran(entryImptAfter),
            entryExptAfter, HisModelComUtil.tran(entryExptAfter));
        afters.forEach((source, target) -> assertEquals(
            Arrays.asList(source.getBaseDataName(), source.getCustomParams(), source.getExtParams(), source.getDatas()),
            Arrays.asList(target.getBaseDataName(), target.getCustomParams(), target.getExtParams(), target.getDatas())));
    }

    @Test
    void afterQueryDropsRepeatedRowsOfVersionF7Only() {
        // Two identical A/甲 rows, A with another name, and B with the same name, so only a repeat
        // of both number and name counts.
        DynamicObject[] datas = {row("A", "甲"), row("A", "甲"), row("A", "乙"), row("B", "甲")};
        HisModelAfterQueryRefBdEventArgs args = new HisModelAfterQueryRefBdEventArgs();
        args.setDatas(datas);
        HisModelComUtil.afterQueryRefBdCom(args, false);
        // With false, the very array passed in is kept.
        assertSame(datas, args.getDatas());
        // With true, the second A/甲 is dropped; A/乙 stays because its name differs, and B/甲
        // because its number does.
        HisModelComUtil.afterQueryRefBdCom(args, true);
        // kept in number;name order: 乙 sorts before 甲
        assertEquals(Arrays.asList(datas[2], datas[0], datas[3]), Arrays.asList(args.getDatas()));
    }

    @Test
    void tplInfoFollowsTheEntitysFields() {
        // lts has boid, iscurrentversion and bsed; nonlts lacks bsed; plain lacks boid, so it is
        // no history model despite having bsed.
        MetadataDao.register(new EntityMetadata(new Entity<>("lts", fields("boid", "iscurrentversion", "bsed", "enable"))));
        MetadataDao.register(new EntityMetadata(new Entity<>("nonlts", fields("boid", "iscurrentversion", "status"))));
        MetadataDao.register(new EntityMetadata(new Entity<>("plain", fields("iscurrentversion", "bsed", "enable", "status"))));
        // Flags in order: history model, line time sequence, non line time sequence, enable,
        // status.
        Map<String, List<Boolean>> expected = Map.of(
            "lts", List.of(true, true, false, true, false),
            "nonlts", List.of(true, false, true, false, true),
            "plain", List.of(false, false, false, true, true));
        expected.forEach((number, flags) -> {
            HisModelTplInfo info = HisModelComUtil.getHisModelTplInfo(number);
            assertEquals(flags, List.of(info.isExtendHisModelTpl(), info.isExtendLineTimeSeqTpl(), info.isExtendNonLineTimeSeqTpl(),
                info.isContainEnable(), info.isContainStatus()), number);
        });
    }

    private static EntityItem<?>[] fields(String... keys) {
        return Arrays.stream(keys).map(EntityItem::new).toArray(EntityItem<?>[]::new);
    }

    private static String day(Date date) {
        // Prints date and time, so a time of day that was kept would show instead of 00:00:00.
        return String.format("%tF %<tT", date);
    }

    @Test
    void effDateIsTheRowsDayOrToday() {
        JSONObject row = new JSONObject().fluentPut("effdate", "2025-03-01 15:30:00").fluentPut("bad", "not a date");
        assertEquals("2025-03-01 00:00:00", day(HisModelComUtil.getEffDate(row, "effdate")));
        // Returns the afternoon Date for effdate and the row's values otherwise, so bad yields the
        // unparsable string here too.
        IDataModel dataModel = name -> "effdate".equals(name) ? MAR_1_AFTERNOON : row.get(name);
        assertEquals("2025-03-01 00:00:00", day(HisModelComUtil.getEffDate(dataModel, "effdate")));
        // A missing field, an unparsable value and an empty name all fall back to today at
        // midnight, for both the row and the model.
        for (String field : new String[] {"missing", "bad", ""}) {
            assertEquals(TODAY + " 00:00:00", day(HisModelComUtil.getEffDate(row, field)), field);
            assertEquals(TODAY + " 00:00:00", day(HisModelComUtil.getEffDate(dataModel, field)), field);
        }
    }

    @Test
    void rowsWithoutTheFieldAddNoDateUnlessItIsAnEntryField() {
        HostExample.registerHisModel(false);
        BeforeQueryRefBdEventArgs event = HostExample.importEvent("A=2024-01-01");
        JSONObject data = event.getBillDataList().get(0).getData();
        JSONObject row = data.getJSONObject(HostExample.BILL);
        row.remove(HostExample.FIELD);
        // The header object loses FIELD and is wrapped in a JSONArray under BILL, giving the bill
        // the shape of entry rows.
        data.put(HostExample.BILL, new JSONArray().fluentAdd(row));
        // While the bill's metadata has FIELD as a header field, this row shape adds no filter.
        assertFalse(HisModelComUtil.beforeQueryRefBdCom(HisModelComUtil.tran(event), true));

        // Once the bill is registered with FIELD inside an entry, the same rows count, and A's
        // date 2024-01-01 is used.
        MetadataDao.register(new EntityMetadata(new Entity<>(HostExample.BILL), new EntryEntity("entry", new EntityItem<>(HostExample.FIELD))));
        HisModelBeforeQueryRefBdEventArgs args = HisModelComUtil.tran(event);
        assertTrue(HisModelComUtil.beforeQueryRefBdCom(args, true));
        assertEquals("1=1 AND (number = A) AND (" + range("2024-01-01") + ")", hisFilter(args));
    }

    private static <T extends AfterQueryRefBdEventArgs> T afterEvent(T event) {
        // Non-null values in every copied field, so the copy check cannot pass on nulls alone.
        event.setBaseDataName(HostExample.BASE_DATA);
        event.setCustomParams(Map.of("custom", 1));
        event.setExtParams(Map.of("ext", 2));
        event.setDatas(new DynamicObject[] {row("A", "甲")});
        return event;
    }

    private static DynamicObject row(String number, String name) {
        DynamicObject row = new DynamicObject();
        row.set("number", number);
        row.set("name", name);
        return row;
    }

    /** Event args for a field of the bill, with select fields and params of their own. */
    private static <T extends kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs> T refEvent(T event) {
        // Sets BASE_DATA and the incoming number filter, replacing those of an event built by
        // importEvent.
        HostExample.event(event, HostExample.BASE_DATA);
        event.setEntityId(HostExample.BILL);
        event.setFieldId(HostExample.FIELD);
        event.setSelectFields(new LinkedHashSet<>(List.of("name")));
        event.setCustomParams(Map.of("custom", 1));
        event.setExtParams(Map.of("ext", 2));
        return event;
    }
}
