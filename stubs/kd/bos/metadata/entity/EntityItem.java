// Stand-in for the host's EntityItem: a field by its key.
package kd.bos.metadata.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntityItem<T> implements IDataEntityProperty {
    private final String key;

    public EntityItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
