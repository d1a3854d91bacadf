// Stand-in for the host's MainEntityType: the fields of an entity and of its entries.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.metadata.entity.Entity;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.EntityMetadata;

public class MainEntityType {
    private final Map<String, IDataEntityProperty> allFields = new HashMap<>();

    public MainEntityType(EntityMetadata metadata) {
        for (Entity<?, ?> entity : metadata.getEntitys()) {
            for (EntityItem<?> item : entity.getItems()) {
                allFields.put(item.getKey(), item);
            }
        }
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        return allFields;
    }
}
