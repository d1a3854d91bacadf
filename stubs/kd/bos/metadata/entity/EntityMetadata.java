// Stand-in for the host's EntityMetadata: the main entity, then its entries.
package kd.bos.metadata.entity;

import java.util.Arrays;
import java.util.List;

public class EntityMetadata {
    private final List<Entity<?, ?>> entitys;

    public EntityMetadata(Entity<?, ?>... entitys) {
        this.entitys = Arrays.asList(entitys);
    }

    public List<Entity<?, ?>> getEntitys() {
        return entitys;
    }
}
