/*
 * Carries what the history-model filter logic needs before a referenced base data is queried, in
 * one shape whatever framework event it came from. HisModelComUtil.tran fills it;
 * beforeQueryRefBdCom and the F7 strategies read it. The strategies write back only a new filters
 * array. Per the tests, tran copies the bill list, import flag and source condition only from
 * import events, and the data model only from entry import events; otherwise these stay null or
 * false.
 */
package kd.hr.hies.formplugin.hismodel.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.orm.query.QFilter;
import kd.hr.impt.common.dto.ImportBillData;

/**
 * 导入、引入、导出查询F7前的统一参数，由 HisModelComUtil.tran 从各框架的事件参数转换而来
 */
public class HisModelBeforeQueryRefBdEventArgs {
    /**
     * A blank entity id such as " " makes beforeQueryRefBdCom add no filter, as the tests show.
     */
    private String entityId;
    private String fieldId;
    private String baseDataName;
    /**
     * When a history filter is added, this array is replaced rather than changed in place:
     * incoming filters come first and the added one last. When nothing is added, it stays the very
     * same array.
     */
    private QFilter[] filters;
    /**
     * After a version F7 call the tests expect bsed and bsled here; after a business F7 call on an
     * import event it stays null.
     */
    private Set<String> selectFields;
    private Map<String, Object> customParams;
    private Map<String, Object> extParams;
    private List<ImportBillData> billDataList;
    private boolean importInvoke;
    private IDataModel dataModel;
    private List<Map<String, Object>> sourceCondition;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getBaseDataName() {
        return baseDataName;
    }

    public void setBaseDataName(String baseDataName) {
        this.baseDataName = baseDataName;
    }

    public QFilter[] getFilters() {
        return filters;
    }

    public void setFilters(QFilter[] filters) {
        this.filters = filters;
    }

    public Set<String> getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(Set<String> selectFields) {
        this.selectFields = selectFields;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    public Map<String, Object> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, Object> extParams) {
        this.extParams = extParams;
    }

    public List<ImportBillData> getBillDataList() {
        return billDataList;
    }

    public void setBillDataList(List<ImportBillData> billDataList) {
        this.billDataList = billDataList;
    }

    public boolean isImportInvoke() {
        return importInvoke;
    }

    public void setImportInvoke(boolean importInvoke) {
        this.importInvoke = importInvoke;
    }

    public IDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(IDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public List<Map<String, Object>> getSourceCondition() {
        return sourceCondition;
    }

    public void setSourceCondition(List<Map<String, Object>> sourceCondition) {
        this.sourceCondition = sourceCondition;
    }
}
