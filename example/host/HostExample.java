// The host's part for a try: builds the event args the import/export framework would, calls the project's code and prints the filters.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSONObject;

import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.orm.query.QFilter;
import kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs;
import kd.hr.hbp.business.domain.model.newhismodel.HisBaseDataInfoBo;
import kd.hr.hbp.business.domain.service.impl.newhismodel.HisCommonService;
import kd.hr.hbp.common.constants.newhismodel.EnumEntityTpl;
import kd.hr.hies.formplugin.hismodel.common.HisModelBeforeQueryRefBdEventArgs;
import kd.hr.hies.formplugin.hismodel.util.HisModelComUtil;
import kd.hr.hies.formplugin.odc.filter.OdcFilterExportPlugin;
import kd.hr.hies.formplugin.odc.filter.OdcFilterImportPlugin;
import kd.hr.impt.common.dto.ImportBillData;

/**
 * Runs from the command line: the first argument picks a plug-in path, and the rest become the
 * event data for that path. The tests call the public static helpers to get the same registrations
 * and events.
 */
public class HostExample {
    /** A line-time-sequence base data, and the bill whose field references it, dated by DATE_FIELD. */
    public static final String BASE_DATA = "hbpm_positionhr";
    public static final String BILL = "example_bill";
    public static final String FIELD = "position";
    public static final String DATE_FIELD = "effdate";

    public static void main(String[] args) {
        // import and export need a base data name in args[1], for example "export
        // hbpm_positionhr". hismodel needs version or business in args[1], followed by one or more
        // NUMBER=yyyy-MM-dd rows.
        switch (args[0]) {
            case "import":
                // The import event type is accepted where run's bound names the export event type,
                // so it extends that class.
                run(event(new kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs(), args[1]), new OdcFilterImportPlugin()::beforeQueryRefBd);
                break;
            case "export":
                run(event(new BeforeQueryRefBdEventArgs(), args[1]), new OdcFilterExportPlugin()::beforeQueryRefBd);
                break;
            case "hismodel": {
                // Only the exact word business selects the business F7; any other word registers
                // the version F7.
                registerHisModel("business".equals(args[1]));
                // Registration comes first because the tests show beforeQueryRefBdCom adds nothing
                // for a base data that was not registered (hbjm_jobhr). "hismodel version
                // A=2024-01-01 A=2025-03-01" gives two bills for number A.
                HisModelBeforeQueryRefBdEventArgs event = HisModelComUtil.tran(importEvent(Arrays.copyOfRange(args, 2, args.length)));
                // true is the flag the tests pass for bill import. The printed result is false
                // when no history filter was added, and then the filters stay as they came.
                System.out.println("returned: " + HisModelComUtil.beforeQueryRefBdCom(event, true));
                System.out.println("filters: " + Arrays.toString(event.getFilters()));
                System.out.println("select fields: " + event.getSelectFields());
                break;
            }
            default:
                System.out.println("usage: import NAME | export NAME | hismodel version|business NUMBER=yyyy-MM-dd ...");
        }
    }

    /** Calls the plug-in as the framework does before it queries the referenced base data. */
    private static <T extends BeforeQueryRefBdEventArgs> void run(T event, Consumer<T> plugin) {
        System.out.println("before: " + Arrays.toString(event.getFilters()));
        // The plug-in works on the event in place; its result is seen only through the event's
        // filters.
        plugin.accept(event);
        System.out.println("after:  " + Arrays.toString(event.getFilters()));
    }

    /** Event args for base data NAME with one incoming filter. */
    public static <T extends BeforeQueryRefBdEventArgs> T event(T event, String baseDataName) {
        event.setBaseDataName(baseDataName);
        // This single incoming filter, number in [A, B], is what the tests expect first in every
        // filter array, with any added filter after it.
        event.setFilters(new QFilter[] {new QFilter("number", "in", Arrays.asList("A", "B"))});
        return event;
    }

    /** selData: the bill's field uses the business F7, else the version F7. */
    public static void registerHisModel(boolean selData) {
        // Marks BASE_DATA with the line-time-sequence template number.
        HisCommonService.getInstance().registerInhRelation(BASE_DATA, EnumEntityTpl.LINETIMESEQ_TPL.getNumber());
        // Ties the bill's FIELD to DATE_FIELD and to the F7 kind. The tests expect bsed/bsled
        // ranges when selData is false and firstbsed conditions when it is true.
        HisCommonService.getInstance().registerControlAttribute(BILL, FIELD, new HisBaseDataInfoBo(DATE_FIELD, selData));
        // Describes the bill with FIELD and DATE_FIELD as header fields; one test later
        // re-registers the bill with FIELD inside an entry instead.
        MetadataDao.register(new EntityMetadata(new Entity<>(BILL, new EntityItem<>(FIELD), new EntityItem<>(DATE_FIELD))));
    }

    /** The import event for one bill per row NUMBER=yyyy-MM-dd, each with its source condition. */
    public static kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs importEvent(String... rows) {
        List<ImportBillData> bills = new ArrayList<>();
        List<Map<String, Object>> sourceCondition = new ArrayList<>();
        for (String row : rows) {
            // A row such as "B=2025-03-01" splits into the number B and its date string.
            String[] numberDate = row.split("=");
            JSONObject line = new JSONObject().fluentPut(FIELD, numberDate[0]).fluentPut(DATE_FIELD, numberDate[1]);
            // Each bill holds one header object under BILL with its number and date, so every row
            // carries its own date.
            ImportBillData bill = new ImportBillData(new JSONObject().fluentPut(BILL, line));
            bills.add(bill);
            // Pairs each bill with the number it looks up. Rows sharing a number, like A twice in
            // the tests, end up in one key clause with one date range per row.
            sourceCondition.add(Map.of("data", bill, "val", Map.of("number", numberDate[0])));
        }
        // Reuses event() so the incoming number filter is present, then sets the entity, field,
        // bills, flag and conditions that tran copies from import events.
        kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs event = event(new kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs(), BASE_DATA);
        event.setEntityId(BILL);
        event.setFieldId(FIELD);
        event.setBillDataList(bills);
        event.setImportInvoke(true);
        event.setSourceCondition(sourceCondition);
        return event;
    }
}
