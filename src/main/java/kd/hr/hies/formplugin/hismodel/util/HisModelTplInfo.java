/*
 * Holds five flags: which history-model template an entity follows, and whether it has enable and
 * status fields. getHisModelTplInfo sets them from the entity's fields.
 */
package kd.hr.hies.formplugin.hismodel.util;

/**
 * 实体继承的历史模型模板信息，由 HisModelComUtil.getHisModelTplInfo 按实体字段设置
 */
public class HisModelTplInfo {
    /**
     * Per the tests, this is true for entities that have both boid and iscurrentversion; an entity
     * without boid stays false even if it has bsed.
     */
    private boolean extendHisModelTpl;
    /**
     * Within a history model, bsed marks line time sequence and its absence marks non line time
     * sequence, so the tests never see both true.
     */
    private boolean extendLineTimeSeqTpl;
    private boolean extendNonLineTimeSeqTpl;
    private boolean containEnable;
    private boolean containStatus;

    public boolean isExtendHisModelTpl() {
        return extendHisModelTpl;
    }

    public void setExtendHisModelTpl(boolean extendHisModelTpl) {
        this.extendHisModelTpl = extendHisModelTpl;
    }

    public boolean isExtendLineTimeSeqTpl() {
        return extendLineTimeSeqTpl;
    }

    public void setExtendLineTimeSeqTpl(boolean extendLineTimeSeqTpl) {
        this.extendLineTimeSeqTpl = extendLineTimeSeqTpl;
    }

    public boolean isExtendNonLineTimeSeqTpl() {
        return extendNonLineTimeSeqTpl;
    }

    public void setExtendNonLineTimeSeqTpl(boolean extendNonLineTimeSeqTpl) {
        this.extendNonLineTimeSeqTpl = extendNonLineTimeSeqTpl;
    }

    public boolean isContainEnable() {
        return containEnable;
    }

    public void setContainEnable(boolean containEnable) {
        this.containEnable = containEnable;
    }

    public boolean isContainStatus() {
        return containStatus;
    }

    public void setContainStatus(boolean containStatus) {
        this.containStatus = containStatus;
    }
}
