// Stand-in for the host's import BeforeQueryRefBdEventArgs: the export kind plus the bills being imported.
package kd.hr.impt.common.plugin;

import java.util.List;
import java.util.Map;

import kd.hr.impt.common.dto.ImportBillData;

public class BeforeQueryRefBdEventArgs extends kd.hr.expt.common.plugin.BeforeQueryRefBdEventArgs {
    private List<ImportBillData> billDataList;
    private boolean importInvoke;
    private List<Map<String, Object>> sourceCondition;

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

    public List<Map<String, Object>> getSourceCondition() {
        return sourceCondition;
    }

    public void setSourceCondition(List<Map<String, Object>> sourceCondition) {
        this.sourceCondition = sourceCondition;
    }
}
