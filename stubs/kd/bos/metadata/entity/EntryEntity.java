// Stand-in for the host's EntryEntity: an entry of an entity.
package kd.bos.metadata.entity;

public class EntryEntity extends Entity<Object, Object> {
    public EntryEntity(String key, EntityItem<?>... items) {
        super(key, items);
    }
}
