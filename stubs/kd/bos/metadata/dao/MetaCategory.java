// Stand-in for the host's MetaCategory.
package kd.bos.metadata.dao;

public enum MetaCategory {
    Form, Entity
}
