// Stand-in for the host's IDataEntityProperty: a field of an entity.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
}
