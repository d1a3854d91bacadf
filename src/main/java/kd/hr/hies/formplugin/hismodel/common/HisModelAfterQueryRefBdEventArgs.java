/*
 * Gives the after-query event of each framework one shape: base data name, two parameter maps and
 * the returned rows, filled by HisModelComUtil.tran. afterQueryRefBdCom reads and may replace
 * datas. With true, it drops rows that repeat both number and name; with false, it keeps the array
 * as it was.
 */
package kd.hr.hies.formplugin.hismodel.common;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 查询F7后的统一参数，由 HisModelComUtil.tran 从各框架的事件参数转换而来
 */
public class HisModelAfterQueryRefBdEventArgs {
    private String baseDataName;
    private Map<String, Object> customParams;
    private Map<String, Object> extParams;
    private DynamicObject[] datas;

    public String getBaseDataName() {
        return baseDataName;
    }

    public void setBaseDataName(String baseDataName) {
        this.baseDataName = baseDataName;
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

    public DynamicObject[] getDatas() {
        return datas;
    }

    public void setDatas(DynamicObject[] datas) {
        this.datas = datas;
    }
}
