// Stand-in for the host's HisCommonService: answers from the template relations and control attributes registered with it.
package kd.hr.hbp.business.domain.service.impl.newhismodel;

import java.util.HashMap;
import java.util.Map;

import kd.hr.hbp.business.domain.model.newhismodel.HisBaseDataInfoBo;

public class HisCommonService {
    private static final HisCommonService INSTANCE = new HisCommonService();
    private final Map<String, String> inhRelations = new HashMap<>();
    private final Map<String, HisBaseDataInfoBo> controlAttributes = new HashMap<>();

    public static HisCommonService getInstance() {
        return INSTANCE;
    }

    /** entityNumber inherits the template tplNumber. */
    public void registerInhRelation(String entityNumber, String tplNumber) {
        inhRelations.put(entityNumber, tplNumber);
    }

    public void registerControlAttribute(String entityId, String fieldId, HisBaseDataInfoBo attribute) {
        controlAttributes.put(entityId + "." + fieldId, attribute);
    }

    public String entityInhRelation(String entityNumber) {
        return inhRelations.get(entityNumber);
    }

    public HisBaseDataInfoBo getHisControlAttribute(String entityId, String fieldId) {
        return controlAttributes.get(entityId + "." + fieldId);
    }
}
