/*
 * Adapts the before-query and after-query reference base-data event arguments from several import
 * and export plugin packages into one HisModel argument type, so that one shared batch routine
 * resolves F7 references for both flows. For base data built on the business-effective-date
 * timeline template, beforeQueryRefBdCom picks the business F7 or the version F7 strategy from the
 * field's control attribute and hands it the bill's entry-field map. The filter builders turn each
 * source condition's key values, plus the effective dates of the bill rows that produced them,
 * into one QFilter: equality on the keys and an OR of date ranges. afterQueryRefBdCom dedupes
 * version F7 results, and getHisModelTplInfo classifies an entity's template from which fields it
 * has.
 */
package kd.hr.hies.formplugin.hismodel.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.EntryEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.expt.common.plugin.AfterQueryRefBdEventArgs;
import kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs;
import kd.hr.hbp.business.domain.model.newhismodel.HisBaseDataInfoBo;
import kd.hr.hbp.business.domain.service.impl.newhismodel.HisCommonService;
import kd.hr.hbp.business.domain.util.HisModelImportUtil;
import kd.hr.hbp.common.constants.newhismodel.EnumEntityTpl;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hies.formplugin.hismodel.common.HisModelAfterQueryRefBdEventArgs;
import kd.hr.hies.formplugin.hismodel.common.HisModelBeforeQueryRefBdEventArgs;
import kd.hr.hies.formplugin.hismodel.common.HisModelBusinessF7DataStrategy;
import kd.hr.hies.formplugin.hismodel.common.HisModelF7DataStrategy;
import kd.hr.hies.formplugin.hismodel.common.HisModelVersionF7DataStrategy;
import kd.hr.impt.common.dto.ImportBillData;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Description:
 * 1.导入和引入F7，这2个过程都会调用同一个批量逻辑获取F7
 */
public class HisModelComUtil {
    private static final Log LOGGER = LogFactory.getLog(HisModelComUtil.class);

