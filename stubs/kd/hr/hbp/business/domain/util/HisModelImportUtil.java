// Stand-in for the host's HisModelImportUtil.
package kd.hr.hbp.business.domain.util;

import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class HisModelImportUtil {
    public static boolean hasStatus(Map<String, IDataEntityProperty> fields) {
        return fields.containsKey("status");
    }

    public static boolean hasEnable(Map<String, IDataEntityProperty> fields) {
        return fields.containsKey("enable");
    }
}
