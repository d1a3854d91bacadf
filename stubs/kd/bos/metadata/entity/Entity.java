// Stand-in for the host's Entity: a key and its field items.
package kd.bos.metadata.entity;

import java.util.Arrays;
import java.util.List;

public class Entity<T, E> {
    private final String key;
    private final List<EntityItem<?>> items;

    public Entity(String key, EntityItem<?>... items) {
        this.key = key;
        this.items = Arrays.asList(items);
    }

    public String getKey() {
        return key;
    }

    public List<EntityItem<?>> getItems() {
        return items;
    }
}