    /**
     * Each tran overload builds a fresh HisModel args object and fills it through the matching
     * copyProperties overload, so a plugin from any package can pass its own event args into the
     * shared logic.
     */
    public static HisModelBeforeQueryRefBdEventArgs tran(BeforeQueryRefBdEventArgs sourceArgs) {
        HisModelBeforeQueryRefBdEventArgs targetArgs = new HisModelBeforeQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelBeforeQueryRefBdEventArgs tran(kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs sourceArgs) {
        HisModelBeforeQueryRefBdEventArgs targetArgs = new HisModelBeforeQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelBeforeQueryRefBdEventArgs tran(kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs sourceArgs) {
        HisModelBeforeQueryRefBdEventArgs targetArgs = new HisModelBeforeQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelBeforeQueryRefBdEventArgs tran(kd.hrmp.hies.entry.common.plugin.expt.BeforeQueryRefBdEventArgs sourceArgs) {
        HisModelBeforeQueryRefBdEventArgs targetArgs = new HisModelBeforeQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    /**
     * The after-query overloads of tran carry only the base data name, the custom and ext params,
     * and the queried datas.
     */
    public static HisModelAfterQueryRefBdEventArgs tran(AfterQueryRefBdEventArgs sourceArgs) {
        HisModelAfterQueryRefBdEventArgs targetArgs = new HisModelAfterQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelAfterQueryRefBdEventArgs tran(kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs sourceArgs) {
        HisModelAfterQueryRefBdEventArgs targetArgs = new HisModelAfterQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelAfterQueryRefBdEventArgs tran(kd.hrmp.hies.entry.common.plugin.impt.AfterQueryRefBdEventArgs sourceArgs) {
        HisModelAfterQueryRefBdEventArgs targetArgs = new HisModelAfterQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    public static HisModelAfterQueryRefBdEventArgs tran(kd.hrmp.hies.entry.common.plugin.expt.AfterQueryRefBdEventArgs sourceArgs) {
        HisModelAfterQueryRefBdEventArgs targetArgs = new HisModelAfterQueryRefBdEventArgs();
        copyProperties(targetArgs, sourceArgs);
        return targetArgs;
    }
    /**
     * Copies the seven query-definition properties common to every before-query source. This
     * source type has no bill data, import flag or source condition, so those stay unset on the
     * target.
     */
    public static void copyProperties(HisModelBeforeQueryRefBdEventArgs targetArgs,
                                      BeforeQueryRefBdEventArgs sourceArgs) {
        targetArgs.setEntityId(sourceArgs.getEntityId());
        targetArgs.setFieldId(sourceArgs.getFieldId());
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setFilters(sourceArgs.getFilters());
        targetArgs.setSelectFields(sourceArgs.getSelectFields());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
    }

    /**
     * Beyond the common seven, this source also supplies the bill rows, the import flag and the
     * source condition that buildBasicQFilter needs to group key values by bill.
     */
    public static void copyProperties(HisModelBeforeQueryRefBdEventArgs targetArgs,
                                      kd.hr.impt.common.plugin.BeforeQueryRefBdEventArgs sourceArgs) {
        targetArgs.setEntityId(sourceArgs.getEntityId());
        targetArgs.setFieldId(sourceArgs.getFieldId());
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setFilters(sourceArgs.getFilters());
        targetArgs.setSelectFields(sourceArgs.getSelectFields());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setBillDataList(sourceArgs.getBillDataList());
        targetArgs.setImportInvoke(sourceArgs.isImportInvoke());
        targetArgs.setSourceCondition(sourceArgs.getSourceCondition());
    }

    /**
     * This source carries only the seven common properties, so the bill data, import flag, source
     * condition and data model stay unset.
     */
    public static void copyProperties(HisModelBeforeQueryRefBdEventArgs targetArgs,
                                      kd.hrmp.hies.entry.common.plugin.expt.BeforeQueryRefBdEventArgs sourceArgs) {
        targetArgs.setEntityId(sourceArgs.getEntityId());
        targetArgs.setFieldId(sourceArgs.getFieldId());
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setFilters(sourceArgs.getFilters());
        targetArgs.setSelectFields(sourceArgs.getSelectFields());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
    }

    /**
     * This is the only before-query source that also supplies an IDataModel, which
     * getEffDate(IDataModel, String) can read the effective date from.
     */
    public static void copyProperties(HisModelBeforeQueryRefBdEventArgs targetArgs,
                                      kd.hrmp.hies.entry.common.plugin.impt.BeforeQueryRefBdEventArgs sourceArgs) {
        targetArgs.setEntityId(sourceArgs.getEntityId());
        targetArgs.setFieldId(sourceArgs.getFieldId());
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setFilters(sourceArgs.getFilters());
        targetArgs.setSelectFields(sourceArgs.getSelectFields());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setBillDataList(sourceArgs.getBillDataList());
        targetArgs.setImportInvoke(sourceArgs.isImportInvoke());
        targetArgs.setDataModel(sourceArgs.getDataModel());
        targetArgs.setSourceCondition(sourceArgs.getSourceCondition());
    }

    /**
     * The after-query copies all set the same four properties whatever the source type, so results
     * are handled the same way downstream.
     */
    public static void copyProperties(HisModelAfterQueryRefBdEventArgs targetArgs,
                                      AfterQueryRefBdEventArgs sourceArgs) {
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setDatas(sourceArgs.getDatas());
    }
    public static void copyProperties(HisModelAfterQueryRefBdEventArgs targetArgs,
                                      kd.hr.impt.common.plugin.AfterQueryRefBdEventArgs sourceArgs) {
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setDatas(sourceArgs.getDatas());
    }
    public static void copyProperties(HisModelAfterQueryRefBdEventArgs targetArgs,
                                      kd.hrmp.hies.entry.common.plugin.impt.AfterQueryRefBdEventArgs sourceArgs) {
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setDatas(sourceArgs.getDatas());
    }
    public static void copyProperties(HisModelAfterQueryRefBdEventArgs targetArgs,
                                      kd.hrmp.hies.entry.common.plugin.expt.AfterQueryRefBdEventArgs sourceArgs) {
        targetArgs.setBaseDataName(sourceArgs.getBaseDataName());
        targetArgs.setCustomParams(sourceArgs.getCustomParams());
        targetArgs.setExtParams(sourceArgs.getExtParams());
        targetArgs.setDatas(sourceArgs.getDatas());
    }

    /**
     * Returns null for a null date, so callers OR-ing several of these must cope with a missing
     * part.
     */
    public static QFilter buildEffDateFilter(Date effDate) {
        if (effDate != null) {
            // Selects the version whose business range covers effDate, both ends inclusive. For
            // example, a version with bsed day 1 and bsled day 10 matches effDate day 10, but not
            // day 11.
            return new QFilter("bsed", "<=", effDate).and(new QFilter("bsled", ">=", effDate));
        }
        return null;
    }

    /***
     * 获取生效日期，取不到时使用当前日期
     * @param rowJson
     * @param bsedField
     * @return
     */
    public static Date getEffDate(JSONObject rowJson, String bsedField) {
        // A blank field name skips the row lookup and uses today's date.
        if (StringUtils.isNotBlank(bsedField)) {
            Date effDate = null;
            try {
                // The lookup is guarded because the column may be absent or its value may not
                // parse as a date. The failure is logged and then treated the same as a missing
                // value.
                effDate = rowJson.getDate(bsedField);
            } catch (Exception e) {
                LOGGER.warn("历史模型bsedField：{}不存在 errMsg:{}", bsedField, e);
            }
            // A row with no effective date falls back to the current date, so every row
            // contributes one date to the filter.
            if (effDate == null) {
                effDate = new Date();
            }
            // Both branches pass the date through dateFormatDate, so every date in the filter has
            // the same form. The date sets built later therefore merge repeats only when the
            // formatted values are equal.
            return HRDateTimeUtils.dateFormatDate(effDate);
        } else {
            return HRDateTimeUtils.dateFormatDate(new Date());
        }
    }

    /**
     * Mirrors the JSON variant, but reads the value from a form data model. The cast fails for a
     * non-Date value, and that failure is caught and logged like a missing field.
     */
    public static Date getEffDate(IDataModel dataModel, String bsedField) {
        if (StringUtils.isNotBlank(bsedField)) {
            Date effDate = null;
            try {
                effDate = (Date) dataModel.getValue(bsedField);
            } catch (Exception e) {
                LOGGER.warn("历史模型bsedField：{}不存在 errMsg:{}", bsedField, e);
            }
            if (effDate == null) {
                effDate = new Date();
            }
            return HRDateTimeUtils.dateFormatDate(effDate);
        } else {
            return HRDateTimeUtils.dateFormatDate(new Date());
        }
    }


    /**
     * Builds one filter for all referenced keys in a batch. Each distinct key map becomes a group
     * of the form (key1 = v1 AND key2 = v2 AND (range for date d1 OR range for date d2)), and the
     * groups are ORed together. For example, key {number=X} seen on rows dated d1 and d2 gives
     * number=X with the two date ranges ORed.
     */
    public static QFilter buildBasicQFilter(String entityId, String fieldId,
                                            String bsedField, List<ImportBillData> billDataList,
                                            List<Map<String, Object>> sourceCondition,
                                            Map<String, String> fieldMappingEntry) {
        QFilter qFilter = null;
        // With no source condition there is nothing to match, so the method returns null instead
        // of a filter.
        if (CollectionUtils.isEmpty(sourceCondition)) {
            return null;
        }
        Map<Object, Set<Date>> keyMappingDates = getKeyMappingDates(entityId, fieldId, bsedField, billDataList, sourceCondition,
            fieldMappingEntry);
        for (Map.Entry<Object, Set<Date>> objectSetEntry : keyMappingDates.entrySet()) {
            QFilter qFilterTemp = null;
            // Starts from the always-true 1=1 so that each key pair can be ANDed on, whatever the
            // number of pairs.
            QFilter keyQFilter = QFilter.of("1=1");
            // The map keys are the "val" maps taken from sourceCondition entries, so they are cast
            // back to column-to-value maps.
            Map<String, Object> putWhereKey = (Map<String, Object>) objectSetEntry.getKey();
            for (Map.Entry<String, Object> stringObjectEntry : putWhereKey.entrySet()) {
                keyQFilter.and(new QFilter(stringObjectEntry.getKey(), "=", stringObjectEntry.getValue()));
            }
            Set<Date> dates = keyMappingDates.get(putWhereKey);
            if (qFilterTemp == null) {
                qFilterTemp = addDateFilter(dates, keyQFilter);
            } else {
                qFilterTemp.and(addDateFilter(dates, keyQFilter));
            }
            // The first group becomes the result, and each later key group is ORed onto it. This
            // way a record matching any one referenced key at one of its dates is returned.
            qFilter = qFilter == null ? qFilterTemp : qFilter.or(qFilterTemp);
        }
        return qFilter;
    }

    /**
     * map<Map<key,value>,Set<效期日期>>
     * 组装过滤条件
     *
     * @param entityId
     * @param fieldId
     * @param bsedField
     * @param billDataList
     * @param sourceCondition
     * @param fieldMappingEntry
     * @return
     */
    private static Map<Object, Set<Date>> getKeyMappingDates(String entityId, String fieldId, String bsedField, List<ImportBillData> billDataList, List<Map<String, Object>> sourceCondition,
                                                             Map<String, String> fieldMappingEntry) {
        // Maps each distinct key map to the set of effective dates of the bill rows that reference
        // it. Equal key maps from different rows or bills land on one entry, because map keys
        // compare by content.
        Map<Object, Set<Date>> keyMappingDates = new HashMap<>(8);

        // Groups the conditions by the string form of their "data" entry, which
        // dealKeyMappingDates later matches against each ImportBillData's toString().
        Map<String, List<Map>> sourceConditionGroupMap = sourceCondition.stream().collect(Collectors.groupingBy(item -> item.get("data").toString()));

        Set<String> entryFields = fieldMappingEntry.keySet();
        // A field not listed among the entry items is treated as a header field. Only then are
        // rows lacking the field skipped.
        boolean isHeaderField = !entryFields.contains(fieldId);

        for (ImportBillData importBillData : billDataList) {
            // Bills with no data under this entity are skipped.
            Object dataObj = importBillData.getData().get(entityId);
            if(dataObj == null)
                continue;


            // An entity's data is either a JSONArray of entry rows, each handled on its own, or a
            // single JSONObject for a header.
            if (dataObj instanceof JSONArray){
                for (Object data : (JSONArray) dataObj) {
                    dealKeyMappingDates(fieldId, bsedField, keyMappingDates, sourceConditionGroupMap, isHeaderField, importBillData, (JSONObject)data);
                }
            }else {
                dealKeyMappingDates(fieldId, bsedField, keyMappingDates, sourceConditionGroupMap, isHeaderField, importBillData, (JSONObject)dataObj);
            }

        }
        return keyMappingDates;
    }

    private static void dealKeyMappingDates(String fieldId, String bsedField, Map<Object, Set<Date>> keyMappingDates, Map<String, List<Map>> sourceConditionGroupMap, boolean isHeaderField, ImportBillData importBillData, JSONObject data) {
        if(data == null)
            return;

        // For a header field, a row that does not contain the field has no reference to resolve.
        // Entry fields bypass this check because their rows are not keyed the same way.
        if (!data.containsKey(fieldId) && isHeaderField) {
            return;
        }
        // Only the conditions raised by this same bill apply to its rows. A bill with none
        // contributes no dates.
        List<Map> sourceConditionMaps = sourceConditionGroupMap.get(importBillData.toString());
        if (CollectionUtils.isEmpty(sourceConditionMaps)) {
            return;
        }
        for (Map sourceConditionMap : sourceConditionMaps) {
            // The condition's "val" map holds the key column values used for the equality part of
            // the filter.
            Map<String, Object> putWhereKey = (Map<String, Object>) sourceConditionMap.get("val");

            Set<Date> dates = keyMappingDates.get(putWhereKey);
            // A key seen for the first time gets a new set. Later rows add to the existing set,
            // and the HashSet keeps each date once.
            if (CollectionUtils.isEmpty(dates)) {
                dates = new HashSet<>(16);
            }
            // The row's own date is used, defaulting to today, so each referenced key is checked
            // at the dates its rows need.
            Date effDate = getEffDate(data, bsedField);
            dates.add(effDate);

            keyMappingDates.put(putWhereKey, dates);
        }
    }

    /**
     * ORs one validity-range filter per date, then ANDs the combined date filter onto the key
     * filter, so a key matches a version valid at any of its dates.
     */
    public static QFilter addDateFilter(Set<Date> dates, QFilter keyQFilter) {
        QFilter qDateFilterTemp = null;
        // With an empty set no date filter is built, and the key filter is combined with null.
        if (CollectionUtils.isNotEmpty(dates)) {
            for (Date date : dates) {
                if (qDateFilterTemp == null) {
                    qDateFilterTemp = HisModelComUtil.buildEffDateFilter(date);
                } else {
                    qDateFilterTemp.or(HisModelComUtil.buildEffDateFilter(date));
                }
            }
        }
        return keyQFilter.and(qDateFilterTemp);
    }


    /*******************数据控制*********************/
    public static QFilter buildDataCtrlBasicQFilter(String entityId, String fieldId,
                                                    String bsedField, List<ImportBillData> billDataList,
                                                    List<Map<String, Object>> sourceCondition, Map<String, String> fieldMappingEntry) {
        // Same grouping as buildBasicQFilter, but the date part of each key group comes from
        // addDataCtrlDateFilter, which tests firstbsed instead of the bsed/bsled range.
        QFilter qFilter = null;
        if (CollectionUtils.isEmpty(sourceCondition)) {
            return null;
        }
        Map<Object, Set<Date>> keyMappingDates = getKeyMappingDates(entityId, fieldId, bsedField, billDataList, sourceCondition,
                fieldMappingEntry);
        for (Map.Entry<Object, Set<Date>> objectSetEntry : keyMappingDates.entrySet()) {
            QFilter qFilterTemp = null;
            QFilter keyQFilter = QFilter.of("1=1");
            Map<String, Object> putWhereKey = (Map<String, Object>) objectSetEntry.getKey();
            for (Map.Entry<String, Object> stringObjectEntry : putWhereKey.entrySet()) {
                keyQFilter.and(new QFilter(stringObjectEntry.getKey(), "=", stringObjectEntry.getValue()));
            }
            Set<Date> dates = keyMappingDates.get(putWhereKey);
            if (qFilterTemp == null) {
                // The per-key condition here is the master-row or first-effective-date test rather
                // than a version range.
                qFilterTemp = addDataCtrlDateFilter(dates, keyQFilter);
            } else {
                qFilterTemp.and(addDataCtrlDateFilter(dates, keyQFilter));
            }
            qFilter = qFilter == null ? qFilterTemp : qFilter.or(qFilterTemp);
        }
        return qFilter;
    }

    /**
     * A record passes the date part when it satisfies id = masterid, or when its firstbsed is on
     * or before any referenced date. For example, firstbsed day 5 passes for dates {3, 7} because
     * 5 <= 7.
     */
    public static QFilter addDataCtrlDateFilter(Set<Date> dates, QFilter keyQFilter) {
        // The fourth argument true is passed with "masterid", and each date condition is ORed onto
        // this base.
        QFilter qDateFilterTemp = new QFilter("id", "=", "masterid", true);
        if (CollectionUtils.isNotEmpty(dates)) {
            for (Date date : dates) {
                qDateFilterTemp.or(new QFilter("firstbsed", "<=", date));
            }
        }
        return keyQFilter.and(qDateFilterTemp);
    }


    /**
     * Convenience overload that treats the call as not an entry import.
     */
    public static boolean beforeQueryRefBdCom(HisModelBeforeQueryRefBdEventArgs args, boolean isImport) {
        return beforeQueryRefBdCom(args, isImport, false);
    }

    /**
     * Returns false without changing args when there are no filters, when the base data is not on
     * the timeline template, or when the entity or field id is blank. Otherwise it returns
     * whatever the chosen strategy's deal() returns.
     */
    public static boolean beforeQueryRefBdCom(HisModelBeforeQueryRefBdEventArgs args, boolean isImport, boolean isEntryImport) {
        QFilter[] filters = args.getFilters();
        // Empty filters lead to no F7 handling at all, so the query runs unchanged.
        if (ArrayUtils.isEmpty(filters)) {
            return false;
        }

        String baseDataName = args.getBaseDataName();
        // 只处理继承业务生效日期时间轴模板的基础资料
        String entityType = HisCommonService.getInstance().entityInhRelation(baseDataName);
        // The template number is compared for the referenced base data, not for the importing
        // entity.
        boolean isExtendsHisLineTimeSeq = EnumEntityTpl.LINETIMESEQ_TPL.getNumber().equals(entityType);
        if (!isExtendsHisLineTimeSeq) {
            return false;
        }

        String entityId = args.getEntityId();
        String fieldId = args.getFieldId();
        LOGGER.info("curbasedata baseDataName:{} entityId：{} fieldId：{}", baseDataName, entityId, fieldId);
        // The control attribute and the entry-field map both need the entity and field ids, so
        // blank values stop here.
        if (StringUtils.isBlank(entityId) || StringUtils.isBlank(fieldId)) {
            LOGGER.info("未给entityId或者fieldId设值");
            return false;
        }


        // 单据的实体+字段 -》控制属性 -》业务F7或版本F7方式
        HisBaseDataInfoBo hisControlAttribute = HisCommonService.getInstance().getHisControlAttribute(entityId, fieldId);
        // 业务生效日期
        String bsedField;


        // If the importing entity is itself on the timeline template, its own bsed column is used.
        // Otherwise the date column named in the field's control attribute is used.
        String importEntityType = HisCommonService.getInstance().entityInhRelation(entityId);
        boolean isImportEntityHisLineType = EnumEntityTpl.LINETIMESEQ_TPL.getNumber().equals(importEntityType);
        if (isImportEntityHisLineType) {
            //导入的实体是时间轴模型，直接用bsed
            bsedField = "bsed";
        } else {
            // The control attribute is read for the field even when bsed is chosen, because
            // isSelData is needed below.
            bsedField = hisControlAttribute.getBsedField();
        }
        LOGGER.info("业务生效日期关联字段id:{}", bsedField);

        //分录和父实体 key和实体id组成的map
        Map<String, String> fieldMappingEntry = new HashMap<>(8);
        //获取实体对应的分录id
        EntityMetadata entityMetadata = (EntityMetadata) MetadataDao.readRuntimeMeta(
            MetadataDao.getIdByNumber(entityId, MetaCategory.Form),
            MetaCategory.Entity);
        // Scans the runtime metadata of the importing form. Every item of every entry entity is
        // mapped to that entry's key, and header items are left out, which is how
        // getKeyMappingDates tells header fields from entry fields.
        List<Entity<?, ?>> entitys = entityMetadata.getEntitys();
        for (Entity<?, ?> entity : entitys) {
            if (entity instanceof EntryEntity) {
                List<EntityItem<?>> items = entity.getItems();
                if (CollectionUtils.isNotEmpty(items)) {
                    for (EntityItem<?> item : items) {
                        fieldMappingEntry.put(item.getKey(), entity.getKey());
                    }
                }
            }
        }
        HisModelF7DataStrategy hisModelF7DataStrategy;
        // The control attribute decides the strategy: business F7 when selData is set, version F7
        // otherwise.
        boolean selData = hisControlAttribute.isSelData();
        if (selData) {//选择业务F7的方式
            hisModelF7DataStrategy = new HisModelBusinessF7DataStrategy(args, bsedField, isImport, isEntryImport, fieldMappingEntry);
        } else {//选择数据版本F7的方式
            // An empty or absent selection set is replaced by a new ordered set, so bsed and bsled
            // can be added.
            Set<String> selectFields = args.getSelectFields();
            if (CollectionUtils.isEmpty(selectFields)) {
                selectFields = new LinkedHashSet<>(4);
            }

            // Version F7 needs each version's range columns in the result, so both are always
            // selected.
            selectFields.add("bsed");
            selectFields.add("bsled");
            args.setSelectFields(selectFields);

            hisModelF7DataStrategy = new HisModelVersionF7DataStrategy(args, bsedField, isImport, isEntryImport, fieldMappingEntry);
        }
        // The strategy's result becomes this method's return value.
        return hisModelF7DataStrategy.deal();
    }

    /**
     * Only version F7 queries are post-processed. Business F7 results are left as queried.
     */
    public static void afterQueryRefBdCom(HisModelAfterQueryRefBdEventArgs args, boolean isVersionF7) {
        if(!isVersionF7){
            return;
        }

        DynamicObject[] datas = args.getDatas();

        // Null or empty results need no deduplication.
        if (ArrayUtils.isEmpty(datas)){
            return;
        }

        // 按编码和名称去重
        List<DynamicObject> distinctDatas = Arrays.stream(datas).collect(
            Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(item -> item.getString("number") + ";" + item.getString("name")))),
                ArrayList::new));

        // Rows are deduplicated by the combined string number;name. The TreeSet keeps the first
        // row for each pair and drops later equal ones. For example, rows A;Alpha, A;Alpha, B;Beta
        // become two rows, ordered by that string rather than by query order.
        args.setDatas(distinctDatas.toArray(new DynamicObject[0]));
    }

    /**
     * Classifies an entity by looking only at the names of its fields in the runtime data entity
     * type.
     */
    public static HisModelTplInfo getHisModelTplInfo(String entityNumber){
        HisModelTplInfo info = new HisModelTplInfo();


        // getAllFields is read once, and every check below tests key presence in this map.
        Map<String, IDataEntityProperty> allFields = MetadataServiceHelper.getDataEntityType(entityNumber).getAllFields();

        // boid和iscurrentversion字段才属于历史模型
        boolean boid = allFields.containsKey("boid");
        boolean isCurrentVersion = allFields.containsKey("iscurrentversion");

        boolean bsed = allFields.containsKey("bsed");
        boolean hasStatus = HisModelImportUtil.hasStatus(allFields);
        boolean hasEnable = HisModelImportUtil.hasEnable(allFields);


        // The entity counts as a history model only when it has both boid and iscurrentversion.
        // Then bsed decides between the timeline and non-timeline template, so exactly one of
        // those flags is set.
        if (boid && isCurrentVersion) {
            info.setExtendHisModelTpl(true);
            if (bsed) {
                info.setExtendLineTimeSeqTpl(true);
            } else {
                info.setExtendNonLineTimeSeqTpl(true);
            }
        }

        // The enable and status flags are set whether or not the entity is a history model.
        info.setContainEnable(hasEnable);
        info.setContainStatus(hasStatus);

        return info;
    }
}
