// Stand-in for the host's HisBaseDataInfoBo: a bill field's control attribute.
package kd.hr.hbp.business.domain.model.newhismodel;

public class HisBaseDataInfoBo {
    private final String bsedField;
    private final boolean selData;

    /** bsedField: the bill's effective date field; selData: business F7 rather than version F7. */
    public HisBaseDataInfoBo(String bsedField, boolean selData) {
        this.bsedField = bsedField;
        this.selData = selData;
    }

    public String getBsedField() {
        return bsedField;
    }

    public boolean isSelData() {
        return selData;
    }
}
