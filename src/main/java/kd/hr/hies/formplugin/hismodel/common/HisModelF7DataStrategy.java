/*
 * Adds one date-based filter to a before-query event: deal picks the dates, asks a subclass to
 * build the filter, then appends it to the event's filters. Bill import builds per-number clauses
 * from the bills and source conditions. Entry import uses the form's date and export uses today,
 * each on a 1=1 base. Subclasses choose only which HisModelComUtil builders run.
 */
package kd.hr.hies.formplugin.hismodel.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hies.formplugin.hismodel.util.HisModelComUtil;
import kd.hr.impt.common.dto.ImportBillData;

/**
 * 历史模型F7取数策略：按生效日期给F7加过滤条件，子类决定用版本F7还是业务F7的条件
 */
public abstract class HisModelF7DataStrategy {
    protected final HisModelBeforeQueryRefBdEventArgs args;
    protected final String bsedField;
    protected final boolean isImport;
    protected final boolean isEntryImport;
    protected final Map<String, String> fieldMappingEntry;

    protected HisModelF7DataStrategy(HisModelBeforeQueryRefBdEventArgs args, String bsedField, boolean isImport,
                                     boolean isEntryImport, Map<String, String> fieldMappingEntry) {
        this.args = args;
        this.bsedField = bsedField;
        this.isImport = isImport;
        this.isEntryImport = isEntryImport;
        this.fieldMappingEntry = fieldMappingEntry;
    }

    /**
     * @return 是否给 args 加了过滤条件
     */
    public boolean deal() {
        QFilter hisFilter;
        // isEntryImport matters only when isImport is true; with isImport false the export branch
        // runs whatever it holds.
        if (isImport && !isEntryImport) {
            // 导入：按每行单据的生效日期
            hisFilter = buildBasicQFilter(args.getEntityId(), args.getFieldId(), bsedField, args.getBillDataList(),
                args.getSourceCondition(), fieldMappingEntry);
        } else {
            // 引入取当前表单的生效日期，导出取当天
            Date effDate = isImport ? HisModelComUtil.getEffDate(args.getDataModel(), bsedField)
                : HRDateTimeUtils.dateFormatDate(new Date());
            // Starting from 1=1 makes the result read "1=1 AND (...)". For entry import, a form
            // date of 2025-03-01 15:30 gives the day 2025-03-01, since getEffDate drops the time.
            hisFilter = addDateFilter(Collections.singleton(effDate), QFilter.of("1=1"));
        }
        // A null filter means there was nothing to filter on, such as an empty source condition.
        // The event is then left untouched.
        if (hisFilter == null) {
            return false;
        }
        // The filters are copied into a growable list so the history filter can be added last,
        // keeping the incoming filters at their indexes.
        List<QFilter> filtersList = Arrays.stream(args.getFilters()).collect(Collectors.toList());
        filtersList.add(hisFilter);
        args.setFilters(filtersList.toArray(new QFilter[0]));
        return true;
    }

    protected abstract QFilter buildBasicQFilter(String entityId, String fieldId, String bsedField,
                                                 List<ImportBillData> billDataList,
                                                 List<Map<String, Object>> sourceCondition,
                                                 Map<String, String> fieldMappingEntry);

    protected abstract QFilter addDateFilter(Set<Date> dates, QFilter keyQFilter);
}
