// Stand-in for the host's MetadataDao: answers from the entity metadata registered with it, its number serving as id.
package kd.bos.metadata.dao;

import java.util.HashMap;
import java.util.Map;

import kd.bos.metadata.entity.EntityMetadata;

public class MetadataDao {
    private static final Map<String, EntityMetadata> METADATA = new HashMap<>();

    /** The first entity is the main one; its key is the entity's number. */
    public static void register(EntityMetadata metadata) {
        METADATA.put(metadata.getEntitys().get(0).getKey(), metadata);
    }

    public static String getIdByNumber(String number, MetaCategory category) {
        return METADATA.containsKey(number) ? number : null;
    }

    public static Object readRuntimeMeta(String id, MetaCategory category) {
        return METADATA.get(id);
    }
}
