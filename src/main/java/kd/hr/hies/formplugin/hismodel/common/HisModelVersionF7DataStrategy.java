/*
 * Supplies the version F7 form of the two filter-building steps that HisModelF7DataStrategy.deal
 * calls, handing each one straight on to HisModelComUtil.
 */
package kd.hr.hies.formplugin.hismodel.common;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.hr.hies.formplugin.hismodel.util.HisModelComUtil;
import kd.hr.impt.common.dto.ImportBillData;

/**
 * 数据版本F7：过滤条件由 HisModelComUtil.buildBasicQFilter / addDateFilter 组装
 */
public class HisModelVersionF7DataStrategy extends HisModelF7DataStrategy {

    public HisModelVersionF7DataStrategy(HisModelBeforeQueryRefBdEventArgs args, String bsedField, boolean isImport,
            boolean isEntryImport, Map<String, String> fieldMappingEntry) {
        super(args, bsedField, isImport, isEntryImport, fieldMappingEntry);
    }

    @Override
    protected QFilter buildBasicQFilter(String entityId, String fieldId, String bsedField,
                                        List<ImportBillData> billDataList,
                                        List<Map<String, Object>> sourceCondition,
                                        Map<String, String> fieldMappingEntry) {
        // Per the tests, rows A=2024-01-01 and A=2025-03-01 give one clause for A whose two
        // bsed/bsled ranges are joined by OR. Clauses for different numbers are also joined by OR.
        return HisModelComUtil.buildBasicQFilter(entityId, fieldId, bsedField, billDataList, sourceCondition,
            fieldMappingEntry);
    }

    @Override
    protected QFilter addDateFilter(Set<Date> dates, QFilter keyQFilter) {
        // For one day d this yields bsed <= d 00:00:00 AND bsled >= d 00:00:00 on top of
        // keyQFilter.
        return HisModelComUtil.addDateFilter(dates, keyQFilter);
    }
}
