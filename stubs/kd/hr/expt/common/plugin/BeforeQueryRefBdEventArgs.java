// Stand-in for the host's export BeforeQueryRefBdEventArgs; the other kinds of this event build on it.
package kd.hr.expt.common.plugin;

import java.util.Map;
import java.util.Set;

import kd.bos.orm.query.QFilter;

public class BeforeQueryRefBdEventArgs {
    private String entityId;
    private String fieldId;
    private String baseDataName;
    private QFilter[] filters;
    private Set<String> selectFields;
    private Map<String, Object> customParams;
    private Map<String, Object> extParams;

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
}
