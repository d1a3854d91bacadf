// Stand-in for the host's MetadataServiceHelper: reads the metadata registered with MetadataDao.
package kd.bos.servicehelper;

import kd.bos.entity.MainEntityType;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;

public class MetadataServiceHelper {
    public static MainEntityType getDataEntityType(String number) {
        return new MainEntityType((EntityMetadata) MetadataDao.readRuntimeMeta(
            MetadataDao.getIdByNumber(number, MetaCategory.Form), MetaCategory.Entity));
    }
}
